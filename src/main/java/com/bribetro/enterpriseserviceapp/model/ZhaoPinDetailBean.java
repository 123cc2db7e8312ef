/*
 * Holds the full record for one posting in nineteen fields. Ids, flags and a category id are ints;
 * pay, contact details, requirements, company details and the poster's picture are strings. It
 * carries all eight of PositionBean's fields under the same names and adds eleven more. Setters
 * store values without checks.
 */
package com.bribetro.enterpriseserviceapp.model;

public class ZhaoPinDetailBean {
  /**
   * The same id that PositionBean holds, which lets a summary and a detail record be matched; it
   * is 0 until set.
   */
  private int recruitId;
    /**
     * isFull and isApply are int flags defaulting to 0; any int is accepted and no meaning is
     * defined here.
     */
    private int isFull;
    private String monthlyPay;
    /**
     * A String, so a leading plus or leading zeros survive; the format is not checked.
     */
    private String contactPhone;
    /**
     * Spelled pubDate, matching PositionBean, so the two beans share this property name.
     */
    private String pubDate;
    private String linkman;
    private int isApply;
    private String recruitRequire;
    /**
     * sortId and sortName are separate fields, and setting one does not update the other. A caller
     * must keep them in step, or the id and the name can point to different categories.
     */
    private int sortId;
    private String sortName;
    /**
     * Ties the posting to a user by number; it reads 0 until set.
     */
    private int userId;
    /**
     * The accessor pair getWordAddress and setWordAddress gives the property name wordAddress, so
     * anything that maps by name must use this spelling.
     */
    private String wordAddress;
    /**
     * A plain string; nothing here checks that it is a well-formed URL.
     */
    private String companyUrl;
    private String companyIntro;
    /**
     * One field holds either a nickname or a company name, with no marker saying which.
     */
    private String userNickOrCompanyName;
    private String workExperience;
    /**
     * A plain string, null until setUserPic is called.
     */
    private String userPic;

    private String recruitPost;
    /**
     * recruitContent and recruitRequire are independent strings, and neither is derived from the
     * other.
     */
    private String recruitContent;

    public String getRecruitContent() {
        return recruitContent;
    }

    public void setRecruitContent(String recruitContent) {
        this.recruitContent = recruitContent;
    }

    public String getRecruitPost() {
        return recruitPost;
    }

    public void setRecruitPost(String recruitPost) {
        this.recruitPost = recruitPost;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserNickOrCompanyName() {
        return userNickOrCompanyName;
    }

    public void setUserNickOrCompanyName(String userNickOrCompanyName) {
        this.userNickOrCompanyName = userNickOrCompanyName;
    }

    public String getWorkExperience() {
        return workExperience;
    }

    public void setWorkExperience(String workExperience) {
        this.workExperience = workExperience;
    }

    public String getCompanyUrl() {
        return companyUrl;
    }

    public void setCompanyUrl(String companyUrl) {
        this.companyUrl = companyUrl;
    }

    public String getCompanyIntro() {
        return companyIntro;
    }

    public void setCompanyIntro(String companyIntro) {
        this.companyIntro = companyIntro;
    }

    public String getWordAddress() {
        return wordAddress;
    }

    public void setWordAddress(String wordAddress) {
        this.wordAddress = wordAddress;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public int getIsApply() {
        return isApply;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public String getRecruitRequire() {
        return recruitRequire;
    }

    public void setRecruitRequire(String recruitRequire) {
        this.recruitRequire = recruitRequire;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public int getRecruitId() {
        return recruitId;
    }

    public void setRecruitId(int recruitId) {
        this.recruitId = recruitId;
    }

    public int getIsFull() {
        return isFull;
    }

    public void setIsFull(int isFull) {
        this.isFull = isFull;
    }

    public String getMonthlyPay() {
        return monthlyPay;
    }

    public void setMonthlyPay(String monthlyPay) {
        this.monthlyPay = monthlyPay;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
}
