/*
 * Holds one page of consultation rows as parsed from JSON: the data wrapper carries the row list
 * together with the total row count and the current page number. The class has only getters, so
 * its values come only from a reflective parser such as GsonUtil's GsonToBean.
 */
package com.bribetro.enterpriseserviceapp.model;

import java.util.List;

/**
 * Response of threeApi/onlineQuestionList, parsed whole: one page of consultations.
 */
public class ListZixunBean {

    /**
     * Gson leaves a field it finds no key for at its default, so this stays null when the JSON has
     * no data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
        /**
         * Both counters are primitive ints and read 0 when their keys are absent.
         */
        private int totalRow;
        private int pageCurrent;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotalRow() {
            return totalRow;
        }

        public int getPageCurrent() {
            return pageCurrent;
        }

        /**
         * onlineId opens ZixunDetailInfoActivity.
         */
        public static class ListBean {
            private int onlineId;
            private String onlineTitle;
            private String questionTime;
            private String sortChildName;

            public int getOnlineId() {
                return onlineId;
            }

            public String getOnlineTitle() {
                return onlineTitle;
            }

            public String getQuestionTime() {
                return questionTime;
            }

            public String getSortChildName() {
                return sortChildName;
            }
        }
    }
}
