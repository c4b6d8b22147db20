package com.alritec.commonlib.utils;

public class StringUtils {

    // "43D2AD" or "FF43D2AD" -> color int; six digits get an opaque alpha
    public static int colorNumTrans(String color) {
        long num = Long.parseLong(color, 16);
        if (color.length() <= 6) {
            num |= 0xFF000000L;
        }
        return (int) num;
    }

    // same "dir/file" form as FileEncryptUtils.getUrlName
    public static String getUrlName(String url) {
        return FileEncryptUtils.getUrlName(url);
    }
}
