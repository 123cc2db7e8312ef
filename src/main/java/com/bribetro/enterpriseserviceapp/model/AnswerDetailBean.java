/*
 * Holds one record as private fields with getter and setter pairs and no logic: ids, flags and
 * types as int; texts and times as String; and a list of image strings. Nothing here reacts to the
 * flags, so callers must apply any rule tied to isOpen or isAnswer themselves.
 */
package com.bribetro.enterpriseserviceapp.model;

import java.util.ArrayList;

public class AnswerDetailBean   {



    /**
     * questionId : 7
     * questionTitle : can
     * answerTime : 1111
     * userNickOrCompanyName : 昵称
     * specialistName : 昵称
     * specialistPic : http://xx
     * specialistUnit : xx 单位
     * sortId : 1 问题答复
     * userId : 1
     * questionImgs : ["http://xx","http://xx"]
     * questionTime : 5555(提问时间)
     * questionType : 0
     * isOpen : 0  问题是否公开，1：公开，0：不公开（当不公开时里面的问题内容与图片显示空）
     * answerContent : xx(答复内容)
     */

    private int questionId;
    private String questionTitle;
    /**
     * Times are kept as text; the getters return them unparsed.
     */
    private String answerTime;
    private String userNickOrCompanyName;
    private String specialistName;
    private String specialistPic;
    private String specialistUnit;
    private int sortId;
    private int userId;
    /**
     * specialistId, isAnswer and questionContent are absent from the sample above; each keeps its
     * default, 0 or null, until set.
     */
    private int specialistId;
    private String questionTime;
    private int questionType;
    /**
     * isOpen is never checked here: questionContent and questionImgs are returned as stored
     * whatever its value, so any hiding must happen outside this class.
     */
    private int isOpen;
    /**
     * An int defaulting to 0, so an unset flag looks the same as a 0 from the data.
     */
    private int isAnswer;
    private String answerContent; // 回复的内容
    /**
     * The setter keeps the caller's list and the getter returns it, so both share one object; it
     * may be null.
     */
    private ArrayList<String> questionImgs;
    private String questionContent; // 提问时的内容


    public String getQuestionContent() {
        return questionContent;
    }

    /**
     * Accepts null; no trimming or length check.
     */
    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public int getSpecialistId() {
        return specialistId;
    }

    public void setSpecialistId(int specialistId) {
        this.specialistId = specialistId;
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

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getUserNickOrCompanyName() {
        return userNickOrCompanyName;
    }

    public void setUserNickOrCompanyName(String userNickOrCompanyName) {
        this.userNickOrCompanyName = userNickOrCompanyName;
    }

    public String getSpecialistName() {
        return specialistName;
    }

    public void setSpecialistName(String specialistName) {
        this.specialistName = specialistName;
    }

    public String getSpecialistPic() {
        return specialistPic;
    }

    public void setSpecialistPic(String specialistPic) {
        this.specialistPic = specialistPic;
    }

    public String getSpecialistUnit() {
        return specialistUnit;
    }

    public void setSpecialistUnit(String specialistUnit) {
        this.specialistUnit = specialistUnit;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public ArrayList<String> getQuestionImgs() {
        return questionImgs;
    }

    /**
     * Passing null clears the images.
     */
    public void setQuestionImgs(ArrayList<String> questionImgs) {
        this.questionImgs = questionImgs;
    }

    public String getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(String questionTime) {
        this.questionTime = questionTime;
    }

    public int getIsOpen() {
        return isOpen;
    }

    /**
     * Any int is accepted; values outside the documented ones are not rejected.
     */
    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }
}
