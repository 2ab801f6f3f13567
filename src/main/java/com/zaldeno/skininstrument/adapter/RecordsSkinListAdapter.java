/*
 * Lists skin test records, one row per record, reusing inflated rows through a ViewHolder. Each
 * row shows the skin type, the test time, and the average moisture and oil values for the T and U
 * fields as percentages. A null list counts as empty.
 */
package com.zaldeno.skininstrument.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.dto.RecordsOfSkinDTO;

import java.util.List;

public class RecordsSkinListAdapter extends BaseAdapter {
	private Context mContext;
	private List<RecordsOfSkinDTO> mDatas;

	public RecordsSkinListAdapter(Context mContext, List<RecordsOfSkinDTO> mDatas) {
		this.mContext = mContext;
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Because getCount returns 0 for a null list, getView is never asked for a row in that
		// case, so it has no null guard.
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_lv_tr_skin, null);
			mViewHolder.txtvSkin = (TextView) convertView.findViewById(R.id.txtv_tr_skin_result_summary);
			mViewHolder.txtvTime = (TextView) convertView.findViewById(R.id.txtv_tr_skin_result_time);
			// The T values and the U values go to separate pairs of views in the row layout.
			mViewHolder.txtvAvgWaterT = (TextView) convertView.findViewById(R.id.txtv_tr_skin_result_t_water);
			mViewHolder.txtvAvgOilT = (TextView) convertView.findViewById(R.id.txtv_tr_skin_result_t_oil);
			mViewHolder.txtvAvgWaterU = (TextView) convertView.findViewById(R.id.txtv_tr_skin_result_u_water);
			mViewHolder.txtvAvgOilU = (TextView) convertView.findViewById(R.id.txtv_tr_skin_result_u_oil);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		RecordsOfSkinDTO mData = mDatas.get(position);
		// A null record leaves a recycled row showing the previous record's text.
		if (mData != null) {
			mViewHolder.txtvSkin.setText("肤质: " + mData.getSkin());
			mViewHolder.txtvTime.setText(mData.getTesttime());
			// Values are joined as text followed by "%", so a moisture of 45 shows as the label
			// then "45%", and a null value shows "null%".
			mViewHolder.txtvAvgWaterT.setText("平均水分:" + mData.getTaveragemoisture() + "%");
			mViewHolder.txtvAvgOilT.setText("平均油分:" + mData.getTaverageoil() + "%");
			mViewHolder.txtvAvgWaterU.setText("平均水分:" + mData.getUaveragemoisture() + "%");
			mViewHolder.txtvAvgOilU.setText("平均油分:" + mData.getUaverageoil() + "%");
		}
		return convertView;
	}

	static class ViewHolder {
		TextView txtvSkin;
		TextView txtvTime;
		TextView txtvAvgWaterT;
		TextView txtvAvgOilT;
		TextView txtvAvgWaterU;
		TextView txtvAvgOilU;
	}
}
