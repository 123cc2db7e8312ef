/*
 * Shows a news item or a product as a title, a date line, a second info line and an HTML body,
 * with a company URL row only for products. The int extras from and id are read from the intent,
 * initViews binds the header views and the WebView, and initData chooses between getContent and
 * getProductContent by from, sets the row's visibility and sets the title. Each request fills the
 * text views and the WebView from the JSON body in its success callback and closes the progress
 * dialog on success or failure.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.common.AppConfig;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.ui.NoScrollWebView;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.StringUtils;
import com.moral.andbrickslib.utils.WebViewManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebDetailActivity extends BaseActivity {

    /**
     * Row holding tv_url; initData hides it for news and shows it for products.
     */
    private LinearLayout ll_url;

    NoScrollWebView web;

    WebViewManager manager;

    private TextView tv_pna_title;
    private TextView tv_time;
    private TextView tv_read;
    private TextView tv_url;

    private int from;//3是新闻，4是产品
    private int id;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Values come from the launching intent rather than the extras argument; a missing extra
        // becomes 0.
        from = getIntent().getIntExtra("from", 0);
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_web_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        ll_url = findView(R.id.ll_url);
        tv_url = findView(R.id.tv_url);
        tv_pna_title = findView(R.id.tv_pna_title);
        tv_time = findView(R.id.tv_time);
        tv_read = findView(R.id.tv_read);
        web = findView(R.id.web);
        // The NoScrollWebView is handed to WebViewManager like any WebView and later receives the
        // loaded HTML.
        manager = new WebViewManager(web);
        manager.enableAdaptive();
        // This reads from, so it relies on getBundleExtras having run before initViews. For 1101
        // the tv_read label text is replaced; a later success callback that sets tv_read
        // overwrites it.
        if(from==1101){
            tv_read.setText("投票数");
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Any other from value keeps the layout's row visibility and title and sends no request.
        if (from == AppConfig.NEWS_DETAIL) {//3是咨询新闻
            ll_url.setVisibility(View.GONE);
            tv_title.setText("新闻详情");
            // id + "" converts the int id into the string that the parameter map needs.
            getContent(id+"");
        } else if (from == AppConfig.PRODUCT_DETAIL) {//4是产品
            ll_url.setVisibility(View.VISIBLE);
            tv_title.setText("产品详情");
            getProductContent(id+"");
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
     * 获取详情
     */
    private void getContent(String pnaId) {
        HashMap<String,String> params=new HashMap<>();
        // pnaId is already a String, so appending "" leaves it unchanged.
        params.put("pnaId",pnaId+"");
        mHttpUtils.doPost("https://server.example/minorEnterprises/homePageApi/onePNADetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // from is set only in getBundleExtras, so this check holds whenever getContent
                    // was called from initData.
                    if (from == AppConfig.NEWS_DETAIL) {//咨询
                        String pnaPubdate = jsonObject.optString("pnaPubdate");
                        String pnaTitle = jsonObject.optString("pnaTitle");
                        // optString gives an empty string for any missing field, so the labels
                        // then show only their prefixes.
                        String pnaPViews = jsonObject.optString("pnaPViews");
                        String content = jsonObject.optString("pnaContent");
                        tv_time.setText("发布时间：" + pnaPubdate);
                        tv_read.setText("阅读量：" + pnaPViews);
                        tv_pna_title.setText(pnaTitle);
                        // Logs the raw HTML body under a fixed tag before it is loaded.
                        Log.d("数据 = ", content);
                        web.loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(content), "text/html", "utf-8", null);
                    }
                } catch (JSONException e) {
                    // Only malformed JSON lands here; it is logged and the views keep their
                    // earlier text.
                    e.printStackTrace();
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // On failure only the dialog is closed; the header views and the WebView keep
                // their layout defaults.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取产品详情
     */
    private void getProductContent(String productId) {
        HashMap<String,String> params=new HashMap<>();
        params.put("productId",productId+"");
        // Products carry a company name and URL in place of a read count: tv_read is reused for
        // the company name, and tv_url fills the row that initData made visible.
        mHttpUtils.doPost("https://server.example/minorEnterprises/homePageApi/oneProductDetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // Unlike getContent, the fields are applied without checking from.
                    JSONObject jsonObject = new JSONObject(res);
                    String pnaPubdate = jsonObject.optString("pubDate");
                    String companyUrl = jsonObject.optString("companyUrl");
                    String pnaTitle = jsonObject.optString("productName");
                    String content = jsonObject.optString("productContent");
                    String companyName = jsonObject.optString("companyName");
                    tv_time.setText("发布时间：" + pnaPubdate);
                    tv_read.setText("企业：" + companyName);
                    tv_pna_title.setText(pnaTitle);
                    tv_url.setText(companyUrl);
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
