/*
 * Holds a start and end time as strings, null until set.
 */
package com.cyrilia.entity;

public class GoodsReVo {
	public String startTime;
	public String endTime;
}
