/*
 * Gson model of a banner list; the course screen shows only the first entry's picture and opens
 * its link on tap.
 */
package com.belmenex.zhaimeishu.bean;

import java.util.List;

/**
 * 轮播图
 */
public class BannerBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String picUrl;
        private String linkUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
