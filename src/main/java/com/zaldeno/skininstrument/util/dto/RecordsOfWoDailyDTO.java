/*
 * Carries one daily record: a test site, a test time string, and water and oil averages as ints.
 */
package com.zaldeno.skininstrument.util.dto;

import com.alibaba.fastjson.annotation.JSONField;

public class RecordsOfWoDailyDTO {

	/**
	 * 测试部位
	 */
	private String testsite;

	/**
	 * 测试时间
	 */
	private String testtime;

	/**
	 * 日水分均值
	 */
	@JSONField(name = "DailyWater")
	private int dailyWater;

	/**
	 * 日油脂均值
	 */
	@JSONField(name = "DailyOil")
	private int dailyOil;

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
	 * fastjson reads and writes this value under the key DailyWater because of the JSONField
	 * annotation, while testsite and testtime keep their own names. A JSON object with DailyWater
	 * set to 40 therefore yields 40 here.
	 */
	public int getDailyWater() {
		return dailyWater;
	}

	public void setDailyWater(int dailyWater) {
		this.dailyWater = dailyWater;
	}

	public int getDailyOil() {
		return dailyOil;
	}

	public void setDailyOil(int dailyOil) {
		this.dailyOil = dailyOil;
	}

	@Override
	public String toString() {
		return "RecordsOfWoDailyDTO [testsite=" + testsite + ", testtime="
				+ testtime + ", dailyWater=" + dailyWater + ", dailyOil="
				+ dailyOil + "]";
	}

}
