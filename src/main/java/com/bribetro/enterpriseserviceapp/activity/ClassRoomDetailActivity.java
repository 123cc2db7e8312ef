/*
 * Shows the detail of either a news article or a product, chosen by the "from" and "id" intent
 * extras. initData picks the endpoint: getContent for news or getProductContent for products. Each
 * callback fills the title, time and second text line, then renders the returned HTML body in the
 * web view through StringUtils.getHtmlData. initViews must run before initData, since initData and
 * both callbacks write into the views it looks up.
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

public class ClassRoomDetailActivity extends BaseActivity {

    WebViewManager manager;
    private TextView tv_time,tv_read,tv_pna_title,tv_url;
    NoScrollWebView web;
    /**
     * Which detail type to show; when it matches neither AppConfig constant, initData loads
     * nothing.
     */
    private int from;
    private int id;
    private LinearLayout ll_url;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both values are read from getIntent() rather than the extras argument, and each defaults
        // to 0 when absent.
        from = getIntent().getIntExtra("from",0);
        id = getIntent().getIntExtra("id",0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.class_room_layout;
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
        // The web view manager is created with adaptive layout enabled before any content is
        // loaded.
        manager = new WebViewManager(web);
        manager.enableAdaptive();
        // The value 1101 relabels the second line as a vote count. Either detail callback replaces
        // this label with its own text once it succeeds.
        if (from == 1101){
            tv_read.setText("投票数");
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        if (from == AppConfig.NEWS_DETAIL){
            // The company link row is hidden for news and shown only for products, where tv_url
            // receives the company URL.
            ll_url.setVisibility(View.GONE);
            tv_title.setText("新闻详情");
            // The numeric id is sent as a string; a missing extra sends "0".
            getContent(""+id);
        }else if (from == AppConfig.PRODUCT_DETAIL){
            ll_url.setVisibility(View.VISIBLE);
            tv_title.setText("产品详情");
            getProductContent(""+id);
        }
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * 获取文章详情
     * /onePNADetails
     */
    private void getContent(String pnaId){

        HashMap<String,String> params = new HashMap<>();
        params.put("pnaId",""+pnaId);

        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/onePNADetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(String result, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The article fields are only applied while the screen is in news mode.
                    if (from == AppConfig.NEWS_DETAIL) {
                        String pnaPubdate = jsonObject.optString("pnaPubdate");
                        String pnaTitle = jsonObject.optString("pnaTitle");
                        String pnaPViews = jsonObject.optString("pnaPViews");
                        String content = jsonObject.optString("pnaContent");

                        tv_time.setText("发布时间："+pnaPubdate);
                        tv_read.setText("阅读量："+pnaPViews);
                        tv_pna_title.setText(pnaTitle);

                        // The full HTML body is written to the debug log before it is rendered.
                        Log.d("数据 = ",content);
                        //设置数据

                        web.loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(content), "text/html", "utf-8", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorNo, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        });
    }

    private void getProductContent(String productId){

        HashMap<String,String> params = new HashMap<>();
        params.put("productId",""+productId);

        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/oneProductDetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(String result, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The product fields are remapped onto the shared layout: pubDate becomes the
                    // time, productName the title, companyName the second line and companyUrl the
                    // link; optString gives "" for any missing key.
                    String pnaPubdate = jsonObject.optString("pubDate");
                    String companyUrl = jsonObject.optString("companyUrl");
                    String pnaTitle = jsonObject.optString("productName");
                    String content = jsonObject.optString("productContent");
                    String companyName = jsonObject.optString("companyName");

                    tv_time.setText("发布时间："+pnaPubdate);
                    tv_read.setText("企业："+companyName);
                    tv_pna_title.setText(pnaTitle);
                    tv_url.setText(companyUrl);

                    //设置数据
                    web.loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(content), "text/html", "utf-8", null);
                } catch (JSONException e) {
                    // A parse failure leaves the views as initViews set them, with no error view
                    // shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorNo, String msg) {
                // On request failure only the progress dialog is closed, and the page stays blank.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        });
    }
}
