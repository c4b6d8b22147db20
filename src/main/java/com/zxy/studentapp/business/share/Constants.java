package com.zxy.studentapp.business.share;

import org.json.JSONObject;

// 阅读页的分享信息: 页面给的五个分享对象(每个描述一个分享目标, 没有的为 null)
public class Constants {
    public static boolean needShare;
    public static JSONObject[] shareInfos = new JSONObject[5];

    public static void packageShareInfo(JSONObject info0, JSONObject info1, JSONObject info2, JSONObject info3, JSONObject info4) {
        shareInfos = new JSONObject[]{info0, info1, info2, info3, info4};
        needShare = false;
        for (JSONObject info : shareInfos) {
            needShare |= info != null;
        }
    }
}
