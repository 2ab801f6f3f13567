/*
 * Callback that receives each target platform mapped to its own share-parameter map.
 */
package com.zaldeno.skininstrument.oneKeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * 集成分享 各个平台分享的回调<br>
 * 
 */
public interface ThemeShareCallback {

	 public void doShare(HashMap<Platform, HashMap<String, Object>> shareMap);

}
