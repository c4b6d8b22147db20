package com.alritec.commonlib.utils.hoturl;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 热更新的路径与配置: 版本目录为去掉点的版本号(1.0.6 -> 106), 压缩包为 <目录>.zip;
// 页面里的配置写在两个 GAP 注释之间, 如 {"h5version":"1.0.6","versionUrl":"..."}
public class StrUtils {
    private static final String GAP = "<!--h5config-->";
    private static final Pattern CONFIG = Pattern.compile(Pattern.quote(GAP) + ".*?" + Pattern.quote(GAP), Pattern.DOTALL);

    public static String getHotRootPath(Context context) {
        return mkdirPath(context.getFilesDir().getAbsolutePath() + File.separator + "hotweb");
    }

    public static String getHotIndexParentPath(Context context, String version) {
        return getHotRootPath(context) + File.separator + version;
    }

    public static String getHotIndexPath(Context context, String version) {
        return getHotIndexParentPath(context, version) + File.separator + "index.html";
    }

    public static String getHotZipPath(Context context, String version) {
        return getHotIndexParentPath(context, version.replace(".", "")) + ".zip";
    }

    public static String getHotConfig(Context context) {
        return getHotRootPath(context) + File.separator + "config";
    }

    // b 比 a 新时为 true
    public static boolean compareVersion(String a, String b) {
        if (TextUtils.isEmpty(b)) {
            return false;
        }
        String[] as = TextUtils.isEmpty(a) ? new String[0] : a.split("\\.");
        String[] bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? Integer.parseInt(as[i].trim()) : 0;
            int y = i < bs.length ? Integer.parseInt(bs[i].trim()) : 0;
            if (x != y) {
                return y > x;
            }
        }
        return false;
    }

    // 页面中两个 GAP 之间(含 GAP)的配置, 没有时为 null
    public static String regexConfigInfoWithGap(String content) {
        if (content == null) {
            return null;
        }
        Matcher matcher = CONFIG.matcher(content);
        return matcher.find() ? matcher.group() : null;
    }

    public static String replaceVersionWIthGap(String configInfo, String version) {
        return configInfo.replaceAll("\"h5version\"\\s*:\\s*\"[^\"]*\"", Matcher.quoteReplacement("\"h5version\":\"" + version + "\""));
    }

    public static String getConfigValue(String configInfo, String key) {
        if (configInfo == null) {
            return "";
        }
        Matcher matcher = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(configInfo);
        return matcher.find() ? matcher.group(1) : "";
    }

    public static String mkdirPath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }
}
