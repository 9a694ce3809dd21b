/*
 * Mutable holder for a phone-number result with a string exID, an int code, the phone, a long id
 * and a content string. Each getter returns exactly what its setter last stored, which is 0 or
 * null before any set. Because id is a long, values beyond the int range are kept intact.
 */
package com.belmenex.zhaimeishu.bean;

public class PhoneNumberBean {

    private String exID;
    private int code;
    private String phone;
    private long id;
    private String content;

    public void setExID(String exID) {
        this.exID = exID;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExID() {
        return exID;
    }

    public int getCode() {
        return code;
    }

    public String getPhone() {
        return phone;
    }

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }


}
