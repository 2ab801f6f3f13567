/*
 * Base for test screens: offers a dialog that sends the user to BlueToothConnectActivity when the
 * tester is not connected, and builds an intent filter for the BluetoothLeService broadcasts that
 * subclasses receive.
 */
package com.zaldeno.skininstrument.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaldeno.skininstrument.bluetooth.BluetoothLeService;

/**
 * 测试基类
 */
public  class CommonTestActivity extends CommonCancelNetworkActivity{

	
	/**
	 * The connect button starts BlueToothConnectActivity with request code 1, so its result
	 * returns to this activity; the cancel button only closes the dialog.
	 */
	protected void nomalDialog( final Context context){
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	     builder.setTitle("测试仪未连接");  
	     builder.setMessage("测试仪未连接,请先连接测试仪");  
	     builder.setPositiveButton("连接", new DialogInterface.OnClickListener() {  
	         @Override  
	         public void onClick(DialogInterface dialog, int which) {    
	        	 Intent intent = new Intent(context, BlueToothConnectActivity.class);
	       	     startActivityForResult(intent, 1);
	         }  
	     });  
	     builder.setNegativeButton("取消", null);  
	     builder.show(); 
	}
	//广播
	protected static IntentFilter makeGattUpdateIntentFilter() {
		// Collects the six BluetoothLeService actions; a receiver registered with this filter gets
		// no others.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothLeService.ACTION_START);
		intentFilter.addAction(BluetoothLeService.ACTION_TEST);
		intentFilter.addAction(BluetoothLeService.ACTION_FAILD);
		intentFilter.addAction(BluetoothLeService.ACTION_SUCCESS);
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
		intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
		return intentFilter;
	}
}
