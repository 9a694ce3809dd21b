/*
 * Mutable pair of a course title and a count message; both come from the only constructor, so
 * there is no no-argument form, and setters can replace them later.
 */
package com.belmenex.zhaimeishu.bean;

public class CurrentCourseBean {

    private String title;
    private String numMsg;

    public CurrentCourseBean(String title, String numMsg) {
        this.title = title;
        this.numMsg = numMsg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumMsg() {
        return numMsg;
    }

    public void setNumMsg(String numMsg) {
        this.numMsg = numMsg;
    }
}
