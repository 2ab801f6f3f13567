package com.zaldeno.skininstrument;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zaldeno.skininstrument.bluetooth.BluetoothLeService;
import com.zaldeno.skininstrument.util.DBUtil;
import com.zaldeno.skininstrument.util.SpUtil;
import com.zaldeno.skininstrument.util.dto.UserInfo;

/**
 * Application class: keeps the application context and the state shared by all screens (the
 * logged-in user, the instrument connection) and configures the image loader.
 */
public class MainApplication extends Application {

	/** Id of the logged-in user as a String; null while logged out. */
	public static String userId;
	/** Profile of the logged-in user (cached in SQLite by SkininstrumentDbhelp). */
	public static UserInfo userInfo;
	/** Address of the instrument chosen on the connect screen. */
	public static String deviceAddress;
	/** The bound Bluetooth service, set by the screens that bind it. */
	public static BluetoothLeService mBluetoothLeService;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;
	/** True when the user logged in through a third-party platform. */
	public static boolean isThridLogin;

	private static Context mContext;

	public static Context getContext() {
		return mContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		// A new process starts with these empty; reset them anyway so that a second application
		// object in the same process (as under Robolectric) starts from the same state.
		userId = null;
		userInfo = null;
		deviceAddress = null;
		mBluetoothLeService = null;
		isThridLogin = false;

		DBUtil.init(mContext);
		initImageLoader(mContext);
		restoreLogin();
	}

	/**
	 * Configures universal-image-loader with its defaults and caches loaded pictures in memory and
	 * on disk.
	 */
	private void initImageLoader(Context context) {
		imageLoader = ImageLoader.getInstance();
		if (imageLoader.isInited()) {
			// Only another application object in the same process gets here: drop the old
			// configuration, whose cache directory belongs to that object.
			imageLoader.destroy();
		}
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/**
	 * The login page stores "isLogined" and the int "userId" in the prefs; a restarted app that
	 * is still logged in takes its user id from there.
	 */
	private void restoreLogin() {
		SharedPreferences sp = SpUtil.getSharePerference(mContext);
		if (SpUtil.getValueSharedPerference(sp, "isLogined", false)) {
			userId = String.valueOf(sp.getInt("userId", -1));
		}
	}
}
