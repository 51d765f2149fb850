package com.cyrilia.Interface;

import com.cyrilia.city.SortModel;
import com.cyrilia.entity.ResponseEntity;

import java.util.List;
import java.util.Map;

/**
 * 地址Interface
 */
public interface AddressInterface {

	/**
	 * 获取所有城市
	 * 
	 * @param request
	 * @return
	 */
	public ResponseEntity getAllCity(Map<String, String> request);

	/**
	 * 获取所有片区
	 * 
	 * @param request
	 * @return
	 */
	public ResponseEntity getDistricts(Map<String, String> request);

	/**
	 * 获取所有小区
	 * 
	 * @param request
	 * @return
	 */
	public ResponseEntity getCommus(Map<String, String> request);

	/**
	 * 查找城市拼音
	 * 
	 * @param cityList
	 *            城市列表
	 * @param cityCode
	 *            城市id
	 * @return List 符合条件的结果集
	 */
	public List<SortModel> getDistrictsCityCode(List<SortModel> cityList,
												String cityCode);

}
