/*
 * Holds one record as private fields with a getter and setter each and no checks or conversion:
 * numbers as int; texts, times and picture addresses as String; and a list of picture strings.
 * Unset int fields read 0 and unset objects read null, so a 0 cannot be told apart from a missing
 * value.
 */
package com.bribetro.enterpriseserviceapp.model;

import java.util.ArrayList;

public class AgencyDetailBean {


    /**
     * agentId : 1   机构id
     * dataPic : http://xx ( 营业执照)
     * agentTel : 电话
     * noPassReason : 通过(审核状态:0代表待审核,1通过，2不通过)
     * agentName : xx
     * corpName : xx
     * agentNumber : xx
     * puhDate : 2017-06-22 08:43:51
     * userId : 1
     * auditState : 2
     * agentPics : [http://xx]
     * sortId : 1
     * agentContent : xx
     * businessAddress : xx
     * agentCovePic : http://xx
     */

    private int agentId;
    /**
     * Kept as a plain String; nothing here checks its format.
     */
    private String dataPic;
    private String agentTel;
    private String noPassReason;
    private String agentName;
    private String corpName;
    private String agentNumber;
    /**
     * Stored as text, not parsed; compare or sort it only after parsing.
     */
    private String puhDate;
    private int userId;
    /**
     * An int defaults to 0, so a bean whose auditState was never set reads the same as state 0.
     */
    private int auditState;
    private int sortId;
    private String agentContent;
    private String businessAddress;
    private String agentCovePic;
    /**
     * Not in the sample above; it stays null unless setCorpCard is called.
     */
    private String corpCard;
    /**
     * The getter returns and the setter stores this same list object, so changes made through
     * either reference show up in the bean; it is null until set.
     */
    private ArrayList<String> agentPics;

    public String getCorpCard() {
        return corpCard;
    }

    /**
     * Accepts null; no trimming or validation.
     */
    public void setCorpCard(String corpCard) {
        this.corpCard = corpCard;
    }

    public int getAgentId() {
        return agentId;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public String getDataPic() {
        return dataPic;
    }

    public void setDataPic(String dataPic) {
        this.dataPic = dataPic;
    }

    public String getAgentTel() {
        return agentTel;
    }

    public void setAgentTel(String agentTel) {
        this.agentTel = agentTel;
    }

    public String getNoPassReason() {
        return noPassReason;
    }

    public void setNoPassReason(String noPassReason) {
        this.noPassReason = noPassReason;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getAgentNumber() {
        return agentNumber;
    }

    public void setAgentNumber(String agentNumber) {
        this.agentNumber = agentNumber;
    }

    public String getPuhDate() {
        return puhDate;
    }

    public void setPuhDate(String puhDate) {
        this.puhDate = puhDate;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    /**
     * Callers must null-check before iterating.
     */
    public ArrayList<String> getAgentPics() {
        return agentPics;
    }

    public void setAgentPics(ArrayList<String> agentPics) {
        this.agentPics = agentPics;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getAgentContent() {
        return agentContent;
    }

    public void setAgentContent(String agentContent) {
        this.agentContent = agentContent;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getAgentCovePic() {
        return agentCovePic;
    }

    public void setAgentCovePic(String agentCovePic) {
        this.agentCovePic = agentCovePic;
    }
}
