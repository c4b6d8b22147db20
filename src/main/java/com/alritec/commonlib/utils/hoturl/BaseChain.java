/*
 * Base for the URL-loading chain that keeps a downloaded web bundle up to date. judgeDownload
 * queues two pool tasks: one fetches a version descriptor, downloads and unzips a newer bundle and
 * rewrites the config inside its index.html; the other finishes interrupted unzips and prunes old
 * bundle directories. Both tasks lock the same chain instance, so they never run at once on it.
 * mBaseChain stores the link passed in, which HotLoadManager sets to the asset-based chain.
 */
package com.alritec.commonlib.utils.hoturl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alritec.commonlib.utils.GsonInstance;
import com.alritec.commonlib.utils.PhoneUtils;
import com.alritec.commonlib.utils.Util;
import com.alritec.commonlib.utils.ZXYThreadPools;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseChain implements LoadWebUrlChain {

    protected BaseChain mBaseChain;
    protected final Context mContext;
    /**
     * Points at the same packaged www/index.html whose config block downloadBusiness reads as a
     * template.
     */
    protected static final String ORIGIN_URL = "file:///android_asset/www/index.html";

    public BaseChain(BaseChain baseChain, Context context) {
        this.mBaseChain = baseChain;
        this.mContext=context;
    }

    protected void judgeDownload(String versionUrl, String localH5Version) {
        //下载并解压zip
        ZXYThreadPools.getInstance().submit(() -> {
            // Locking on the chain instance keeps download and cleanup from overlapping, so
            // cleanup cannot re-extract a zip that is still being written.
            synchronized (BaseChain.this) {
                downloadBusiness(versionUrl, localH5Version);
            }
        });
        //检查所有流程
        ZXYThreadPools.getInstance().submit(() -> {
            synchronized (BaseChain.this) {
                clearBusiness();
            }
        });
    }

    private void clearBusiness() {
        Log.d("weburlmanager","开始检查");
        String rootpath = StrUtils.getHotRootPath(mContext);
        File rootFile = new File(rootpath);
        // A directory with a sibling "<dir>.zip" counts as unfinished, because download deletes
        // the zip only after unzipping succeeds; such zips are extracted again and removed.
        File[] fs = rootFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isDirectory()) {
                    return IOUtils.isUnZipStatus(pathname.getAbsolutePath());
                } else {
                    return false;
                }
            }
        });
        for (int i = 0; i < fs.length; i++) {
            String absolutepath = fs[i].getAbsolutePath();
            File zip = new File(absolutepath+".zip");
            Util.unZip(zip, absolutepath);
            zip.delete();
        }
        if(fs.length>0){
            Log.d("weburlmanager","发现未解压完全的工作");
        }


        // Second pass lists every bundle directory for pruning.
        fs = rootFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if(pathname.isDirectory()){
                    return true;
                }else {
                    return false;
                }
            }
        });
        //集合排序
        List<Integer> versions = new ArrayList<>();
        // With two or fewer directories nothing is pruned.
        if (fs.length > 2) {
            for (int i = 0; i < fs.length; i++) {
                int version = 0;
                try {
                    // A directory name that is not an integer becomes version 0.
                    version = Integer.parseInt(fs[i].getName());
                }catch (Exception e){

                }
                versions.add(version);
            }
            // Order is decided by the h5version inside each bundle's index.html, looked up through
            // bundleVersion, rather than by the directory number.
            Collections.sort(versions, (o1, o2) -> StrUtils.compareVersion(bundleVersion(String.valueOf(o1)), bundleVersion(String.valueOf(o2))) ? 1 : -1);
            // Every entry from index 2 on is deleted, so with three directories only the one
            // sorted third is removed.
            for (int i = 2; i < versions.size(); i++) {
                //保留最新的两个版本，其余版本全部进行删除
                String indexParentPath = StrUtils.getHotIndexParentPath(mContext, String.valueOf(versions.get(i)));
                File indexParent = new File(indexParentPath);
                Util.deleteFile(indexParent);
            }
        }
        Log.d("weburlmanager","检查结束");
    }

    // 包的版本取自包内 index.html 的配置: 目录名去掉了点(1.0.10 -> 1010), 不能用来比较新旧
    protected String bundleVersion(String dirName) {
        // Resolves "<dir>/index.html" through StrUtils and extracts its "h5version" setting.
        return StrUtils.getConfigValue(IOUtils.readContentFromFile(StrUtils.getHotIndexPath(mContext, dirName)), "h5version");
    }

    private void downloadBusiness(String versionUrl, String localH5Version) {
        // The descriptor is JSON with h5version, androidH5 (the zip URL) and androidversion; a
        // missing version or zip URL ends the method here.
        String content = IOUtils.readContentFromNet(versionUrl);
        JsonInfoBean jsonInfoBean = GsonInstance.getIntance().fromJson(content, JsonInfoBean.class);
        if(jsonInfoBean==null|| TextUtils.isEmpty(jsonInfoBean.getH5version())||TextUtils.isEmpty(jsonInfoBean.getAndroidH5())){
            return;
        }
        String h5version = jsonInfoBean.getH5version();
        if (StrUtils.compareVersion(localH5Version, h5version)) {
            //符合版本配置高的话采取下载行为
            String localVersion = PhoneUtils.getVersionName(mContext);
            String config_local_version = jsonInfoBean.getAndroidversion();
            // The same compareVersion test, now on the installed app version name against
            // androidversion, cancels the download when it returns true.
            if (StrUtils.compareVersion(localVersion, config_local_version)) {
                //不采取下载行为
                return;
            }

            String androidH5 = jsonInfoBean.getAndroidH5();
            //下载行为
            String zipPath = StrUtils.getHotZipPath(mContext, jsonInfoBean.getH5version());
            // download returns 2 only when the zip was both fetched and unzipped; 0 or 1 leave the
            // config untouched.
            Integer downloadStatus = IOUtils.download(androidH5, IOUtils.getFileLength(zipPath), zipPath);
            //替换版本号
            if (downloadStatus == 2) {
                String config = StrUtils.getHotConfig(mContext);
                File configFile = new File(config);
                if (configFile.exists()) {
                    // The old hot config file is removed before being rewritten.
                    configFile.delete();
                }
                try {
                    // The config block of the packaged index.html becomes a template: its version
                    // is replaced with the new h5version, the result is saved as the hot config,
                    // and it then replaces the downloaded index.html's own config block.
                    String configinfo = AssetsUtils.getString("www/index.html",mContext);
                    String realconfigInfo = StrUtils.regexConfigInfoWithGap(configinfo);
                    configinfo = StrUtils.replaceVersionWIthGap(realconfigInfo, jsonInfoBean.getH5version());
                    IOUtils.writeConfig(config, configinfo);
                    // The bundle directory name is the version without dots, e.g. "1.0.10" gives
                    // "1010".
                    String indexpath = StrUtils.getHotIndexPath(mContext, jsonInfoBean.getH5version().replace(".", ""));
                    String hotContent = IOUtils.readContentFromFile(indexpath);
                    hotContent = hotContent.replace(StrUtils.regexConfigInfoWithGap(hotContent), configinfo);
                    IOUtils.writeConfig(indexpath, hotContent);
                } catch (Exception e) {
                    // A failure here is only logged; the unzipped bundle stays on disk.
                    e.printStackTrace();
                }
            }
        }
    }


}
