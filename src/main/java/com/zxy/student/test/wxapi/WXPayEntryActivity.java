package com.zxy.student.test.wxapi;

import android.os.Bundle;

public class WXPayEntryActivity extends EntryActivity{

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
