/*
 * Model of the growth-tree data: a list of stages, each with a name and its courses. Each course
 * entry carries its course, series and stage ids, a status, a gift count and the numbers of gifts
 * already received. It has getters only, so its values come from deserialisation.
 */
package com.belmenex.zhaimeishu.bean;

import java.util.List;

/**
 * 成长树: one entry per stage with its courses
 */
public class GrowTreeInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String stageName;
        private List<ListBean> list;

        public String getStageName() {
            return stageName;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One course: status -1 locked, 0 in progress, 1 finished; receiveList holds the gift numbers already received
         */
        public static class ListBean {
            private int courseId;
            private int seriesId;
            private int stageId;
            private int status;
            private int giftsNumber;
            /**
             * Gson leaves this list null when the answer omits the field.
             */
            private List<Integer> receiveList;

            public int getCourseId() {
                return courseId;
            }

            public int getSeriesId() {
                return seriesId;
            }

            public int getStageId() {
                return stageId;
            }

            public int getStatus() {
                return status;
            }

            public int getGiftsNumber() {
                return giftsNumber;
            }

            public List<Integer> getReceiveList() {
                return receiveList;
            }
        }
    }
}
