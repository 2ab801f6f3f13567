/*
 * Builds one page of the first-run guide from its position argument: the title, text and
 * background colour at that index of three parallel arrays, plus an enter button shown only on the
 * last index. newInstance keeps the position in the arguments bundle so it survives recreation.
 * onCreate reads it back before onCreateView uses it as the array index.
 */
package com.zaldeno.skininstrument.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaldeno.skininstrument.MainActivity;
import com.zaldeno.skininstrument.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 引导页面: one of the four first-run guide pages. The last one has the button that enters the
 * main screen.
 */
public class NavigationForStartFragment extends Fragment {

	private static final String ARG_POSITION = "position";

	/**
	 * TITLES, TEXTS and BACKGROUNDS are read with the same index, so they must keep the same
	 * length; TITLES.length also decides which page is the last.
	 */
	private static final String[] TITLES = new String[] { "随时了解肌肤", "水油测试", "肌肤测试", "测试记录" };

	private static final String[] TEXTS = new String[] {
			"用蓝牙连接测试仪，轻轻一测，肌肤状态一目了然",
			"测量眼周、脸颊和手部的水分与油分",
			"五个部位一起测，分析你的肤质",
			"按日、周、月查看变化，见证护肤效果" };

	private static final String[] BACKGROUNDS = new String[] { "#F7A8B8", "#8FCBEA", "#F6C98B", "#B7DFA5" };

	private int mPosition;

	public static NavigationForStartFragment newInstance(int position) {
		NavigationForStartFragment fragment = new NavigationForStartFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The position must lie from 0 to 3; any other value makes the array reads in onCreateView
		// throw.
		mPosition = getArguments().getInt(ARG_POSITION, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_for_start, container, false);
		view.setBackgroundColor(Color.parseColor(BACKGROUNDS[mPosition]));
		TextView txtvTitle = (TextView) view.findViewById(R.id.txtv_navigation_title);
		TextView txtvText = (TextView) view.findViewById(R.id.txtv_navigation_text);
		Button btnEnter = (Button) view.findViewById(R.id.btn_navigation_enter);
		txtvTitle.setText(TITLES[mPosition]);
		txtvText.setText(TEXTS[mPosition]);
		// With four titles, only position 3 gets the button.
		if (mPosition == TITLES.length - 1) {
			btnEnter.setVisibility(View.VISIBLE);
			btnEnter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					Intent intent = new Intent(getActivity(), MainActivity.class);
					startActivity(intent);
					// Finishing the guide's activity takes it off the back stack, so Back from the
					// main screen does not return to the guide.
					getActivity().finish();
				}
			});
		} else {
			btnEnter.setVisibility(View.GONE);
		}
		return view;
	}
}
