/*
 * Holds a single text value, null until set, behind one getter and setter.
 */
package com.bribetro.enterpriseserviceapp.model;

public class DetailsBean {

    /**
     * introDetails : 详情
     */

    private String introDetails;

    public String getIntroDetails() {
        return introDetails;
    }

    public void setIntroDetails(String introDetails) {
        this.introDetails = introDetails;
    }
}
