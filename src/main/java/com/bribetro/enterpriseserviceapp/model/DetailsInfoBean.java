/*
 * Wraps one reply: a nested DataBean record plus an int state and a text message, each with a
 * getter and setter. DataBean holds ids, a title, intro, time and content strings, and two int
 * vote fields; neither class checks or converts values.
 */
package com.bribetro.enterpriseserviceapp.model;

public class DetailsInfoBean {

    /**
     * data : {"beId":1,"sortId":1,"beTitle":"xxx","beIntro":"因为航空航天技术及产业对于综合国力和国家安全的巨大影响和济高效大的倍增、带动作用，发达国家从未放弃对其发展的关注与投入，不断推动航空航天技术及其应用的发展与进步，以保持其在航空航天领域及其相关科技产业的领先优势。 国际上航空航天技术及其相关产业发展的四大趋势：一是政府重视航空航天对经济和军事发展的推动作用，制定各种政策为航天发展提供支持；二是民用航天和商用航天迅猛发展；三是航空航天产业的全球化越来越明显；四是航空航天的安全更具挑战性。","bePubdate":"2017-06-22 01:36:10","beContent":"http://www.baidu.com","isVote":0,"beVote":0}
     * state : 1
     * message : 调用成功
     */

    private DataBean data;
    /**
     * state is an int defaulting to 0, so a missing state reads the same as a 0.
     */
    private int state;
    /**
     * Stored as given; null when absent.
     */
    private String message;

    /**
     * Returns null until setData is called; check it before reading its fields.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested, so it can be built on its own without a DetailsInfoBean.
     */
    public static class DataBean {
        /**
         * beId : 1
         * sortId : 1
         * beTitle : xxx
         * beIntro :
         * bePubdate : 2017-06-22 01:36:10
         * beContent : http://www.baidu.com
         * isVote : 0
         * beVote : 0
         */

        private int beId;
        private int sortId;
        /**
         * Null until set.
         */
        private String beTitle;
        private String beIntro;
        private String bePubdate;//论坛时间而非文章发布时间
        /**
         * Stored as text with no format check.
         */
        private String beContent;
        /**
         * isVote and beVote default to 0; nothing here keeps them consistent when one changes.
         */
        private int isVote;
        private int beVote;

        public int getBeId() {
            return beId;
        }

        public void setBeId(int beId) {
            this.beId = beId;
        }

        public int getSortId() {
            return sortId;
        }

        public void setSortId(int sortId) {
            this.sortId = sortId;
        }

        public String getBeTitle() {
            return beTitle;
        }

        public void setBeTitle(String beTitle) {
            this.beTitle = beTitle;
        }

        public String getBeIntro() {
            return beIntro;
        }

        public void setBeIntro(String beIntro) {
            this.beIntro = beIntro;
        }

        public String getBePubdate() {
            return bePubdate;
        }

        public void setBePubdate(String bePubdate) {
            // Stored unparsed.
            this.bePubdate = bePubdate;
        }

        public String getBeContent() {
            return beContent;
        }

        public void setBeContent(String beContent) {
            this.beContent = beContent;
        }

        public int getIsVote() {
            return isVote;
        }

        public void setIsVote(int isVote) {
            this.isVote = isVote;
        }

        public int getBeVote() {
            return beVote;
        }

        /**
         * Accepts any int, including negatives.
         */
        public void setBeVote(int beVote) {
            this.beVote = beVote;
        }
    }
}
