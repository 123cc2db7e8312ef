/*
 * Carries one consultation's title, question time, content, public flag and answer, all read-only
 * and filled by a JSON parser. The data field stays null when the reply has no data key.
 */
package com.bribetro.enterpriseserviceapp.model;

/**
 * Response of threeApi/oneOnlineQuestionDetails, parsed whole: one consultation and its answer.
 */
public class ZiXunDetailsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * isOpen is 1 for a public consultation.
     */
    public static class DataBean {
        private String onlineTitle;
        private String questionTime;
        private String onlineContent;
        private int isOpen;
        /**
         * Null when the JSON has no answerContent key.
         */
        private String answerContent;

        public String getOnlineTitle() {
            return onlineTitle;
        }

        public String getQuestionTime() {
            return questionTime;
        }

        public String getOnlineContent() {
            return onlineContent;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public String getAnswerContent() {
            return answerContent;
        }
    }
}
