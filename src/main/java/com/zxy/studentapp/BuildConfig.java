package com.zxy.studentapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zxy.cah";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10005;
  public static final String VERSION_NAME = "1.0.5";
  public static final boolean LOG_SWITCH = false;
  public static final String UMENGID = "";
  public static final String WECHATID = "";
  public static final String FACEID = "";
  public static final String WEIBOID = "";
}
