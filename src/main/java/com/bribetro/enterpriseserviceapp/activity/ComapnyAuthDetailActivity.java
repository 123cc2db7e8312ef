/*
 * Shows the current user's company certification details as read-only text. initData posts the
 * app-wide user id to the user-details endpoint and fills six text fields and one picture from the
 * JSON reply. Any empty field falls back to a placeholder string. The progress dialog that
 * showLoadingDialog opens is closed on both success and failure. The top-bar back button just
 * finishes the screen.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ComapnyAuthDetailActivity extends BaseActivity {
    private ImageView iv_pic;
    private TextView tv_c_name;
    private TextView tv_c_zhizhao;
    private TextView tv_c_address;
    private TextView tv_c_faren;
    private TextView tv_c_shenfenzheng;
    private TextView tv_c_phone;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_qiye_renzheng_detail_layout;
    }

    @Override
    protected void initViews() {
        // Sets up the shared top bar first, so its title can be changed on the next line.
        initTopBar();
        tv_title.setText("企业认证");
        tv_c_name = findView(R.id.tv_c_name);
        tv_c_zhizhao = findView(R.id.tv_c_zhizhao);
        tv_c_address = findView(R.id.tv_c_address);
        tv_c_faren = findView(R.id.tv_c_faren);
        tv_c_shenfenzheng = findView(R.id.tv_c_shenfenzheng);
        tv_c_phone = findView(R.id.tv_c_phone);
        iv_pic=findView(R.id.iv_pic);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        getInfo();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_tv:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void getInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", MainApp.theApp.userId + "");
        // Posts the user id, turned into text, with the default cache mode. The fourth argument is
        // true here, while CompanyInfoActivity.getInfo sends the same request with false.
        mHttpUtils.doPost("https://server4.backend.example/minorEnterprises/myApi/oneUserDetails", params,
                CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // The dialog is dismissed before parsing, so it closes even if the reply then
                // fails to parse.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // optString returns an empty string for a missing key, so absent fields take
                    // the placeholder branch below instead of throwing. Only a reply that is not a
                    // JSON object reaches the catch.
                    JSONObject jsonObject=new JSONObject(res);
                    String userPic=jsonObject.optString("userPic");
                    String userNickOrCompanyName=jsonObject.optString("userNickOrCompanyName");
                    String companyUrl=jsonObject.optString("companyUrl");
                    String linkman=jsonObject.optString("linkman");
                    String contactPhone=jsonObject.optString("contactPhone");
                    String wordAddress=jsonObject.optString("wordAddress");
                    String companyIntro=jsonObject.optString("companyIntro");
                    String companyDataPic=jsonObject.optString("companyDataPic");
                    String licenseNumber=jsonObject.optString("licenseNumber");
                    String legalPersonName=jsonObject.optString("legalPersonName");
                    String legalPersonCard=jsonObject.optString("legalPersonCard");

                    // For example, a reply without legalPersonName shows the placeholder in
                    // tv_c_faren, while the other fields still show their values.
                    tv_c_name.setText(StringUtils.isEmpty(userNickOrCompanyName)?"暂未设置":userNickOrCompanyName);
                    tv_c_faren.setText(StringUtils.isEmpty(legalPersonName)?"暂未设置":legalPersonName);
                    tv_c_address.setText(StringUtils.isEmpty(wordAddress)?"暂未设置":wordAddress);
                    tv_c_shenfenzheng.setText(StringUtils.isEmpty(legalPersonCard)?"暂未设置":legalPersonCard);
                    tv_c_phone.setText(StringUtils.isEmpty(contactPhone)?"暂未设置":contactPhone);
                    tv_c_zhizhao.setText(StringUtils.isEmpty(licenseNumber)?"暂未设置":licenseNumber);
                    // The picture comes from companyDataPic, not from the avatar field userPic.
                    ImageLoader.setImageViewByUrl(ComapnyAuthDetailActivity.this, companyDataPic, iv_pic);

                } catch (JSONException e) {
                    // A malformed reply leaves every field at its layout default and only prints a
                    // stack trace.
                    e.printStackTrace();
                }

            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // Shows the server's message as a single toast, then closes the dialog.
                mToatUtils.showSingletonToast(s);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
