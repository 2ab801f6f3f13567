/*
 * Wraps each server call in a static helper that builds a String-to-String form map and passes it,
 * with the caller's Volley listeners, to one of two dispatchers. postHttpRequest sends the map as
 * a POST form body by overriding getParams. getHttpRequest instead appends the map to the URL
 * through paramsCastUrl. Every URL is the root from HttpURLs.serverRoot() plus a fixed path. The
 * class keeps no state; each helper only adds one request to the given RequestQueue and returns,
 * so the raw response string or Volley error arrives later through the listeners.
 */
package com.zaldeno.skininstrument.util;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class HttpUtils {

	// 注册
	public static void register(RequestQueue mQueue, String username,
			String userpassword, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// Username and password go out as two form fields; register and login build identical maps
		// and differ only in the path they post to.
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("userpassword", userpassword);
		postHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/phoneRegister", map, listener,
				errorListener);
	}

	// 登录
	public static void login(RequestQueue mQueue, String username,
			String userpassword, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("userpassword", userpassword);
		postHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/phoneLogin", map, listener,
				errorListener);
	}

	// 油水分测试
	public static void testWaterOil(RequestQueue mQueue, int userid, int water,
			int oil, String testsite, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		Map<String, String> map = new HashMap<String, String>();
		// Integers are turned into decimal text by concatenating with an empty string, so userid
		// 42 is sent as "42"; the form carries only strings.
		map.put("userid", userid + "");
		map.put("water", water + "");
		map.put("oil", oil + "");
		map.put("testsite", testsite);
		postHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/phoneWateroiltest", map, listener,
				errorListener);
	}

	// 化妆品测试
	public static void testSkinCareProduct(RequestQueue mQueue, int userid,
			String skincarename, String testcategory, String testsite,
			int beforeWO, int afterWO, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid + "");
		map.put("skincarename", skincarename);
		map.put("testcategory", testcategory);
		map.put("testsite", testsite);
		// The category picks which pair of keys the two readings use. Only the exact string "水分"
		// selects the water keys; any other value, including null (since "水分".equals(null) is
		// false), sends them under the oil keys. For example, beforeWO 30 and afterWO 45 with
		// category "水分" become testingagowater=30 and afterthetestwater=45.
		if ("水分".equals(testcategory)) {// 水
			map.put("testingagowater", beforeWO + "");
			map.put("afterthetestwater", afterWO + "");
		} else {// 油
			map.put("testingagooil", beforeWO + "");
			map.put("afterthetestoil", afterWO + "");
		}
		postHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/phoneSkincaretest", map,
				listener, errorListener);
	}

	// 皮肤测试
	public static void testSkin(RequestQueue mQueue, int userid,
			int foreheadWater, int foreheadOil, int othercheekWater,
			int othercheekOil, int rightcheekWater, int rightcheekOil,
			int noseWater, int noseOil, int mandibleWater, int mandibleOil,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// Ten readings are sent, a water and an oil value for each of five face areas, in the
		// order forehead, othercheek, rightcheek, nose, mandible. Because every argument is an
		// int, callers passing them out of order would send the wrong numbers under the wrong keys
		// without any error.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid + "");
		map.put("foreheadwater", foreheadWater + "");
		map.put("foreheadoil", foreheadOil + "");
		map.put("othercheekwater", othercheekWater + "");
		map.put("othercheekoil", othercheekOil + "");
		map.put("rightcheekwater", rightcheekWater + "");
		map.put("rightcheekoil", rightcheekOil + "");
		map.put("nosewater", noseWater + "");
		map.put("noseoil", noseOil + "");
		map.put("mandiblewater", mandibleWater + "");
		map.put("mandibleoil", mandibleOil + "");
		postHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/phoneskintest", map, listener,
				errorListener);
	}

	// 修改生理信息
	public static void updateUserMenstruation(RequestQueue mQueue,
			String userId, String LastMenstruation, String MenstrualDays,
			String Cycledays, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// The values are passed through as given, with no conversion. This helper,
		// updateUnserInfo, updateUserInfo and updatePassword all post to one path and differ only
		// in which keys they send.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userId);
		map.put("lastmenstruation", LastMenstruation);
		map.put("menstrualdays", MenstrualDays);
		map.put("cycledays", Cycledays);
		postHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/updateUsersdetailInformation", map, listener,
				errorListener);
	}

	// 修改个人信息
	public static void updateUnserInfo(RequestQueue mQueue, String userId,
			String key, String value, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userId);
		// The key is chosen by the caller. If it is "userid", this put replaces the userId stored
		// just above, because a HashMap keeps only the last value for a key.
		map.put(key, value);
		postHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/updateUsersdetailInformation", map, listener,
				errorListener);
	}

	// 修改个人信息
	public static void updateUserInfo(RequestQueue mQueue,
			Map map, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// The caller's map is posted as it is, with nothing added, so it must already hold the
		// userid and any fields to change.
		postHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/updateUsersdetailInformation", map, listener,
				errorListener);
	}

	// 意见反馈
	public static void userFeedBack(RequestQueue mQueue, String userId,
			String contactInfo, String info,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// The contact detail and feedback text are posted with the user id as three form fields.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userId);
		map.put("contact", contactInfo);
		map.put("proposalinformation", info);
		postHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/addProposal", map, listener,
				errorListener);
	}

	// 修改密码
	public static void updatePassword(RequestQueue mQueue, String userId,
			String password, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userId);
		map.put("userpassword", password);
		postHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/updateUsersdetailInformation", map, listener,
				errorListener);
	}

	// 通过id获取化妆品详情
	public static void getMilakaProductDetail(RequestQueue mQueue,
			int productid, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("productid", productid + "");
		postHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/inquiryProductpictureDetails", map,
				listener, errorListener);
	}

	// 获取化妆品列表
	public static void getMilakaProducts(RequestQueue mQueue,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// A null map makes getParams fall back to the Volley default, so this POST carries no form
		// fields.
		postHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/inquiryProduct", null, listener,
				errorListener);
	}

	// 化妆品历史测试
	public static void recordsSkinCareProduct(RequestQueue mQueue, int userid,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid + "");
		postHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/phoneSkincaretestTestRecords", map,
				listener, errorListener);
	}

	// 皮肤测试历史
	public static void recordsSkin(RequestQueue mQueue, int userid,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid + "");
		postHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/phoneSkintestTestRecords", map, listener,
				errorListener);
	}

	// 油水分趋势
	public static void recordsWo(RequestQueue mQueue, int userid,
			String testSite, String testTime, String dayWeekMonth,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid + "");
		map.put("testsite", testSite);
		map.put("testtime", testTime);
		map.put("dailyWeekMonth", dayWeekMonth);
		postHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/phoneWateroiltestTrends", map, listener,
				errorListener);
	}

	// 最新测试
	public static void recordsLatest(RequestQueue mQueue, int userid,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid + "");
		postHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/testlastRecord", map, listener,
				errorListener);
	}

	// 获取用户信息
	public static void getUserInformation(RequestQueue mQueue, String userId,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userId);
		postHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/selectUsersdetailInformation", map, listener,
				errorListener);
	}

	// 第三方登录
	public static void getThridUserInfo(RequestQueue mQueue, String userName,
			String headportrait, String nickname, String area, String sex,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", userName);
		map.put("headportrait", headportrait);
		map.put("nickname", nickname);
		map.put("area", area);
		map.put("sex", sex);
		postHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/externalRegistration", map, listener,
				errorListener);
	}

	// 获取参加中的活动
	public static void getActivating(RequestQueue mQueue,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// With a null map paramsCastUrl returns the URL unchanged, so this is a plain GET on the
		// path.
		getHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/inquiryGetOnActivity", null, listener,
				errorListener);
	}

	// 获取往期 活动
	public static void getLastActivating(RequestQueue mQueue,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		getHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/inquiryClosedActivity", null, listener,
				errorListener);
	}

	// 获取 得奖公布
	public static void getPublish(RequestQueue mQueue,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		getHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/inquiryWinningListActivity", null, listener,
				errorListener);
	}

	// 获取 活动详情
	public static void getActivatingDetail(RequestQueue mQueue, String id,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// The single activityid becomes a query string, so id "7" turns into the path followed by
		// "?activityid=7".
		Map<String, String> map = new HashMap<String, String>();
		map.put("activityid", id);
		getHttpRequest(mQueue, HttpURLs.serverRoot() + "/MilakaSystem/inquiryGetOnActivityDetails", map, listener,
				errorListener);
	}

	/**
	 * 
	 * @param mQueue
	 *            消息队列
	 * @param url
	 *            url地址
	 * @param map
	 *            表单参数
	 * @param listener
	 *            Listener
	 * @param errorListener
	 *            错误Listener
	 * */
	public static void postHttpRequest(RequestQueue mQueue, String url,
			final Map<String, String> map, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// The anonymous subclass captures the final map. Volley calls getParams later, when it
		// builds the request body, and gets that same map back.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, listener, errorListener) {
			// 此处重写getParams方法，可以用表单提交参数
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// A null map defers to the base getParams, so helpers with no parameters can pass
				// null.
				if (map != null)
					return map;
				else
					// 什么都没传
					return super.getParams();
			}
		};
		// Adding to the queue only schedules the request; this method returns at once and the
		// listeners are called later.
		mQueue.add(stringRequest);
	}
	
	public static void getHttpRequest(RequestQueue mQueue,String url,final Map<String,String> map,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener){
	
		// The three-argument StringRequest constructor issues a GET, so all parameters travel in
		// the URL built by paramsCastUrl.
		StringRequest stringRequest = new StringRequest(paramsCastUrl(url, map), listener, errorListener);
		mQueue.add(stringRequest);
	}
	
	/**
	 * 将参数转成url
	 * */
	public static String paramsCastUrl(String url,Map<String,String> map){
		
		// A null map leaves the URL unchanged.
		if(map != null){
			
			// The loop writes "key=value&" for each entry after a leading "?", so {a=1, b=2}
			// becomes "?a=1&b=2&". HashMap does not fix the iteration order, so the pairs may
			// appear in either order.
			String content = "?";
			for(Map.Entry<String, String> entry : map.entrySet()){
				content += entry.getKey() + "=" + entry.getValue() + "&";
			}
			// Dropping the last character removes the trailing "&", so "?a=1&b=2&" becomes
			// "?a=1&b=2". For an empty map the content is just "?", which is removed too, so the
			// URL comes back unchanged.
			content = content.substring(0, content.length()-1);
			// The full request URL is logged at error level under the tag ">>url".
			Log.e(">>url", url+content);
			return url + content;
		}else
			return url;
		
	}
}
