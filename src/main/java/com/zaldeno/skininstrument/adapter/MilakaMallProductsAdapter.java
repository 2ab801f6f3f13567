/*
 * Binds mall products to list rows that show the name, an introduction and a picture scaled to the
 * full screen width. Each row also has a detail link and a buy link. The detail link opens
 * ProductDetailActivity with the product id and buy URL, and the buy link opens BuyActivity with
 * the buy URL. The click listeners are set again on every bind, so a recycled row always acts on
 * the product it currently shows.
 */
package com.zaldeno.skininstrument.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.activity.BuyActivity;
import com.zaldeno.skininstrument.activity.ProductDetailActivity;
import com.zaldeno.skininstrument.util.dto.ProductDTO;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 商城——》产品列表 适配器
 * 
 *
 */
public class MilakaMallProductsAdapter extends BaseAdapter {

	private List<ProductDTO> mProducts;
	private Context mContext;
	/**
	 * Width in pixels given to each product image.
	 */
	private int mScrrenWidth;
	
	public MilakaMallProductsAdapter(Context mContext,List<ProductDTO> mProducts,int screenWidth){
		this.mContext=mContext;
		this.mProducts=mProducts;
		this.mScrrenWidth=screenWidth;
	}
	@Override
	public int getCount() {
		return mProducts==null?0:mProducts.size();
	}

	@Override
	public Object getItem(int position) {
		return mProducts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if(convertView==null){
			mViewHolder=new ViewHolder();
			convertView=View.inflate(mContext, R.layout.item_lv_mall_productlist, null);
			mViewHolder.txtvProcuctName=(TextView) convertView.findViewById(R.id.txtv_product_name);
			mViewHolder.txtvProcuctIntroduce=(TextView) convertView.findViewById(R.id.txtv_product_introduce);
			mViewHolder.txtvToDetail=(TextView) convertView.findViewById(R.id.txtv_product_todetail);
			mViewHolder.txtvToBuy=(TextView) convertView.findViewById(R.id.txtv_product_tobuy);
			mViewHolder.imgvProduct=(ImageView) convertView.findViewById(R.id.imgv_product_picture);
			convertView.setTag(mViewHolder);
		}
		else{
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		// Final so the click listeners below capture this row's product.
		final ProductDTO mData=mProducts.get(position);
		// A null entry leaves a recycled row showing the previous product's content.
		if(mData!=null){
			mViewHolder.txtvProcuctName.setText(mData.getProductname());
			mViewHolder.txtvProcuctIntroduce.setText(mData.getBriefintroduction());
			// The height keeps the picture's aspect ratio: with a screen width of 1080 and a
			// 600x400 picture the height is 1080 * 400 / 600 = 720. Multiplying before dividing
			// keeps integer precision, and a width of 0 or less falls back to WRAP_CONTENT, which
			// avoids dividing by zero.
			mViewHolder.imgvProduct.setLayoutParams(new RelativeLayout.LayoutParams(mScrrenWidth, mData.getPicturewidth() > 0
					? mScrrenWidth * mData.getPictureheight() / mData.getPicturewidth() : RelativeLayout.LayoutParams.WRAP_CONTENT));
			MainApplication.imageLoader.displayImage(mData.getProductpictureurl(), mViewHolder.imgvProduct, MainApplication.options);
			mViewHolder.txtvToDetail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					Intent intentToDetail=new Intent(mContext, ProductDetailActivity.class);
					// The receiving screen gets the product under "productId" and the purchase
					// link under "urltaobaobuy".
					intentToDetail.putExtra("productId", mData.getProductid());
					intentToDetail.putExtra("urltaobaobuy", mData.getBuyurl());
					mContext.startActivity(intentToDetail);
				}
			});
			mViewHolder.txtvToBuy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					Intent intentToBuy=new Intent(mContext, BuyActivity.class);
					// Only the purchase link is passed here, under the same key the detail screen
					// receives it.
					intentToBuy.putExtra("urltaobaobuy", mData.getBuyurl());
					mContext.startActivity(intentToBuy);
				}
			});
		}
		return convertView;
	}
	
	static class ViewHolder{
		private TextView txtvProcuctName;
		private TextView txtvProcuctIntroduce;
		private TextView txtvToDetail;
		private TextView txtvToBuy;
		private ImageView imgvProduct;
	}

}
