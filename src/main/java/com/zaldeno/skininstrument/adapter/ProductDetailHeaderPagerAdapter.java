/*
 * Pages a carousel over a caller-built list of ImageViews, adding the view for each position to
 * the pager and removing it when the pager drops that page.
 */
package com.zaldeno.skininstrument.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of the product picture carousel, one ImageView each.
 */
public class ProductDetailHeaderPagerAdapter extends PagerAdapter {
	private List<ImageView> mImageViews;

	public ProductDetailHeaderPagerAdapter(List<ImageView> imageViews) {
		this.mImageViews = imageViews;
	}

	@Override
	public int getCount() {
		// A null list gives an empty carousel.
		return mImageViews == null ? 0 : mImageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity is the whole test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = mImageViews.get(position);
		// A view can have only one parent, so destroyItem must remove the view before the pager
		// can add it again.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
