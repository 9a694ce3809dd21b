/*
 * Gson model of the answer to a live-class application, where the JSON key data maps to dataBean.
 * Its status decides what addCourseApplyCallback does, and the room, sign and user fields are read
 * only for status 2.
 */
package com.belmenex.zhaimeishu.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 直播课程申请: status 2 enters the room; 0 not scheduled, 5 applied, 1 not started, 3 over
 */
public class AddCourseApplyBean {
    @SerializedName("data")
    private DataBean dataBean;

    public DataBean getDataBean() {
        return dataBean;
    }

    public static class DataBean {
        private int status;
        private String roomId;
        private String sign;
        private String userName;
        private String userAvatar;
        /**
         * Held as a long; the activity turns it into a string for the room user.
         */
        private long userNumber;

        public int getStatus() {
            return status;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getSign() {
            return sign;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public long getUserNumber() {
            return userNumber;
        }
    }
}
