/*
 * Holds one item with the same five fields as NewsBean plus a pnaIntro string. All fields are set
 * and read through plain accessors with no checks.
 */
package com.bribetro.enterpriseserviceapp.model;

public class PolicyBean {
    /**
     * An int defaulting to 0, so an unset id reads as 0.
     */
    private int pnaId;

    private String pnaTitle;
 /**
  * The only field this class has beyond NewsBean; it stays null until setPnaIntro is called.
  */
 private String pnaIntro;
    /**
     * A plain string, so ordering by it is lexical and no format is checked.
     */
    private String pnaPubdate;

    private String pnaCoverPic;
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

    public String getPnaIntro() {
        return pnaIntro;
    }

    public void setPnaIntro(String pnaIntro) {
        this.pnaIntro = pnaIntro;
    }
}
