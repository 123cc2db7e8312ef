/*
 * Holds one record as private fields with getter and setter pairs: ids, money, state and type as
 * int; names, contacts, times and picture strings as String; and a list of picture strings. Values
 * pass through unchanged; no field is checked or converted.
 */
package com.bribetro.enterpriseserviceapp.model;

import java.util.ArrayList;

public class IdleResourceBean {

    /**
     * resourceId : 2
     * resourceContent : 1
     * nowAndBbsTime : 1111111
     * userNickOrCompanyName : 1
     * userPic : http:、
     * resourceName : 111111
     * puhDate : 2017-09-21 02:16:05
     * linkTel : 电话
     * userId : 1
     * linkman : 111
     * resourceMoney : 1111 0=元 ，1=万元
     * resourceState : 1(资源状态：1：需求   2：供给)
     * coverPic : http:
     * resourceType : 1
     * resourcePics : ["http://","http://"]
     */

    private int resourceId;
    private String resourceContent;
    /**
     * Kept as text; nothing parses nowAndBbsTime or puhDate here.
     */
    private String nowAndBbsTime;
    private String userNickOrCompanyName;
    private String userPic;
    private String resourceName;
    private String puhDate;
    /**
     * Phone text is stored as given, spaces and dashes included.
     */
    private String linkTel;
    /**
     * Defaults to 0 when unset.
     */
    private int userId;
    private String linkman;
    /**
     * An int, so amounts above 2,147,483,647 cannot be held and no fractional part can be stored;
     * which unit it is in is not recorded in this class.
     */
    private int resourceMoney;
    /**
     * Any int is accepted; nothing here limits it to the values listed above.
     */
    private int resourceState;
    /**
     * Stored apart from resourcePics; nothing keeps the two in step.
     */
    private String coverPic;
    /**
     * Defaults to 0 when unset, like every int field here.
     */
    private int resourceType;
    /**
     * The same list object is stored and returned, so edits through the getter change this bean;
     * null until set.
     */
    private ArrayList<String> resourcePics;

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Callers must null-check before iterating.
     */
    public ArrayList<String> getResourcePics() {
        return resourcePics;
    }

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

    /**
     * Negative values are accepted too.
     */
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
