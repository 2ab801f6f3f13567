/*
 * Pairs one activity picture URL with an int picture type as an element of ActivatingDetailDTO's
 * picture list; both values are stored and returned unchanged.
 */
package com.zaldeno.skininstrument.util.dto;

public class ActivatingDetailUrlDTO {

	/**
	 * 图片url
	 */
	private String activitypictureurl;
	
	/**
	 * 图片类型
	 */
	private int picturetype;

	public void setActivitypictureurl(String activitypictureurl) {
		this.activitypictureurl = activitypictureurl;
	}

	public String getActivitypictureurl() {
		return activitypictureurl;
	}

	public void setPicturetype(int picturetype) {
		this.picturetype = picturetype;
	}

	public int getPicturetype() {
		return picturetype;
	}
	
}
