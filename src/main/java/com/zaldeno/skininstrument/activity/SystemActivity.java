/*
 * Settings hub: each of seven views opens a settings screen, closes this one, or shows the
 * UpdateVersion dialog. The dialog calls UpdateVersion() here, which downloads the new package and
 * hands it to the system installer.
 */
package com.zaldeno.skininstrument.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.androidquery.AQuery;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.api.callback.FileDownloadCallBack;
import com.zaldeno.skininstrument.util.HttpURLs;
import com.zaldeno.skininstrument.util.Utils;
import com.zaldeno.skininstrument.view.UpdateVersion;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;

/**
 * 设置 screen: password, feedback, about, sleep mode, anti-lost time and the version update.
 */
public class SystemActivity extends CommonActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system);
		// The back view and all six entries share this activity as their click listener, so
		// onClick dispatches on the view id.
		int[] ids = { R.id.back, R.id.system_password, R.id.system_feedback, R.id.system_about,
				R.id.system_sleepmode, R.id.system_antilost, R.id.system_update };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.system_password:
			Utils.start_Activity(this, UpdatePassWordActivity.class);
			break;
		case R.id.system_feedback:
			Utils.start_Activity(this, FeedBackActivity.class);
			break;
		case R.id.system_about:
			Utils.start_Activity(this, AboutMilakaActivity.class);
			break;
		case R.id.system_sleepmode:
			Utils.start_Activity(this, SleepModeActivity.class);
			break;
		case R.id.system_antilost:
			Utils.start_Activity(this, AntilostSetTimeActivity.class);
			break;
		case R.id.system_update:
			// Only shows the dialog; the download starts when the dialog calls UpdateVersion() on
			// this activity.
			new UpdateVersion(this).show();
			break;
		}
	}

	/** Downloads and installs the new version (called by the view.UpdateVersion dialog). */
	public void UpdateVersion() {
		// The package goes to this app's external files directory under a fixed name, so each
		// download overwrites the previous file.
		File apk = new File(getExternalFilesDir(null), "skininstrument.apk");
		new AQuery(this).download(HttpURLs.serverRoot() + "/MilakaSystem/skininstrument.apk", apk,
				new FileDownloadCallBack() {
					@Override
					public void onFileDownloaded(String url, File file) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// The package-archive MIME type lets the system installer handle the
						// ACTION_VIEW intent for the downloaded file.
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						startActivity(intent);
					}

					@Override
					public void onFileDownloadError(int httpCode, String url) {
						// Any HTTP failure only shows a toast; nothing is retried.
						Utils.showShortToast(SystemActivity.this, "下载失败");
					}
				});
	}
}
