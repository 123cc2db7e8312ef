package com.bribetro.enterpriseserviceapp.model;

import java.util.List;

/**
 * Response of threeApi/businessList, parsed whole: one page of surveys and votes.
 */
public class TouPiaoListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;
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
         * beId opens DetailInfoActivity; isVote is 1 once the user has voted for it.
         */
        public static class ListBean {
            private int beId;
            private String beTitle;
            private int isVote;

            public int getBeId() {
                return beId;
            }

            public String getBeTitle() {
                return beTitle;
            }

            public int getIsVote() {
                return isVote;
            }
        }
    }
}
