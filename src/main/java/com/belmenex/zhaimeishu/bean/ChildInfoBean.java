/*
 * Response holder for child data: a string code, a success flag and a message, plus content with a
 * quota number and a list of child entries. Each entry carries an id, stage, sex, age, avatar,
 * class time, name, a current flag and a member id. Every class here is plain fields with getters
 * and setters and holds no logic.
 */
package com.belmenex.zhaimeishu.bean;

import java.util.List;

public class ChildInfoBean {

    /**
     * Unlike ClassScheduleBean, the code here is a String.
     */
    private String code;
    /**
     * False by default until a value is assigned.
     */
    private boolean success;
    private String message;
    /**
     * Null until set; callers must check it before reading lastQuota or the list.
     */
    private ContentEntity content;

    public void setCode(String code) {
        this.code = code;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public String getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ContentEntity getContent() {
        return content;
    }

    /**
     * Non-static inner class: creating one in code needs an enclosing bean, as in bean.new
     * ContentEntity().
     */
    public class ContentEntity {

        /**
         * Defaults to 0 when never set.
         */
        private int lastQuota;
        /**
         * Null, not empty, when never set.
         */
        private List<ListEntity> list;

        public void setLastQuota(int lastQuota) {
            this.lastQuota = lastQuota;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public int getLastQuota() {
            return lastQuota;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * Also an inner class, so each entry holds a reference to its ContentEntity and needs one
         * to be created.
         */
        public class ListEntity {

            private int id;
            private int stage;
            private int sex;
            private int age;
            private String avatar;
            private int classTime;
            private String childName;
            /**
             * Its accessor is isCurrentChild, following the JavaBean pattern for booleans.
             */
            private boolean currentChild;
            private int memberId;

            public String getChildName() {
                return childName;
            }

            public void setChildName(String childName) {
                this.childName = childName;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setStage(int stage) {
                this.stage = stage;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setClassTime(int classTime) {
                this.classTime = classTime;
            }

            public void setCurrentChild(boolean currentChild) {
                this.currentChild = currentChild;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public int getId() {
                return id;
            }

            public int getStage() {
                return stage;
            }

            public int getSex() {
                return sex;
            }

            public int getAge() {
                return age;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getClassTime() {
                return classTime;
            }

            public boolean isCurrentChild() {
                return currentChild;
            }

            public int getMemberId() {
                return memberId;
            }
        }
    }
}
