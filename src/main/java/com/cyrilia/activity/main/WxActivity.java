/*
 * Sends a WeChat payment when its button is tapped. PayTask requests payment parameters from
 * PaymentImpl on a background thread and keeps the response in the shared responseEntity field. On
 * success, onPostExecute reads that field, copies its WxPayEntity into a PayReq and sends it
 * through IWXAPI.
 */
package com.cyrilia.activity.main;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyrilia.Impl.PaymentImpl;
import com.cyrilia.entity.Payment;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.entity.WxPayEntity;
import com.cyrilia.json.JsonPayment;
import com.cyrilia.main.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WxActivity extends Activity {
	PayReq req;
	Button button;
	/**
	 * Created at construction; onPostExecute builds its own local instance instead of using this
	 * one.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	Map<String, String> resultunifiedorder;
	ResponseEntity responseEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxpay);
		button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new PayTask().execute();
			}
		});

	}

	public void Pay(){
		
	}
	class PayTask extends AsyncTask<String, Integer, String> {

		@Override	
		protected String doInBackground(String... arg0) {
			PaymentImpl paymentImpl = new PaymentImpl();
			Map<String, String> params = new HashMap<String, String>();
			params.put("payload", "011507072003");
			params.put(JsonPayment.PAYMENT, Payment.WE_CHAT.getPayName());
			
			// Written on the background thread and read in onPostExecute, which AsyncTask runs
			// after doInBackground returns.
			responseEntity = paymentImpl.getWXPayment(params);
			String result = "Failed";
			if (responseEntity != null) {
				// Only response code "100000" counts as success; a null response or any other code
				// yields "Failed".
				if (responseEntity.getResponseCode().equals("100000")) {					
					result = "Succeed";
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result.equals("Succeed")){
				req = new PayReq();
				WxPayEntity wxPayEntity = responseEntity.getWxPayEntity();
				final IWXAPI msgApi = WXAPIFactory.createWXAPI(WxActivity.this,null);
				// Without a WxPayEntity, no request is sent.
				if (wxPayEntity != null) {
					// The app id is registered before sendReq, and the same id goes into
					// req.appId.
					msgApi.registerApp(wxPayEntity.getAppId());
					req.appId = wxPayEntity.getAppId();
					req.partnerId = wxPayEntity.getPartnerId();
					req.prepayId = wxPayEntity.getPrepayId();
					req.packageValue = wxPayEntity.getPackageValue();
					req.nonceStr = wxPayEntity.getNonceStr();
					req.timeStamp = wxPayEntity.getTimeStamp();
					req.sign = wxPayEntity.getSign();
					msgApi.sendReq(req);
				}
			}
		}

	}

}
