/*
 * Requests payment data from the server for two flows that use the same request code. getPayment
 * keeps the raw data string as a sign, while getWXPayment parses it into a WxPayEntity. Both copy
 * code and text into a ResponseEntity, and both print any exception and return null.
 */
package com.cyrilia.Impl;

import com.cyrilia.Interface.PaymentInterface;
import com.cyrilia.config.HttpFactoryUtil;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.entity.WxPayEntity;
import com.cyrilia.json.JsonWxPay;
import com.cyrilia.json.RequestCode;
import com.cyrilia.json.ResponseJson;
import com.cyrilia.util.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * 付款接口实现
 */
public class PaymentImpl implements PaymentInterface {

	@Override
	public ResponseEntity getPayment(Map<String, String> maps) {
		try {
			HttpFactoryUtil util = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			String result = util.doPost(RequestCode.USER_PAYMENT.getCodeName(),
					maps);

			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject
					.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(jsonObject
					.getString(ResponseJson.RESPONSETEXT));

			Log.e("responseCode========", responseCode + "");
			// Success here is the literal code "100000"; any other code returns the entity without
			// a sign.
			if (responseCode.equals("100000")) {
				responseEntity.setSign(jsonObject
						.getString(ResponseJson.RESPONSEDATA));

			}
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public ResponseEntity getWXPayment(Map<String, String> maps) {
		try {
			HttpFactoryUtil util = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			String result = util.doPost(RequestCode.USER_PAYMENT.getCodeName(),
					maps);

			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject
					.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(jsonObject
					.getString(ResponseJson.RESPONSETEXT));

			Log.e("responseCode========", responseCode + "");
			if (responseCode.equals("100000")) {
				// The data field is read with getString and parsed again, so it is accepted either
				// as a nested object or as a JSON-encoded string.
				JSONObject jsonobject = new JSONObject(
						jsonObject.getString(ResponseJson.RESPONSEDATA));
				WxPayEntity wxPayEntity = new WxPayEntity();
				// All seven JsonWxPay keys must be present; if one is missing, getString throws
				// and the method returns null.
				wxPayEntity.setAppId(jsonobject.getString(JsonWxPay.APPID));
				wxPayEntity.setNonceStr(jsonobject
						.getString(JsonWxPay.NONCESTR));
				wxPayEntity.setPackageValue(jsonobject
						.getString(JsonWxPay.PACKAGEVALUE));
				wxPayEntity
						.setPartnerId(jsonobject.getString(JsonWxPay.PARTNERID));
				wxPayEntity.setPrepayId(jsonobject
						.getString(JsonWxPay.PREPAYID));
				wxPayEntity.setSign(jsonobject.getString(JsonWxPay.SIGN));
				wxPayEntity
						.setTimeStamp(jsonobject.getString(JsonWxPay.TIMESTAMP));
				responseEntity.setWxPayEntity(wxPayEntity);

			}
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
