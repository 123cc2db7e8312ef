/*
 * Holds one record with an int id, a string date, a company name, a PLC string and a double
 * amount, each behind a plain getter and setter.
 */
package com.bribetro.enterpriseserviceapp.model;

public class RongziXuqiuBean {
    private int fnId;
    private String pubDate;
    /**
     * Under JavaBeans naming, getPLC and setPLC keep the property name PLC as written, because a
     * name whose first two letters are capitals is not lower-cased.
     */
    private String PLC;
    private String companyName;
    /**
     * A double defaulting to 0.0. Binary floating point stores values such as 0.1 only
     * approximately.
     */
    private double financingAmount;

    public double getFinancingAmount() {
        return financingAmount;
    }

    public void setFinancingAmount(double financingAmount) {
        this.financingAmount = financingAmount;
    }

    public int getFnId() {
        return fnId;
    }

    public void setFnId(int fnId) {
        this.fnId = fnId;
    }

    public String getPLC() {
        return PLC;
    }

    public void setPLC(String PLC) {
        this.PLC = PLC;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }
}
