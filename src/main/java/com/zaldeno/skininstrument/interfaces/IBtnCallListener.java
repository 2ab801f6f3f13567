/*
 * Callback that hands an Android Message to whichever object implements it.
 */
package com.zaldeno.skininstrument.interfaces;

import android.os.Message;

public interface IBtnCallListener {
	void transfermsg(Message msg);
}
