/*
 * Mutable holder for one applicant's name, phone and application date, each kept as an unparsed
 * string.
 */
package com.bribetro.enterpriseserviceapp.model;

/**
 * 招聘报名列表项: one applicant of a recruitment.
 */
public class ZhaoPinInfoBean {

    private String applyUserName;
    private String applyUserPhone;
    /**
     * Kept as a string, so the date passes through in whatever format it was set and is never
     * parsed or compared here.
     */
    private String applyDate;

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public String getApplyUserPhone() {
        return applyUserPhone;
    }

    public void setApplyUserPhone(String applyUserPhone) {
        this.applyUserPhone = applyUserPhone;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }
}
