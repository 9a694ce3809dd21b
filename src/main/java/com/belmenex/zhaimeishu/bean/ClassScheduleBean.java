/*
 * Schedule response data: an int code, a message and a list of courses. Each course has names, a
 * cover, price, counts, times, purchase and status values, and a list of sections. Every class
 * implements Serializable, so a whole bean can be written with Java serialization. The section
 * class also implements MultiItemEntity so a multi-type list adapter can pick its view type from
 * fieldType. Fields marked custom hold local list state such as the checked flags, changed only
 * through setters.
 */
package com.belmenex.zhaimeishu.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing a course or section also writes its enclosing objects, because inner classes keep a
 * reference to them; the outer bean must therefore stay Serializable.
 */
public class ClassScheduleBean implements Serializable {

    /**
     * An int here, where ChildInfoBean uses a String code.
     */
    private int code;
    private String msg;
    /**
     * Null, not empty, when never set.
     */
    private List<DataEntity> data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Non-static inner class; instances are created through an existing bean, as in bean.new
     * DataEntity().
     */
    public class DataEntity implements Serializable {

        private int id;
        private String courseName;
        private String courseDesc;
        private String coverUrl;
        private int price;
        private int knowledgeTargetCount;
        private int sectionCount;
        private int charge;
        private int createTime;
        private int updateTime;
        private int thoughtCount;
        private int order;
        /**
         * Null when never set, so check it before iterating.
         */
        private List<SectionRtnVoListEntity> sectionRtnVoList;
        private int sectionRead;
        private int index;
        private int purchaseOrNot;

        public int getPurchaseOrNot() {
            return purchaseOrNot;
        }

        public void setPurchaseOrNot(int purchaseOrNot) {
            this.purchaseOrNot = purchaseOrNot;
        }

        public int getCourseScore() {
            return courseScore;
        }

        public void setCourseScore(int courseScore) {
            this.courseScore = courseScore;
        }

        /**
         * Declared after its accessors; field order has no effect in Java.
         */
        private int courseScore;

        public Integer getCourseStatus() {
            return courseStatus;
        }

        public void setCourseStatus(Integer courseStatus) {
            this.courseStatus = courseStatus;
        }

        /**
         * Boxed Integer, so it can be null; unboxing getCourseStatus into an int throws a
         * NullPointerException when it is unset.
         */
        private Integer courseStatus;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Local selection flag, false by default and separate from the server fields.
         */
        private boolean checked;  //自定义

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getSectionRead() {
            return sectionRead;
        }

        public void setSectionRead(int sectionRead) {
            this.sectionRead = sectionRead;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCourseDesc(String courseDesc) {
            this.courseDesc = courseDesc;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setKnowledgeTargetCount(int knowledgeTargetCount) {
            this.knowledgeTargetCount = knowledgeTargetCount;
        }

        public void setSectionCount(int sectionCount) {
            this.sectionCount = sectionCount;
        }

        public void setCharge(int charge) {
            this.charge = charge;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public void setUpdateTime(int updateTime) {
            this.updateTime = updateTime;
        }

        public void setThoughtCount(int thoughtCount) {
            this.thoughtCount = thoughtCount;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setSectionRtnVoList(List<SectionRtnVoListEntity> sectionRtnVoList) {
            this.sectionRtnVoList = sectionRtnVoList;
        }

        public int getId() {
            return id;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCourseDesc() {
            return courseDesc;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getPrice() {
            return price;
        }

        public int getKnowledgeTargetCount() {
            return knowledgeTargetCount;
        }

        public int getSectionCount() {
            return sectionCount;
        }

        public int getCharge() {
            return charge;
        }

        public int getCreateTime() {
            return createTime;
        }

        public int getUpdateTime() {
            return updateTime;
        }

        public int getThoughtCount() {
            return thoughtCount;
        }

        public int getOrder() {
            return order;
        }

        public List<SectionRtnVoListEntity> getSectionRtnVoList() {
            return sectionRtnVoList;
        }

        /**
         * Inner class of DataEntity, so each section holds its course, which in turn holds the
         * bean.
         */
        public class SectionRtnVoListEntity implements Serializable, MultiItemEntity {

            private int id;

            private String sectionName;
            private String coverUrl;
            private String resource;
            private int createTime;
            private String remark;
            private int updateTime;
            private int sectionType;
            private int complete;
            private int score;
            /**
             * Kept as a String, unlike the int id.
             */
            private String resourceId;

            public String getResourceId() {
                return resourceId;
            }

            public void setResourceId(String resourceId) {
                this.resourceId = resourceId;
            }

            public String getWorksUrl() {
                return worksUrl;
            }

            public void setWorksUrl(String worksUrl) {
                this.worksUrl = worksUrl;
            }

            private String worksUrl; //作品地址

            /**
             * There is no getter; the value is read only through getItemType.
             */
            public void setFieldType(int fieldType) {
                this.fieldType = fieldType;
            }

            /**
             * Stays 0 unless changed, so every section maps to the same item type until
             * setFieldType assigns another.
             */
            private int fieldType=0; //自定义 列表项类型，默认为0

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            /**
             * Local selection flag, separate from the course-level checked flag.
             */
            private boolean checked; //自定义

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            /**
             * Stored as an int, so it defaults to 0 rather than null.
             */
            private int point;

            public void setId(int id) {
                this.id = id;
            }

            public void setSectionName(String sectionName) {
                this.sectionName = sectionName;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setResource(String resource) {
                this.resource = resource;
            }

            public void setCreateTime(int createTime) {
                this.createTime = createTime;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setUpdateTime(int updateTime) {
                this.updateTime = updateTime;
            }

            public void setSectionType(int sectionType) {
                this.sectionType = sectionType;
            }

            public void setComplete(int complete) {
                this.complete = complete;
            }

            public void setPoint(int point) {
                this.point = point;
            }

            public int getId() {
                return id;
            }

            public String getSectionName() {
                return sectionName;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getResource() {
                return resource;
            }

            public int getCreateTime() {
                return createTime;
            }

            public String getRemark() {
                return remark;
            }

            public int getUpdateTime() {
                return updateTime;
            }

            public int getSectionType() {
                return sectionType;
            }

            public int getComplete() {
                return complete;
            }

            /**
             * Returns the int boxed as an Integer, so the result is never null; an unset point
             * gives 0.
             */
            public Integer getPoint() {
                return point;
            }


            /**
             * Adapters built on MultiItemEntity read this value to choose a view type for the
             * section.
             */
            @Override
            public int getItemType() {
                return fieldType;
            }


        }
    }

}
