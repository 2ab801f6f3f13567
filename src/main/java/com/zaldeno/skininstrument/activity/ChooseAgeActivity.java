/*
 * Lets the user pick a birth date, derives an age and a zodiac sign from it, and sends age, sign
 * and a padded date to the server. The date dialog calls onSaveSelectedDate, which runs the chosen
 * text through removeString and getBrith to get year, month and day strings, then fills the two
 * views through getAstro and getAge. The confirm tap posts the shown age and sign plus a date from
 * getBrithday, which also saves it under "day" in the "brithday" preferences; that stored value is
 * read back when no date was picked in this session.
 */
package com.zaldeno.skininstrument.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.util.HttpUtils;
import com.zaldeno.skininstrument.util.Utils;
import com.zaldeno.skininstrument.view.DateTimeSelectorDialogBuilder;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置年龄界面
 */
public class ChooseAgeActivity extends BaseScrollActivity  implements DateTimeSelectorDialogBuilder.OnSaveListener, View.OnClickListener  {

	private TextView age;
	private TextView star;
	/**
	 * Starts empty, and onClick's equals("") test depends on that; removeString and getBrithday
	 * overwrite it with their cleaned and padded forms.
	 */
	String selectedDate = "";
	ImageView back;
	String userAge;
	TextView configBtn ;
	private DateTimeSelectorDialogBuilder dialogBuilder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mikalka_my_age);
		initView();
	}
	/**
	 * 
	 * @description 初始化View
	 */
	public void initView(){
		age = (TextView) findViewById(R.id.age);
		star = (TextView) findViewById(R.id.star);
		back = (ImageView ) findViewById(R.id.back);
		back.setOnClickListener(this);
		plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);
		configBtn=(TextView ) findViewById(R.id.config);
		configBtn.setOnClickListener(this);
	}

	@Override
	public void onSaveSelectedDate(String selectedDate) {
		try{
			this.selectedDate = selectedDate;
			//转换星座
			String birthday = removeString(selectedDate);
			String[]brithYera = getBrith(birthday);
			// Indices 1 and 2 are month and day, so the text must split into at least three
			// dash-separated parts, or the catch shows the date-error toast.
			String myStar = getAstro(Integer.parseInt(brithYera[1]), Integer.parseInt(brithYera[2]));
			star.setText(myStar);
			age.setText(getAge(brithYera[0]));
		}catch(Exception e){
			Toast.makeText(ChooseAgeActivity.this, "出生日期填写错误", Toast.LENGTH_SHORT).show();
		}

	}

	public void seleteAge(View view) {
		// The dialog is built and wired on the first tap only, then reused.
		if(dialogBuilder == null){
			dialogBuilder = DateTimeSelectorDialogBuilder.getInstance(ChooseAgeActivity.this ,R.style.dialog_untran);
			dialogBuilder.setOnSaveListener(ChooseAgeActivity.this);
			dialogBuilder.setCanceledOnTouchOutside(false); 
		}
		Utils.setShowLocation(dialogBuilder,this);
	}

	/**
	 * Works from the selectedDate field, not its argument; at the one shown call both hold the
	 * same value. On failure it returns "0", which onClick sends as the birth date.
	 */
	public String getBrithday(String day){

		String brithDay ;
		try{
			//获得生日
			String[] brithYear = getBrith(removeString(selectedDate)); 
			int month = Integer.parseInt(brithYear[1]);
			int date = Integer.parseInt(brithYear[2]);
			// Month and day are padded to two digits after a dash each. For example, 1990, 5, 3
			// becomes "1990-05-03", which is both saved and returned and which getBrith reads again.
			if(month < 10){
				brithYear[1] ="-0"+ brithYear[1] ;
			}else{
				brithYear[1] ="-"+ brithYear[1];
			}
			if(date < 10 ){
				brithYear[2] ="-0"+ brithYear[2] ;
			}else{
				brithYear[2] ="-"+ brithYear[2] ;
			}
			selectedDate =  brithYear[0] + brithYear[1] + brithYear[2];
			SharedPreferences sp = getSharedPreferences("brithday", Activity.MODE_PRIVATE);
			// clear() drops every other key in the "brithday" file, so only "day" remains.
			sp.edit().clear().putString("day", selectedDate).commit();
			brithDay = selectedDate;
		}catch(Exception e){
			brithDay = "0";
			Toast.makeText(ChooseAgeActivity.this, "出生日期填写错误", Toast.LENGTH_SHORT).show();
		}



		return brithDay;
	}

	/**
	 * monDay[m-1] is the day the next sign starts in month m. Example: month 1, day 10 gives 10 <
	 * 20, so i drops to 0; month 12, day 25 gives 25 ≥ 22, so i stays 12, which names the same
	 * sign as index 0.
	 */
	private String getAstro(int month, int day) {
		// 各月的结束日期
		int[] monDay = new int[] { 20, 19, 21, 20, 21, 22, 23, 23, 23, 23, 23, 22 };
		// 星座名
		String[] monName = new String[] { "摩羯座", "水瓶座", "双鱼座",
				"白羊座", "金牛座", "双子座", "巨蟹座",
				"狮子座", "处女座", "天秤座", "天蝎座",
				"射手座", "摩羯座" };
		int i = month;
		if (day < monDay[month - 1])
			i--;
		return monName[i];
	}

	public String[] getBrith(String newBirthday){
		String temp = newBirthday.trim();
		String[] birthday = temp.split("-");
		for(int i = 0;i < birthday.length;i++){
			birthday[i] = birthday[i].trim();
			if(birthday[i].startsWith("0")){
				// replace removes every '0' in a part that starts with one; "05" becomes "5".
				birthday[i] = birthday[i].replace("0", "");
				birthday[i] = birthday[i].trim();
			}
		}
		return birthday;
	}

	public String getAge(String brithYera){
		int  age ;
		Calendar   calendar   =   Calendar.getInstance(); 
		int currentyer = calendar.get(Calendar.YEAR);
		// Only years are compared, not month or day; a birth year after the current one gives a
		// negative value, reported and clamped to 0.
		age = currentyer - Integer.parseInt(brithYera);
		if(age < 0){
			Toast.makeText(ChooseAgeActivity.this, "出生日期填写错误", Toast.LENGTH_SHORT).show();
			age = 0;
		}
		return String.valueOf(age);
	}

	public String removeString(String selectedDate){
		String  strDate;
		// Null or empty input falls back to the stored "day" value, or "" if none was saved.
		if(selectedDate != null && !selectedDate.equalsIgnoreCase("") ){
			if(selectedDate.contains("年") ||selectedDate. contains("月") || selectedDate.contains("日")){
				strDate = selectedDate.replace("年", "");
				strDate = strDate.replace("月", "");
				strDate = strDate.replace("日", "");
				strDate = strDate.trim();
			}else{
				strDate = selectedDate;
			}
		}else{
			SharedPreferences sp = getSharedPreferences("brithday", Activity.MODE_PRIVATE);
			String day = sp.getString("day", "");
			strDate = day;
		}

		// Writing the result back to the field means later getBrithday and onClick calls see the
		// cleaned text.
		this.selectedDate = strDate;
		return strDate;
	}
	@Override
	protected void onResume() {
		super.onResume();

		//如果不为空 设置年龄和星座
		if(MainApplication.userInfo != null){
			if(MainApplication.userInfo.age != null){
				age.setText(MainApplication.userInfo.age);
				star.setText(MainApplication.userInfo.constellation);
			}
		}
	}

	//点击事件
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.config:
			//请求设置
			Map<String , String>  map = new HashMap<>();
			map.put("userid", MainApplication.userId);
			String age = this.age.getText().toString();
			map.put("age", age);
			String constellation = this.star.getText().toString();
			map.put("constellation", constellation);
			// With no date picked, the stored "day" value is sent, or "" if none exists.
			if(selectedDate.equals("")){

				SharedPreferences sp = getSharedPreferences("brithday", Activity.MODE_PRIVATE);
				String day = sp.getString("day", "");
				map.put("datebirth", day);
			}else{
				map.put("datebirth", getBrithday(selectedDate) );
			}

			showProgress();
			HttpUtils.updateUserInfo(queue, map, new UpdateListener(), new ErroListener());

			break;
		default:
			break;
		}
	}
}
