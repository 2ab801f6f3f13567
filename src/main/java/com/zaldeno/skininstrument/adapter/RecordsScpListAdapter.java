/*
 * Fills the rows of the skincare test history from a list of RecordsOfScpDTO, reusing recycled row
 * views through a ViewHolder kept in each row's tag.
 */
package com.zaldeno.skininstrument.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.dto.RecordsOfScpDTO;

import java.util.List;

/**
 * Rows of the skincare-product test history.
 */
public class RecordsScpListAdapter extends BaseAdapter {
	private Context mContext;
	private List<RecordsOfScpDTO> mDatas;

	public RecordsScpListAdapter(Context mContext, List<RecordsOfScpDTO> mDatas) {
		this.mContext = mContext;
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list yields null here; getCount reports 0 in that case, so the list never asks
		// for an item.
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A recycled row already holds its four TextViews in the tag, so they are looked up only
		// once per inflated row.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_lv_tr_scp, null);
			mViewHolder.txtvName = (TextView) convertView.findViewById(R.id.txtv_tr_scp_item_name);
			mViewHolder.txtvTime = (TextView) convertView.findViewById(R.id.txtv_tr_scp_item_time);
			mViewHolder.txtvInfo = (TextView) convertView.findViewById(R.id.txtv_tr_scp_item_info);
			mViewHolder.txtvResult = (TextView) convertView.findViewById(R.id.txtv_tr_scp_item_result);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		RecordsOfScpDTO mData = mDatas.get(position);
		// A null entry keeps whatever text the recycled row showed before.
		if (mData != null) {
			// Same wording as the history hub and the detail page: only "水分" is hydration.
			String effect = "水分".equals(mData.getTestcategory()) ? "补水" : "控油";
			mViewHolder.txtvName.setText("名称: " + mData.getSkincarename());
			mViewHolder.txtvTime.setText(mData.getTesttime());
			mViewHolder.txtvInfo.setText("部位: " + mData.getTestsite() + "   功效: " + effect);
			// Values are printed as stored, with no arithmetic: testingago 40, afterthetest 55 and
			// testingbeforeandafter 15 give "护肤前:40%   护肤后:55%   变化:15%".
			mViewHolder.txtvResult.setText("护肤前:" + mData.getTestingago() + "%   护肤后:"
					+ mData.getAfterthetest() + "%   变化:" + mData.getTestingbeforeandafter() + "%");
		}
		return convertView;
	}

	static class ViewHolder {
		TextView txtvName;
		TextView txtvTime;
		TextView txtvInfo;
		TextView txtvResult;
	}
}
