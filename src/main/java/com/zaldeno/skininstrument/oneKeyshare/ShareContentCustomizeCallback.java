package com.zaldeno.skininstrument.oneKeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 集成分享 自定义平台分享内容接口<br>
 */
public interface ShareContentCustomizeCallback {
	/**
	 * 自定义平台分享内容
	 * 
	 * @param platform
	 *            当前点击的平台对象
	 * @param paramsToShare
	 *            默认的分享内容
	 */
	  public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
