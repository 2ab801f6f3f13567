/*
 * Holds one skin test record in memory, with plain getters and setters and no checks. It carries
 * oil and moisture readings for five face regions (forehead, nose, right cheek, the other cheek
 * side, mandible), stored cheek and T-zone averages with their text summaries, and the owner, skin
 * type, problem text and test time. Unset numbers stay 0 and unset strings stay null. toString
 * prints every field on one line for logging.
 */
package com.zaldeno.skininstrument.util.dto;

public class TestOfSkinContentDTO {

	private int skintestid;// 肌肤测试id
	/**
	 * The four averages are separate stored values, not derived from the region readings, so a
	 * setter on a region field leaves every average unchanged.
	 */
	private int uaveragemoisture;// 面颊平均湿度
	/**
	 * The two water-and-oil summaries are free text and are never checked against the numeric
	 * averages in this class.
	 */
	private String uwaterandoilsituation;// 面颊水油情况
	private int uaverageoil;// 面颊平均油度
	private int taveragemoisture;// T区平均湿度
	private int taverageoil;// T区平均油度
	private String twaterandoilsituation;// T区水油情况
	/**
	 * Region readings are plain ints with no range check, so any value a caller passes, negative
	 * included, is kept as is.
	 */
	private int foreheadoil;// 额头油度
	private int foreheadwater;// 额头湿度
	private int noseoil;// 鼻子油度
	private int nosewater;// 鼻子湿度
	private int rightcheekoil;// 右脸颊油度
	private int rightcheekwater;// 右脸颊湿度
	private int mandibleoil;// 下颚油度
	private int mandiblewater;// 下颚湿度
	private int othercheekoil;// 脸颊另一侧油度
	private int othercheekwater;// 脸颊另一侧湿度
	/**
	 * The owner is kept as a String rather than a number, and nothing here validates it.
	 */
	private String users;// 肌肤测试所属用户
	private String skin;//肌肤类型
	private String skinproblems;//肌肤问题文字描述
	/**
	 * Test time is kept as raw text with no parsing or format check, so its format is whatever the
	 * producer wrote.
	 */
	private String testtime;

	public int getForeheadoil() {
		return foreheadoil;
	}

	public void setForeheadoil(int foreheadoil) {
		this.foreheadoil = foreheadoil;
	}

	public int getForeheadwater() {
		return foreheadwater;
	}

	public void setForeheadwater(int foreheadwater) {
		this.foreheadwater = foreheadwater;
	}

	public int getMandibleoil() {
		return mandibleoil;
	}

	public void setMandibleoil(int mandibleoil) {
		this.mandibleoil = mandibleoil;
	}

	public int getMandiblewater() {
		return mandiblewater;
	}

	public void setMandiblewater(int mandiblewater) {
		this.mandiblewater = mandiblewater;
	}

	public int getNoseoil() {
		return noseoil;
	}

	public void setNoseoil(int noseoil) {
		this.noseoil = noseoil;
	}

	public int getNosewater() {
		return nosewater;
	}

	public void setNosewater(int nosewater) {
		this.nosewater = nosewater;
	}

	public int getOthercheekoil() {
		return othercheekoil;
	}

	public void setOthercheekoil(int othercheekoil) {
		this.othercheekoil = othercheekoil;
	}

	public int getOthercheekwater() {
		return othercheekwater;
	}

	public void setOthercheekwater(int othercheekwater) {
		this.othercheekwater = othercheekwater;
	}

	public int getRightcheekoil() {
		return rightcheekoil;
	}

	public void setRightcheekoil(int rightcheekoil) {
		this.rightcheekoil = rightcheekoil;
	}

	public int getRightcheekwater() {
		return rightcheekwater;
	}

	public void setRightcheekwater(int rightcheekwater) {
		this.rightcheekwater = rightcheekwater;
	}

	public int getSkintestid() {
		return skintestid;
	}

	public void setSkintestid(int skintestid) {
		this.skintestid = skintestid;
	}

	public int getTaveragemoisture() {
		return taveragemoisture;
	}

	public void setTaveragemoisture(int taveragemoisture) {
		this.taveragemoisture = taveragemoisture;
	}

	public int getTaverageoil() {
		return taverageoil;
	}

	public void setTaverageoil(int taverageoil) {
		this.taverageoil = taverageoil;
	}

	public String getTesttime() {
		return testtime;
	}

	public void setTesttime(String testtime) {
		this.testtime = testtime;
	}



	public String getTwaterandoilsituation() {
		return twaterandoilsituation;
	}

	public void setTwaterandoilsituation(String twaterandoilsituation) {
		this.twaterandoilsituation = twaterandoilsituation;
	}

	public int getUaveragemoisture() {
		return uaveragemoisture;
	}

	public void setUaveragemoisture(int uaveragemoisture) {
		this.uaveragemoisture = uaveragemoisture;
	}

	public int getUaverageoil() {
		return uaverageoil;
	}

	public void setUaverageoil(int uaverageoil) {
		this.uaverageoil = uaverageoil;
	}

	public String getUsers() {
		return users;
	}

	public void setUsers(String users) {
		this.users = users;
	}

	public String getUwaterandoilsituation() {
		return uwaterandoilsituation;
	}

	public void setUwaterandoilsituation(String uwaterandoilsituation) {
		this.uwaterandoilsituation = uwaterandoilsituation;
	}

	public String getSkin() {
		return skin;
	}

	public void setSkin(String skin) {
		this.skin = skin;
	}

	public String getSkinproblems() {
		return skinproblems;
	}

	public void setSkinproblems(String skinproblems) {
		this.skinproblems = skinproblems;
	}

	/**
	 * Fields print roughly in name order, not declaration order, and null strings print as the
	 * word null, so an empty record reads foreheadoil=0 ... users=null.
	 */
	@Override
	public String toString() {
		return "TestOfSkinContentDTO [foreheadoil=" + foreheadoil
				+ ", foreheadwater=" + foreheadwater + ", mandibleoil="
				+ mandibleoil + ", mandiblewater=" + mandiblewater
				+ ", noseoil=" + noseoil + ", nosewater=" + nosewater
				+ ", othercheekoil=" + othercheekoil + ", othercheekwater="
				+ othercheekwater + ", rightcheekoil=" + rightcheekoil
				+ ", rightcheekwater=" + rightcheekwater + ", skin=" + skin
				+ ", skinproblems=" + skinproblems + ", skintestid="
				+ skintestid + ", taveragemoisture=" + taveragemoisture
				+ ", taverageoil=" + taverageoil + ", testtime=" + testtime
				+ ", twaterandoilsituation=" + twaterandoilsituation
				+ ", uaveragemoisture=" + uaveragemoisture + ", uaverageoil="
				+ uaverageoil + ", users=" + users
				+ ", uwaterandoilsituation=" + uwaterandoilsituation + "]";
	}


}
