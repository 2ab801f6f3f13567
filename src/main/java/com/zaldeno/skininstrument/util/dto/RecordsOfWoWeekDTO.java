/*
 * Carries one weekly record: a test site, a test time string, and water and oil averages as ints.
 */
package com.zaldeno.skininstrument.util.dto;

import com.alibaba.fastjson.annotation.JSONField;

public class RecordsOfWoWeekDTO {

	/**
	 * 测试部位
	 */
	private String testsite;

	/**
	 * 测试时间
	 */
	private String testtime;

	/**
	 * 周水分均值
	 */
	@JSONField(name = "WeekWater")
	private int weekWater;

	/**
	 * 周油脂均值
	 */
	@JSONField(name = "WeekOil")
	private int weekOil;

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
	 * fastjson reads and writes this value under the key WeekWater because of the JSONField
	 * annotation, while testsite and testtime keep their own names. A JSON object with WeekWater
	 * set to 50 therefore yields 50 here.
	 */
	public int getWeekWater() {
		return weekWater;
	}

	public void setWeekWater(int weekWater) {
		this.weekWater = weekWater;
	}

	public int getWeekOil() {
		return weekOil;
	}

	public void setWeekOil(int weekOil) {
		this.weekOil = weekOil;
	}

	@Override
	public String toString() {
		return "RecordsOfWoWeekDTO [testsite=" + testsite + ", testtime="
				+ testtime + ", weekWater=" + weekWater + ", weekOil="
				+ weekOil + "]";
	}

}
