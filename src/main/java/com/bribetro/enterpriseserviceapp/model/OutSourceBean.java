/*
 * Holds one listing in fifteen mutable fields. Ids, amount, state and type are ints; names,
 * contact details, pictures and content are strings; resourcePics is a list of strings. Every
 * accessor only stores or returns its field, so nothing is validated or computed here.
 */
package com.bribetro.enterpriseserviceapp.model;

import java.util.ArrayList;

public class OutSourceBean {
    /**
     * An int, 0 until setResourceId is called.
     */
    private int resourceId;
    private String resourceName;
    /**
     * The accessor pair getPuhDate and setPuhDate gives the property name puhDate, so anything
     * that maps by name must use this exact spelling.
     */
    private String puhDate;
    private String linkTel;
    private String linkman;
    /**
     * An int, so amounts are whole numbers no larger than 2,147,483,647; the setter does no range
     * check.
     */
    private int resourceMoney;
    /**
     * resourceState and resourceType are int codes that default to 0. No values are defined in
     * this class.
     */
    private int resourceState;
    private String coverPic;
    private int resourceType;
    private String userPic;
    private String resourceContent;
    /**
     * One field serves for either a nickname or a company name; the bean does not record which one
     * it holds.
     */
    private String userNickOrCompanyName;
    private String nowAndBbsTime;
    /**
     * Ties the listing to a user by number; it reads 0 until set.
     */
    private int userId;
    /**
     * Null until setResourcePics is called. It is declared as ArrayList rather than List, so
     * callers must pass that class.
     */
    private ArrayList<String> resourcePics;

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it change this
     * bean's pictures.
     */
    public ArrayList<String> getResourcePics() {
        return resourcePics;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through getResourcePics.
     */
    public void setResourcePics(ArrayList<String> resourcePics) {
        this.resourcePics = resourcePics;
    }

    public String getResourceContent() {
        return resourceContent;
    }

    public void setResourceContent(String resourceContent) {
        this.resourceContent = resourceContent;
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

    public String getNowAndBbsTime() {
        return nowAndBbsTime;
    }

    public void setNowAndBbsTime(String nowAndBbsTime) {
        this.nowAndBbsTime = nowAndBbsTime;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getPuhDate() {
        return puhDate;
    }

    public void setPuhDate(String puhDate) {
        this.puhDate = puhDate;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public void setLinkTel(String linkTel) {
        this.linkTel = linkTel;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public int getResourceMoney() {
        return resourceMoney;
    }

    public void setResourceMoney(int resourceMoney) {
        this.resourceMoney = resourceMoney;
    }

    public int getResourceState() {
        return resourceState;
    }

    public void setResourceState(int resourceState) {
        this.resourceState = resourceState;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }
}
