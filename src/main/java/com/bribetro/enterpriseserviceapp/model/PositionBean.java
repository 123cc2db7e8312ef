/*
 * Holds one posting summary in eight fields. ZhaoPinDetailBean has all eight under the same names
 * and types, so values can be copied across accessor by accessor.
 */
package com.bribetro.enterpriseserviceapp.model;

public class PositionBean {
    private int recruitId;
    /**
     * isFull and isApply are int flags, not booleans. They default to 0 and accept any int; this
     * class gives no meaning to particular values.
     */
    private int isFull;
    private String recruitPost;
    /**
     * Pay is a string, so it is kept as given and must be parsed before any numeric comparison.
     */
    private String monthlyPay;

    private String userNickOrCompanyName;
    /**
     * Spelled pubDate with a capital D, giving the property pubDate, unlike pubdate in the resume
     * beans.
     */
    private String pubDate;
    private int isApply;

    private String sortName;

    public String getRecruitPost() {
        return recruitPost;
    }

    public void setRecruitPost(String recruitPost) {
        this.recruitPost = recruitPost;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }



    public String getUserNickOrCompanyName() {
        return userNickOrCompanyName;
    }

    public void setUserNickOrCompanyName(String userNickOrCompanyName) {
        this.userNickOrCompanyName = userNickOrCompanyName;
    }

    public int getRecruitId() {
        return recruitId;
    }

    public void setRecruitId(int recruitId) {
        this.recruitId = recruitId;
    }

    public int getIsFull() {
        return isFull;
    }

    public void setIsFull(int isFull) {
        this.isFull = isFull;
    }

    public String getMonthlyPay() {
        return monthlyPay;
    }

    public void setMonthlyPay(String monthlyPay) {
        this.monthlyPay = monthlyPay;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public int getIsApply() {
        return isApply;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }
}
