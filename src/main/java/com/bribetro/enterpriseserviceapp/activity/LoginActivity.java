/*
 * Login screen: the user picks the personal or enterprise tab, enters phone and password, and
 * posts them to the login endpoint. On success the parsed user's id and type are stored in
 * MainApp, the reply is saved as login info, and MainActivity replaces this screen. The guest link
 * opens MainActivity without logging in. Loading the screen also fetches the upload token and
 * domain into shared preferences for later picture uploads.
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
import com.bribetro.enterpriseserviceapp.common.API;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.UserBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import qiu.niorgai.StatusBarCompat;

public class LoginActivity extends BaseActivity {

    private TextView tv_register, tv_qiye, tv_geren, tv_forget, tv_youke;//注册、企业、个人、忘记密码、游客
    private Button bt_login;
    private ImageView iv_qiye, iv_geren;
    private EditText et_phone, et_pwd;
    /**
     * Tab state: 1 for the personal tab, 2 for the enterprise tab, starting at 1.
     */
    private int userType = 1;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_login_layout;
    }

    @Override
    protected void initViews() {
        // Makes the status bar translucent so the layout draws beneath it.
        StatusBarCompat.translucentStatusBar(this);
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
    }

    @Override
    protected void initListener() {
        tv_register.setOnClickListener(this);
        tv_qiye.setOnClickListener(this);
        tv_geren.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_youke.setOnClickListener(this);
        bt_login.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The token request starts as soon as the screen loads, before and apart from any login.
        getQiNiuToken();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_forget:
                Intent intent1 = new Intent(this, FindPasswordActivity.class);
                startActivity(intent1);
                break;
            // Each tab turns itself white with its indicator shown and dims the other; INVISIBLE
            // rather than GONE keeps the indicator's space so the layout does not shift.
            case R.id.tv_geren:     // 1
                userType = 1;
                tv_geren.setTextColor(getResources().getColor(R.color.white));
                iv_geren.setVisibility(View.VISIBLE);
                tv_qiye.setTextColor(getResources().getColor(R.color.ac_bg));
                iv_qiye.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_qiye:      // 2
                userType = 2;
                tv_qiye.setTextColor(getResources().getColor(R.color.white));
                iv_qiye.setVisibility(View.VISIBLE);
                tv_geren.setTextColor(getResources().getColor(R.color.ac_bg));
                iv_geren.setVisibility(View.INVISIBLE);
                break;
            // Opens the main screen without setting userId and finishes this one, so back does not
            // return here.
            case R.id.tv_youke:
                Intent intent2 = new Intent(this, MainActivity.class);
                startActivity(intent2);
                finish();
                break;
            case R.id.bt_login:
                // Only the phone is trimmed; the password is sent exactly as typed.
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

                // Every login sends this same literal as userJPushId.
                login(mobile, pwd, "123123");
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
    }

    /**
     * Posts phone, push id and password, then parses the reply data into UserBean; if parsing
     * yields null, the success toast still shows but the user stays on this screen.
     */
    private void login(String userPhone, String userPwd,String userJPushId) {
        Map<String, String> params = new HashMap<>();
        params.put("userPhone", userPhone);
        params.put("userJPushId", userJPushId);
        params.put("userPwd", userPwd);
        mHttpUtils.doPost("https://api.example/minorEnterprises/commonApi/userLogin", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                mToatUtils.showSingletonToast("登录成功");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                //保存用户的信息
                UserBean user = FastJsonTools.getJson(res, UserBean.class);
                if (user != null) {
                    // Other screens read these globals; LeaveMessageActivity, for one, sends
                    // userId with each post.
                    MainApp.theApp.userId = user.getUserId();
                    MainApp.theApp.userType = user.getUserType();
                    // Saves the id together with the whole reply string.
                    MainApp.theApp.mSharedPreferencesUtil.saveLoginInfo(user.getUserId(), res);
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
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
                mToatUtils.showSingletonToast(s);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * The reply's data holds upToken and domain; they are kept for the upload screens, which copy
     * upToken into AppConfig.QINIU_TOKEN.
     */
    private void getQiNiuToken() {
        // showLoadingDialog and onFail are empty, so the fetch shows no dialog and a failure
        // passes silently.
        mHttpUtils.doPost(API.GETQINIUTOKEN, null, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String result, String message) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString does not throw on a missing field, so the save still runs; only a
                    // reply that is not valid JSON skips it.
                    MainApp.theApp.mSharedPreferencesUtil.saveQiNiu(jsonObject.optString("upToken"), jsonObject.optString("domain"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errno, String errorMsg) {

            }
        });
    }
}
