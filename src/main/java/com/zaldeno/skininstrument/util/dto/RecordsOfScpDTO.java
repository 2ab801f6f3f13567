/*
 * Carries one record of this kind: site, skin care name, time and category as text, plus three int
 * values. It implements Serializable with a fixed version number so that instances can be written
 * with Java serialization; none of its fields is checked or derived.
 */
package com.zaldeno.skininstrument.util.dto;

import java.io.Serializable;

public class RecordsOfScpDTO implements Serializable {

	/**
	 * With this number fixed, Java serialization still reads older streams after compatible field
	 * changes. Changing the number makes previously written instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -640547060066184727L;

	/**
	 * 测试部位
	 */
	private String testsite;

	/**
	 * 护肤品名称
	 */
	private String skincarename;

	/**
	 * 测试时间
	 */
	private String testtime;

	/**
	 * 测试类型
	 */
	private String testcategory;

	/**
	 * 测试前后
	 */
	private int testingbeforeandafter;

	/**
	 * 多久前
	 */
	private int testingago;

	/**
	 * 测试后
	 */
	private int afterthetest;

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

	public String getTesttime() {
		return testtime;
	}

	public void setTesttime(String testtime) {
		this.testtime = testtime;
	}

	public String getTestcategory() {
		return testcategory;
	}

	public void setTestcategory(String testcategory) {
		this.testcategory = testcategory;
	}

	/**
	 * The three int values default to 0, so a record built without them reports 0 for each.
	 */
	public int getTestingbeforeandafter() {
		return testingbeforeandafter;
	}

	public void setTestingbeforeandafter(int testingbeforeandafter) {
		this.testingbeforeandafter = testingbeforeandafter;
	}

	public int getTestingago() {
		return testingago;
	}

	public void setTestingago(int testingago) {
		this.testingago = testingago;
	}

	public int getAfterthetest() {
		return afterthetest;
	}

	public void setAfterthetest(int afterthetest) {
		this.afterthetest = afterthetest;
	}

	@Override
	public String toString() {
		// Prints all seven instance fields for logging; serialVersionUID is static and is not
		// included.
		return "RecordsOfScpDTO [testsite=" + testsite + ", skincarename="
				+ skincarename + ", testtime=" + testtime + ", testcategory="
				+ testcategory + ", testingbeforeandafter="
				+ testingbeforeandafter + ", testingago=" + testingago
				+ ", afterthetest=" + afterthetest + "]";
	}

}
