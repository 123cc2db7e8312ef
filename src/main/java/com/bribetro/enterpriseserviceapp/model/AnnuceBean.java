/*
 * Holds one record of an id, a title and a time string, with getter and setter pairs.
 */
package com.bribetro.enterpriseserviceapp.model;

public class AnnuceBean {


    /**
     * pnaPubdate : 2017-06-21 02:48:37
     * pnaId : 1
     * pnaTitle : xnx
     */
    int pnaId;
    /**
     * Fields have no access modifier, so classes in this package can bypass the setters.
     */
    String pnaPubdate;
    String pnaTitle;

    public String getPnaPubdate() {
        return pnaPubdate;
    }

    public void setPnaPubdate(String pnaPubdate) {
        this.pnaPubdate = pnaPubdate;
    }

    public int getPnaId() {
        return pnaId;
    }

    public void setPnaId(int pnaId) {
        this.pnaId = pnaId;
    }

    public String getPnaTitle() {
        return pnaTitle;
    }

    public void setPnaTitle(String pnaTitle) {
        this.pnaTitle = pnaTitle;
    }
}
