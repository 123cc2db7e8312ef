/*
 * Holds one record of an int id and seven strings (times, a sort name, intro, title and cover
 * picture), with a getter and setter each.
 */
package com.bribetro.enterpriseserviceapp.model;

public class HuoDongBean {


    /**
     * pnaPubdate : 2017-06-21 08:54:08(报名结束时间)
     * pnaEndTime : 6606
     * pnaId : 1
     * pnaBeginTime : 9999
     * sortName : 1
     * pnaIntro : 1
     * pnaTitle : 111
     * pnaCoverPic : http:
     */

    private String pnaPubdate;
    /**
     * Begin and end times are Strings, so ordering them needs parsing: text comparison of numbers
     * fails when lengths differ, as "9999" sorts after "10000".
     */
    private String pnaEndTime;
    /**
     * Shares the name pnaId with AnnuceBean, but the types are separate and not converted.
     */
    private int pnaId;
    private String pnaBeginTime;
    /**
     * A text name, not an int id.
     */
    private String sortName;
    private String pnaIntro;
    private String pnaTitle;
    /**
     * No format check; null until set.
     */
    private String pnaCoverPic;

    public String getPnaPubdate() {
        return pnaPubdate;
    }

    public void setPnaPubdate(String pnaPubdate) {
        this.pnaPubdate = pnaPubdate;
    }

    public String getPnaEndTime() {
        return pnaEndTime;
    }

    public void setPnaEndTime(String pnaEndTime) {
        this.pnaEndTime = pnaEndTime;
    }

    public int getPnaId() {
        return pnaId;
    }

    public void setPnaId(int pnaId) {
        this.pnaId = pnaId;
    }

    public String getPnaBeginTime() {
        return pnaBeginTime;
    }

    public void setPnaBeginTime(String pnaBeginTime) {
        this.pnaBeginTime = pnaBeginTime;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getPnaIntro() {
        return pnaIntro;
    }

    public void setPnaIntro(String pnaIntro) {
        this.pnaIntro = pnaIntro;
    }

    public String getPnaTitle() {
        return pnaTitle;
    }

    public void setPnaTitle(String pnaTitle) {
        this.pnaTitle = pnaTitle;
    }

    public String getPnaCoverPic() {
        return pnaCoverPic;
    }

    public void setPnaCoverPic(String pnaCoverPic) {
        this.pnaCoverPic = pnaCoverPic;
    }
}
