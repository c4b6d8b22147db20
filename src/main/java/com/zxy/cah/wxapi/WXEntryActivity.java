/*
 * Concrete WeChat entry activity that inherits all of its callback handling from EntryActivity.
 */
package com.zxy.cah.wxapi;

public class WXEntryActivity extends EntryActivity{
}
