/*
 * Hosts the main screen, where three bottom radio buttons switch among three fragments that share
 * one container, and a bound Bluetooth LE service reconnects to a saved device. onCreate starts
 * and binds the service. Once it connects, reConnect reads the stored address, gives the service a
 * Handler and scans for six seconds, and the Handler connects when a scanned address matches. A
 * receiver, registered from onResume to onPause, tracks GATT connect and disconnect broadcasts in
 * the static isConnect flag and rescans after a disconnect unless
 * DisconnectBuilder.isAutoDisConnect is set. Back exits only on a second press within two seconds.
 */
package com.zaldeno.skininstrument;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.Toast;

import com.zaldeno.skininstrument.activity.CommonFragmentActivity;
import com.zaldeno.skininstrument.activity.ZoneActivity;
import com.zaldeno.skininstrument.bluetooth.BluetoothLeService;
import com.zaldeno.skininstrument.fragment.FindFragment;
import com.zaldeno.skininstrument.fragment.MilakaMyFragment;
import com.zaldeno.skininstrument.fragment.TestFragment;
import com.zaldeno.skininstrument.util.SpUtil;
import com.zaldeno.skininstrument.util.Utils;
import com.zaldeno.skininstrument.view.DisconnectBuilder;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends CommonFragmentActivity implements View.OnClickListener {

    public static final String TAG = "MainActivity";
    private Context mContext;

    private RadioButton mTest, mFind, mUser;
    /**
     * Indexed as [tab][state]: tab 0 is test, 1 is find and 2 is user; state 0 is the unselected
     * icon and 1 the selected one. init fills it and selectButton swaps the icons from it.
     */
    private Drawable[][] mDrawable;

    /**
     * Test, find and user fragments, created and tagged on a fresh start, or looked up by tag when
     * the fragment manager already holds them.
     */
    private Fragment mTF, mFF, mUF;
    private FragmentManager mFM;
    private FragmentTransaction mFT;

    /**
     * The selected tab button, kept disabled so tapping it again does nothing until another tab is
     * chosen.
     */
    private View mCurrentButton;
    private SharedPreferences mSharedPreferences;

    /**
     * Set only when the device supports BLE; onDestroy reads it to decide whether a service was
     * started and bound.
     */
    private boolean isSupportedBle;
    /**
     * Static so other classes can read the GATT link state; only the broadcast receiver below
     * writes it.
     */
    public static boolean isConnect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On Lollipop and later the layout extends under the status bar, which is made
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").start(this);
        mContext = this;
        findView();
        init();
        // The service is both started and bound, so it can outlive the binding. Without BLE no
        // service is created and gattServiceIntent stays null.
        if (Utils.isSupportBle(this)) {
            isSupportedBle = true;
            gattServiceIntent = new Intent(this, BluetoothLeService.class);
            startService(gattServiceIntent);
            bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        } else {
            Toast.makeText(this, "此设备不支持蓝牙BLE", Toast.LENGTH_SHORT).show();
        }
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The instance is also stored in MainApplication so other screens reach the same
            // service.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            MainApplication.mBluetoothLeService = mBluetoothLeService;
            if (!mBluetoothLeService.initialize()) {
                finish();
            }
            // Tries to restore the link to the saved device as soon as the service is available.
            reConnect();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    BluetoothLeService mBluetoothLeService;
    private Intent gattServiceIntent;
    /**
     * Saved device address, read by reConnect and compared against scan results in the handler.
     */
    String address;

    /**
     * Receives scan results from the service: message 0 carries a found address in obj, and
     * connect runs only when it equals the saved address, so other nearby devices are ignored.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String deviceAddress = (String) msg.obj;
                Log.i("address", deviceAddress);
                if (deviceAddress.equals(address)) {
                    mBluetoothLeService.connect(address);
                }
            }
        }
    };


    /**
     * Does nothing when the service is not bound or no address is stored, since the default is an
     * empty string. Otherwise it starts a scan and a Timer stops it after 6000 ms, so matches can
     * only arrive through the handler within that window.
     */
    public void reConnect() {
        if (mBluetoothLeService != null) {
            address = getSharedPreferences("device", Context.MODE_PRIVATE).getString("deviceAddress", "");
            if (!address.equals("")) {
                mBluetoothLeService.setHandler(handler);
                mBluetoothLeService.scan(true);
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mBluetoothLeService.scan(false);
                    }
                }, 6000);
            }
        }
    }

    /**
     * Keeps isConnect in step with the GATT broadcasts, which are filtered by
     * makeGattUpdateIntentFilter.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothLeService.ACTION_GATT_CONNECTED)) {
                isConnect = true;
                // Scanning stops once connected, because the target device has been found.
                mBluetoothLeService.scan(false);
            }
            if (action.equals(BluetoothLeService.ACTION_GATT_DISCONNECTED)) {
                isConnect = false;
                // After a disconnect a new scan starts only while isAutoDisConnect is false.
                if (!DisconnectBuilder.isAutoDisConnect) {
                    reConnect();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // 在onResume时注册Receiver
        // 以便在处理broadcast时，Activity可以处于活动状态
        registerReceiver(receiver, makeGattUpdateIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在onPause时注销Receiver
        // 这样就不会在它不可见时处理broadcast
        unregisterReceiver(receiver);
    }

    /**
     * 寻找控件
     */
    private void findView() {
        mTest = (RadioButton) findViewById(R.id.main_bottomlayout_btest);
        mFind = (RadioButton) findViewById(R.id.main_bottomlayout_bfind);
        mUser = (RadioButton) findViewById(R.id.main_bottomlayout_buser);
    }

    /**
     * 控件初始化
     */
    private void init() {
        mTest.setOnClickListener(this);
        mFind.setOnClickListener(this);
        mUser.setOnClickListener(this);

        // Icon height is 3.75% of the window height and icon width is three times that. For
        // example, a 1920 px window gives temp 72, icons of 216×72 px and a padding of 72/5 = 14
        // px.
        int temp = (int) (Utils.getWindowHeight(mContext) * 0.0375);
        mDrawable = new Drawable[3][2];
        mDrawable[0][0] = this.getResources().getDrawable(
                R.drawable.main_test_off);
        mDrawable[0][0].setBounds(0, 0, temp * 3, temp);
        mDrawable[0][1] = this.getResources().getDrawable(
                R.drawable.main_test_on);
        mDrawable[0][1].setBounds(0, 0, temp * 3, temp);
        mDrawable[1][0] = this.getResources().getDrawable(
                R.drawable.main_find_off);
        mDrawable[1][0].setBounds(0, 0, temp * 3, temp);
        mDrawable[1][1] = this.getResources().getDrawable(
                R.drawable.main_find_on);
        mDrawable[1][1].setBounds(0, 0, temp * 3, temp);
        mDrawable[2][0] = this.getResources().getDrawable(
                R.drawable.main_user_off);
        mDrawable[2][0].setBounds(0, 0, temp * 3, temp);
        mDrawable[2][1] = this.getResources().getDrawable(
                R.drawable.main_user_on);
        mDrawable[2][1].setBounds(0, 0, temp * 3, temp);

        mTest.setCompoundDrawables(null, mDrawable[0][0], null, null);
        mFind.setCompoundDrawables(null, mDrawable[1][0], null, null);
        mUser.setCompoundDrawables(null, mDrawable[2][0], null, null);

        mTest.setCompoundDrawablePadding(temp / 5);
        mFind.setCompoundDrawablePadding(temp / 5);
        mUser.setCompoundDrawablePadding(temp / 5);

        mSharedPreferences = SpUtil.getInstance().getSharePerference(MainApplication
                .getContext());
        mFM = this.getSupportFragmentManager();
        // After recreation the manager already holds the tagged fragments; adding them again would
        // stack duplicates in the container, so they are reused by tag instead.
        if (mFM.findFragmentByTag("TestFragment") == null) {
            mFT = mFM.beginTransaction();
            mTF = new TestFragment();
            mFF = new FindFragment();
            mUF = new MilakaMyFragment();
            mFT.add(R.id.main_centerlayout, mTF, "TestFragment");
            mFT.add(R.id.main_centerlayout, mFF, "FindFragment");
            mFT.add(R.id.main_centerlayout, mUF, "MyFragment");
            // commitAllowingStateLoss lets the commit go through even if the activity state has
            // already been saved.
            mFT.commitAllowingStateLoss();
        } else {
            mTF = mFM.findFragmentByTag("TestFragment");
            mFF = mFM.findFragmentByTag("FindFragment");
            mUF = mFM.findFragmentByTag("MyFragment");
        }
        // A simulated tap on the test tab makes the first screen show the test fragment with its
        // icon highlighted.
        mTest.performClick();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.main_bottomlayout_btest:
                selectButton(v);
                mFT = mFM.beginTransaction();
                mFT.show(mTF).hide(mFF).hide(mUF).commitAllowingStateLoss();
                break;

            case R.id.main_bottomlayout_bfind:
                selectButton(v);
                mFT = mFM.beginTransaction();
                mFT.show(mFF).hide(mTF).hide(mUF).commitAllowingStateLoss();
                break;

            case R.id.main_bottomlayout_buser:
                // The user tab needs the isLogined flag. Without it, ZoneActivity opens with
                // request code 1 and the current tab stays selected; onActivityResult handles the
                // return.
                boolean isLogined = SpUtil.getInstance().getValueSharedPerference(
                        mSharedPreferences, "isLogined", false);
                if (!isLogined) {
                    startActivityForResult(new Intent(this, ZoneActivity.class), 1);
                } else {
                    selectButton(v);
                    mFT = mFM.beginTransaction();
                    mFT.show(mUF).hide(mTF).hide(mFF).commitAllowingStateLoss();
                }
                break;

        }
    }

    /**
     * 底层按钮选中事件
     */
    private void selectButton(View v) {
        // The previous button is re-enabled only if it differs from the new one, and the new one
        // is disabled so repeat taps are ignored.
        if (mCurrentButton != null && mCurrentButton.getId() != v.getId()) {
            mCurrentButton.setEnabled(true);
        }
        v.setEnabled(false);
        mCurrentButton = v;
        // Each case sets all three icons, so exactly one tab shows its selected image.
        switch (mCurrentButton.getId()) {
            case R.id.main_bottomlayout_btest:
                mTest.setCompoundDrawables(null, mDrawable[0][1], null, null);
                mFind.setCompoundDrawables(null, mDrawable[1][0], null, null);
                mUser.setCompoundDrawables(null, mDrawable[2][0], null, null);
                break;
            case R.id.main_bottomlayout_bfind:
                mTest.setCompoundDrawables(null, mDrawable[0][0], null, null);
                mFind.setCompoundDrawables(null, mDrawable[1][1], null, null);
                mUser.setCompoundDrawables(null, mDrawable[2][0], null, null);
                break;
            case R.id.main_bottomlayout_buser:
                mTest.setCompoundDrawables(null, mDrawable[0][0], null, null);
                mFind.setCompoundDrawables(null, mDrawable[1][0], null, null);
                mUser.setCompoundDrawables(null, mDrawable[2][1], null, null);
                break;
        }
    }

    /**
     * 前往测试Fragment
     */
    public void goTsetFragment() {
        // Switches to the test tab for callers outside the bottom bar. It does the show/hide and
        // button state directly instead of a click, then reloads the latest records.
        mFT = mFM.beginTransaction();
        mFT.show(mTF).hide(mUF).hide(mFF).commitAllowingStateLoss();
        selectButton(mTest);
        refreshTestFragment();
    }

    /**
     * 刷新测试Fragment
     */
    public void refreshTestFragment() {
        ((TestFragment) mTF).refreshLatestRecords();
    }

    @Override
    protected void onDestroy() {
        // The service is stopped and unbound only when onCreate started it; otherwise
        // gattServiceIntent is null.
        if (isSupportedBle) {
            stopService(gattServiceIntent);
            unbindService(mServiceConnection);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode:" + requestCode + "-------resultCode" + resultCode);
        // Only result code 1 for request 1 refreshes the test fragment; the user tab is not
        // selected automatically.
        if (requestCode == 1 && resultCode == 1) {
            refreshTestFragment();
        }
    }

    /**
     * Matches the two actions the receiver checks, connected and disconnected.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
        return intentFilter;
    }

    /**
     * Set by the first back press and cleared by a timer after 2000 ms.
     */
    private static Boolean isExit = false;

    @Override
    public void onBackPressed() {
        exitBy2Click();
    }

    /**
     * The first press sets the flag, shows a toast and schedules a reset after 2000 ms. A second
     * press while the flag is still true finishes the activity.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000);
        } else {
            finish();
        }
    }
}
