/*
 * Shows the full details of one resume. The id from the launching Intent is posted to the server,
 * and the JSON reply fills a circular avatar and the text fields. The phone number from the same
 * reply is kept so the call button can open the dialer with it. The shared progressDialog is shown
 * by the request callback and dismissed on success or failure.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketJianliDetailActivity extends BaseActivity {

    private ImageView iv;
    private TextView tv_name, tv_time, tv_zhiwei, tv_price, tv_xueli, tv_jiguan;
    private TextView tv_address, tv_jingli, tv_pro, tv_phone, tv_call;
    /**
     * Defaults to 0 when the caller supplies no extra; the request is still sent with that value.
     */
    private int resumeId;
    /**
     * Set only in onSuccess from the resumePhone field and read by the call button's click
     * handler.
     */
    private String phone;

    @Override
    protected void getBundleExtras(Bundle extras) {
        resumeId=getIntent().getIntExtra("resumeId",0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_market_jianli_detail_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("简历详情");

        iv = findView(R.id.iv);
        tv_name = findView(R.id.tv_name);
        tv_time = findView(R.id.tv_time);
        tv_zhiwei = findView(R.id.tv_zhiwei);
        tv_price = findView(R.id.tv_price);
        tv_xueli = findView(R.id.tv_xueli);
        tv_jiguan = findView(R.id.tv_jiguan);
        tv_address = findView(R.id.tv_address);
        tv_jingli = findView(R.id.tv_jingli);
        tv_pro = findView(R.id.tv_pro);
        tv_phone = findView(R.id.tv_phone);
        tv_call = findView(R.id.tv_call);
    }

    @Override
    protected void initListener() {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed and the user still has to place the call.
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        getContent();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * 简历市场-简历详情	oneResumeDetails
     */
    private void getContent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("resumeId", "" + resumeId);
        mHttpUtils.doPost("https://server.example/minorEnterprises/recruitApi/oneResumeDetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // An empty reply leaves the views as laid out; a malformed one is caught and only
                // logged, so no error is shown.
                if (!StringUtils.isEmpty(res)) {
                    try {
                        JSONObject json = new JSONObject(res);
                        // optString yields an empty string for missing keys, so absent fields
                        // leave the name and time with only their label prefixes and the other
                        // views blank.
                        ImageLoader.setCircleImageView(MarketJianliDetailActivity.this, json.optString("userPic"), iv, R.mipmap.jianli_touxiang1);
                        tv_name.setText("姓名：" +json.optString("resumeName"));
                        tv_time.setText("发布时间：" + json.optString("pubdate"));
                        tv_zhiwei.setText(json.optString("resumeJob"));
                        tv_price.setText(json.optString("expectSalary"));
                        tv_xueli.setText(json.optString("education"));
                        tv_jiguan.setText(json.optString("nativePlace"));
                        tv_address.setText(json.optString("currentAddress"));
                        tv_jingli.setText(json.optString("workExperience"));
                        tv_pro.setText(json.optString("selfIntroduction"));
                        tv_phone.setText(json.optString("resumePhone"));
                        phone = json.optString("resumePhone");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // Failure only closes the dialog; the fields stay empty and no message is shown.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
