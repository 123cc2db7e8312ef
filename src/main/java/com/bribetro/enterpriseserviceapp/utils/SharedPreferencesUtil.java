/*
 * Reads and writes app settings in three SharedPreferences files opened in private mode:
 * "login_user" holds the user JSON, userId, upToken, domain and jpushId; "firstInfo" holds a
 * first-use flag; "keyshis" holds one keyword-history string. Each method opens its file anew
 * through the stored Context, so this class caches nothing. Writers use commit, which writes
 * before returning, and readers fall back to "" for strings and 0 for ints when a key was never
 * stored.
 */
package com.bribetro.enterpriseserviceapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.model.UserBean;
import com.moral.andbrickslib.utils.FastJsonTools;

public class SharedPreferencesUtil {
    /**
     * Name of a preference file, not a key; several values below live inside this one file.
     */
    public static final String SP_LOGIN_USER_KEY = "login_user";

    private Context mContext;

    public SharedPreferencesUtil(Context context) {
        mContext = context;
    }

    /**
     * 保存用户信息
     */
    public void saveLoginInfo(int userId, String userInfo) {
        // userInfo and userId go through one editor, so a single commit stores both together.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString("userInfo", userInfo);
        editor.putInt("userId", userId);
        editor.commit();//提交修改
    }

    /**
     * 获取登录用户的信息
     */
    public String getLoginInfo() {
        String userInfo = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE)
                .getString("userInfo", "");
        return userInfo;
    }

    /**
     * 获取登录用户信息
     */
    public UserBean getUserInfo() {
        String userInfo = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE)
                .getString("userInfo", "");
        // Parses the stored text with FastJsonTools into a UserBean; before any login or after
        // exitLogin the input is the empty string.
        return FastJsonTools.getJson(userInfo, UserBean.class);
    }

    /**
     * 获取userId
     */
    public int getUserId() {
        // 0 comes back both before any save and after exitLogin, which writes 0, so callers cannot
        // tell those two states apart.
        int userId = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE)
                .getInt("userId", 0);
        return userId;
    }

    /**
     * upToken and domain share the login file, but exitLogin leaves them in place.
     */
    public void saveQiNiu(String upToken, String domain) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString("upToken", upToken);
        editor.putString("domain", domain);
        editor.commit();//提交修改
    }

    /**
     * 保存极光推送id
     */
    public void saveJpush(String jpushId) {
        // Same file as the login data; exitLogin does not clear jpushId.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString("jpushId", jpushId);
        editor.commit();//提交修改
    }

    /**
     * 获取jpushId
     */
    public String getJpushId() {
        String jpushId = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE)
                .getString("jpushId", "");
        return jpushId;
    }


    /**
     * 获取uptoken
     */
    public String getUpToken() {
        String upToken = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE)
                .getString("upToken", "");
        return upToken;
    }

    /**
     * 获取domain
     */
    public String getDomain() {
        String domain = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE)
                .getString("domain", "");
        return domain;
    }

    public void exitLogin() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        // Values are overwritten with "" and 0 instead of removed, so the getters return the same
        // results as for keys never saved.
        editor.putString("user", "");
        editor.putString("userInfo", "");
        editor.putInt("userId", 0);
        editor.commit();//提交修改
        // The userId and userType fields on MainApp.theApp are zeroed too, after the commit has
        // written the file.
        MainApp.theApp.userId = 0;
        MainApp.theApp.userType = 0;
    }

    public void saveFirstUse(int flag) {
        // A separate file, so exitLogin leaves the first-use flag untouched.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("firstInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putInt("firstUse", flag);
        editor.commit();//提交修改
    }

    public int getFirstUse() {
        int firstUse = mContext.getSharedPreferences("firstInfo", Context.MODE_PRIVATE)
                .getInt("firstUse", 0);
        return firstUse;
    }

    public void saveKeyHistroy(String keyH) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("keyshis", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        // Replaces the whole stored string; any merging with earlier keywords has to happen before
        // this call.
        editor.putString("keys", keyH);
        editor.commit();//提交修改
    }

    /**
     * 清空关键词记录
     */
    public void clearKeys() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("keyshis", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        // Writes "" rather than removing the key, so getKey afterwards returns the same "" as
        // before any save.
        editor.putString("keys", "");
        editor.commit();//提交修改
    }

    /**
     * 获取关键词记录
     */
    public String getKey() {
        String s = mContext.getSharedPreferences("keyshis", Context.MODE_PRIVATE).getString("keys", "");
        return s;
    }


}
