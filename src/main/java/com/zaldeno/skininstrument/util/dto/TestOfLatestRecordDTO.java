/*
 * Holds the latest test result: water and oil readings for eyes, cheeks and hands, plus text for
 * site, skin care name, category and skin type. Each of the six readings starts at -1 rather than
 * 0, so a reading that no setter touched can be told apart from a real reading of 0. All fields
 * are read and written through plain getters and setters with no checks.
 */
package com.zaldeno.skininstrument.util.dto;

import java.io.Serializable;

public class TestOfLatestRecordDTO implements Serializable{
	
	private static long serialVersionUID = 3365418231769557464L;

	/**
	 * 眼部水分
	 */
	private int eyeWater = -1;

	/**
	 * 眼部油分
	 */
	private int eyeOil = -1;

	/**
	 * 面部水分
	 */
	private int cheekWater = -1;

	/**
	 * 面部油分
	 */
	private int cheekOil = -1;

	/**
	 * 手部水分
	 */
	private int handWater = -1;

	/**
	 * 手部油分
	 */
	private int handkOil = -1;

	/**
	 * 测试部位
	 */
	private String testsite;

	/**
	 * 护肤品名称
	 */
	private String skincarename;

	/**
	 * 测试类型
	 */
	private String testcategory;

	/**
	 * 肤质
	 */
	private String skin;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public static void setSerialversionuid(long serialversionuid) {
		serialVersionUID = serialversionuid;
	}

	/**
	 * Returns -1 when setEyeWater was never called, which marks the eye reading as absent rather
	 * than measured.
	 */
	public int getEyeWater() {
		return eyeWater;
	}

	public void setEyeWater(int eyeWater) {
		this.eyeWater = eyeWater;
	}

	public int getEyeOil() {
		return eyeOil;
	}

	public void setEyeOil(int eyeOil) {
		this.eyeOil = eyeOil;
	}

	public int getCheekWater() {
		return cheekWater;
	}

	public void setCheekWater(int cheekWater) {
		this.cheekWater = cheekWater;
	}

	public int getCheekOil() {
		return cheekOil;
	}

	public void setCheekOil(int cheekOil) {
		this.cheekOil = cheekOil;
	}

	public int getHandWater() {
		return handWater;
	}

	public void setHandWater(int handWater) {
		this.handWater = handWater;
	}

	/**
	 * handkOil also starts at -1 and follows the same rule as the other five readings.
	 */
	public int getHandkOil() {
		return handkOil;
	}

	public void setHandkOil(int handkOil) {
		this.handkOil = handkOil;
	}

	/**
	 * The four text fields default to null, unlike the readings, so an unset site reads as null
	 * rather than -1.
	 */
	public String getTestsite() {
		return testsite;
	}

	public void setTestsite(String testsite) {
		this.testsite = testsite;
	}

	public String getSkincarename() {
		return skincarename;
	}

	public void setSkincarename(String skincarename) {
		this.skincarename = skincarename;
	}

	public String getTestcategory() {
		return testcategory;
	}

	public void setTestcategory(String testcategory) {
		this.testcategory = testcategory;
	}

	public String getSkin() {
		return skin;
	}

	public void setSkin(String skin) {
		this.skin = skin;
	}

	@Override
	public String toString() {
		// Prints the six readings and four text fields; unset readings show as -1 and unset text
		// as null.
		return "TestOfLatestRecordDTO [eyeWater=" + eyeWater + ", eyeOil="
				+ eyeOil + ", cheekWater=" + cheekWater + ", cheekOil="
				+ cheekOil + ", handWater=" + handWater + ", handkOil="
				+ handkOil + ", testsite=" + testsite + ", skincarename="
				+ skincarename + ", testcategory=" + testcategory + ", skin="
				+ skin + "]";
	}

}
