/*
 * Mutable holder for one financing product row: its id, name and introduction, stored and returned
 * unchanged.
 */
package com.bribetro.enterpriseserviceapp.model;

/**
 * 融资产品列表项. fpId opens RongZiDetailActivity.
 */
public class RongZiProductBean {

    /**
     * Reads 0 until set.
     */
    private int fpId;
    private String fpName;
    private String fpIntro;

    public int getFpId() {
        return fpId;
    }

    public void setFpId(int fpId) {
        this.fpId = fpId;
    }

    public String getFpName() {
        return fpName;
    }

    public void setFpName(String fpName) {
        this.fpName = fpName;
    }

    public String getFpIntro() {
        return fpIntro;
    }

    public void setFpIntro(String fpIntro) {
        this.fpIntro = fpIntro;
    }
}
