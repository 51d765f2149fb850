/*
 * Turns the user-account screens' requests (assets, orders, logistics, payment, favorites, ads,
 * phone verification, addresses, avatar, refunds, maintenance) into synchronous POST calls through
 * the shared HttpFactoryUtil singleton, then maps the JSON reply into a ResponseEntity. Nearly
 * every method follows the same path: post the parameter map under a RequestCode name, parse the
 * body as a JSON envelope, copy its code and text, and on the success code copy the data part into
 * entity objects. The class keeps no state of its own between calls. Failures do not throw to the
 * caller: any exception is printed and the method returns null, so callers must check for null
 * before reading the code.
 */
package com.cyrilia.Impl;

import android.content.Context;
import android.net.Uri;

import com.cyrilia.Interface.MyInfoInterface;
import com.cyrilia.cloud.task.HttpUtil;
import com.cyrilia.config.HttpFactoryUtil;
import com.cyrilia.entity.Goods;
import com.cyrilia.entity.GoodsAttribute;
import com.cyrilia.entity.HeadAdvs;
import com.cyrilia.entity.Logistics;
import com.cyrilia.entity.MyAddress;
import com.cyrilia.entity.MyAssets;
import com.cyrilia.entity.MyFavorites;
import com.cyrilia.entity.MyOrders;
import com.cyrilia.entity.OrderButton;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.json.JsonAssets;
import com.cyrilia.json.JsonReceiveAddress;
import com.cyrilia.json.RequestCode;
import com.cyrilia.json.ResponseJson;
import com.cyrilia.json.ResponseStatus;
import com.cyrilia.util.Log;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, so one instance can serve any number of calls; each method fetches the
 * HttpFactoryUtil singleton itself.
 */
public class MyInfoImpl implements MyInfoInterface {
	/**
	 * 获取我的资产信息
	 */
	@Override
	public ResponseEntity getMyAssets(Map<String, String> maps) {
		try{
			// The singleton is looked up on every call rather than stored, so this class needs no
			// setup before its first request.
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			// doPost returns the reply body as text; it is logged with +"" so a null body prints
			// as the word null rather than failing in the log call.
			String result = httpFactoryUtil.doPost(RequestCode.USER_ASSETS.getCodeName(), maps);
			Log.e("result========", result+"");
			JSONObject json = new JSONObject(result);
			// getString throws when the envelope lacks this key, which sends control to the catch
			// below, so a reply without a code gives null instead of an entity.
			String responseCode = json.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			Log.e("responseCode========", responseCode+"");
			// The data part is read only on the success code; for any other code the caller gets
			// just the code and text to show or act on.
			if (responseCode.equals(ResponseStatus.Status_Success)) {
				
				// For assets the data part must be a JSON array itself; an array of three elements
				// yields a list of three MyAssets in the server's order, and an empty array yields
				// an empty list rather than no list.
				JSONArray jsonAsset = json.getJSONArray(ResponseJson.RESPONSEDATA);
				List<MyAssets> listMyssets = new ArrayList<MyAssets>();
				for (int i = 0; i < jsonAsset.length(); i++) {
					// The cast needs every element to be a JSON object; any other element throws
					// and the whole call returns null.
					JSONObject jsonObject = (JSONObject) jsonAsset.get(i);
					MyAssets myassets = new MyAssets();
					myassets.setCashId(jsonObject.getString(JsonAssets.CASHID));
					myassets.setCashTitle(jsonObject.getString(JsonAssets.CASHTITLE));
					myassets.setValidStartTime(jsonObject.getString(JsonAssets.VALIDSTARTTIME));
					myassets.setCashVal(jsonObject.getString(JsonAssets.CASHVAL));
					// The end time is stored as the raw string from the reply; no date parsing
					// happens here.
					myassets.setValidEndTimeStr(jsonObject.getString(JsonAssets.VALIDENDTIME));
					listMyssets.add(myassets);
				}
				responseEntity.setListAssets(listMyssets);	
			}	
			return responseEntity;
		} catch (Exception e) {
			// Printing the trace is the only handling; the null returned below is what tells the
			// caller that the request or the parse failed.
			e.printStackTrace();
		
			}
		return null;
	}

	/**
	 * 获取我的订单信息
	 */
	@Override
	public ResponseEntity getMyOrders(Map<String, String> maps) {
		try{
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			String result = httpFactoryUtil.doPost(RequestCode.USER_ORDERS.getCodeName(), maps);
			Log.e("result========", result+"");
			JSONObject json = new JSONObject(result);
			String responseCode = json.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			Log.e("responseCode========", responseCode+"");
			if (responseCode.equals(ResponseStatus.Status_Success)) {
				// The data part is read as a string and parsed again, which works whether the
				// server sends a nested object or an object encoded as a string.
				JSONObject jsonObject = new JSONObject(json.getString(ResponseJson.RESPONSEDATA));
				// isNull is true both for a missing key and for a JSON null; in either case no
				// order list is set and the entity goes back with only code and text.
				if(!jsonObject.isNull("orders")){
					JSONArray orderArray = jsonObject.getJSONArray("orders");
					List<MyOrders> listOrders = new ArrayList<MyOrders>();
					for (int i = 0; i < orderArray.length(); i++) {
						// Each order nests three levels deep: its buttonList, its orderGooods, and
						// each goods entry's goodsAttributes; every one of these arrays is
						// required, and any missing one fails the whole call.
						JSONObject object = (JSONObject) orderArray.get(i);
						MyOrders myOrders = new MyOrders();
						myOrders.setOrderID(object.getString("orderID"));
						myOrders.setOrderRealPrice(object.getString("priceReal"));
						myOrders.setOrdersGoodsNum(object.getString("ordersGoodsNum"));
						// getInt accepts a number or a numeric string; any other tradeState value
						// throws and the call returns null.
						myOrders.setTradeState(object.getInt("tradeState"));
						JSONArray buttonArray = object.getJSONArray("buttonList");
						List<OrderButton> listButton = new ArrayList<OrderButton>();
						for (int j = 0; j < buttonArray.length(); j++) {
							JSONObject subObject = (JSONObject) buttonArray.get(j);
							OrderButton button = new OrderButton();
							button.setButtonID(subObject.getString("id"));
							button.setButtonName(subObject.getString("name"));
							listButton.add(button);
						}
						myOrders.setListButton(listButton);
						// The key is read exactly as the server spells it; changing the literal
						// would make every order fail to parse.
						JSONArray goodsArray = object.getJSONArray("orderGooods");
						List<Goods> listsGoods = new ArrayList<Goods>();
						for (int k = 0; k < goodsArray.length(); k++) {
							JSONObject subObject = (JSONObject) goodsArray.get(k);
							Goods goods = new Goods();
							goods.setGoodsID(subObject.getString("goodsId"));
							//商品折扣
							goods.setDiscountCash(subObject.getString("discountCash"));
							goods.setGoodsDiscountPrice(subObject.getString("goodsDiscountPrice"));
							goods.setIsGift(subObject.getString("isGift"));
							goods.setGoodsNum(subObject.getString("goodsNum"));
							goods.setGoodsPic(subObject.getString("goodsPic"));
							goods.setGoodsPrice(subObject.getString("goodsPrice"));
							goods.setSalePrice(subObject.getString("salePrice"));
							goods.setGoodsCode(subObject.getString("goodsCode"));
							goods.setGoodsTitle(subObject.getString("goodsTitle"));
							JSONArray attributeArray = subObject.getJSONArray("goodsAttributes");
							List<GoodsAttribute> goodsAttributes = new ArrayList<GoodsAttribute>();
							for (int m = 0; m < attributeArray.length(); m++) {
								JSONObject subsubObject = (JSONObject) attributeArray.get(m);
								GoodsAttribute goodsAttribute = new GoodsAttribute();
								goodsAttribute.setAttributeName(subsubObject.getString("attributeName"));
								goodsAttribute.setAttributeValue(subsubObject.getString("attributeValue"));
								goodsAttributes.add(goodsAttribute);
							}
							goods.setListsAttribute(goodsAttributes);
							listsGoods.add(goods);
						}
						myOrders.setListsGoods(listsGoods);
						listOrders.add(myOrders);
						// The same list object is set again on each pass, so after the loop the
						// entity holds all orders; with an empty orders array this line never runs
						// and the order list stays unset.
						responseEntity.setListOrders(listOrders);
					}
					// Both this return and the one below hand back the same entity; this one is
					// reached only when an orders array was present.
					return responseEntity;
				}
			}
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		
			}
		return null;
	}
	/**
	 * 取消订单
	 */
	@Override
	public ResponseEntity canceOrder(Map<String, String> maps) {
		try{
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			// Cancel only reports status: the entity carries the envelope code and text and
			// nothing from the data part.
			String result = httpFactoryUtil.doPost(RequestCode.ORDER_CANCEL.getCodeName(), maps);
			Log.e("result========", result+"");
			JSONObject json = new JSONObject(result);
			String responseCode = json.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			Log.e("responseCode========", responseCode+"");
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		
			}
		return null;
	}
	/**
	 * 订单删除
	 */
	@Override
	public ResponseEntity delOrder(Map<String, String> maps) {
		try {
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			// Delete reads the same envelope as cancel; a reply missing either key gives null.
			String result = httpFactoryUtil.doPost(RequestCode.ORDER_DELETE.getCodeName(), maps);
			Log.e("result========", result+"");
			JSONObject json = new JSONObject(result);
			String responseCode = json.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		
			}
		return null;
	}
	/**
	 * 订单物流
	 */
	@Override
	public ResponseEntity getLogistics(Map<String, String> maps) {
		try{
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			String result = httpFactoryUtil.doPost(RequestCode.ORDER_LOGISTICS.getCodeName(), maps);
			Log.e("result========", result+"");
			JSONObject json = new JSONObject(result);
			String responseCode = json.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			Log.e("responseCode========", responseCode+"");
			if (responseCode.equals(ResponseStatus.Status_Success)) {
				// For logistics the data part must be a JSON object; an array or a string here
				// throws and the call returns null.
				JSONObject jsonLogice = json.getJSONObject(ResponseJson.RESPONSEDATA);
				Logistics logistics = new Logistics();
				logistics.setDeliveryId(jsonLogice.getString("deliveryId"));
				logistics.setDeliveryNo(jsonLogice.getString("deliveryNo"));
				String deliveryType = jsonLogice.getString("deliveryType");
				logistics.setDeliveryType(deliveryType);
				//本地配送
				if("1".equals(deliveryType)){
					logistics.setDeliveryUserName(jsonLogice.getString("deliveryUserName"));
					logistics.setDeliveryPhoneNo(jsonLogice.getString("deliveryPhoneNo"));
				}else{
					logistics.setDeliveryOrderNo(jsonLogice.getString("deliveryOrderNo"));
					logistics.setDeliveryName(jsonLogice.getString("deliveryName"));
				}
				// The Logistics object is attached only on success, so callers see null logistics
				// on any other code.
				responseEntity.setLogistics(logistics);
			}	
			return responseEntity;	
		} catch (Exception e) {
			e.printStackTrace();
		
			}
		return null;
	}
	/**
	 * 支付订单
	 */
	@Override
	public ResponseEntity paymentOrder(Map<String, String> maps) {
		try{
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			String result = httpFactoryUtil.doPost(RequestCode.USER_PAYMENT.getCodeName(), maps);
			Log.e("result========", result+"");
			JSONObject json = new JSONObject(result);
			String responseCode = json.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			Log.e("responseCode========", responseCode+"");
			if (responseCode.equals(ResponseStatus.Status_Success)) {
				// The whole data part is kept as one string in the sign field; getString also
				// turns a non-string value into its text form rather than throwing.
				responseEntity.setSign(json.getString(ResponseJson.RESPONSEDATA));
			}	
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		
			}
		return null;
	}
	/**
	 * 获取我的收藏商品
	 */
	@Override
	public ResponseEntity getMyFarvorites(Map<String, String> maps) {
		try {
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			String result = httpFactoryUtil.doPost(RequestCode.USER_FAVR.getCodeName(), maps);
			JSONObject json = new JSONObject(result);
			String responseCode = json.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			if (responseCode.equals(ResponseStatus.Status_Success)) {
				// Unlike assets, the favorites data part is an object whose dataset key holds the
				// array.
				JSONObject dataObject = json.getJSONObject(ResponseJson.RESPONSEDATA);
				JSONArray favoritesArray = dataObject.getJSONArray("dataset");
				List<MyFavorites> listFavrites = new ArrayList<MyFavorites>();
				for (int i = 0; i < favoritesArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) favoritesArray.get(i);
					JSONObject jsonPro;
					// A missing or non-object product skips just this entry, so one broken
					// favorite does not empty the whole list.
					try{
						jsonPro = jsonObject.getJSONObject("product");
					}catch(Exception e){
						continue;
					}
					MyFavorites myFavorites = new MyFavorites();
					myFavorites.setId(jsonPro.getString("id"));
					myFavorites.setName(jsonPro.getString("name"));
					myFavorites.setPrice(jsonPro.getString("price"));
					myFavorites.setSaleStatus(jsonPro.getString("saleStatus"));
					myFavorites.setSellingPrice(jsonPro.getString("sellingPrice"));
					myFavorites.setDiscount(jsonPro.getString("discount"));
					myFavorites.setCode(jsonPro.getString("code"));
					// Gift goods are read from the outer entry, not from product; this array is
					// required and a missing one fails the whole call.
					JSONArray giftsArray = jsonObject.getJSONArray("giftsGoods");
					JSONArray imagesArray = jsonPro.getJSONArray("productImages");
					// The first product image's url is what gets stored; an empty productImages
					// array throws here and the whole call returns null.
					JSONObject firstImage = (JSONObject) imagesArray.get(0);
					myFavorites.setQrCode(firstImage.getString("url"));
					// The flag only records whether any gift goods exist; their contents are not
					// copied.
					if(giftsArray.length()>0){
						myFavorites.setGiftsGoods(true);
					}else{
						myFavorites.setGiftsGoods(false);
					}
					// The item is added before its rush-buy fields are filled in; the list holds
					// the same object, so the setters below still show up in the returned list.
					listFavrites.add(myFavorites);
					// getJSONObject throws if the key is missing or is not an object, so an entry
					// without this key ends the whole call with null rather than skipping the
					// entry.
					JSONObject rushBuyObject = jsonObject.getJSONObject("actRushbuyGoodsRelVo");
					if(null !=rushBuyObject){
						String rushBuyId = rushBuyObject.getString("id");
						// A JSON null read through getString arrives as the text null, which is
						// how an entry with no rush-buy id is recognised and flagged false.
						if( rushBuyId .equals("null")){
							myFavorites.setActrushbuyGoodsRelvo(false);
						}else{
							// The start, end and server times are kept as raw strings, so any
							// countdown math is left to the caller.
							myFavorites.setStartTime(rushBuyObject.getString("startTime"));
							myFavorites.setEndTime( rushBuyObject.getString("endTime"));
							myFavorites.setSystemTime(rushBuyObject.getString("systemTime"));
							myFavorites.setActrushbuyGoodsRelvo(true);
						}
					}
				}
				responseEntity.setListFavorites(listFavrites);
			}	
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		
			}
		return null;	
	}
	
	/**
	 * 取消收藏
	 */
	@Override
	public ResponseEntity cancelMyFarvorites(Map<String, String> maps) {
		try {
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			String result = httpFactoryUtil.doPost(RequestCode.USER_FAVR_GOODS_DEL.getCodeName(), maps);
			JSONObject json = new JSONObject(result);
			// Removing a favorite only returns status; the code is stored without a local because
			// no success branch follows.
			responseEntity.setResponseCode(json.getString(ResponseJson.RESPONSECODE));
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		
			}
		return null;
	}
	
	@Override
	public ResponseEntity clearMyFailureGoods(Map<String, String> maps) {
		return null;
	}
	
	/**
	 * 获取广告图片
	 */
	@Override
	public ResponseEntity selHeadAdvs(Map<String, String> maps ) {
		try {
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			String result = httpFactoryUtil.doPost(RequestCode.CSM_SELADVS.getCodeName(), maps);
			Log.e("广告图片信息", result + "");
			JSONObject json = new JSONObject(result);
				String responseCode = json.getString(ResponseJson.RESPONSECODE);
				responseEntity.setResponseCode(responseCode);
				responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
				if (responseCode.equals(ResponseStatus.Status_Success)) {
					// Ads come back as a bare array under the data key; each element needs all
					// five keys or the whole call returns null.
					JSONArray jsonHead = json.getJSONArray(ResponseJson.RESPONSEDATA);
					List<HeadAdvs> listAdvs = new ArrayList<HeadAdvs>();
					for (int i = 0; i < jsonHead.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonHead.get(i);
						HeadAdvs advs = new HeadAdvs();
						advs.setAdvID(jsonObject.getString("id"));
						advs.setAdvTitle(jsonObject.getString("title"));
						advs.setAdvType(jsonObject.getString("type"));
						// The img key feeds the image URL field; content is stored as the raw
						// string.
						advs.setImagUrl(jsonObject.getString("img"));
						advs.setContent(jsonObject.getString("content"));
						listAdvs.add(advs);
					}
					responseEntity.setListAdvs(listAdvs);
				}
				return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		
			}
		return null;
	}
	
	public String getMsg(){
		return "";
	}

	/**
	 * 发送修改手机号验证码
	 */
	@Override
	public ResponseEntity sendPhoneCode(Map<String, String> rawParams) {
		try {
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			// Requests the verification code that checkCode's phone-edit request then sends back
			// in its parameters; only status is returned.
			String result = httpFactoryUtil.doPost(RequestCode.VC_SEND_PHONE_EDIT.getCodeName(), rawParams);
			JSONObject json = new JSONObject(result);
			String responseCode = json.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			Log.i("order", "responseEntity = 111"+"");
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		
			}
		return null;
	}

	@Override
	public ResponseEntity checkCode(Map<String, String> rawParams) {
		try {
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			// Submits the phone change under the USER_PHONENO_edit code; the reply's code tells
			// whether the server accepted the code the user entered.
			String result = httpFactoryUtil.doPost(RequestCode.USER_PHONENO_edit.getCodeName(), rawParams);
			JSONObject json = new JSONObject(result);
			String responseCode = json.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		
			}
		return null;
	}
	/**
	 * 获取收货地址
	 */
	@Override
	public ResponseEntity getAllReceiveAddress(Map<String, String> maps) {
		try {
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			String result = httpFactoryUtil.doPost(RequestCode.USER_SHIPPADD_GET.getCodeName(), maps);
			JSONObject json = new JSONObject(result);
			String responseCode = json.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			if (responseCode.equals(ResponseStatus.Status_Success)) {
				// The address data part must be a JSON array; every key read through
				// JsonReceiveAddress is required for each element.
				JSONArray addressArray = json.getJSONArray(ResponseJson.RESPONSEDATA);
				List<MyAddress> listAddress = new ArrayList<MyAddress>();
				for (int i = 0; i < addressArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) addressArray.get(i);
					MyAddress address = new MyAddress();
					// The DOOR_NUM value is stored as the address detail, and ADDRESSALLSTR
					// separately as the full address string.
					address.setAddressDetail(jsonObject.getString(JsonReceiveAddress.DOOR_NUM));
					address.setConsignee(jsonObject.getString(JsonReceiveAddress.CONSIGNEE));
					// The default flag is kept as the server's string, so callers compare text
					// rather than a boolean.
					address.setIsDefault(jsonObject.getString(JsonReceiveAddress.ISDEFAULT));
					address.setPhoneNo(jsonObject.getString(JsonReceiveAddress.PHONENO));
					address.setShippAddNo(jsonObject.getString(JsonReceiveAddress.SHIPPADDNO));
					address.setAddressAllstr(jsonObject.getString(JsonReceiveAddress.ADDRESSALLSTR));
					address.setZipCode(jsonObject.getString(JsonReceiveAddress.ZIPCODE));
					listAddress.add(address);
				}
				responseEntity.setListaddress(listAddress);
			}
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		
			}
		return null;
	}
	/**
	 * 添加收货地址
	 */
	@Override
	public ResponseEntity addReceiveAddress(Map<String, String> maps) {
		try {
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			// Adding an address returns only status; an updated address list has to be fetched
			// again with getAllReceiveAddress.
			String result = httpFactoryUtil.doPost(RequestCode.USER_ADD.getCodeName(), maps);
			JSONObject json = new JSONObject(result);
			String responseCode = json.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return null;
	}
	/**
	 * 删除收货地址
	 */
	@Override
	public ResponseEntity delReceiveAddress(Map<String, String> maps) {
		try {
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			// Delete follows the same envelope-only pattern as add, with the address chosen by the
			// entries in maps.
			String result = httpFactoryUtil.doPost(RequestCode.USER_DEL.getCodeName(), maps);
			JSONObject json = new JSONObject(result);
			String responseCode = json.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		
			}
		return null;
	}
	/**
	 * 收货地址修改
	 */
	@Override
	public ResponseEntity updateReceiveAddress(Map<String, String> maps) {
		try {
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			// Update posts the edited fields from maps and, like add and delete, returns no
			// address data.
			String result = httpFactoryUtil.doPost(RequestCode.USER_EDIT.getCodeName(), maps);
			JSONObject json = new JSONObject(result);
			String responseCode = json.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		
			}
		return null;
	}
	/**
	 * 更换头像
	 */
	@Override
	public ResponseEntity uploadMyPic(Map<String, String> param,File file) {
		try {
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			// The avatar goes through doPicPost with the file, which returns a stream instead of a
			// string.
			InputStream inuputStream = httpFactoryUtil.doPicPost(RequestCode.USER_AVATAR_EDIT.getCodeName(), param, file);
			ResponseEntity responseEntity = new ResponseEntity();
			// When the stream is null the method falls through to the final return, so a missing
			// reply and a failure both give null.
			if(null != inuputStream){
				// The stream is decoded as UTF-8 before parsing; a reply in another encoding could
				// garble the text fields.
				String result = httpFactoryUtil.changeInputString(inuputStream, "UTF-8");
				JSONObject json = new JSONObject(result);
				String responseCode = json.getString(ResponseJson.RESPONSECODE);
				responseEntity.setResponseCode(responseCode);
				responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
				return responseEntity;
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		
			}
		return null;
	}
	/**
	 * 申请退货
	 */
	@Override
	public ResponseEntity applyRefund(Map<String, String> param) {
		try{
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			// A return request reports only status; its result is logged before and after parsing
			// like the order calls.
			String result = httpFactoryUtil.doPost(RequestCode.ORDER_RETURN.getCodeName(), param);
			Log.e("result========", result+"");
			JSONObject json = new JSONObject(result);
			String responseCode = json.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			Log.e("responseCode========", responseCode+"");
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		
			}
		return null;
	}
	/**
	 * 退货物流查询
	 */
	@Override
	public ResponseEntity selRefund(Map<String, String> param) {
		try{
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			// This uses the same request code as getLogistics, but it always reads the user name
			// and phone fields. A response that lacks them yields null.
			String result = httpFactoryUtil.doPost(RequestCode.ORDER_LOGISTICS.getCodeName(), param);
			JSONObject json = new JSONObject(result);
			String responseCode = json.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			if (responseCode.equals(ResponseStatus.Status_Success)) {
				// For return logistics the data part must be a JSON object; any missing key among
				// the five read here fails the whole call.
				JSONObject jsonLogice = json.getJSONObject(ResponseJson.RESPONSEDATA);
				Logistics logistics = new Logistics();
				logistics.setDeliveryId(jsonLogice.getString("deliveryId"));
				logistics.setDeliveryNo(jsonLogice.getString("deliveryNo"));
				logistics.setDeliveryType(jsonLogice.getString("deliveryType"));
				logistics.setDeliveryPhoneNo(jsonLogice.getString("deliveryPhoneNo"));
				logistics.setDeliveryUserName(jsonLogice.getString("deliveryUserName"));
				responseEntity.setLogistics(logistics);
			}
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		
			}
		return null;
	}
	
	@Override
	public ResponseEntity sendMainTain(Map<String, String> rawParams,
			List<Uri> mUries,Context mContext) {
		
		try{
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			// Only rawParams is posted under the MAIN_TAIN code, as a plain form request; the
			// reply yields just code and text.
			String result = httpFactoryUtil.doPost(RequestCode.MAIN_TAIN.getCodeName(), rawParams);
			JSONObject json = new JSONObject(result);
			String responseCode = json.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		
			}
		return null;

	}
	

	public ResponseEntity sendMainTain2(Map<String, String> param,
			Map<String, String> rawParams, FilePart[] fps) {
		try {	
			// Hands both maps and the file parts to HttpUtil under the same MAIN_TAIN code and
			// returns its entity directly, with no envelope parsing in this class; only an
			// exception turns into null.
			return HttpUtil.uploadFilesPost(RequestCode.MAIN_TAIN.getCodeName(), param,rawParams,fps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
	}

	@Override
	public ResponseEntity delPhoto(Map<String, String> rawParams) {
		try{
			HttpFactoryUtil httpFactoryUtil = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			// Photo deletion returns only the envelope code and text, with the photo chosen by the
			// entries in rawParams.
			String result = httpFactoryUtil.doPost(RequestCode.DEL_PHOTO.getCodeName(), rawParams);
			JSONObject json = new JSONObject(result);
			String responseCode = json.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(json.getString(ResponseJson.RESPONSETEXT));
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return null;
	}


	
}
