/*
 * Acts as the launch screen. On the first run, it copies a database file bundled in assets to
 * DBUtil.dbName and shows a paged navigation with a dot indicator. On later runs, it starts
 * MainActivity and closes itself. The "isFirst" preference decides between the two paths, and it
 * is set only after the copy succeeds. Quitting from this screen needs two back presses within two
 * seconds, tracked by a static flag that a Timer resets.
 */
package com.zaldeno.skininstrument.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zaldeno.skininstrument.MainActivity;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.adapter.NavigationFragmentPagerAdapter;
import com.zaldeno.skininstrument.util.DBUtil;
import com.zaldeno.skininstrument.util.SpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends CommonFragmentActivity {
    public static final String TAG = "StartActivity";
    private NavigationFragmentPagerAdapter mNfpAdapter;
    private ViewPager vpNavigation;
    private RadioGroup rgNvPoint;
    private SharedPreferences mSharedPreferences;

    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        mContext = this;
        findView();
        initData();
        initView();
        setListener();
    }

    /**
     * 完成页面控件的获取。
     */
    private void findView() {
        vpNavigation = (ViewPager) findViewById(R.id.vp_navigation);
        rgNvPoint = (RadioGroup) findViewById(R.id.rg_navigtion_point);
    }

    /**
     * 完成数据的初始化和动态加载
     */
    private void initData() {
        //获取Sharedrefrences对象
        mSharedPreferences = SpUtil.getSharePerference(MainApplication.getContext());
        // The flag reads true once the copy has succeeded, so a missing key (default false) means
        // setup is still pending.
        boolean isFirst = SpUtil.getValueSharedPerference(mSharedPreferences, "isFirst",
                false);
        if (!isFirst) {
            // Until the database is copied, each start counts as the first run and copies again.
            if (initDataBase()) {
                SpUtil.setValueSharedPerference(mSharedPreferences, "isFirst", true);
            }
            // The pager and dots are set up only on this path, because the other path finishes the
            // activity.
            mNfpAdapter = new NavigationFragmentPagerAdapter(getSupportFragmentManager());
            vpNavigation.setAdapter(mNfpAdapter);
            // 初始化第一个点为选择状态
            RadioButton rb = (RadioButton) rgNvPoint.getChildAt(0);
            // The pager opens on page 0, so the first dot starts checked.
            rb.setChecked(true);
            vpNavigation.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float  positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each page position checks the dot at the same index. The RadioGroup
                    // therefore needs at least as many children as the adapter has pages;
                    // otherwise getChildAt returns null and setChecked throws.
                    RadioButton rb = (RadioButton) rgNvPoint.getChildAt(position);
                    rb.setChecked(true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

            });
        } else {
            //直接进入主界面
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
            // Finishing here keeps this screen off the back stack, so back from MainActivity does
            // not return to it.
            finish();
        }
    }


    private void initView() {

    }

    private void setListener() {


    }

    private void init() {
        //获取Sharedrefrences对象
        mSharedPreferences = SpUtil.getSharePerference(MainApplication.getContext());
        boolean isFirst = SpUtil.getValueSharedPerference(mSharedPreferences, "isFirst",
                false);
        if (!isFirst) {
            initDataBase();
            SpUtil.setValueSharedPerference(mSharedPreferences, "isFirst", true);
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
        } else {
            //直接进入主界面
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 将本地数据库拷贝到本地目录下
     */
    public boolean initDataBase() {
        // Returns true when the target file already exists or the copy completes. An existing file
        // is never overwritten.
        File file = new File(DBUtil.dbName);
        try {
            if (!file.exists()) {
                try (InputStream is = getAssets().open("DB/twosacleapkDataBase.db");
                     FileOutputStream fos = new FileOutputStream(DBUtil.dbName, false)) {
                    byte[] buff = new byte[1024];
                    int len = 0;
                    while ((len = is.read(buff)) > 0) {
                        fos.write(buff, 0, len);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A partial copy would count as done on the next start, so it goes.
            file.delete();
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to exitBy2Click. Every key returns false, and the superclass handler
        // is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * Static, so the pending-exit state is shared by all instances. The Timer thread writes it
     * back to false.
     */
    private static Boolean isExit = false;

    private void exitBy2Click() {
        if (!isExit) {
            // The first press arms the flag and shows a prompt, and the flag resets after 2000 ms.
            // For example, a second press at 1.5 s exits, while a press at 2.5 s only prompts
            // again.
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
            // After finish, System.exit ends the whole process.
            System.exit(0);
        }
    }

}
