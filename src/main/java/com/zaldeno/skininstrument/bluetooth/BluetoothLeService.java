package com.zaldeno.skininstrument.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zaldeno.skininstrument.util.WaterOilConvUtil;

/**
 * Bluetooth LE link to the instrument. Scans for it, connects, subscribes to the result channel
 * (fb07) and writes commands to fb06. The state becomes connected, and ACTION_GATT_CONNECTED is
 * sent, once notifications are enabled. Every valid frame the instrument notifies is broadcast as
 * ACTION_START / ACTION_TEST / ACTION_FAILD / ACTION_SUCCESS; SUCCESS carries the raw frame as a
 * byte[] extra keyed by its action string.
 */
public class BluetoothLeService extends Service {
	public static final String ACTION_GATT_CONNECTED = "com.zaldeno.skininstrument.bluetooth.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.zaldeno.skininstrument.bluetooth.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_START = "com.zaldeno.skininstrument.activity.test.ACTION_START";
	public static final String ACTION_TEST = "com.zaldeno.skininstrument.activity.test.ACTION_TEST";
	public static final String ACTION_FAILD = "com.zaldeno.skininstrument.activity.test.ACTION_FAILD";
	public static final String ACTION_SUCCESS = "com.zaldeno.skininstrument.activity.test.ACTION_SUCCESS";

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	private String mBluetoothDeviceAddress;
	private int mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
	/** Receives what=0, obj=address for every scan hit. */
	private Handler mHandler;
	private String mBindActivity;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		close();
		super.onDestroy();
	}

	public boolean initialize() {
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				return false;
			}
		}
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		return mBluetoothAdapter != null;
	}

	/** Connects to the device; a repeated call for the address being connected does nothing. */
	public boolean connect(String address) {
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null
				&& mConnectionState != BluetoothProfile.STATE_DISCONNECTED) {
			return true;
		}
		close();
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		mBluetoothDeviceAddress = address;
		mConnectionState = BluetoothProfile.STATE_CONNECTING;
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		return true;
	}

	/** Ends the link; ACTION_GATT_DISCONNECTED follows. */
	public void disconnect() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	private void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
	}

	public int getConnectState(String address) {
		return address != null && address.equalsIgnoreCase(mBluetoothDeviceAddress) ? mConnectionState
				: BluetoothProfile.STATE_DISCONNECTED;
	}

	public int getmConnectionState() {
		return mConnectionState;
	}

	/** Drops the link, whether or not disconnect() came first, and connects to the last address again. */
	public void reConnectafterException() {
		String address = mBluetoothDeviceAddress;
		close();
		connect(address);
	}

	/** Starts or stops the LE scan; callers may be on any thread, so it runs on the main looper. */
	public void scan(final boolean enable) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mBluetoothAdapter == null) {
					return;
				}
				if (enable) {
					mBluetoothAdapter.startLeScan(mLeScanCallback);
				} else {
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
				}
			}
		});
	}

	private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			Handler handler = mHandler;
			if (handler != null) {
				handler.obtainMessage(0, device.getAddress()).sendToTarget();
			}
		}
	};

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setmBindActivity(String className) {
		mBindActivity = className;
	}

	/** Tells the instrument to start a measurement; throws when the command cannot be written. */
	public void writeStartState() {
		writeState((byte) 1);
	}

	/** Tells the instrument to stop measuring; does nothing when that cannot be written. */
	public void writeEndState() {
		try {
			writeState((byte) 0);
		} catch (RuntimeException e) {
			// not connected: nothing to stop
		}
	}

	/** The command frame: type COMMAND_START with one data byte, 1 = start measuring, 0 = stop. */
	private void writeState(byte state) {
		BluetoothGatt gatt = mBluetoothGatt;
		if (gatt == null || mConnectionState != BluetoothProfile.STATE_CONNECTED) {
			throw new IllegalStateException("not connected");
		}
		BluetoothGattService service = gatt.getService(SampleGattAttributes.UUID_FINDER_SERVER);
		BluetoothGattCharacteristic command = service == null ? null
				: service.getCharacteristic(SampleGattAttributes.UUID_TESTONE);
		if (command == null) {
			throw new IllegalStateException("no command characteristic");
		}
		byte[] frame = new byte[8];
		WaterOilConvUtil.PackageCommand((byte) 2, (byte) WaterOilConvUtil.COMMAND_START, state, frame);
		command.setValue(frame);
		if (!gatt.writeCharacteristic(command)) {
			throw new IllegalStateException("write failed");
		}
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
				sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothGattService service = gatt.getService(SampleGattAttributes.UUID_FINDER_SERVER);
			BluetoothGattCharacteristic result = service == null ? null
					: service.getCharacteristic(SampleGattAttributes.UUID_TESTWO);
			if (status != BluetoothGatt.GATT_SUCCESS || result == null) {
				gatt.disconnect();
				return;
			}
			gatt.setCharacteristicNotification(result, true);
			BluetoothGattDescriptor cccd = result.getDescriptor(SampleGattAttributes.NOTIFY);
			if (cccd == null) {
				ready();
				return;
			}
			cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			gatt.writeDescriptor(cccd);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			if (SampleGattAttributes.NOTIFY.equals(descriptor.getUuid())) {
				ready();
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			broadcastFrame(characteristic.getValue());
		}
	};

	private void ready() {
		mConnectionState = BluetoothProfile.STATE_CONNECTED;
		sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
	}

	/** Broadcasts a notified frame by its type; frames too short for ParseCommand or failing its checks are dropped. */
	private void broadcastFrame(byte[] data) {
		if (data == null || data.length < 6 || data[2] < 1 || data.length < data[2] + 6
				|| (data[3] == WaterOilConvUtil.COMMAND_TESTING && data[2] < 3)
				|| (data[3] == WaterOilConvUtil.COMMAND_OVER && data[2] < 5)) {
			return;
		}
		int[] res = new int[3];
		if (WaterOilConvUtil.ParseCommand(data, res) != WaterOilConvUtil.SUCCESS) {
			return;
		}
		switch (res[0]) {
		case WaterOilConvUtil.COMMAND_START:
			sendBroadcast(new Intent(ACTION_START));
			break;
		case WaterOilConvUtil.COMMAND_TESTING:
			sendBroadcast(new Intent(ACTION_TEST));
			break;
		case WaterOilConvUtil.COMMAND_FAIL:
			sendBroadcast(new Intent(ACTION_FAILD));
			break;
		case WaterOilConvUtil.COMMAND_OVER:
			sendBroadcast(new Intent(ACTION_SUCCESS).putExtra(ACTION_SUCCESS, data));
			break;
		}
	}
}
