/*
 * Shows a login screen where the user enters a phone number and password and picks one of two
 * account tabs, then posts the credentials through the base class's HTTP helper. On success the
 * JSON reply is parsed into a UserBean. Its id and type are stored on the global app object, and
 * the id is saved to shared preferences with the raw response before the screen closes. The int
 * extra read at startup decides whether an EventMessage carrying that value is posted on the
 * default EventBus just before closing.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.MainActivity;
import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.EventMessage;
import com.bribetro.enterpriseserviceapp.model.UserBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import qiu.niorgai.StatusBarCompat;

public class LoginActivity2 extends BaseActivity {

    private ImageView iv_close;
    private TextView tv_register, tv_geren, tv_qiye, tv_forget, tv_youke;
    private ImageView iv_geren, iv_qiye;
    private EditText et_phone, et_pwd;
    private Button bt_login;
    /**
     * Value of the "flag" extra, 0 when absent; a nonzero value is re-posted as the EventMessage
     * type after a successful login, while 0 posts nothing.
     */
    private int flag;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Read from the launching Intent rather than from the extras argument, so a missing extra
        // gives 0.
        flag = getIntent().getIntExtra("flag", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_login_layout;
    }

    @Override
    protected void initViews() {
        StatusBarCompat.translucentStatusBar(this);
        iv_close = findView(R.id.iv_close);
        tv_register = findView(R.id.tv_register);
        tv_qiye = findView(R.id.tv_qiye);
        tv_geren = findView(R.id.tv_geren);
        tv_forget = findView(R.id.tv_forget);
        tv_youke = findView(R.id.tv_youke);
        iv_qiye = findView(R.id.iv_qiye);
        iv_geren = findView(R.id.iv_geren);
        et_phone = findView(R.id.et_phone);
        et_pwd = findView(R.id.et_pwd);
        bt_login = findView(R.id.bt_login);

        // The guest entry is hidden, so its click case is not reachable by tapping on this screen;
        // the close button is forced visible so the user can leave without logging in.
        tv_youke.setVisibility(View.GONE);
        iv_close.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        tv_register.setOnClickListener(this);
        tv_qiye.setOnClickListener(this);
        tv_geren.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_youke.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * Switched between the two values by the tab clicks in processClick, which also swap text
     * colour and indicator image so that only the chosen tab is highlighted.
     */
    private int userType = 1;    //默认为1，企业类型为2

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_register:
                Intent intent1 = new Intent(this, RegisterActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_forget:
                Intent intent2 = new Intent(this, FindPasswordActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_qiye:
                userType = 2;
                tv_qiye.setTextColor(getResources().getColor(R.color.white));
                iv_qiye.setVisibility(View.VISIBLE);
                tv_geren.setTextColor(getResources().getColor(R.color.ac_bg));
                iv_geren.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_geren:
                userType = 1;
                tv_geren.setTextColor(getResources().getColor(R.color.white));
                iv_geren.setVisibility(View.VISIBLE);
                tv_qiye.setTextColor(getResources().getColor(R.color.ac_bg));
                iv_qiye.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_youke:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_login:
                // The phone is trimmed but the password is taken as typed, so surrounding spaces
                // stay part of it; an empty field stops here with a toast and no request is sent.
                String mobile = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    mToatUtils.showSingletonToast("请输入手机号");
                    return;
                }
                String pwd = et_pwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    mToatUtils.showSingletonToast("请输入密码");
                    return;
                }
                // The third argument is a fixed literal sent as userJPushId rather than a value
                // obtained at runtime.
                login(mobile, pwd, "123123");
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * 登录接口:userLogin
     */
    private void login(String userPhone, String userPwd, String userJPushId) {
        Map<String, String> params = new HashMap<>();
        params.put("userPhone", userPhone);
        params.put("userJPushId", userJPushId);
        params.put("userPwd", userPwd);
        // The callback's showLoadingDialog titles and shows the shared progressDialog, and both
        // onSuccess and onFail dismiss it only if it is still showing.
        mHttpUtils.doPost("https://server.example/minorEnterprises/commonApi/userLogin", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // The success toast comes before parsing; if parsing yields null, nothing is
                // stored and the screen stays open.
                mToatUtils.showSingletonToast("登录成功");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                UserBean user = FastJsonTools.getJson(res, UserBean.class);
                if (user != null) {
                    MainApp.theApp.userId = user.getUserId();
                    MainApp.theApp.userType = user.getUserType();
                    // The whole raw response string is saved with the user id, not only the fields
                    // copied onto the app object.
                    MainApp.theApp.mSharedPreferencesUtil.saveLoginInfo(user.getUserId(), res);
                    if (flag != 0) {
                        EventMessage eventMessage = new EventMessage();
                        eventMessage.setType(flag);
                        EventBus.getDefault().post(eventMessage);
                    }
                    finish();
                }
            }
            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在登录...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // The message from the callback is shown as-is; the error number is not used.
                mToatUtils.showSingletonToast(s);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
