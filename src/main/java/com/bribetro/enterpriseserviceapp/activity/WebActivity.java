/*
 * Shows one HTML document in a WebView, picked by the integer from extra: a banner's content
 * fetched by id, or the registration agreement and privacy policy. The from and id extras are read
 * first, the WebView is wrapped and set adaptive in initViews, and initData then picks the request
 * by from and sets the title. Each request's callback dismisses the progress dialog, parses the
 * JSON body and loads one string field into the WebView.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.common.AppConfig;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.StringUtils;
import com.moral.andbrickslib.utils.WebViewManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity {

    WebView web;

    int from;//1轮播图，2注册协议

    WebViewManager manager;
    int id;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Values come from the launching intent, not from the extras argument; a missing extra
        // becomes 0.
        from = getIntent().getIntExtra("from", 0);
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_only_web_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        web = findView(R.id.web);
        // The manager wraps the same WebView that the callbacks later load content into.
        manager = new WebViewManager(web);
        manager.enableAdaptive();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Any other from value leaves the title unset and sends no request.
        if (from == AppConfig.BANNER_DETAIL) {//1轮播图
            tv_title.setText("轮播详情");
            // The int id is turned into a string because the request parameters are a String map.
            getBannerInfo("" + id);
        } else if (from == AppConfig.REISTER_DETAIL) {//2注册协议
            tv_title.setText("注册协议隐私政策");
            showProtocol();
        }

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * 获取注册协议和隐私政策
     */
    private void showProtocol() {
        // No parameters are sent; only the protocol field of the response body is shown.
        mHttpUtils.doPost("https://server.example/minorEnterprises/commonApi/showProtocol", null, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // The dialog is closed only if it is open, so a dialog that was never shown is
                // left alone.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // optString returns an empty string for a missing field, so a body without
                    // protocol loads an empty page instead of throwing; only malformed JSON
                    // reaches the catch, which logs it and leaves the WebView as it was.
                    String content = jsonObject.optString("protocol");
                    // The HTML comes from a string with about:blank as base URL, so relative URLs
                    // in the content resolve against about:blank.
                    web.loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(content), "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取轮播详情
     */
    private void getBannerInfo(String bannerId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bannerId", bannerId);
        // Same flow as showProtocol, but it sends bannerId and shows the bannerContent field.
        mHttpUtils.doPost("https://server.example/minorEnterprises/homePageApi/oneBannerDetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String content = jsonObject.optString("bannerContent");
                    web.loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(content), "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


}
