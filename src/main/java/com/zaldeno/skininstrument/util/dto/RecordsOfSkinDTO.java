/*
 * Holds one skin test record as a plain bean: a skin type string, the date as text and four int
 * averages for the T and U zones. The averages are stored as given and are not computed here.
 */
package com.zaldeno.skininstrument.util.dto;

public class RecordsOfSkinDTO {

	/**
	 * 肤质
	 */
	private String skin;

	/**
	 * 测试日期
	 */
	private String testtime;

	/**
	 * T区平均水分
	 */
	private int taveragemoisture;

	/**
	 * T区平均油分
	 */
	private int taverageoil;

	/**
	 * U区平均水分
	 */
	private int uaveragemoisture;

	/**
	 * U区平均油分
	 */
	private int uaverageoil;

	public String getSkin() {
		return skin;
	}

	public void setSkin(String skin) {
		this.skin = skin;
	}

	public String getTesttime() {
		return testtime;
	}

	public void setTesttime(String testtime) {
		this.testtime = testtime;
	}

	/**
	 * The averages are ints, so any fraction must be rounded by the caller before it is stored;
	 * unset averages read as 0.
	 */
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

	@Override
	public String toString() {
		// Prints all six fields in declaration order.
		return "RecordsOfSkinDTO [skin=" + skin + ", testtime=" + testtime
				+ ", taveragemoisture=" + taveragemoisture + ", taverageoil="
				+ taverageoil + ", uaveragemoisture=" + uaveragemoisture
				+ ", uaverageoil=" + uaverageoil + "]";
	}

}
