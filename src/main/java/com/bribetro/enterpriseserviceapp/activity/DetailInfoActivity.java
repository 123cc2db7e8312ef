/*
 * Shows one business detail record. getBundleExtras reads the "from" and "id" extras, and
 * initViews binds the header views and a WebView set to adapt its content. initData hides the link
 * row, puts "from" in the title and calls getBusstype with the id. getBusstype posts the id and
 * the current user id through NetUtils; when the reply has state 200 it maps the body to
 * DetailsInfoBean and fills the date, title and HTML body on the main thread. getContent and
 * getProductContent fill the same views from other field names through mHttpUtils, showing a
 * progress dialog while they load.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.DetailsInfoBean;
import com.bribetro.enterpriseserviceapp.ui.NoScrollWebView;
import com.bribetro.enterpriseserviceapp.utils.GsonUtil;
import com.bribetro.enterpriseserviceapp.utils.NetUtils;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.StringUtils;
import com.moral.andbrickslib.utils.WebViewManager;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailInfoActivity extends BaseActivity {

    /**
     * Text from the "from" extra, shown as the top bar title; it is null when the extra is absent.
     */
    private String from;


    /**
     * Record id from the "id" extra; it defaults to 0 when the extra is absent, and is then sent
     * as "0".
     */
    private int id;
    private LinearLayout ll_url;
    private TextView tv_url,tv_pna_title,tv_time,tv_read;
    NoScrollWebView web;
    WebViewManager manager;
    @Override
    protected void getBundleExtras(Bundle extras) {
        from=getIntent().getStringExtra("from");
        id=getIntent().getIntExtra("id",0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_detail_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        ll_url= findView(R.id.ll_url);
        tv_url= findView(R.id.tv_url);
        tv_pna_title= findView(R.id.tv_pna_title);
        tv_time= findView(R.id.tv_time);
        tv_read= findView(R.id.tv_read);
        web = findView(R.id.web);
        manager = new WebViewManager(web);
        manager.enableAdaptive();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The link row stays hidden. getProductContent is the only method that fills tv_url, and
        // it does not make the row visible again.
        ll_url.setVisibility(View.GONE);
        tv_title.setText(from);
            // The int id becomes a string by concatenation, so 0 becomes "0".
            getBusstype(id+"");

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.iv_backbtn:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }


    /**
     * Sends beId and userId as form values. Nothing is shown unless the reply parses as JSON with
     * state 200; failed and non-200 replies leave the views as they were.
     */
    private void  getBusstype(String sortid){

        HashMap<String ,String > buss=new HashMap<>();
        Log.e("结果","ste"+buss);
        buss.put("beId",sortid+"");
        buss.put("userId",MainApp.theApp.userId+"");


        NetUtils.getInstance().postDataAsynToNet("https://api.service-host.example/minorEnterprises/threeApi/getBusinessDetails",buss,new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // The body is read into a string once and ste is reused for both the JSON check
                // and the Gson mapping, because an OkHttp response body can be consumed only one
                // time.
                String ste=response.body().string();
                Log.e("结果ddd","ste"+ste);
                try {
                    JSONObject jsonObject=new JSONObject(ste);
                    // getInt throws JSONException when "state" is missing, so control goes to the
                    // catch below and the screen stays unchanged.
                    int state = jsonObject.getInt("state");
                    if (state==200){
                        DetailsInfoBean  mResult= GsonUtil.INSTANCE.GsonToBean(ste, DetailsInfoBean.class);
                        DetailsInfoBean.DataBean zixundetailbean = mResult.getData();
                        // runOnUiThread posts the view updates to the main thread, the only thread
                        // allowed to touch Android views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_time.setText("发布时间："+zixundetailbean.getBePubdate());
                                tv_read.setText("");
                                tv_pna_title.setText(zixundetailbean.getBeTitle());
                                // The content is wrapped by StringUtils.getHtmlData and loaded as
                                // UTF-8 HTML with an about:blank base URL and no history URL.
                                web.loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(zixundetailbean.getBeContent()), "text/html", "utf-8", null);
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Call call, IOException e) {

            }
        });


    }


    /**
     * Reads pnaPubdate, pnaTitle and pnaContent from the top level of the reply. optString yields
     * "" for a missing key, so absent fields show as blank text instead of raising an error.
     */
    private void getContent(String pnaId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("beId", pnaId+"");
        params.put("userId",MainApp.theApp.userId+"");
        mHttpUtils.doPost("https://api.service-host.example/minorEnterprises/threeApi/getBusinessDetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // The dialog is dismissed before parsing, so it closes even when the reply is not
                // valid JSON.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String pnaPubdate = jsonObject.optString("pnaPubdate");
                    String pnaTitle = jsonObject.optString("pnaTitle");
                    String pnaPViews = jsonObject.optString("pnaPViews");
                    String content = jsonObject.optString("pnaContent");
                    tv_time.setText("发布时间："+pnaPubdate);
                    tv_read.setText("");
                    tv_pna_title.setText(pnaTitle);

                    Log.d("数据 = ", content);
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
     * Loads a product by productId and fills the date, the title, the HTML body, the company name
     * in tv_read and the company URL in tv_url. Like getContent it uses optString, so missing keys
     * show as empty text.
     */
    private void getProductContent(String productId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", productId+"");
        mHttpUtils.doPost("https://api.service-host.example/minorEnterprises/homePageApi/oneProductDetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String pnaPubdate = jsonObject.optString("pubDate");
                    String companyUrl = jsonObject.optString("companyUrl");
                    String pnaTitle = jsonObject.optString("productName");

                    String content = jsonObject.optString("productContent");
                    String companyName = jsonObject.optString("companyName");

                    tv_time.setText("发布时间："+pnaPubdate);
                    tv_read.setText("企业："+companyName);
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
                // Failure only closes the dialog; the views keep whatever they already showed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });


    }
}
