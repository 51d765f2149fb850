/*
 * Countdown that locks a button for a set time, labelling it with the whole intervals left on each
 * tick, then restoring a resend label and re-enabling it at the end.
 */
package com.cyrilia.activity.userinfo;

import android.os.CountDownTimer;
import android.widget.Button;

import com.cyrilia.main.R;

public class TimeCountButton extends CountDownTimer {
	Button button;
	public long totoalTime;
	public long countDownInterval;

	public TimeCountButton(long millisInFuture, long countDownInterval,
			Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		totoalTime = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		button.setText(R.string.str_ResendCode);
		button.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		button.setEnabled(false);
		// With a 1000 ms interval, 45800 ms left gives 45800 / 1000 = 45; the integer division
		// drops the remainder.
		button.setText(millisUntilFinished / countDownInterval + " 秒 ");
	}
}
