/*
 * Shows an about-us page by posting one request with no parameters and rendering the HTML from the
 * reply into the layout's WebView. initViews binds the WebView and its manager, and initData
 * starts the request. The callback shares the inherited progress dialog: it shows the dialog when
 * asked and closes it on either outcome.
 */
package com.bribetro.enterpriseserviceapp.fragment;

import android.view.View;
import android.webkit.WebView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseFragment;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.StringUtils;
import com.moral.andbrickslib.utils.WebViewManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAboutUs extends BaseFragment {
    WebView web;
    WebViewManager manager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_us_layout;
    }

    @Override
    protected void initViews() {
        web = findView(R.id.web);
        // getContent writes into web when its reply arrives, so this field has to be bound before
        // any response is handled.
        manager = new WebViewManager(web);
        manager.enableAdaptive();

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        getContent();
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPagerClick() {

    }

    private void getContent() {
        String url = "https://server.example/minorEnterprises/commonApi/showAboutUs";
        mHttpUtils.doPost(url, null, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // The dialog is dismissed on both success and failure, behind an isShowing check;
                // this request passes false, so it does not open it.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(res);
                    // optString returns an empty string rather than null when aboutUsContent is
                    // missing, so the load call below never receives null content.
                    String content = json.optString("aboutUsContent");
                    // The content goes through getHtmlData before loading, and the "about:blank"
                    // base URL with a null history URL attaches no real page address to it.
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
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }
}
