/*
 * Shows one financing product: the id passed in the launching intent is posted to the
 * product-detail endpoint when the data loads. The title and intro go into two TextViews, and the
 * HTML details body is rendered in a WebView. The screen makes a single request and has no retry.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.StringUtils;
import com.moral.andbrickslib.utils.WebViewManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RongZiDetailActivity extends BaseActivity {

    /**
     * Read from the "id" intent extra and defaults to 0 when absent, so a missing extra still
     * sends a request, with fpId "0".
     */
    private int id;
    private TextView tv_p_title, tv_pro;
    WebViewManager manager;
    WebView wb_content;
    private ClipboardManager myClipboard;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads from getIntent() rather than the extras argument, so the value comes from the
        // launching intent either way.
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_rongzi_detail_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("产品详情");

        tv_p_title = findView(R.id.tv_p_title);
        tv_pro = findView(R.id.tv_pro);

        wb_content = findView(R.id.wb_content);
        manager = new WebViewManager(wb_content);
        manager.enableAdaptive();

        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The request runs once per initData call, and the views must already exist from initViews
        // because onSuccess writes to them.
        getContent();
    }

    @Override
    protected void processClick(View view) {
         switch (view.getId()) {
            case R.id.left_img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void getContent() {
        HashMap<String, String> params = new HashMap<>();
        // The int is turned into a string by concatenation, e.g. 42 becomes "42".
        params.put("fpId", id + "");
        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/oneFPDetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // optString returns an empty string for a missing key, so absent fields give
                    // blank views rather than an exception.
                    String fpDetails = jsonObject.optString("fpDetails");
                    String fpIntro = jsonObject.optString("fpIntro");
                    String fpName = jsonObject.optString("fpName");
                    tv_p_title.setText(fpName);

                    tv_pro.setText(fpIntro);

                    Log.d("产品数据 = ", fpDetails);
                    // The details text is wrapped by StringUtils.getHtmlData and loaded with an
                    // about:blank base URL as UTF-8 HTML.
                    wb_content.loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(fpDetails), "text/html", "utf-8", null);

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
                // Failure only closes the dialog, with no message, so the screen stays empty apart
                // from the title.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
