/*
 * Binds a list of activity entries to rows, reusing inflated rows through a ViewHolder. Each row
 * gets a participant and share-count line with both numbers coloured, an image loaded by Universal
 * Image Loader, and either the days left or an ended label. Each step sits in its own try block,
 * so one failing field does not stop the others from being set.
 */
package com.zaldeno.skininstrument.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.dto.ActivatingDTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 活动列表 子项适配器
 * 
 * 
 */
public class ActivatingItemAdapter extends BaseAdapter {
	
	/**
	 * The adapter keeps the caller's list by reference; changes to it show after
	 * notifyDataSetChanged.
	 */
	private List<ActivatingDTO> lists;
	private Context mContext;
	
	public ActivatingItemAdapter(Context context, List<ActivatingDTO> lists) {
		this.mContext = context;
		this.lists = lists;
	}
	
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int id) {
		return lists.get(id);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ViewHolder {
		ImageView iv;
		TextView tv1;
		TextView tv2;
	}
	
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.component_find_activating_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv = (ImageView) convertView
					.findViewById(R.id.find_activating_item_image);
			viewHolder.tv1 = (TextView) convertView
					.findViewById(R.id.find_activating_item_person);
			viewHolder.tv2 = (TextView) convertView
					.findViewById(R.id.find_activating_item_finish);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Stays "" if formatting fails, and the colouring step below then fails and is skipped
		// too.
		String guest = "";
		try {
			guest = String.format(
					mContext.getResources().getString(
							R.string.activating_center_sub1text),
					lists.get(position).getParticipatenumber(),
					lists.get(position).getSharetimes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// indexOf gives the first position of each number's text in the formatted line. If a
			// number is not found the result is -1, setSpan throws, and the catch leaves tv1 with
			// the text it already had.
			int temp[] = {guest.indexOf(""
					+ lists.get(position).getParticipatenumber()), guest.indexOf(""
					+ lists.get(position).getSharetimes())};

			SpannableStringBuilder style = new SpannableStringBuilder(guest);
			ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.activating_sub2textcolor));
			// Each span covers the digits of its number, for example 12 participants starting at
			// index 3 colours indices 3 to 4.
			style.setSpan(span, temp[0], temp[0]
					+ String.valueOf(lists.get(position).getParticipatenumber()).length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			ForegroundColorSpan span1 = new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.activating_sub2textcolor));
			style.setSpan(span1, temp[1], temp[1]
					+ String.valueOf(lists.get(position).getSharetimes()).length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			viewHolder.tv1.setText(style);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Loading is asynchronous and uses the application-wide display options.
			MainApplication.imageLoader.getInstance().displayImage(lists.get(position).getActivitypictureurl(), viewHolder.iv, MainApplication.options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// A positive endday fills the countdown text, for example 3 gives that string
			// formatted with 3; 0 or a negative value shows the ended text.
			if (lists.get(position).getEndday() > 0) {
				viewHolder.tv2.setText(String.format(
						mContext.getResources().getString(
								R.string.activating_center_sub3text),
						lists.get(position).getEndday()));
			} else {
				viewHolder.tv2
						.setText(mContext.getResources().getString(
								R.string.activating_center_sub3text_end));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
