/*
 * Lets the user pick an avatar source. Take photo creates a timestamped file under DCIM/Camera and
 * opens the camera with request code 1, writing to that file. Album opens the image picker with
 * request code 2, and cancel closes the dialog. Results return to the hosting Activity, so the
 * context must be an Activity. The dialog stays open after the photo and album choices.
 */
package com.zaldeno.skininstrument.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldeno.skininstrument.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 选择头像提示框
 */
public class SelectHeadDialogBuilder extends Dialog implements View.OnClickListener {

	PercentRelativeLayout takePhoto;
	PercentRelativeLayout setHead;
	PercentRelativeLayout cancel;
	/**
	 * Static so the Activity can find the captured file when the camera returns; each take-photo
	 * click replaces it.
	 */
	public static File mCurrentPhotoFile;

	/**
	 * Resolved when the dialog is constructed, from the external storage root at that moment.
	 */
	public final File PHOTO_DIR = new File(Environment
			.getExternalStorageDirectory() + "/DCIM/Camera");

	private Context context;

	public SelectHeadDialogBuilder(Context context) {
		super(context, R.style.headdialog);
		this.context = context;

	}

	/**
	 * Follows the pattern IMG_yyyyMMdd_HHmmss.png in the default locale and time zone, with no
	 * colon or space that storage might refuse. Two captures within the same second get the same
	 * name.
	 */
	public String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".png";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDialog();
	}

	/**
	 * 初始化控件
	 */
	private void initDialog() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.milaka_my_headview, null);
		setContentView(view);
		takePhoto = (PercentRelativeLayout) view.findViewById(R.id.takephoto);
		setHead = (PercentRelativeLayout) view
				.findViewById(R.id.seleteFromAlbum);
		cancel = (PercentRelativeLayout) view.findViewById(R.id.cancler);
		takePhoto.setOnClickListener(this);
		setHead.setOnClickListener(this);
		cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.takephoto:
			// Creates the folder and any missing parents before the camera is told to write there.
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();
			}
			// Names come from the current second, so two captures in one second would share this
			// file.
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent intt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,
					null);
			// Passes a file-scheme URI so the camera app writes the image straight to
			// mCurrentPhotoFile.
			intt.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			((Activity) context).startActivityForResult(intt, 1);
			break;
		case R.id.seleteFromAlbum:
			// Request code 2 tells the Activity's result handler this came from the gallery rather
			// than the camera.
			Intent photo = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			((Activity) context).startActivityForResult(photo, 2);
			break;
		case R.id.cancler:
			this.dismiss();
			break;
		default:
			break;
		}
	}

}
