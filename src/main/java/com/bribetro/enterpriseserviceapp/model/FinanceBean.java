/*
 * Holds one record of a phone string, a picture string, an int id and a name, each with a getter
 * and setter.
 */
package com.bribetro.enterpriseserviceapp.model;

public class FinanceBean {

    /**
     * financeTel : 电话
     * financePic : http://xx
     * managerId : 1
     * financeName : 11
     */

    private String financeTel;
    private String financePic;
    /**
     * Defaults to 0 when unset.
     */
    private int managerId;
    private String financeName;

    public String getFinanceTel() {
        return financeTel;
    }

    public void setFinanceTel(String financeTel) {
        this.financeTel = financeTel;
    }

    public String getFinancePic() {
        return financePic;
    }

    public void setFinancePic(String financePic) {
        this.financePic = financePic;
    }

    public int getManagerId() {
        return managerId;
    }

    public void setManagerId(int managerId) {
        this.managerId = managerId;
    }

    public String getFinanceName() {
        return financeName;
    }

    /**
     * Accepts null.
     */
    public void setFinanceName(String financeName) {
        this.financeName = financeName;
    }
}
