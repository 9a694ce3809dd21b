/*
 * Response bean for stages grouped into an outer list, one inner list per series. Each DataEntity
 * carries ids, a name and int status and count fields read through getters. Only checked and index
 * can be changed after the bean is filled, so they can hold state set outside it.
 */
package com.belmenex.zhaimeishu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 阶段列表; data holds one list of stages per series
 */
public class StageBean {
    /**
     * The outer index picks the series and the inner index picks the stage, so data.get(0).get(1)
     * is the second stage of the first series.
     */
    private List<List<DataEntity>> data;

    public List<List<DataEntity>> getData() {
        return data;
    }

    /**
     * One stage; serializable so a stage page can get it in its arguments
     */
    public static class DataEntity implements Serializable {
        private int id;
        private int seriesId;
        private String stageName;
        private int payStatus;
        private int studyStatus;
        private int courseNumber;
        /**
         * False until setChecked is called; with index, it is one of only two fields that have
         * setters.
         */
        private boolean checked;
        private int index;

        public int getId() {
            return id;
        }

        public int getSeriesId() {
            return seriesId;
        }

        public String getStageName() {
            return stageName;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public int getStudyStatus() {
            return studyStatus;
        }

        public int getCourseNumber() {
            return courseNumber;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
