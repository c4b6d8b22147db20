package com.alritec.commonlib.bean;

public class H5Version {
    private UpdateInfo updateInfo;

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public static class UpdateInfo {
        private String androidH5Version;
        private String androidDownloadUrl;

        public String getAndroidH5Version() {
            return androidH5Version;
        }

        public String getAndroidDownloadUrl() {
            return androidDownloadUrl;
        }
    }
}
