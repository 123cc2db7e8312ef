/*
 * Holds one int flag, 0 until set, behind a single getter and setter.
 */
package com.bribetro.enterpriseserviceapp.model;

public class IsAnswerBean {

    /**
     * isAnswer : 1
     */

    private int isAnswer;

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }
}
