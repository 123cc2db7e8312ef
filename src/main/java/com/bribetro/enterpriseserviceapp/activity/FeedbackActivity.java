/*
 * Collects feedback text and a contact phone, checks that both are filled, then posts them with
 * the current user id to the feedback endpoint. On success the server message is shown as a toast
 * and the screen closes. On failure the error message is shown and the screen stays open with its
 * input.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.httputils.T;
import com.lzy.okgo.cache.CacheMode;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {
    private EditText et_content, et_phone;
    private Button bt_sure;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_feedback_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("意见反馈");
        et_content = findView(R.id.et_content);
        et_phone = findView(R.id.et_phone);
        bt_sure = findView(R.id.bt_sure);
    }

    @Override
    protected void initListener() {
        // Routes the submit button through processClick, with the activity itself as the click
        // listener.
        bt_sure.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_backbtn:
                finish();
                break;
            case R.id.bt_sure:
                String content = et_content.getText().toString();
                // Content is checked before phone, so when both are empty only the content prompt
                // appears; break leaves the switch without sending.
                if (TextUtils.isEmpty(content)) {
                    T.show("请输入内容");
                    break;
                }
                String phone = et_phone.getText().toString();
                // The phone gets no format check; any non-empty text is accepted.
                if (TextUtils.isEmpty(phone)) {
                    T.show("请输入联系电话");
                    break;
                }
                addFeedBack(content, phone);
                break;
        }

    }

    @Override
    protected void onErrorPageClick() {

    }

    private void addFeedBack(String feedBackContent, String feedBackPhone) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", MainApp.theApp.userId + "");
        params.put("feedBackContent", feedBackContent);
        params.put("feedBackPhone", feedBackPhone);


        mHttpUtils.doPost("https://api.service-host.example/minorEnterprises/myApi/addFeedBack", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // msg comes from the success callback and is shown before the screen closes.
                mToatUtils.showSingletonToast(msg);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                finish();
            }

            @Override
            public void showLoadingDialog() {
                // The title is set just before the dialog is shown, so the shared dialog carries
                // the submit text for this request.
                progressDialog.setTitleText("正在提交...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // The failure message s is shown and the activity stays open, so the user can
                // resend without retyping.
                mToatUtils.showSingletonToast(s);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });


    }
}
