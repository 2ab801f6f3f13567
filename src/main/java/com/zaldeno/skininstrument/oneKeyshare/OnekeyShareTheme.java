package com.zaldeno.skininstrument.oneKeyshare;

/**
 * 
 * 集成分享 分享菜单颜色主题<br>
 * 
 */
public enum OnekeyShareTheme {
	/** 黑白经典主题 */
	CLASSIC,
	/** 天空之蓝主题 */
	SKYBLUE
}
