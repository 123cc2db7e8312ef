/*
 * Shows the detail of one online question, loaded by its id, with a title, publish time, HTML body
 * in a web view, a public/not-public badge and an optional reply. getBundleExtras reads the "from"
 * and "id" intent extras, and initViews binds the views and sets up the web view manager. initData
 * then sets the page title and posts the id to the question-details endpoint. The network callback
 * parses the response on the callback thread, stores the data bean in a field, and signals the
 * handler, which fills the views on the UI thread. getProductContent fills the same views from a
 * product-details response instead.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.ZiXunDetailsBean;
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

public class ZixunDetailInfoActivity extends BaseActivity{
    private int from;
    private int id;
    private LinearLayout ll_url;
    private TextView tv_url;
    private TextView tv_content;
    private TextView tv_gongkai_state;
    private TextView tv_pna_title;
    private TextView tv_time;
    private TextView tv_read;
    private ZiXunDetailsBean.DataBean zixundetailbean;
    WebViewManager manager;
    NoScrollWebView web;
    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both extras default to 0 when absent, so a missing "from" reaches neither branch of
        // initData.
        from = getIntent().getIntExtra("from",0);
        id = getIntent().getIntExtra("id",0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_zixun_detail_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        ll_url = findView(R.id.ll_url);
        tv_content = findView(R.id.tv_content);
        tv_pna_title = findView(R.id.tv_pna_title);
        tv_gongkai_state = findView(R.id.tv_gongkai_state);
        tv_time= findView(R.id.tv_time);
        tv_read= findView(R.id.tv_read);
        web=findView(R.id.web);
        manager=new WebViewManager(web);
        manager.enableAdaptive();

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Any "from" other than 1 or 2 leaves the title unset and sends no request, so the page
        // stays empty.
        if (from==1){
            tv_title.setText("咨询投诉详情");
            getBusstype(id+"");
        }else if (from==2){
            tv_title.setText("与我相关详情");
            getBusstype(id+"");

        }
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.tv_pna_left:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }
    // Fills the views once the detail data has been loaded
    private Handler handler=new Handler(){
        // handleMessage ignores msg.what and reads zixundetailbean, so it must only run after the
        // network callback has assigned that field.
        @Override
        public void handleMessage(Message msg) {
            tv_pna_title.setText(zixundetailbean.getOnlineTitle());
            tv_time.setText("发布时间："+zixundetailbean.getQuestionTime());
            // The body is wrapped by StringUtils.getHtmlData and loaded against "about:blank", so
            // relative links in the content have no host to resolve against.
            web.loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(zixundetailbean.getOnlineContent()),
                    "text/html", "utf-8", null);
            // Any IsOpen value other than 1, such as 0 or 2, takes the not-public branch.
            if (zixundetailbean.getIsOpen()==1){//公开
                tv_gongkai_state.setText("  公开");
                Drawable drawa = getResources().getDrawable(R.mipmap.gongkai);
                // setCompoundDrawables draws with the drawable's own bounds, so without setBounds
                // the icon would have zero size and not appear.
                drawa.setBounds(0, 0, drawa.getMinimumWidth(), drawa.getMinimumHeight());
                tv_gongkai_state.setCompoundDrawables(drawa, null, null, null);
            }else {
                tv_gongkai_state.setText("  不公开");
                Drawable drawa = getResources().getDrawable(R.mipmap.bugongbg);
                drawa.setBounds(0, 0, drawa.getMinimumWidth(), drawa.getMinimumHeight());
                tv_gongkai_state.setCompoundDrawables(drawa, null, null, null);
            }
            // The reply line is written only for a non-null, non-empty answer; otherwise
            // tv_content keeps its layout text.
            if (zixundetailbean.getAnswerContent()!=null&&!zixundetailbean.getAnswerContent().equals("")){
                tv_content.setText("回复："+zixundetailbean.getAnswerContent());
            }
        }
    };
    private void getBusstype(String onlineId) {


        HashMap<String,String>buss=new HashMap<>();
        Log.e("结果","ste"+buss);
        buss.put("onlineId",onlineId+"");

        NetUtils.getInstance().postDataAsynToNet("https://api.enterprise.example/minorEnterprises/threeApi/oneOnlineQuestionDetails", buss, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // A response body can be read only once, so the text is kept in ste and parsed
                // twice: once for state and once into the bean.
                String ste=response.body().string();
                Log.e("结果ddd","ste"+ste);
                try {
                    JSONObject object=new JSONObject(ste);
                    // getInt throws JSONException when "state" is missing, and the catch below
                    // swallows it. Any state other than 200 is ignored silently.
                    int state=object.getInt("state");
                    if (state==200){
                       ZiXunDetailsBean mResult = GsonUtil.INSTANCE.GsonToBean(ste, ZiXunDetailsBean.class);
                        // The field is written on the callback thread before the UI thread is
                        // signalled, which is the ordering the handler relies on.
                        zixundetailbean = mResult.getData();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The value 257 is never inspected; any message triggers the same
                                // view update.
                                handler.sendEmptyMessage(257);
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


    private void getProductContent(String productId) {
        HashMap<String ,String>params = new HashMap<>();
        params.put("productId", productId+"");
        // The request uses CacheMode.DEFAULT with the flag set to true. The callback's
        // showLoadingDialog shows progressDialog, and both onSuccess and onFail dismiss it.
        mHttpUtils.doPost("https://api.enterprise.example/minorEnterprises/homePageApi/oneProductDetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // optString returns an empty string for a missing key, so absent fields
                        // show as bare labels such as "发布时间：" rather than throwing.
                        String pnaPubdate = jsonObject.optString("pubDate");
                        String companyUrl = jsonObject.optString("companyUrl");
                        String pnaTitle = jsonObject.optString("productName");
                        String content = jsonObject.optString("productContent");
                        String companyName = jsonObject.optString("companyName");
                        tv_time.setText("发布时间："+pnaPubdate);
                        tv_read.setText("企业："+companyName);
                        tv_pna_title .setText(pnaTitle);
                        tv_url.setText(companyUrl);
                        web.loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(content),
                                "text/html", "utf-8", null);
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
                // The dialog is dismissed only if it is showing, so a failure before
                // showLoadingDialog ran does not touch a hidden dialog.
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }
}
