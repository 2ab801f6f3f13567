/*
 * Carries one activity's summary as a plain mutable bean. Each setter stores its value unchanged
 * and each getter returns it, so the times stay as whatever strings the caller supplied and
 * nothing is checked or derived.
 */
package com.zaldeno.skininstrument.util.dto;

public class ActivatingDTO {

	/**
	 * The int fields start at 0, so an instance whose id was never set carries 0 and cannot be
	 * told apart from a real id of 0.
	 */
	private int activityid;
	private String activityname;
	/**
	 * Kept as text; nothing here parses it or checks that it comes before endtime.
	 */
	private String starttime;
	private String endtime;
	private int sharetimes;
	private int participatenumber;
	private String activitylocation;
	private String activityIntroduction;
	private String activitypictureurl;
	/**
	 * The only long field; it starts at 0 and is not computed from starttime or endtime in this
	 * class, so the caller must set it separately.
	 */
	private long endday;
	public int getActivityid() {
		return activityid;
	}

	public void setActivityid(int activityid) {
		this.activityid = activityid;
	}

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

	public int getSharetimes() {
		return sharetimes;
	}

	public void setSharetimes(int sharetimes) {
		this.sharetimes = sharetimes;
	}

	public int getParticipatenumber() {
		return participatenumber;
	}

	public void setParticipatenumber(int participatenumber) {
		this.participatenumber = participatenumber;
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

	public String getActivitypictureurl() {
		return activitypictureurl;
	}

	public void setActivitypictureurl(String activitypictureurl) {
		this.activitypictureurl = activitypictureurl;
	}

	public long getEndday() {
		return endday;
	}

	public void setEndday(long endday) {
		this.endday = endday;
	}

	@Override
	public String toString() {
		// Builds a logging string from every field except endday, so a printed instance never
		// shows the endday value.
		return "ActivatingDTO [activityid=" + activityid + ", activityname="
				+ activityname + ", starttime=" + starttime + ", endtime="
				+ endtime + ", sharetimes=" + sharetimes
				+ ", participatenumber=" + participatenumber
				+ ", activitylocation=" + activitylocation
				+ ", activityIntroduction=" + activityIntroduction
				+ ", activitypictureurl=" + activitypictureurl + "]";
	}
	
	
}
