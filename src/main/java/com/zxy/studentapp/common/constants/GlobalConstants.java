package com.zxy.studentapp.common.constants;

import android.graphics.Color;

public class GlobalConstants {
    // 页面设置的登录凭证与后台地址
    public static String token = "";
    public static String backendUrl = "";

    // 页面主题色(transColor)
    public static int DEFAULT_IMG_COLOR = Color.BLACK;
    public static int DEFAULT_TEXT_COLOR = Color.BLACK;
    public static int DEFAULT_BG_COLOR = Color.WHITE;
    public static int DEFAULT_SCANNER_COLOR = 0xFF43D2AD;
    public static int DEFAULT_SCANNER_PRE_COLOR = 0xFF43D2AD;
}
