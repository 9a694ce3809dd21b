/*
 * Response bean with one data object whose only field, worksAddress, is read through a getter;
 * there are no setters or constructors, so only reflective deserialization fills it.
 */
package com.belmenex.zhaimeishu.bean;

/**
 * The homework saved for a section
 */
public class SelectByCourseSectionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String worksAddress;

        public String getWorksAddress() {
            return worksAddress;
        }
    }
}
