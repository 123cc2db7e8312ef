/*
 * Holds one resume entry in seven mutable fields. Each field has a getter and setter that store or
 * return the value without checks. Six of the fields have the same names and types as fields in
 * MyJianliBean; userPic appears only here.
 */
package com.bribetro.enterpriseserviceapp.model;

public class MarketJianliBean {
    /**
     * An int, so it reads 0 until set, and 0 cannot be told apart from an unset id.
     */
    private int resumeId;
    private String resumeJob;
    private String resumeName;
    private String userPic;
    private String nativePlace;
    /**
     * The accessor pair getPubdate and setPubdate gives the property name pubdate, with a
     * lowercase d, so anything that matches by name must use that spelling.
     */
    private String pubdate;
    /**
     * Kept as text, not a number, so the value stays exactly as given and has to be parsed before
     * any numeric comparison.
     */
    private String expectSalary;

    public String getResumeName() {
        return resumeName;
    }

    public void setResumeName(String resumeName) {
        this.resumeName = resumeName;
    }

    public String getResumeJob() {
        return resumeJob;
    }

    public void setResumeJob(String resumeJob) {
        this.resumeJob = resumeJob;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getExpectSalary() {
        return expectSalary;
    }

    public void setExpectSalary(String expectSalary) {
        this.expectSalary = expectSalary;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public int getResumeId() {
        return resumeId;
    }

    public void setResumeId(int resumeId) {
        this.resumeId = resumeId;
    }


}
