/*
 * Holds the detail view of one activity: its text fields, a list of ActivatingDetailUrlDTO picture
 * entries and a separate picture count. The class stores whatever it is given and neither fills
 * the list nor computes the count.
 */
package com.zaldeno.skininstrument.util.dto;

import java.util.List;

public class ActivatingDetailDTO {

	/**
	 * 活动名称
	 */
	private String activityname;
	/**
	 * 开始时间
	 */
	private String starttime;
	/**
	 * 结束时间
	 */
	private String endtime;
	/**
	 * 活动地点
	 */
	private String activitylocation;
	/**
	 * 图片url
	 */
	private List<ActivatingDetailUrlDTO> activitypictureurl;
	/**
	 * 介绍
	 */
	private String activityIntroduction;
	/**
	 * 图片数量
	 */
	private int totalpicture;
	public String getActivityname() {
		return activityname;
	}
	public void setActivityname(String activityname) {
		this.activityname = activityname;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getActivitylocation() {
		return activitylocation;
	}
	public void setActivitylocation(String activitylocation) {
		this.activitylocation = activitylocation;
	}
	public String getActivityIntroduction() {
		return activityIntroduction;
	}
	public void setActivityIntroduction(String activityIntroduction) {
		this.activityIntroduction = activityIntroduction;
	}
	/**
	 * Nothing ties this count to the size of the picture list. A list of 3 entries still reports 0
	 * here until setTotalpicture(3) is called.
	 */
	public void setTotalpicture(int totalpicture) {
		this.totalpicture = totalpicture;
	}
	public int getTotalpicture() {
		return totalpicture;
	}
	/**
	 * Stores the given list reference, not a copy, so later changes to the caller's list show
	 * through this object; null is kept as null.
	 */
	public void setActivitypictureurl(
			List<ActivatingDetailUrlDTO> activitypictureurl) {
		this.activitypictureurl = activitypictureurl;
	}
	/**
	 * Returns the stored list itself, so a caller that adds or removes entries changes this
	 * object's contents.
	 */
	public List<ActivatingDetailUrlDTO> getActivitypictureurl() {
		return activitypictureurl;
	}
	@Override
	public String toString() {
		// Each list element is printed by its own toString. ActivatingDetailUrlDTO does not
		// override it, so each picture appears as a class name and hash code rather than its URL.
		return "ActivatingDetailDTO [activityname=" + activityname
				+ ", starttime=" + starttime + ", endtime=" + endtime
				+ ", activitylocation=" + activitylocation + ", totalpicture="
				+ totalpicture + ", activitypictureurl=" + activitypictureurl
				+ ", activityIntroduction=" + activityIntroduction + "]";
	}
	
	
}
