/*
 * Callback that HttpUtils invokes for the loading hook, for success data or for failure.
 */
package com.bribetro.enterpriseserviceapp.httputils;

public interface HttpCallBack {
    public void showLoadingDialog();
    public void onSuccess(String result,String message);
    public void onFail(int errno,String errorMsg);
}
