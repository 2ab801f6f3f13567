/*
 * Carries one monthly record: a test site, a test time string, and water and oil averages as ints.
 */
package com.zaldeno.skininstrument.util.dto;

import com.alibaba.fastjson.annotation.JSONField;

public class RecordsOfWoMonthDTO {

	/**
	 * 测试部位
	 */
	private String testsite;

	/**
	 * 测试时间
	 */
	private String testtime;

	/**
	 * 月水分均值
	 */
	@JSONField(name = "MonthWater")
	private int monthWater;

	/**
	 * 月油脂均值
	 */
	@JSONField(name = "MonthOil")
	private int monthOil;

	public String getTestsite() {
		return testsite;
	}

	public void setTestsite(String testsite) {
		this.testsite = testsite;
	}

	public String getTesttime() {
		return testtime;
	}

	public void setTesttime(String testtime) {
		this.testtime = testtime;
	}

	/**
	 * fastjson reads and writes this value under the key MonthWater because of the JSONField
	 * annotation, while testsite and testtime keep their own names. A JSON object with MonthWater
	 * set to 35 therefore yields 35 here.
	 */
	public int getMonthWater() {
		return monthWater;
	}

	public void setMonthWater(int monthWater) {
		this.monthWater = monthWater;
	}

	public int getMonthOil() {
		return monthOil;
	}

	public void setMonthOil(int monthOil) {
		this.monthOil = monthOil;
	}

	@Override
	public String toString() {
		return "RecordsOfWoMonthDTO [testsite=" + testsite + ", testtime="
				+ testtime + ", monthWater=" + monthWater + ", monthOil="
				+ monthOil + "]";
	}

}
