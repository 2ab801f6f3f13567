package com.zaldeno.skininstrument.util;

import android.content.Context;

import java.io.File;

/**
 * The location database (province and city tables), shipped as assets/DB/twosacleapkDataBase.db
 * and copied to {@link #dbName} by StartActivity on the first run.
 */
public class DBUtil {

	public static final String DB_FILE_NAME = "twosacleapkDataBase.db";

	/** Absolute path of the copied database; set by {@link #init(Context)} at application start. */
	public static String dbName = "/data/data/com.zaldeno.skininstrument/databases/" + DB_FILE_NAME;

	/**
	 * Points {@link #dbName} into the app's databases folder and creates that folder, which does
	 * not exist yet on a fresh install.
	 */
	public static void init(Context context) {
		File file = context.getDatabasePath(DB_FILE_NAME);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		dbName = file.getAbsolutePath();
	}
}
