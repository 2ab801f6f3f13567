/*
 * Holds the Bluetooth GATT service and characteristic UUIDs as strings, and as UUID objects built
 * from those strings, plus a small name table. lookup returns the name stored for an exact UUID
 * string, or the caller's default. Only FINDER_SERVER and TESTONE are named, so lookup(TESTWO,
 * "x") returns "x".
 */
package com.zaldeno.skininstrument.bluetooth;

import java.util.HashMap;
import java.util.UUID;

public class SampleGattAttributes {
	private static HashMap<String, String> attributes = new HashMap();

	public static String FINDER_SERVER = "0000fb00-0000-1000-8000-00805f9b34fb";
	public static String TESTONE = "0000fb06-0000-1000-8000-00805f9b34fb";
	public static String TESTWO = "0000fb07-0000-1000-8000-00805f9b34fb";//测试结果通道
	public static String KEYSTATE = "0000fb05-0000-1000-8000-00805f9b34fb";//按钮触发通道
	/**
	 * The standard Client Characteristic Configuration descriptor UUID.
	 */
	public static final UUID NOTIFY = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/**
	 * The UUID fields are built once from the strings when the class loads, so later changes to
	 * the public string fields do not reach them.
	 */
	public static final UUID UUID_FINDER_SERVER = UUID
			.fromString(FINDER_SERVER);	
	public static final UUID UUID_TESTWO = UUID
			.fromString(TESTWO);
	public static final UUID UUID_TESTONE = UUID.fromString(TESTONE);

	public static final UUID UUID_KEYSTATE = UUID.fromString(KEYSTATE);

	static {
		// Sample Services.
		// finder
		attributes.put(FINDER_SERVER, "Text2 Service");
		// Sample Characteristics.
		attributes.put(TESTONE, "testone");	
	}

	public static String lookup(String uuid, String defaultName) {
		String name = attributes.get(uuid);
		return name == null ? defaultName : name;
	}
}
