/*
 * Response bean whose data is a list of entries; each entry exposes only an int eyeshieldPattern,
 * with no setters, so only deserialization fills it.
 */
package com.belmenex.zhaimeishu.bean;

import java.util.List;

/**
 * 家长设置
 */
public class ParentSettingBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int eyeshieldPattern;

        public int getEyeshieldPattern() {
            return eyeshieldPattern;
        }
    }
}
