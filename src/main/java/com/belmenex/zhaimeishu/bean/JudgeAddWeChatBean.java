package com.belmenex.zhaimeishu.bean;

/**
 * data is true once the parent has added the WeChat service account
 */
public class JudgeAddWeChatBean {
    private boolean data;

    /**
     * A missing data field reads as false.
     */
    public boolean isData() {
        return data;
    }
}
