/*
 * Holds an image URL and a last-modify string, and toString returns the object serialized to JSON
 * by fastjson.
 */
package com.cyrilia.entity.cloud;

import com.alibaba.fastjson.JSON;
import com.cyrilia.entity.BaseEntity;

public class BeginImgEntity extends BaseEntity {

	/**
	 * Fixed id that Java serialization checks so saved and loaded forms match.
	 */
	private static final long serialVersionUID = -1422430538155607742L;

	public String lastModify;
	public String url;

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
