package com.bribetro.enterpriseserviceapp;

import android.app.Application;

import com.bribetro.enterpriseserviceapp.model.UserBean;
import com.bribetro.enterpriseserviceapp.utils.SharedPreferencesUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.database.NoDatabaseImpl;
import com.lzy.okgo.OkGo;

/**
 * Application singleton. userId 0 means no user is logged in (guest); userType is 1 personal,
 * 2 enterprise, 3 financial institution, 0 for a guest. Both are restored from the stored login on
 * start, so a session outlives a restart until exitLogin clears it.
 */
public class MainApp extends Application {
    public static MainApp theApp;
    public int userId;
    public int userType;
    //屏幕宽度(px)
    public int width;
    public SharedPreferencesUtil mSharedPreferencesUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        theApp = this;
        width = getResources().getDisplayMetrics().widthPixels;
        OkGo.init(this);
        // Download task records are kept in memory: a download is never resumed after a restart.
        FileDownloader.setupOnApplicationOnCreate(this).database(new NoDatabaseImpl.Maker()).commit();
        mSharedPreferencesUtil = new SharedPreferencesUtil(this);
        userId = mSharedPreferencesUtil.getUserId();
        UserBean userBean = mSharedPreferencesUtil.getUserInfo();
        userType = userBean != null ? userBean.getUserType() : 0;
    }
}
