/*
 * Static helpers for the screens: toasts, starting activities, screen size, a Bluetooth LE check
 * and placing a dialog at the bottom. None keeps state; each reads what it needs from the Context
 * or Activity passed in.
 */
package com.zaldeno.skininstrument.util;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

	/**
	 * Shows the dialog at the bottom of the screen, as wide as the screen.
	 */
	public static void setShowLocation(Dialog dialog, Activity activity) {
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// The dialog is shown before its width is changed; the attributes read next belong to the
		// shown window, and the width becomes the screen width, e.g. 1080 px on a 1080×1920
		// screen.
		dialog.show();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = getWindowWidth(activity);
		window.setAttributes(lp);
	}

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * True when the device has Bluetooth LE and a Bluetooth adapter.
	 */
	public static boolean isSupportBle(Context context) {
		// Without the LE feature no adapter is asked for; with it, a null manager or adapter still
		// gives false.
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return false;
		}
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		return manager != null && manager.getAdapter() != null;
	}

	public static void start_Activity(Activity activity, Class<?> cls) {
		Intent intent = new Intent(activity, cls);
		// A plain Intent with no extras or flags; callers that need extras build their own Intent.
		activity.startActivity(intent);
	}

	public static int getWindowWidth(Context context) {
		// Taken from the current display metrics, so the value changes with orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
