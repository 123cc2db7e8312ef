/*
 * Mutable holder for the logged-in user's id, type, picture and display name, read and written
 * field by field with no validation.
 */
package com.bribetro.enterpriseserviceapp.model;

/**
 * 登录用户 (data of commonApi/userLogin, kept as JSON in SharedPreferences). userType is
 * 1 personal, 2 enterprise, 3 financial institution.
 */
public class UserBean {

    private int userId;
    /**
     * Holds the 1, 2 or 3 code described above; nothing here rejects any other value.
     */
    private int userType;
    private String userPic;
    /**
     * For the seeded enterprise account in the login tests, this holds the company name.
     */
    private String userNickOrCompanyName;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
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
}
