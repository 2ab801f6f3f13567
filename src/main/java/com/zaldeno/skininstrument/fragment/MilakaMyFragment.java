/*
 * Shows the signed-in user's avatar and nickname, and sends each of the four menu rows to another
 * screen or to the logout dialog. Each time the tab becomes visible (resumed while not hidden, or
 * un-hidden), refresh first paints the header from the cached MainApplication.userInfo. It then
 * fetches the profile through the Volley queue made in onCreateView. A reply without "fail"
 * replaces the cached profile, is saved to the database and repaints the header. Because the
 * avatar bitmap is static, once loaded it is reused by later instances of this fragment instead of
 * being downloaded again.
 */
package com.zaldeno.skininstrument.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.activity.BlueToothConnectActivity;
import com.zaldeno.skininstrument.activity.PersonalDataActivity;
import com.zaldeno.skininstrument.activity.SystemActivity;
import com.zaldeno.skininstrument.sqlite.SkininstrumentDbhelp;
import com.zaldeno.skininstrument.util.HelperMethod;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.util.Utils;
import com.zaldeno.skininstrument.util.dto.UserInfo;
import com.zaldeno.skininstrument.view.ExitSystemDialogBuilder;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 我的 tab of the main screen: the profile header, personal data, settings, the instrument and
 * log out. Each time it is shown it fetches the profile and caches it.
 */
public class MilakaMyFragment extends CommonCancelNetworkFragment implements View.OnClickListener {

	/** The user's avatar, shared with PersonalDataActivity; cleared on logout. */
	public static Bitmap bitmap;

	private ImageView mHead;
	private TextView mNickName;
	private RequestQueue mQueue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_milaka_my, container, false);
		mHead = (ImageView) view.findViewById(R.id.my_head);
		mNickName = (TextView) view.findViewById(R.id.my_nickname);
		view.findViewById(R.id.my_personaldata).setOnClickListener(this);
		view.findViewById(R.id.my_system).setOnClickListener(this);
		view.findViewById(R.id.my_device).setOnClickListener(this);
		view.findViewById(R.id.my_exit).setOnClickListener(this);
		// The queue is made with the view, and refresh relies on it; the fragment lifecycle runs
		// onCreateView before onResume, so it exists by then.
		mQueue = Volley.newRequestQueue(getActivity());
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A fragment hidden by its tab host still gets onResume, so this check stops a fetch for
		// an unseen tab; onHiddenChanged covers the moment it is shown.
		if (!isHidden()) {
			refresh();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	private void refresh() {
		// The header is painted from the cache first, so it shows the last known profile even with
		// no user id or a failed request.
		showHeader();
		// Without a user id there is nothing to fetch, and the header keeps what the cache
		// painted.
		if (MainApplication.userId == null) {
			return;
		}
		HttpUtils.getUserInformation(mQueue, MainApplication.userId, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				// getActivity() is null when the reply arrives after the fragment has left its
				// activity; the reply is then dropped, since saving needs a Context.
				if (!s.contains("fail") && getActivity() != null) {
					UserInfo userInfo = HelperMethod.getUserInfo(s, UserInfo.class);
					MainApplication.userInfo = userInfo;
					SkininstrumentDbhelp.saveUserInfo(getActivity(), userInfo, MainApplication.userId);
					showHeader();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	/**
	 * Avatar from the static bitmap, loaded from the profile's headportrait while it is empty; the
	 * nickname, or the user name while no nickname is set.
	 */
	private void showHeader() {
		UserInfo info = MainApplication.userInfo;
		// A non-null bitmap is used as is; the profile's headportrait URL is used only while
		// bitmap is null.
		if (bitmap != null) {
			mHead.setImageBitmap(bitmap);
		} else {
			// The default avatar stays while the download runs, or for good if it never completes.
			mHead.setImageResource(R.drawable.milaka_my_avatar);
			if (info != null && info.headportrait != null && !info.headportrait.equals("")) {
				MainApplication.imageLoader.loadImage(info.headportrait, MainApplication.options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String uri, View view, Bitmap loaded) {
								// Storing the image in the static field lets later refreshes skip
								// the download.
								bitmap = loaded;
								mHead.setImageBitmap(loaded);
							}
						});
			}
		}
		if (info != null) {
			// Example: nickname "" and username "u1" shows "u1"; a null info leaves the previous
			// text in place.
			mNickName.setText(info.nickname != null && !info.nickname.equals("") ? info.nickname : info.username);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.my_personaldata:
			Utils.start_Activity(getActivity(), PersonalDataActivity.class);
			break;
		case R.id.my_system:
			Utils.start_Activity(getActivity(), SystemActivity.class);
			break;
		case R.id.my_device:
			Utils.start_Activity(getActivity(), BlueToothConnectActivity.class);
			break;
		case R.id.my_exit:
			// The dialog casts its context to MainActivity, the activity of this tab.
			new ExitSystemDialogBuilder(getActivity()).show();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancleAllRequest(mQueue);
	}
}
