/*
 * Current-events tab of ActivatingActivity. The activity owns the adapters and the refresh logic;
 * this tab and ActivatedFragment only build the list view over one of those adapters through
 * createList.
 */
package com.zaldeno.skininstrument.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.activity.ActivatingActivity;
import com.zaldeno.skininstrument.activity.ActivatingDetailActivity;
import com.zaldeno.skininstrument.adapter.ActivatingItemAdapter;
import com.zaldeno.skininstrument.util.dto.ActivatingDTO;
import com.zaldeno.skininstrument.view.CustomListView;

/**
 * 活动中心: 进行中的活动.
 */
public class ActivatingFragment extends Fragment {

	private ActivatingActivity mActivatingActivity;

	public ActivatingFragment() {
	}

	/**
	 * The constructor with an activity is the normal way in. The empty constructor is what the
	 * framework calls when it recreates the fragment, which leaves the field null.
	 */
	public ActivatingFragment(ActivatingActivity activity) {
		this.mActivatingActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mActivatingActivity == null) {
			// That case is covered here: after recreation the host activity, which must be an
			// ActivatingActivity, is taken instead.
			mActivatingActivity = (ActivatingActivity) getActivity();
		}
		return createList(inflater, container, mActivatingActivity, mActivatingActivity.mActivatingItemAdapter);
	}

	/**
	 * The list of one tab over the activity's adapter: a pull reloads all three tabs, and a row
	 * opens its event's detail with the int extra "id".
	 */
	static View createList(LayoutInflater inflater, ViewGroup container, final ActivatingActivity activity,
			ActivatingItemAdapter adapter) {
		// The layout's root is the CustomListView itself. It is inflated without attaching so the
		// pager can add it.
		CustomListView list = (CustomListView) inflater.inflate(R.layout.fragment_activating, container, false);
		list.setAdapter(adapter);
		// The activity receives the pull-to-refresh callback, so a refresh on either tab is
		// handled in one place.
		list.setOnRefreshListener(activity);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, ActivatingDetailActivity.class);
				// getItemAtPosition goes through the list rather than the adapter, so the position
				// is resolved against any header views the list adds. Each row must hold an
				// ActivatingDTO.
				intent.putExtra("id", ((ActivatingDTO) parent.getItemAtPosition(position)).getActivityid());
				activity.startActivity(intent);
			}
		});
		return list;
	}
}
