/*
 * Carries one test result of this kind as a plain bean: the test time and real age as text plus
 * three int values, stored and returned unchanged.
 */
package com.zaldeno.skininstrument.util.dto;

public class TestOfScpDTO {

	/**
	 * 测试时间
	 */
	private String testtime;

	/**
	 * 真实年龄
	 */
	private String realage;

	/**
	 * 多久前
	 */
	private int testingago;

	/**
	 * 护理过后
	 */
	private int afterthetest;

	/**
	 * 护理前后
	 */
	private int testingbeforeandafter;

	public String getTesttime() {
		return testtime;
	}

	public void setTesttime(String testtime) {
		this.testtime = testtime;
	}

	/**
	 * The age is a String, so it is stored and returned as given, with no numeric parsing.
	 */
	public String getRealage() {
		return realage;
	}

	public void setRealage(String realage) {
		this.realage = realage;
	}

	/**
	 * The three int values default to 0, unlike the -1 defaults in TestOfLatestRecordDTO, so a 0
	 * here may mean either unset or a real 0.
	 */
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

	public int getTestingbeforeandafter() {
		return testingbeforeandafter;
	}

	public void setTestingbeforeandafter(int testingbeforeandafter) {
		this.testingbeforeandafter = testingbeforeandafter;
	}

	@Override
	public String toString() {
		// Prints all five fields in declaration order.
		return "TestOfScpDTO [testtime=" + testtime + ", realage=" + realage
				+ ", testingago=" + testingago + ", afterthetest="
				+ afterthetest + ", testingbeforeandafter="
				+ testingbeforeandafter + "]";
	}

}
