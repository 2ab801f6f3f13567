/*
 * Builds the 发现 tab. Two fixed entries open the activity centre and the mall. A skincare card is
 * filled from the first product returned by HttpUtils.getMilakaProducts and made visible only once
 * that product arrives. A click on the card opens SkincareDetailActivity with the product's name,
 * the price text and its buy URL. The fragment's own Volley queue is cancelled in onDestroy.
 */
package com.zaldeno.skininstrument.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.activity.ActivatingActivity;
import com.zaldeno.skininstrument.activity.BuyActivity;
import com.zaldeno.skininstrument.activity.MilakaMallActivity;
import com.zaldeno.skininstrument.activity.SkincareDetailActivity;
import com.zaldeno.skininstrument.util.HelperMethod;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.util.dto.ProductDTO;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 发现 tab of the main screen: entries to the activity centre and the mall, and a skincare card
 * made from the first product the backend lists, which opens SkincareDetailActivity.
 */
public class FindFragment extends CommonCancelNetworkFragment implements View.OnClickListener {

	private View mSkincare;
	private TextView mSkincareTitle;
	private TextView mSkincarePrice;
	/**
	 * Stays null until the product reply arrives, and is set in the same step that shows the card.
	 */
	private ProductDTO mProduct;
	private RequestQueue mRequestQueue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find, container, false);
		view.findViewById(R.id.find_activating).setOnClickListener(this);
		view.findViewById(R.id.find_mall).setOnClickListener(this);
		mSkincare = view.findViewById(R.id.find_skincare);
		mSkincare.setOnClickListener(this);
		mSkincareTitle = (TextView) view.findViewById(R.id.find_skincare_title);
		mSkincarePrice = (TextView) view.findViewById(R.id.find_skincare_price);

		// A fresh queue per created view, so each view's request is the one onDestroy cancels.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		HttpUtils.getMilakaProducts(mRequestQueue, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				List<ProductDTO> products = HelperMethod.getProductsFromJsonString(response, ProductDTO.class);
				// A null or empty list leaves the card in its layout state; any products after the
				// first are ignored.
				if (products != null && !products.isEmpty()) {
					mProduct = products.get(0);
					mSkincareTitle.setText(mProduct.getProductname());
					// The price label includes the "价格: " prefix, and onClick forwards this exact
					// text as the "Price" extra.
					mSkincarePrice.setText("价格: " + mProduct.getProductprice());
					mSkincare.setVisibility(View.VISIBLE);
				}
			}
		}, null);
		return view;
	}

	@Override
	public void onDestroy() {
		// Every request still queued is cancelled before the fragment goes, so a late reply does
		// not reach the card's views.
		cancleAllRequest(mRequestQueue);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.find_activating:
			startActivity(new Intent(getActivity(), ActivatingActivity.class));
			break;
		case R.id.find_mall:
			startActivity(new Intent(getActivity(), MilakaMallActivity.class));
			break;
		case R.id.find_skincare:
			Intent intent = new Intent(getActivity(), SkincareDetailActivity.class);
			// The detail page gets a fixed card drawable rather than a picture from the product.
			intent.putExtra("image", R.drawable.find_skincare_card);
			intent.putExtra("Title", mProduct.getProductname());
			intent.putExtra("Price", mSkincarePrice.getText().toString());
			// The buy URL travels under BuyActivity's own key so that the detail page can hand it
			// on to BuyActivity.
			intent.putExtra(BuyActivity.URL_TAOBAO_BUY, mProduct.getBuyurl());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
