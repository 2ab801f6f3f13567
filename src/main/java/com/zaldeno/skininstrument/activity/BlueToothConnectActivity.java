/*
 * Lists Bluetooth LE devices found by scanning and lets the user connect to one, or ask to
 * disconnect from the one already connected. initView gets the adapter, then either starts a scan
 * or asks the system to turn Bluetooth on, and binds BluetoothLeService. The service connection
 * publishes the service on MainApplication, and item clicks use that reference to connect.
 * Connection results come back as broadcasts to receiver, which updates isConnect,
 * MainApplication.deviceAddress and the "device" preferences, and the adapter redraws rows from
 * the shared deviceList. onResume registers the receiver and restores the saved address; onDestroy
 * unregisters and unbinds only when an adapter was found.
 */
package com.zaldeno.skininstrument.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaldeno.skininstrument.MainActivity;
import com.zaldeno.skininstrument.MainApplication;
import com.zaldeno.skininstrument.R;
import com.zaldeno.skininstrument.bluetooth.BluetoothLeService;
import com.zaldeno.skininstrument.view.DisconnectBuilder;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class BlueToothConnectActivity extends BaseScrollActivity implements View.OnClickListener {
	/**
	 * Static and reassigned by every getView call, so it only ever points at the holder of the row
	 * built last.
	 */
	public static ViewHolder holder;
	public static LeDeviceListAdapter adapter;
	ListView list;
	Button scan;
	ImageView back;
	String deviceAddress, deviceName;
	BluetoothAdapter mBluetoothAdapter;
	private static final int REQUEST_ENABLE_BT = 1;
	public TextView cview;
	/**
	 * Set by getView to the connected row's index plus one, which puts it in the same numbering as
	 * click positions, where the header takes position 0.
	 */
	public int connectPosition;
	Dialog showDialog;
	private ArrayList<String> mArrayList = new ArrayList<String>();
	/**
	 * Backing list that the adapter reads and writes; addDevice keeps it free of duplicates as
	 * judged by BluetoothDevice.equals.
	 */
	List<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>();
	boolean isScaning = false;
	BluetoothLeService mBluetoothLeService;
	/**
	 * Becomes true on ACTION_GATT_CONNECTED, or in onResume when the saved device reports
	 * connected. It decides whether an item click connects or offers to disconnect.
	 */
	public boolean isConnect = false;
	public DisconnectBuilder disconnect;
	private ProgressDialog proDia;
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			MainApplication.mBluetoothLeService = mBluetoothLeService;
			// When initialize fails the screen is closed, but the call below still runs because
			// finish() does not return early.
			if (!mBluetoothLeService.initialize()) {
				finish();
			}
			mBluetoothLeService.setmBindActivity("com.zaldeno.skininstrument.activity.BlueToothConnectActivity");
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};
	// Receives the message sent after the user confirms disconnecting
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the local flag is cleared. MainApplication.deviceAddress keeps the old address,
			// so the row reads as not connected only while MainActivity.isConnect is also false.
			isConnect = false;
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_connect);

		initView();
	}

	public void initView() {
		plrScroView = (PullToRefreshScrollView) findViewById(R.id.plr_scroview);
		scan = (Button) findViewById(R.id.scan);
		back = (ImageView) findViewById(R.id.back);
		scan.setOnClickListener(this);
		back.setOnClickListener(this);
		PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.bluetoothdevice);
		list.hideHeaderAndFooter();
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		// Without an adapter the screen shows a toast and closes, and the list adapter, scan and
		// service binding below are all skipped.
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "bluetooth_not_found", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			adapter = new LeDeviceListAdapter(this);
			list.setAdapter(adapter);
			// When Bluetooth is off, scanning waits until onActivityResult reports the user's
			// answer. When it is on, the scan starts now and the button switches to its stop
			// label.
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
			} else {
				mBluetoothAdapter.startLeScan(mLeScanCallback);
				isScaning = true;
				scan.setText("停止搜索");
				adapter.notifyDataSetChanged();
			}
			Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
			// Binding completes asynchronously, so clicks test MainApplication.mBluetoothLeService
			// for null; a click made before onServiceConnected does nothing.
			bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// the pull-to-refresh header occupies position 0
					deviceAddress = adapter.getDevice(position - 1).getAddress();

					deviceName = adapter.getDevice(position - 1).getName();
					if (MainApplication.mBluetoothLeService != null) {
						if (!isConnect) {
							// The outcome arrives later as a broadcast. receiver then records
							// deviceAddress, the field set by this click, as the connected device.
							MainApplication.mBluetoothLeService.connect(deviceAddress);
						} else {
							// While connected, only a click on the connected device opens the
							// disconnect dialog; clicks on other devices are ignored.
							if (deviceAddress.equalsIgnoreCase(MainApplication.deviceAddress)) {
								disconnect = new DisconnectBuilder(BlueToothConnectActivity.this);
								disconnect.setHandler(handler);
								disconnect.show();
							}
						}
					}

				}
			});
		}
	}

	/**
	 * Shows the dialog, then widens its window to the full display width; the height and gravity
	 * keep their current values.
	 */
	public void setShowLocation(Dialog dialog) {
		dialog.show();
		WindowManager m = BlueToothConnectActivity.this.getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		dialog.getWindow().setAttributes(p);
	}

	@SuppressLint("NewApi")
	private void scanLeDevice() {
		if (isScaning) {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			isScaning = false;
			scan.setText("搜索蓝牙");
			adapter.notifyDataSetChanged();
		} else {
			mBluetoothAdapter.startLeScan(mLeScanCallback);
			isScaning = true;
			scan.setText("停止搜索");
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called once per advertisement received, so the same device repeats; addDevice drops the
	 * repeats. The adapter is touched only on the UI thread, through runOnUiThread.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.addDevice(device);
					adapter.notifyDataSetChanged();
				}
			});
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		mBluetoothAdapter.stopLeScan(mLeScanCallback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a declined enable request closes the screen; any other result, including other
		// request codes, starts scanning.
		if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_CANCELED) {
			finish();
		} else {
			mBluetoothAdapter.startLeScan(mLeScanCallback);
			isScaning = true;
			scan.setText("停止搜索");
			adapter.notifyDataSetChanged();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		registerReceiver(receiver, makeGattUpdateIntentFilter());
		SharedPreferences preferences = getSharedPreferences("device", MODE_PRIVATE);
		String address = preferences.getString("deviceAddress", "");
		// The stored address fills MainApplication.deviceAddress only when it is unset. An empty
		// string means nothing was saved, and the check below then skips the connection lookup.
		if (MainApplication.deviceAddress == null) {
			MainApplication.deviceAddress = address;
		}
		if (!MainApplication.deviceAddress.equalsIgnoreCase("")) {
			BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(MainApplication.deviceAddress);
			// A device the service reports as connected may not have been scanned yet, so it is
			// added to the list directly and marked connected.
			if (MainApplication.mBluetoothLeService != null
					&& MainApplication.mBluetoothLeService.getConnectState(MainApplication.deviceAddress) == BluetoothProfile.STATE_CONNECTED) {
				if (!deviceList.contains(bluetoothDevice)) {
					adapter.addDevice(bluetoothDevice);
				}
				isConnect = true;
				adapter.notifyDataSetChanged();
			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without an adapter the screen closed in onCreate, before registering or binding.
		if (mBluetoothAdapter != null) {
			unregisterReceiver(receiver);
			unbindService(mServiceConnection);
		}
	}

	/**
	 * Positions here are plain indices into deviceList; callers that receive list positions must
	 * subtract one for the header first.
	 */
	public class LeDeviceListAdapter extends BaseAdapter {
		Context context;

		public LeDeviceListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return deviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return deviceList.get(position);
		}

		/**
		 * Empties the shared list without notifying, so a caller must call notifyDataSetChanged
		 * for the view to update.
		 */
		public void clear() {
			deviceList.clear();
		}

		public void addDevice(BluetoothDevice device) {
			if (!deviceList.contains(device)) {
				deviceList.add(device);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public BluetoothDevice getDevice(int position) {
			return deviceList.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when none is recycled, storing its holder in the view tag so
			// reused rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.san_device, null);
				holder.deviceName = (TextView) convertView.findViewById(R.id.device);
				holder.isConnect = (TextView) convertView.findViewById(R.id.connect);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			BluetoothDevice bluetoothDevice = deviceList.get(position);
			holder.deviceName.setText(bluetoothDevice.getName() == null || bluetoothDevice.getName().equals("") ? "NULL"
					: bluetoothDevice.getName());
			// A row reads connected when its address equals MainApplication.deviceAddress,
			// ignoring case, and either this screen's isConnect or MainActivity.isConnect is true.
			// For example, a connected device at index 0 gives connectPosition 1.
			if ((bluetoothDevice.getAddress().equalsIgnoreCase(MainApplication.deviceAddress) && isConnect)
					|| (bluetoothDevice.getAddress().equalsIgnoreCase(MainApplication.deviceAddress) && MainActivity.isConnect)) {
				holder.isConnect.setText("已连接");
				connectPosition = position + 1;
			} else {
				holder.isConnect.setText("未连接");
			}
			return convertView;
		}
	}

	public static class ViewHolder {
		public TextView deviceName;
		public TextView isConnect;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.scan:
			scanLeDevice();
			break;
		default:
			break;
		}
	}

	/**
	 * On connect, the clicked address becomes the stored one: clear() then putString leaves it as
	 * the only entry in "device", and commit writes synchronously. On disconnect, both this
	 * screen's and MainActivity's flags are cleared.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals(BluetoothLeService.ACTION_GATT_CONNECTED)) {
				MainApplication.deviceAddress = deviceAddress;
				isConnect = true;
				adapter.notifyDataSetChanged();
				SharedPreferences sharedPreferences = getSharedPreferences("device", MODE_PRIVATE);
				sharedPreferences.edit().clear().putString("deviceAddress", deviceAddress).commit();
			}
			if (action.equals(BluetoothLeService.ACTION_GATT_DISCONNECTED)) {
				MainActivity.isConnect = false;
				isConnect = false;
				adapter.notifyDataSetChanged();
			}
		}
	};

	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
		return intentFilter;
	}
}
