/*
 * Runs the inherited intent handling in onCreate, then closes the activity immediately.
 */
package com.zxy.cah.wxapi;

import android.os.Bundle;

public class WXPayEntryActivity extends EntryActivity{

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
