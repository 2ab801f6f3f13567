package com.zaldeno.skininstrument.activity;

import android.app.Activity;

/**
 * Base of the plain (non-fragment) screens.
 */
public class CommonActivity extends Activity {

}
