/*
 * Handles a file download result from AQuery. onFinish runs first, then onFileDownloaded only for
 * HTTP 200 with a non-null file; otherwise onFileDownloadError gets the status code. A 200 with a
 * null file therefore still counts as an error.
 */
package com.zaldeno.skininstrument.api.callback;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.net.HttpURLConnection;

public abstract class FileDownloadCallBack extends AjaxCallback<File> {

	@Override
	public void callback(String url, File file, AjaxStatus status) {
		onFinish();
		if (status.getCode() == HttpURLConnection.HTTP_OK && file != null) {
			onFileDownloaded(url, file);
		} else {
			onFileDownloadError(status.getCode(), url);
		}
	}

	public void onFinish() {

	}

	public abstract void onFileDownloaded(String url, File file);

	public void onFileDownloadError(int httpCode, String url) {
	}
}
