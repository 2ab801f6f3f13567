package com.zaldeno.skininstrument.util.dto;

import java.io.Serializable;

/**
 * Profile of a user as the server sends it (element 0 of the profile replies). The fields are
 * read directly by the screens. Serializable, because SkininstrumentDbhelp stores it as a blob.
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 用户id */
	public String userid;
	/** 用户名 */
	public String username;
	/** 昵称 */
	public String nickname;
	/** 头像地址 */
	public String headportrait;
	/** 性别 */
	public String sex;
	/** 地区 */
	public String area;
	/** 个性签名 */
	public String signature;
	/** 年龄 */
	public String age;
	/** 星座 */
	public String constellation;
	/** 出生日期 */
	public String datebirth;
	/** 肤质印象 */
	public String skinimpressions;
	/** 肌肤敏感度 */
	public String skinsensitivity;
	/** 上次月经日期 */
	public String lastmenstruation;
	/** 经期天数 */
	public String menstrualdays;
	/** 周期天数 */
	public String cycledays;

	public UserInfo() {
	}

	@Override
	public String toString() {
		return "UserInfo [userid=" + userid + ", username=" + username + ", nickname=" + nickname
				+ ", headportrait=" + headportrait + ", sex=" + sex + ", area=" + area
				+ ", signature=" + signature + ", age=" + age + ", constellation=" + constellation
				+ ", datebirth=" + datebirth + ", skinimpressions=" + skinimpressions
				+ ", skinsensitivity=" + skinsensitivity + ", lastmenstruation=" + lastmenstruation
				+ ", menstrualdays=" + menstrualdays + ", cycledays=" + cycledays + "]";
	}
}
