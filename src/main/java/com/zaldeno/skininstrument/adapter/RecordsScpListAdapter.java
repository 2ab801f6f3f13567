package com.zaldeno.skininstrument.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldeno.skininstrument.util.dto.RecordsOfScpDTO;

import java.util.List;

/**
 * Rows of the skincare-product test history.
 */
public class RecordsScpListAdapter extends BaseAdapter {
	// Filled by a later issue.

	private Context mContext;
	private List<RecordsOfScpDTO> mList;

	public RecordsScpListAdapter(Context context, List<RecordsOfScpDTO> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		textView.setText(mList.get(position).getSkincarename());
		return textView;
	}
}
