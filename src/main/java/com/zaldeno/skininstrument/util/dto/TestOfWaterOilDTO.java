/*
 * Holds one water and oil reading for a single test site, with plain accessors and no checks.
 * Beside the raw water and oil values it stores a mean and an improvement value for each, text
 * evaluations of moisture and oil, predicted skin problems, skin type, age, owner and record time.
 * Every value is set from outside; nothing here computes one field from another.
 */
package com.zaldeno.skininstrument.util.dto;

public class TestOfWaterOilDTO {

	private int oil;//油度
	/**
	 * The improvement and mean values are stored ints, not calculated from water or oil, so
	 * changing a reading leaves them as they were.
	 */
	private int oilimprovevalue;//改善程度
	private int oilmean;//平均值
	/**
	 * Free text; the field name is used as it stands by the accessors and toString.
	 */
	private String predictionkinproblems;//肌肤问题
	/**
	 * Age is kept as a String, so it is not parsed or range checked here.
	 */
	private String realage;//实际年龄
	private String skintype;//肌肤类型
	private String testsite;//测试部位
	private String testtime;//记录时间
	private String users;//所属用户
	private int water;//水度
	private int waterimprovevalue;//改善程度
	private int watermean;//平均值
	private int wateroiltestid;//记录id
	/**
	 * The two evaluations are independent strings with no tie to the numeric water and oil values.
	 */
	private String waterSkin;// 皮肤湿度评价
	private String oilSkin;// 皮肤油度评价
	
	public int getOil() {
		return oil;
	}
	public void setOil(int oil) {
		this.oil = oil;
	}
	public int getOilimprovevalue() {
		return oilimprovevalue;
	}
	public void setOilimprovevalue(int oilimprovevalue) {
		this.oilimprovevalue = oilimprovevalue;
	}
	public int getOilmean() {
		return oilmean;
	}
	public void setOilmean(int oilmean) {
		this.oilmean = oilmean;
	}
	public String getPredictionkinproblems() {
		return predictionkinproblems;
	}
	public void setPredictionkinproblems(String predictionkinproblems) {
		this.predictionkinproblems = predictionkinproblems;
	}
	public String getRealage() {
		return realage;
	}
	public void setRealage(String realage) {
		this.realage = realage;
	}
	public String getSkintype() {
		return skintype;
	}
	public void setSkintype(String skintype) {
		this.skintype = skintype;
	}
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
	public String getUsers() {
		return users;
	}
	public void setUsers(String users) {
		this.users = users;
	}
	public int getWater() {
		return water;
	}
	public void setWater(int water) {
		this.water = water;
	}
	public int getWaterimprovevalue() {
		return waterimprovevalue;
	}
	public void setWaterimprovevalue(int waterimprovevalue) {
		this.waterimprovevalue = waterimprovevalue;
	}
	public int getWatermean() {
		return watermean;
	}
	public void setWatermean(int watermean) {
		this.watermean = watermean;
	}
	public int getWateroiltestid() {
		return wateroiltestid;
	}
	public void setWateroiltestid(int wateroiltestid) {
		this.wateroiltestid = wateroiltestid;
	}
	public String getWaterSkin() {
		return waterSkin;
	}
	public void setWaterSkin(String waterSkin) {
		this.waterSkin = waterSkin;
	}
	public String getOilSkin() {
		return oilSkin;
	}
	public void setOilSkin(String oilSkin) {
		this.oilSkin = oilSkin;
	}
	@Override
	public String toString() {
		// Lists every field, including both evaluation strings, and prints null for any string
		// that was never set.
		return "TestOfWaterOilDTO [oil=" + oil + ", oilimprovevalue="
				+ oilimprovevalue + ", oilmean=" + oilmean
				+ ", predictionkinproblems=" + predictionkinproblems
				+ ", realage=" + realage + ", skintype=" + skintype
				+ ", testsite=" + testsite + ", testtime=" + testtime
				+ ", users=" + users + ", water=" + water
				+ ", waterimprovevalue=" + waterimprovevalue + ", watermean="
				+ watermean + ", wateroiltestid=" + wateroiltestid
				+ ", waterSkin=" + waterSkin + ", oilSkin=" + oilSkin + "]";
	}
	
	
}
