/*
 * Response bean for an available version: a name, an integer versionCode, a description and a
 * download URL, all read-only under data, with no setters.
 */
package com.belmenex.zhaimeishu.bean;

/**
 * 版本更新
 */
public class UpDateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String versionName;
        private int versionCode;
        private String updateDesc;
        private String updateUrl;

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getUpdateDesc() {
            return updateDesc;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }
    }
}
