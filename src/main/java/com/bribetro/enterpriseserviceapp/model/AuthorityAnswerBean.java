/*
 * Holds one record with a user name and picture, times as text, a reply flag and image strings,
 * each behind a getter and setter.
 */
package com.bribetro.enterpriseserviceapp.model;

import java.util.ArrayList;

public class AuthorityAnswerBean   {


    /**
     * questionContent : xx
     * questionId : 1
     * questionTitle : xxx
     * userPic : http:
     * userNickOrCompanyName : 哈哈哈哈
     * questionTime : 1111  (提问时间)
     * questionImgs : ["http://xx"]
     * isAnswer : 1
     * nowAndRepliesTime : 1104  (如果已经回复取回复时间，没有回复就取当前时间)
     */

    private String questionContent;
    private int questionId;
    private String questionTitle;
    /**
     * Kept as text with no format check.
     */
    private String userPic;
    private String userNickOrCompanyName;
    /**
     * questionTime and nowAndRepliesTime are Strings and are not parsed or compared here.
     */
    private String questionTime;
    /**
     * An int, default 0 until set; any value is accepted.
     */
    private int isAnswer;// 是否已回复
    private String nowAndRepliesTime;
    /**
     * Stored and returned as the same list object, null until set.
     */
    private ArrayList<String> questionImgs;

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserNickOrCompanyName() {
        return userNickOrCompanyName;
    }

    public void setUserNickOrCompanyName(String userNickOrCompanyName) {
        this.userNickOrCompanyName = userNickOrCompanyName;
    }

    public String getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(String questionTime) {
        this.questionTime = questionTime;
    }

    public ArrayList<String> getQuestionImgs() {
        return questionImgs;
    }

    /**
     * Passing null clears the list reference.
     */
    public void setQuestionImgs(ArrayList<String> questionImgs) {
        this.questionImgs = questionImgs;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    /**
     * Any int is accepted without a range check.
     */
    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    /**
     * Returns the text as stored; which time it holds is decided by the data's source.
     */
    public String getNowAndRepliesTime() {
        return nowAndRepliesTime;
    }

    public void setNowAndRepliesTime(String nowAndRepliesTime) {
        this.nowAndRepliesTime = nowAndRepliesTime;
    }
}
