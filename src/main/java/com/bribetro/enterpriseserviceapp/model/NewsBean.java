/*
 * Holds one list item in five fields, read and written through plain accessors. PolicyBean has the
 * same five fields plus pnaIntro.
 */
package com.bribetro.enterpriseserviceapp.model;

public class NewsBean {
    /**
     * An int defaulting to 0, so an item whose id was never set reads as id 0.
     */
    private int pnaId;
    private String pnaTitle;
    /**
     * Kept as a string, so no date format is enforced, and sorting by it is lexical, not
     * chronological.
     */
    private String pnaPubdate;
    private String pnaCoverPic;
    /**
     * A separate string from pnaPubdate; neither value is derived from the other.
     */
    private String nowAndRepliesTime;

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

    public String getPnaCoverPic() {
        return pnaCoverPic;
    }

    public void setPnaCoverPic(String pnaCoverPic) {
        this.pnaCoverPic = pnaCoverPic;
    }

    public String getPnaTitle() {
        return pnaTitle;
    }

    public void setPnaTitle(String pnaTitle) {
        this.pnaTitle = pnaTitle;
    }

    public String getNowAndRepliesTime() {
        return nowAndRepliesTime;
    }

    public void setNowAndRepliesTime(String nowAndRepliesTime) {
        this.nowAndRepliesTime = nowAndRepliesTime;
    }
}
