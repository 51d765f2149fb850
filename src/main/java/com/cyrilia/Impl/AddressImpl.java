/*
 * Fetches address reference data from the server and filters cached lists locally. getDistricts,
 * getCommus and getAllCity each post the given parameters through the HttpFactoryUtil singleton
 * and copy the response code and text into a ResponseEntity. Only on the success status do they
 * parse the data array into District, Community or City lists, and any exception is printed and
 * null is returned. The three filter methods walk a SortModel list and build new SortModel copies
 * of the matching entries, returning an empty list for a null list or a null or empty key.
 */
package com.cyrilia.Impl;

import com.cyrilia.Interface.AddressInterface;
import com.cyrilia.city.SortModel;
import com.cyrilia.config.HttpFactoryUtil;
import com.cyrilia.entity.City;
import com.cyrilia.entity.Community;
import com.cyrilia.entity.District;
import com.cyrilia.entity.ResponseEntity;
import com.cyrilia.json.RequestCode;
import com.cyrilia.json.ResponseJson;
import com.cyrilia.json.ResponseStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址相关接口实现
 * 
 */
public class AddressImpl implements AddressInterface {

	@Override
	public ResponseEntity getDistricts(Map<String, String> map) {
		try {
			HttpFactoryUtil util = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			String result = util.doPost(RequestCode.CSM_DISALL.getCodeName(),
					map);
			// The flag is set on the shared singleton, so it stays in effect for later calls that
			// use the same instance.
			util.setCheckExit(false);
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject
					.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(jsonObject
					.getString(ResponseJson.RESPONSETEXT));
			// On any non-success code the entity is still returned with code and text but no list,
			// so callers must check the code before reading the list.
			if (responseCode.equals(ResponseStatus.Status_Success)) {
				JSONArray jsArray = jsonObject
						.getJSONArray(ResponseJson.RESPONSEDATA);
				List<District> listDistrict = new ArrayList<District>();
				// Each item must carry districtName, id and cityId; a missing key makes getString
				// throw, which discards the whole result and returns null.
				for (int i = 0; i < jsArray.length(); i++) {
					JSONObject jsobj = (JSONObject) jsArray.get(i);
					District district = new District();
					district.setDistrictName(jsobj.getString("districtName"));
					district.setDistrictID(jsobj.getString("id"));
					district.setCityID(jsobj.getString("cityId"));
					listDistrict.add(district);
				}
				responseEntity.setListDistrict(listDistrict);
			}
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public ResponseEntity getCommus(Map<String, String> map) {
		try {
			HttpFactoryUtil util = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			String result = util.doPost(
					RequestCode.CSM_COMMUALL.getCodeName(), map);
			util.setCheckExit(false);
			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject
					.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(jsonObject
					.getString(ResponseJson.RESPONSETEXT));
			if (responseCode.equals(ResponseStatus.Status_Success)) {
				JSONArray jsArray = jsonObject
						.getJSONArray(ResponseJson.RESPONSEDATA);
				List<Community> listCommu = new ArrayList<Community>();
				for (int i = 0; i < jsArray.length(); i++) {
					JSONObject jsobj = (JSONObject) jsArray.get(i);
					Community community = new Community();
					// All five keys are required; for example, an item without address throws, and
					// getCommus then returns null rather than a partial list.
					community.setCommuntyName(jsobj.getString("commuName"));
					community.setCommunityID(jsobj.getString("id"));
					community.setDistrictId(jsobj.getString("districtId"));
					community.setCityId(jsobj.getString("cityId"));
					community.setAddress(jsobj.getString("address"));
					listCommu.add(community);
				}
				responseEntity.setListCommuntiy(listCommu);
			}
			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public ResponseEntity getAllCity(Map<String, String> map) {
		try {
			HttpFactoryUtil util = HttpFactoryUtil.getInstance();
			ResponseEntity responseEntity = new ResponseEntity();
			// Here the flag is cleared before doPost, unlike getDistricts and getCommus, so it is
			// already in effect for this request.
			util.setCheckExit(false);
			String result = util.doPost(RequestCode.CSM_ALLCITY.getCodeName(),
					map);

			JSONObject jsonObject = new JSONObject(result);
			String responseCode = jsonObject
					.getString(ResponseJson.RESPONSECODE);
			responseEntity.setResponseCode(responseCode);
			responseEntity.setResponseText(jsonObject
					.getString(ResponseJson.RESPONSETEXT));
			if (responseCode.equals(ResponseStatus.Status_Success)) {
				JSONArray jsonCitys = jsonObject
						.getJSONArray(ResponseJson.RESPONSEDATA);
				List<City> listCitys = new ArrayList<City>();
				for (int i = 0; i < jsonCitys.length(); i++) {
					JSONObject jsobj = (JSONObject) jsonCitys.get(i);
					City city = new City();
					city.setCityID(jsobj.getString("id"));
					city.setCityName(jsobj.getString("cityName"));
					city.setCityCode(jsobj.getString("cityCode"));
					// hotcity is read as an int, the only non-string field; a value that cannot
					// convert makes getInt throw.
					city.setHotcity(jsobj.getInt("hotcity"));
					city.setZipCode(jsobj.getString("zipcode"));
					city.setProvince_id(jsobj.getString("provinceId"));
					city.setProvince_Name(jsobj.getString("provinceName"));
					listCitys.add(city);
				}
				responseEntity.setListCity(listCitys);
			}

			return responseEntity;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Matches on cityCode and copies districtID into both modelID and districtID, skipping entries
	 * whose cityCode is null. For example, codes "A", null, "A" with cityCode "A" yield two new
	 * models.
	 */
	@Override
	public List<SortModel> getDistrictsCityCode(List<SortModel> list,
			String cityCode) {

		List<SortModel> listDistricts = new ArrayList<SortModel>();
		if (list == null || cityCode == null || cityCode.equals(""))
			return listDistricts;
		for (int i = 0; i < list.size(); i++) {
			String id = list.get(i).getCityCode();
			if (id != null) {
				if (id.equals(cityCode)) {
					SortModel sm = new SortModel();
					sm.setCityID(list.get(i).getCityID());
					sm.setModelID(list.get(i).getDistrictID());
					sm.setDistrictID(list.get(i).getDistrictID());
					sm.setName(list.get(i).getName());
					sm.setCityCode(cityCode);
					listDistricts.add(sm);

				}
			}

		}
		return listDistricts;
	}

	/**
	 * Filters on cityID; every entry must have a non-null cityID, because equals is called on it
	 * directly.
	 */
	public List<SortModel> getDistrictsByCityID(List<SortModel> list,
			String cityId) {
		List<SortModel> listDistricts = new ArrayList<SortModel>();
		if (list == null || cityId == null || cityId.equals(""))
			return listDistricts;
		for (int i = 0; i < list.size(); i++) {
			String id = list.get(i).getCityID();
			if (id.equals(cityId)) {
				SortModel sm = new SortModel();
				sm.setCityID(cityId);
				sm.setModelID(list.get(i).getDistrictID());
				sm.setDistrictID(list.get(i).getDistrictID());
				sm.setName(list.get(i).getName());
				listDistricts.add(sm);
			}
		}
		return listDistricts;
	}

	/**
	 * Filters on districtID and copies communityID into modelID and communityID; every entry needs
	 * a non-null districtID, and the results carry no city id or code.
	 */
	public List<SortModel> getComunityByID(List<SortModel> list,
			String districtID) {
		List<SortModel> listCommunity = new ArrayList<SortModel>();
		if (list == null || districtID == null || districtID.equals(""))
			return listCommunity;
		for (int i = 0; i < list.size(); i++) {
			String id = list.get(i).getDistrictID();
			if (id.equals(districtID)) {
				SortModel sm = new SortModel();
				sm.setDistrictID(districtID);
				sm.setModelID(list.get(i).getCommunityID());
				sm.setCommunityID(list.get(i).getCommunityID());
				sm.setName(list.get(i).getName());
				listCommunity.add(sm);
			}
		}
		return listCommunity;
	}

}
