package com.cyrilia.main.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyrilia.pay.FmallPay;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调（微信按约定启动 <applicationId>.wxapi.WXPayEntryActivity）
 * <br>
 * The result goes to the page through FmallPay.payResult: errCode 0 → "9000" (paid),
 * anything else → "0000" (failed / cancelled). No layout; the screen closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, null);
		if (!api.handleIntent(getIntent(), this)) {
			// not a WeChat result: nothing to show
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		FmallPay.payResult(resp.errCode == 0 ? "9000" : "0000");
		finish();
	}
}
