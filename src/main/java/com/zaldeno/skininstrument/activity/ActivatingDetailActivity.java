/*
 * Shows one activity's detail: the int extra "id" from the launching intent is sent in a Volley
 * request, and the parsed answer fills a two-type ListView. The flow is: onPreExecute starts the
 * request, doInBackground spins on the volatile mNetStatus until OkListener sets 3 or ErroListener
 * sets 2, and onPostExecute runs on the main thread. On success, onPostExecute splits the first
 * element's pictures into mTitlePic and mContentPic and refreshes the adapter. The adapter then
 * reads those fields and mDataList.get(0) to draw a header row and one image row per content
 * picture.
 */
package com.zaldeno.skininstrument.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zaldeno.skininstrument.AsyncTaskBase;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.HelperMethod;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.util.Utils;
import com.zaldeno.skininstrument.util.dto.ActivatingDetailDTO;
import com.zaldeno.skininstrument.view.LoadingView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivatingDetailActivity extends CommonActivity implements View.OnClickListener {
	public static final String TAG = "ActivatingDetailActivity";

	private Context mContext = null;
	
	private   LoadingView mLoading;
	 /**  与服务端的连接情况 1：正在连接网络   2：网络不给力  3：连接网络成功  */
	  private volatile int mNetStatus;


	private ImageView mBack;
	private TextView mCenterText;
	private TextView mRightText;

	private ListView mDetail;
	
	private ActivatingDetailAdapter mActivatingDetailAdapter;
	
	/** 活动详情保存的列表 */
	private List<ActivatingDetailDTO> mDataList = new ArrayList<ActivatingDetailDTO>();
	
	/**
	 * Holds the intent's "id" extra, or -1 when the extra is absent; it is sent to the server as
	 * its decimal string.
	 */
	private int mActivatingID;
	
	/** 活动详情标题图片 */
	private String mTitlePic;
	
	/**
	 * Non-title picture URLs in response order; list row n (n >= 1) shows entry n - 1.
	 */
	private List<String > mContentPic = new ArrayList<String>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activatingdetail);

		mContext = this;

		findView();
		
		init();
	}

	private void findView() {
		mBack = (ImageView) findViewById(R.id.toplayout_backbar);
		mCenterText = (TextView) findViewById(R.id.toplayout_centertext);
		mRightText = (TextView) findViewById(R.id.toplayout_righttext);
		
		mLoading = (LoadingView) findViewById(R.id.ad_loading);
		
		mDetail = (ListView) findViewById(R.id.ab_centerlayout_content);
	}

	private void init() {
		setTitleContent(getResources().getString(
				R.string.activating_detail_top_back), getResources().getString(
				R.string.activating_detail_top_centertext), getResources().getString(
				R.string.activating_detail_top_righttext));

		mBack.setOnClickListener(this);
		
		mActivatingID  = getIntent().getIntExtra("id", -1);
		
		// When the id is missing (-1), a toast is shown and onBackPressed is called.
		if (mActivatingID == -1 ) {
			Utils.showShortToast(mContext, "内部出错");
			onBackPressed();
		}
		
		mActivatingDetailAdapter  = new ActivatingDetailAdapter();
		// The adapter is attached before any data exists; getCount returns 0 while mDataList is
		// empty, so the list starts blank.
		mDetail.setAdapter(mActivatingDetailAdapter);
		
		// This must be 1 before execute, because doInBackground loops while the value is 1 and
		// only the callbacks of the request started in onPreExecute move it to 2 or 3.
		mNetStatus = 1;
		new ActivatingAsyncTask(mLoading).execute(0);  //开启线程
	}

	private void setTitleContent(String left, String center, String right) {
		// The back arrow is hidden when the left string is null, empty or "false" in any letter
		// case; the left text itself is never displayed.
		if (left != null && !left.isEmpty() && !left.equalsIgnoreCase("false")) {
			mBack.setVisibility(View.VISIBLE);
		} else {
			mBack.setVisibility(View.INVISIBLE);
		}

		if (center != null && !center.isEmpty()) {

			mCenterText.setText(center);
			mCenterText.setVisibility(View.VISIBLE);
		} else {
			mCenterText.setVisibility(View.INVISIBLE);
		}

		if (right != null && !right.isEmpty()) {
			mRightText.setText(right);

			mRightText.setVisibility(View.VISIBLE);
		} else {
			mRightText.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/** 
	 * 网络线程  
	 *     异步任务最重要的两个方法  1:doInBackground 运行在后台线程中，通过该方法完成在后台的操作  
	 *     2：onPostExecute 在主线程中运行 调用doInBackground 在这个方法中进行UI更新
	 */ 
	private class ActivatingAsyncTask extends AsyncTaskBase{
		public ActivatingAsyncTask(LoadingView loadingview)	{
			super(loadingview);
		}
	  
		/**
		 * Only a value of 3 (success) maps to result 1; a value of 2 (error) maps to 0, so
		 * onPostExecute skips filling the lists.
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
			while (mNetStatus == 1); //  等待与服务器的连接 结果状态
			
			if (mNetStatus == 3) {
				return 1;
			}
			return 0;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Pictures of type 0 become the title picture, and all others are added in order to
			// the content list. getCount gives the title row and one row per content picture. For
			// example, 3 pictures with one title give rows 0..2, and rows 1 and 2 map to content 0
			// and 1. getCount is 0 while the answer holds no element or no picture list.
			if (result == 1 && mActivatingDetailAdapter.getCount() > 0) {
				
				for (int  i = 0; i < mDataList.get(0).getActivitypictureurl().size(); i++) {
					if (mDataList.get(0).getActivitypictureurl().get(i).getPicturetype() == 0) {
						// If several pictures have type 0, the last one overwrites the earlier
						// ones as the title.
						mTitlePic = mDataList.get(0).getActivitypictureurl().get(i).getActivitypictureurl();
					} else {
						mContentPic.add(mDataList.get(0).getActivitypictureurl().get(i).getActivitypictureurl());
					}
				}
		
				mActivatingDetailAdapter.notifyDataSetChanged();
			}
		}

		 @Override
         protected void onPreExecute() {
                 super.onPreExecute();
                 // Clearing first keeps getCount at 0 until OkListener replaces the list.
                 mDataList.clear(); 
                 // Each task run builds its own RequestQueue from the activity context.
                 RequestQueue queue = Volley.newRequestQueue(mContext); // 获取RequestQueue队列
                 // The int id is turned into a string by concatenation, so 42 becomes "42".
                 HttpUtils.getActivatingDetail(queue, mActivatingID +"", 
                		 new OkListener(), new ErroListener()); // 连接网络获取数据
         }
 
	 }
	

	
	 /** 
	   * Volley 的 错误回调 
	   *  实现com.android.volley.Response.ErrorListener接口的onErrorResponse（VolleyError error）方法
	   *   
	   */ 
	  private class ErroListener implements Response.ErrorListener{
	 
	                 @Override
	                 public void onErrorResponse(VolleyError error) {    // 当请求出错时
	                           Log.e("ErroListener", error.toString());
	                           System.out.println("ErroListener---------------" + error.networkResponse);
	 
	                           Utils.showShortToast(mContext, "网络不给力");
	                           // Setting 2 releases the background loop, which then returns 0.
	                           mNetStatus = 2; 
	                 }
	 
	         }; 
	 
	 
	 /** 
	   * Volley 的 成功回调 
	   *  实现com.android.volley.Response.Listener<String>接口的onResponse（String response）方法
	   *   
	   */ 
	  private class OkListener implements Response.Listener<String>{
	 
	       @Override
	       public void onResponse(String s) {
	                 Log.e("s", "OkListener------------" + s);
	                 
	                 // The parsed list replaces the field rather than filling the cleared one;
	                 // getCount guards against a null or empty result here.
	                 mDataList = HelperMethod.getActivatingDetail(s, ActivatingDetailDTO.class);
	                 // The status is written after the list is assigned. Because mNetStatus is
	                 // volatile, the background thread that reads 3 also sees the new list.
	                 mNetStatus = 3;
	       }
	  }
	
  
    /**  
     * ListView 适配器  
     */ 
	  private class ActivatingDetailAdapter extends BaseAdapter{
		  
		    static final int ITEM1 = 0;  //ListView的第一项   
		    static final int ITEM2 = 1;  //ListView的其余项  
	        @Override    
	        public int getItemViewType(int position) {    
	            // Only row 0 is the header; every other row is a plain image row.
	            return position == 0 ? ITEM1 : ITEM2;    
	        }    
	          
	        @Override   
	        public int getViewTypeCount() {    
	            return 2;   //ViewType的数量设置为2   
	        }    
		  
		  @Override
		  public int getCount() {
			  if (mDataList == null || mDataList.isEmpty()
						|| mDataList.get(0) == null 
						|| mDataList.get(0).getActivitypictureurl() == null) { // 防止报错
					return 0;
				}
			  // One extra row is added for the header, on top of one row per content picture.
			  return mContentPic.size() + 1;
		  }
	
		 
		  @Override
		  public Object getItem(int position) {
			    if (position == 0) {
			    	// This is null when the answer held no picture of type 0.
			    	return mTitlePic;
			    } else {
			    	return mContentPic.get(position - 1);
			    }
		  }
	
		 
		  @Override
		  public long getItemId(int position) {
			  return position;
		  }
	
		  class ViewHolder1{
			  TextView tv1;
			  TextView tv2;
			  ImageView iv;
		  }
		  
		  class ViewHolder2{
			  ImageView iv;
		  }
		  
		 
		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
			  ViewHolder1 viewholder1 = null;
			  ViewHolder2 viewholder2 = null;
			  int type = getItemViewType(position);
			        // The ListView recycles views only within the same type, since there are two
			        // types keyed by position, so the tag cast in the else branch matches the
			        // holder made for that type.
			        if (convertView == null)    
			        {    
			            /*根据位置加载不同的ListView item布局文件*/   
			            switch (type)    
			            {    
			                case ITEM1:    
			                    convertView = View.inflate(mContext, R.layout.component_find_activatingdetail_item1, null); 
			                    viewholder1 = new ViewHolder1();
			                    viewholder1.iv = (ImageView) convertView.findViewById(R.id.find_activatingdetail_item1_image);
			                    viewholder1.tv1 = (TextView) convertView.findViewById(R.id.find_activatingdetail_item1_title);
			                    viewholder1.tv2 = (TextView) convertView.findViewById(R.id.find_activatingdetail_item1_time);
			                    convertView.setTag(viewholder1);
			                    break;    
			                case ITEM2:    
			                	convertView = View.inflate(mContext, R.layout.component_find_activatingdetail_item2, null); 
			                	viewholder2 = new ViewHolder2();
			                	viewholder2.iv = (ImageView) convertView.findViewById(R.id.find_activatingdetail_item2_image);
			                	convertView.setTag(viewholder2);
			                    break;  
			            }   
			        } else {   
			        	  switch (type)    
			                {    
			                    case ITEM1:    
			                    	viewholder1 = (ViewHolder1) convertView.getTag();
			                       break;    
			                    case ITEM2:    
			                    	viewholder2 = (ViewHolder2) convertView.getTag();
			                        break;  
			                }   
			           
			        }
			        
			        
			        if (type == ITEM1) {
			        	 // Both dates are parsed with this pattern and formatted back with it, so
			        	 // a parse failure leaves that date at the current time and the header
			        	 // shows today.
			        	 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			        	 Date d1=new Date();
						 try {
							 d1 = sdf.parse(mDataList.get(0).getStarttime());
						 } catch (ParseException e) {
							e.printStackTrace();
						}
				        
				        Date d2=new Date();
						 try {
							d2 = sdf.parse(mDataList.get(0).getEndtime());
						 } catch (ParseException e) {
							e.printStackTrace();
						 }
				  	
					  try {
						      MainApplication.imageLoader.getInstance().displayImage(mTitlePic, viewholder1.iv, MainApplication.options);
					  } catch (Exception e) {
						  e.printStackTrace();
					  }
					  
					  try {
						  viewholder1.tv1.setText(mDataList.get(0).getActivityname());
					  } catch (Exception e) {
						  e.printStackTrace();
					  }
					  
					try {
						 // The resource string is used as a format with the two formatted dates as
						 // its arguments, start first and end second.
						 viewholder1.tv2.setText(String.format(getResources().getString(R.string.activating_detail_center_texttime), sdf.format(d1), sdf.format(d2))); 
					} catch (Exception e) {
						e.printStackTrace();
					}
			        } else {
			        	try {
			        		  // Row n loads content picture n - 1, matching getItem.
			        		  MainApplication.imageLoader.getInstance().displayImage(mContentPic.get(position - 1), viewholder2.iv, MainApplication.options);
			        	} catch (Exception e) {
			        		e.printStackTrace();
			        	}
			        }
			       
			       return convertView;
			  }
		  
	  }

	/**
	 * 顶部按钮菜单监听事件
	 */
	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.toplayout_backbar:
			onBackPressed();
			break;
		default:
			break;

		}
	}
	
	@Override
	public void onBackPressed() {
		 // Calls stop on the shared image loader before leaving; this also runs on the missing-id
		 // path from init.
		 MainApplication.imageLoader.getInstance().stop();
		super.onBackPressed();
	}
}
