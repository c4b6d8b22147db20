package com.alritec.commonlib.utils.hoturl;

import android.content.Context;

import java.io.File;

// 有下载好的热更新包就加载最新的一个, 否则交给下一环; 同时检查配置里的版本JSON, 为下次启动下载新包
public class HotLoadwebUrlChain extends BaseChain {

    public HotLoadwebUrlChain(BaseChain baseChain, Context context) {
        super(baseChain, context);
    }

    @Override
    public String loadUrl() {
        // The index is picked before judgeDownload runs, so nothing fetched there can change the
        // page loaded now.
        String index = newestIndex();
        String config = IOUtils.readContentFromFile(StrUtils.getHotConfig(mContext));
        if (config == null) {
            config = StrUtils.regexConfigInfoWithGap(AssetsUtils.getString("www/index.html", mContext));
        }
        judgeDownload(StrUtils.getConfigValue(config, "versionUrl"), StrUtils.getConfigValue(config, "h5version"));
        return index != null ? "file://" + index : mBaseChain.loadUrl();
    }

    private String newestIndex() {
        File[] dirs = new File(StrUtils.getHotRootPath(mContext)).listFiles(File::isDirectory);
        int newest = -1;
        String newestVersion = "";
        for (File dir : dirs) {
            try {
                int version = Integer.parseInt(dir.getName());
                String h5version = bundleVersion(dir.getName());
                // A directory qualifies only if its name parses as an int, it is not being
                // unzipped and its index file exists. newestVersion is compared only once a first
                // one has been taken.
                if ((newest < 0 || StrUtils.compareVersion(newestVersion, h5version)) && !IOUtils.isUnZipStatus(dir.getAbsolutePath())
                        && new File(StrUtils.getHotIndexPath(mContext, dir.getName())).exists()) {
                    newest = version;
                    newestVersion = h5version;
                }
            } catch (NumberFormatException e) {
                // 不是版本目录, 或包的版本号不是数字
            }
        }
        // Null when no directory qualifies, so loadUrl falls through to the next chain.
        return newest < 0 ? null : StrUtils.getHotIndexPath(mContext, String.valueOf(newest));
    }
}
