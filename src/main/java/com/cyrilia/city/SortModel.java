package com.cyrilia.city;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市 / 区县 / 小区 的列表模型. Also used as a Serializable wrapper around a list of SortModels
 * (listModle) when a list is handed to the next picker screen.
 */
public class SortModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 显示名称 */
	private String name;
	/** 城市、区县或小区的ID */
	private String modelID;
	private String provinceId;
	private String cityID;
	private String cityCode;
	private String districtID;
	private String communityID;
	/** 是否热门城市 */
	private int hotCity;
	/** 拼音首字母 (A-Z or "#") */
	private String sortLetters;
	/** Kept as an ArrayList so that the wrapper stays Serializable. */
	private ArrayList<SortModel> listModle;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModelID() {
		return modelID;
	}

	public void setModelID(String modelID) {
		this.modelID = modelID;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getDistrictID() {
		return districtID;
	}

	public void setDistrictID(String districtID) {
		this.districtID = districtID;
	}

	public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}

	public int getHotCity() {
		return hotCity;
	}

	public void setHotCity(int hotCity) {
		this.hotCity = hotCity;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public List<SortModel> getListModle() {
		return listModle;
	}

	/**
	 * An ArrayList is kept as it is; any other list is copied into an ArrayList.
	 */
	public void setListModle(List<SortModel> listModle) {
		if (listModle == null || listModle instanceof ArrayList) {
			this.listModle = (ArrayList<SortModel>) listModle;
		} else {
			this.listModle = new ArrayList<SortModel>(listModle);
		}
	}

}
