/*
 * Holds one item in ten fields: three ints and seven strings for title, content, cover, accessory,
 * accessory name, number and date. Each accessor stores or returns its field unchanged.
 */
package com.bribetro.enterpriseserviceapp.model;

public class WebInfoBean {
    /**
     * An int defaulting to 0 until setId is called.
     */
    private int id;
    private String riskTitle;
    private String riskContent;
    private String riskCover;
    /**
     * riskAccessory and riskAccessoryName are separate strings; setting one does not change the
     * other, so callers must keep them in step.
     */
    private String riskAccessory;
    private String riskAccessoryName;
    /**
     * Kept as a string, so leading zeros or letters are preserved as given.
     */
    private String riskNumber;
    /**
     * A plain string: no date format is checked, and ordering by it is lexical.
     */
    private String riskDate;
    /**
     * Changes only through setRiskViews. Nothing here increments it, so counting a view means
     * reading the value, adding one and setting it back.
     */
    private int riskViews;
    /**
     * An int code defaulting to 0; this class defines no values for it.
     */
    private int riskType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRiskAccessory() {
        return riskAccessory;
    }

    public void setRiskAccessory(String riskAccessory) {
        this.riskAccessory = riskAccessory;
    }

    public String getRiskAccessoryName() {
        return riskAccessoryName;
    }

    public void setRiskAccessoryName(String riskAccessoryName) {
        this.riskAccessoryName = riskAccessoryName;
    }

    public String getRiskContent() {
        return riskContent;
    }

    public void setRiskContent(String riskContent) {
        this.riskContent = riskContent;
    }

    public String getRiskCover() {
        return riskCover;
    }

    public void setRiskCover(String riskCover) {
        this.riskCover = riskCover;
    }

    public String getRiskDate() {
        return riskDate;
    }

    public void setRiskDate(String riskDate) {
        this.riskDate = riskDate;
    }

    public String getRiskNumber() {
        return riskNumber;
    }

    public void setRiskNumber(String riskNumber) {
        this.riskNumber = riskNumber;
    }

    public String getRiskTitle() {
        return riskTitle;
    }

    public void setRiskTitle(String riskTitle) {
        this.riskTitle = riskTitle;
    }

    public int getRiskType() {
        return riskType;
    }

    public void setRiskType(int riskType) {
        this.riskType = riskType;
    }

    public int getRiskViews() {
        return riskViews;
    }

    public void setRiskViews(int riskViews) {
        this.riskViews = riskViews;
    }
}
