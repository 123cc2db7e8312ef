/*
 * Pairs one question (id, title, time) with one specialist (id, name, picture) in six flat fields
 * with plain accessors.
 */
package com.bribetro.enterpriseserviceapp.model;

public class WeiJieDaBean {
    /**
     * specialistId and questionId are ints defaulting to 0, so an unset id and an id of 0 look the
     * same.
     */
    private int specialistId;
    private int questionId;
    private String questionTitle;
    private String specialistName;
    /**
     * A string stored as given; nothing checks that it is a valid location.
     */
    private String specialistPic;
    /**
     * Time is kept as text, so it is never parsed, and sorting by it is lexical.
     */
    private String questionTime;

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

    public String getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(String questionTime) {
        this.questionTime = questionTime;
    }
}
