/*
 * Bridges a WebView page to WeChat Pay and Alipay. The page calls pay with a method name and an
 * order number. These are stored in static fields and drive a background request for signed
 * payment parameters. On success, the response goes to the WeChat SDK, or to Alipay's PayTask on a
 * worker thread whose result string returns through mHandler. Outcomes reach the single registered
 * PayListener through payResult, as method, order number and result code. payMethod, orderNo,
 * wxApi and the listener are static, so all instances share them and they hold the latest call's
 * values.
 */
package com.cyrilia.pay;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.cyrilia.Impl.PaymentImpl;
import com.cyrilia.entity.Payment;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.entity.WxPayEntity;
import com.cyrilia.json.JsonPayment;
import com.cyrilia.util.ProgressDialogUtil;
import com.cyrilia.util.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class FmallPay {
	
	/**
	 * Created anew for each WeChat payment and released in payResult.
	 */
	private static IWXAPI wxApi;
	static WebView webView;
	Activity payActivity;
	private static String payMethod;
	private static String orderNo;
	ResponseEntity responseEntity;
	/**
	 * Holds the latest method name, then the normalized result code the handler passes to
	 * payResult.
	 */
	String  JSONStr = "";
	
	
	public FmallPay(WebView web,Activity activity) {
		super();
		webView=web;
		payActivity=activity;
	}
	
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	@JavascriptInterface
	public String pay(String paymentMethod,String orderNum){
		String statusPayment = "";
		if(TextUtils.isEmpty(paymentMethod)){
			ToastUtil.show("没有支付类型");
			statusPayment = "fail";
		}else{
			Log.e("payMethod111", paymentMethod+"");
			// Stored before execute so doInBackground and onPostExecute read them; a later call
			// overwrites both.
			payMethod = paymentMethod;
			orderNo = orderNum;
			new paymentTask().execute();
			JSONStr= paymentMethod;
			statusPayment = "success";
		}
		
		return statusPayment;
	}
	
	
	public void pay(){
	
		
		
	}

	class paymentTask extends AsyncTask<String, Integer, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This dialog is dismissed in onPostExecute, and again by the handler for Alipay
			// results.
			ProgressDialogUtil.show(payActivity, "", "加载中...", false, false);
		}

		@Override
		protected String doInBackground(String... params) {
			PaymentImpl paymentImpl = new PaymentImpl();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put(JsonPayment.ORDERNO, orderNo);
			maps.put(JsonPayment.PAYMENT, payMethod);
			// Only the WeChat and Alipay names send a request; for any other method responseEntity
			// keeps whatever value it already had.
			if(payMethod.equals(Payment.WE_CHAT.getPayName())){
				responseEntity = paymentImpl.getWXPayment(maps);
			}else if(payMethod.equals(Payment.ALIPAY.getPayName())){
				responseEntity = paymentImpl.getPayment(maps);
			}
			// A response whose code equals the fixed success code maps to "Succeed"; a null
			// response or any other code maps to "Failed".
			return responseEntity != null ? (responseEntity.getResponseCode().equals("100000")?"Succeed" :"Failed"):"Failed";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ProgressDialogUtil.dismiss();
			if(result.equals("Succeed")){
				if(payMethod.equals(Payment.WE_CHAT.getPayName())){
					wxPay(responseEntity);
				}else if(payMethod.equals(Payment.ALIPAY.getPayName())){ 
					aliPay(responseEntity);
				}
			}else if(result.equals("Failed")){
				if(responseEntity != null){
					// Server text is preferred, a response without text gets a generic failure
					// message, and no response at all is reported as a network problem.
					ToastUtil.show(responseEntity.getResponseText() ==null?"支付请求失败":responseEntity.getResponseText());
				}else{
					ToastUtil.show("请检查你的网络！");
				}
				if(payMethod.equals(Payment.WE_CHAT.getPayName())){
					
				}else if(payMethod.equals(Payment.ALIPAY.getPayName())){
					// For Alipay a failed request still reaches the listener: the string "8000" is
					// fed through the same handler path used for real Alipay results.
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = "8000";
					mHandler.sendMessage(msg);
				}
				
			}
			
		}
		
	}
	
	public static void payResult(String resultNO){
		// The WeChat API, if one was created, is unregistered before the listener is told.
		if(wxApi != null){
			wxApi.unregisterApp();
		}
		if(mPayListener != null){
			mPayListener.payResult(payMethod, orderNo, resultNO);
		}
		
	}
	
	public void wxPay(ResponseEntity responseEntity){
		WxPayEntity wxPayEntity =responseEntity.getWxPayEntity();
		// Created with no app id, then registered with the server-supplied app id before the
		// request is sent.
		wxApi = WXAPIFactory.createWXAPI(payActivity, null);
		if(wxPayEntity != null){
			wxApi.registerApp(wxPayEntity.getAppId());
			   PayReq req = new PayReq();			
			   req.appId = wxPayEntity.getAppId();
			   req.partnerId = wxPayEntity.getPartnerId();
			   req.prepayId = wxPayEntity.getPrepayId();
			   req.packageValue = wxPayEntity.getPackageValue();
			   req.nonceStr  = wxPayEntity.getNonceStr();
			   req.timeStamp = wxPayEntity.getTimeStamp();
			   req.sign  = wxPayEntity.getSign();
			   wxApi.sendReq(req);
		}else{
			//失败处理
			ToastUtil.show("微信支付调用失败！");
		}
	 }
	
	public void aliPay(ResponseEntity responseEntity){
		// The signed order string from the server is handed unchanged to PayTask.pay.
		final String payInfo = responseEntity.getSign();
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(payActivity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
	            
				// PayTask.pay blocks until Alipay returns, so its result string is posted to
				// mHandler for handling on the handler's thread.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs FmallPay; only
	 * SDK_PAY_FLAG messages are acted on.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				ProgressDialogUtil.dismiss();
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				// Each branch below normalizes the status: "9000" and "8000" pass through, and
				// every other status becomes "0000".
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					JSONStr = "9000";
					payResult(JSONStr);
				} else if(TextUtils.equals(resultStatus, "8000")) {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000” 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					JSONStr = "8000";
					payResult(JSONStr);
				}else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					JSONStr = "0000";
					payResult(JSONStr);
				}
				break;
			}
			default:
				break;
			}
		};
	};
	private static PayListener mPayListener;

	/**
	 * Replaces any previous listener; only one is held, and with none set, results are dropped.
	 */
	public static void addPayListener(PayListener payListener) {
		mPayListener = payListener;
	}

	public interface PayListener {
		/**
		 * 支付结果回调
		 */
		void payResult(String payMethod,String orderNo,String payResult);
	}

}
