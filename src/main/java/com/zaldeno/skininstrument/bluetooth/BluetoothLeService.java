package com.zaldeno.skininstrument.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

/**
 * Bluetooth LE link to the instrument.
 */
public class BluetoothLeService extends Service {
	// Filled by a later issue.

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

	public boolean initialize() {
		// Filled by a later issue.
		return true;
	}

	public boolean connect(String address) {
		// Filled by a later issue.
		return false;
	}

	public void disconnect() {
		// Filled by a later issue.
	}

	public int getConnectState(String address) {
		// Filled by a later issue.
		return BluetoothProfile.STATE_DISCONNECTED;
	}

	public int getmConnectionState() {
		// Filled by a later issue.
		return BluetoothProfile.STATE_DISCONNECTED;
	}

	public void reConnectafterException() {
		// Filled by a later issue.
	}

	public void scan(boolean enable) {
		// Filled by a later issue.
	}

	public void setHandler(Handler handler) {
		// Filled by a later issue.
	}

	public void setmBindActivity(String className) {
		// Filled by a later issue.
	}

	public void writeStartState() {
		// Filled by a later issue. Nothing is connected yet, so the command cannot be written.
		throw new IllegalStateException("not connected");
	}

	public void writeEndState() {
		// Filled by a later issue.
	}
}
