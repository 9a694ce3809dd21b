/*
 * Mutable holder for values handed back from a web page: a token, end, lock and first-time flags,
 * QQ, WeChat and phone codes, play time, a payment flag, and protect-show and time-tip ints. The
 * three state flags use boxed Boolean, so each reads null until set. The fields that use primitive
 * int or boolean read 0 or false instead.
 */
package com.belmenex.zhaimeishu.bean;

public class WebBackBean {

    private String token;
    /**
     * isEnd is reachable through two accessor pairs, getEnd/setEnd and isIsEnd/setIsEnd, which
     * share this one field. setIsEnd takes a primitive boolean, so only setEnd can put null back.
     */
    private Boolean isEnd;
    private Boolean isLock;
    /**
     * A boxed Boolean left unset is null, so code that unboxes getFirstTime(), getLock() or
     * getEnd() in an if throws NullPointerException.
     */
    private Boolean firstTime;
    private String qqCode;
    private String qqUrl;
    private String wxCode;
    private int playTime;
    private boolean  isPay;//用于判段zhifushifou
    private String phoneCode;
    private int protectShow;
    private int timeTip;

    /**
     * Only the token is printed; every other field is left out of logs built from toString.
     */
    @Override
    public String toString() {
        return "token:"+token;
    }

    public Boolean getEnd() {
        return isEnd;
    }

    public void setEnd(Boolean end) {
        isEnd = end;
    }

    public Boolean getLock() {
        return isLock;
    }

    public void setLock(Boolean lock) {
        isLock = lock;
    }

    public String getQqCode() {
        return qqCode;
    }

    public void setQqCode(String qqCode) {
        this.qqCode = qqCode;
    }

    public String getQqUrl() {
        return qqUrl;
    }

    public void setQqUrl(String qqUrl) {
        this.qqUrl = qqUrl;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }
    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public Boolean getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(Boolean firstTime) {
        this.firstTime = firstTime;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public boolean isPay() {
        return isPay;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
    public int getProtectShow() {
        return protectShow;
    }

    public void setProtectShow(int protectShow) {
        this.protectShow = protectShow;
    }

    public int getTimeTip() {
        return timeTip;
    }

    public void setTimeTip(int timeTip) {
        this.timeTip = timeTip;
    }

    public Boolean isIsEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean end) {
        isEnd = end;
    }
}
