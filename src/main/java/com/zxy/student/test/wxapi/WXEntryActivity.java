package com.zxy.student.test.wxapi;

public class WXEntryActivity extends EntryActivity{
}
