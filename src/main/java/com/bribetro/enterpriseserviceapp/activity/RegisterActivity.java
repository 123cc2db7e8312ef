/*
 * Registers a new account in two steps: an SMS verification code is requested for the typed phone
 * number, then the form is checked and either posted here or handed on. A user-type toggle decides
 * the path: the default enterprise type passes phone, code and password to QiYeRenZhengActivity,
 * while the personal type posts them straight to the register endpoint. A 60-second countdown on
 * the code button starts only after the SMS request succeeds. The activity cancels that countdown
 * when it is destroyed.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.common.AppConfig;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.httputils.T;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.CountDownTimer;

import java.util.HashMap;
import java.util.Map;

import qiu.niorgai.StatusBarCompat;

public class RegisterActivity extends BaseActivity {
    private TextView tv_usertype, tv_code;
    private EditText et_phone, et_pwd, et_code;
    private Button bt_sure;
    private CheckBox cb_xieyi;
    private LinearLayout ll_xieyi;

    /**
     * Created in initViews and started by a successful sendMessage; onDestroy cancels it, so
     * initViews must have run before the activity is destroyed.
     */
    private CountDownTimer mTime;

    /**
     * 2 means enterprise and 1 means personal, matching the labels set in processClick; it starts
     * at 2, so the enterprise path applies until the user toggles.
     */
    private int userType = 2;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_register_layout;
    }

    @Override
    protected void initViews() {
        StatusBarCompat.translucentStatusBar(this);
        initTopBar();
        tv_title.setText("用户注册");
        tv_usertype = findView(R.id.tv_usertype);
        tv_code = findView(R.id.tv_code);

        et_phone = findView(R.id.et_phone);
        et_pwd = findView(R.id.et_pwd);
        et_code = findView(R.id.et_code);
        bt_sure = findView(R.id.bt_sure);

        cb_xieyi = findView(R.id.cb_xieyi);
        ll_xieyi = findView(R.id.ll_xieyi);

        // Runs for 60000 ms with a 1000 ms interval, so the label counts down in whole seconds,
        // e.g. 45000 ms left shows 45.
        mTime = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Clickability is reset on every tick, and only onFinish makes the button
                // clickable again for a new code request.
                tv_code.setClickable(false);
                tv_code.setText("剩余" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                tv_code.setClickable(true);
                tv_code.setText("验证码");
            }
        };
    }

    @Override
    protected void initListener() {
        bt_sure.setOnClickListener(this);
        tv_usertype.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        ll_xieyi.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.left_img_back:
                finish();
                break;
            case R.id.tv_usertype:
                // The two branches flip between the only two values, so each tap alternates the
                // type and its label.
                if (userType == 2) {
                    userType = 1;
                    tv_usertype.setText("个人用户");
                } else if (userType == 1) {
                    userType = 2;
                    tv_usertype.setText("企业用户");
                }
                break;
            case R.id.tv_code:
                // The number is trimmed, so input made only of spaces counts as empty and no
                // request is sent.
                String mobile = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    mToatUtils.showSingletonToast("请输入手机号");
                    return;
                }
                sendMessage(mobile);
                break;
            case R.id.ll_xieyi:
                Intent intent1 = new Intent(this, WebActivity.class);
                intent1.putExtra("from", AppConfig.REISTER_DETAIL);
                startActivity(intent1);
                break;
            case R.id.bt_sure:
                // Checks run in order: phone, code, password, then the agreement box, and the
                // first failure returns with its own toast. Only the phone is trimmed, so a code
                // or password of spaces passes.
                String phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    mToatUtils.showSingletonToast("请输入手机号");
                    return;
                }
                String code = et_code.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    mToatUtils.showSingletonToast("请输入验证码");
                    return;
                }
                String pwd = et_pwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    mToatUtils.showSingletonToast("请输入密码");
                    return;
                }
                if (!cb_xieyi.isChecked()) {
                    T.show("请先查看注册协议，谢谢");
                    return;
                }
                // Enterprise registration does not call the server here; the validated values are
                // passed on as the extras phone, code and pwd.
                if (userType == 2) {
                    Intent intent = new Intent(this, QiYeRenZhengActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("code", code);
                    intent.putExtra("pwd", pwd);
                    startActivity(intent);
                } else if (userType == 1) {
                    //注册
                    regsiter(phone, code, pwd);
                }

                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they no longer change tv_code after the activity is gone.
        mTime.cancel();
        super.onDestroy();
    }

    private void sendMessage(final String userPhone) {
        Map<String, String> params = new HashMap<>();
        params.put("userPhone", userPhone);
        mHttpUtils.doPost("https://api.example/minorEnterprises/commonApi/getSMS", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // The countdown starts only in onSuccess, so a failed send leaves the button
                // clickable at once.
                mTime.start();
                mToatUtils.showSingletonToast(msg);
                // Both callbacks dismiss the shared progress dialog only if it is showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("发送验证码...");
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

    private void regsiter(final String userPhone, String authCode, String userPwd) {
        Map<String, String> params = new HashMap<>();
        params.put("userPhone", userPhone);
        // The type is always sent as "1", because this method is reached only when userType is 1.
        params.put("type", "1");
        params.put("authCode", authCode);
        params.put("userPwd", userPwd);
        mHttpUtils.doPost("https://api.example/minorEnterprises/commonApi/register", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                mToatUtils.showSingletonToast(msg);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The screen closes only on success; on failure the user stays on the form with
                // the server message shown.
                finish();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在注册...");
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
}
