/*
 * Plain data holder for a parent record; views receive it through
 * MainScheduleContract.onQueryParentInfoSucceed, NoInnerClassContract.userChange and the
 * saveSectionFinishedSuccess callbacks. The top level holds a response code, a success flag, a
 * message, payment and first-visit status, a series id and a ParentSettingBean. The record itself
 * sits in ContentEntity, which nests one ParentEntity and one ChildEntity. Nothing is validated or
 * computed: each getter returns what its setter last stored. An unset int reads 0, an unset
 * boolean reads false and an unset object reads null.
 */
package com.belmenex.zhaimeishu.bean;

/**
 * 宅米树页面对应JavaBean
 */

public class ParentBean
{
    private String code;
    private ParentSettingBean parentSettingBean;
    private int payStatus;
    private boolean success;
    private String message;
    /**
     * content stays null until setContent runs, so a chain such as
     * getContent().getChild().getChildName() throws NullPointerException at whichever level was
     * never set.
     */
    private ContentEntity content;
    /**
     * isFirst is an int rather than a boolean, so callers must compare it against a number instead
     * of testing it directly.
     */
    private int isFirst;
    public ParentSettingBean getParentSettingBean() {
        return parentSettingBean;
    }

    public void setParentSettingBean(ParentSettingBean parentSettingBean) {
        this.parentSettingBean = parentSettingBean;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * seriesId is declared further down, after its accessors; a Java field is visible throughout
     * its class wherever it is written.
     */
    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    private int seriesId;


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
     * This is a non-static inner class, so an instance can only be created from an existing
     * ParentBean, as outer.new ContentEntity(), and it keeps a reference to that ParentBean.
     */
    public class ContentEntity {
        private String mobile;
        private boolean needCollectInfo;
        private boolean addCustomer;
        private ParentEntity parent;
        private ChildEntity child;

        public boolean isNeedCollectInfo() {
            return needCollectInfo;
        }

        public void setNeedCollectInfo(boolean needCollectInfo) {
            this.needCollectInfo = needCollectInfo;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public boolean isAddCustomer() {
            return addCustomer;
        }

        public void setAddCustomer(boolean addCustomer) {
            this.addCustomer = addCustomer;
        }

        public void setParent(ParentEntity parent) {
            this.parent = parent;
        }

        public void setChild(ChildEntity child) {
            this.child = child;
        }

        public ParentEntity getParent() {
            return parent;
        }

        public ChildEntity getChild() {
            return child;
        }

        /**
         * This class is also non-static, so building one needs a ContentEntity, which in turn
         * needs a ParentBean.
         */
        public class ParentEntity {
            private int id;
            private int memberId;
            private int childCount;
            /**
             * hasGuide is an int flag rather than a boolean, so checks on it are numeric
             * comparisons.
             */
            private int hasGuide;

            public void setId(int id) {
                this.id = id;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public void setChildCount(int childCount) {
                this.childCount = childCount;
            }

            public void setHasGuide(int hasGuide) {
                this.hasGuide = hasGuide;
            }

            public int getId() {
                return id;
            }

            public int getMemberId() {
                return memberId;
            }

            public int getChildCount() {
                return childCount;
            }

            public int getHasGuide() {
                return hasGuide;
            }
        }

        /**
         * This class is non-static like ParentEntity, and the same chain of enclosing instances is
         * needed to create one.
         */
        public class ChildEntity {
            private int id;
            private int memberId;
            private int classTime;
            private String childName;
            private int sex;
            private String avatar;
            private int age;
            private int stage;
            /**
             * The completion rate is kept as a String, so any arithmetic or comparison on it needs
             * the caller to parse it first.
             */
            private String courseFinishRate;

            public String getCourseFinishRate() {
                return courseFinishRate;
            }

            public void setCourseFinishRate(String courseFinishRate) {
                this.courseFinishRate = courseFinishRate;
            }

            public String getChildName() {
                return childName;
            }

            public void setChildName(String childName) {
                this.childName = childName;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public void setClassTime(int classTime) {
                this.classTime = classTime;
            }


            public void setSex(int sex) {
                this.sex = sex;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public void setStage(int stage) {
                this.stage = stage;
            }

            public int getId() {
                return id;
            }

            public int getMemberId() {
                return memberId;
            }

            public int getClassTime() {
                return classTime;
            }


            public int getSex() {
                return sex;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getAge() {
                return age;
            }

            public int getStage() {
                return stage;
            }
        }
    }
}
