/*
 * Lets a user reset a forgotten password by phone. Tapping tv_code posts the phone number to the
 * SMS endpoint, and bt_sure checks the phone, code and both password fields before posting them to
 * the forget-password endpoint. Both requests use the shared mHttpUtils and report results through
 * mToatUtils toasts. Each shows progressDialog while loading and dismisses it on either outcome.
 * mTime links the two steps: it starts only after the SMS request succeeds, and it keeps tv_code
 * unclickable while it runs. The screen closes itself once the reset succeeds.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.CountDownTimer;

import java.util.HashMap;
import java.util.Map;

import qiu.niorgai.StatusBarCompat;

public class FindPasswordActivity extends BaseActivity {


    private TextView tv_code;
    private EditText et_phone;
    private EditText et_pwd;
    private EditText et_pwd2;
    /**
     * Countdown shared by three methods: initViews creates it, sendMessage's success callback
     * starts it, and onDestroy cancels it.
     */
    private CountDownTimer mTime;
    private EditText et_code;
    private Button bt_sure;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_find_password_layout;
    }

    @Override
    protected void initViews() {
        StatusBarCompat.translucentStatusBar(this);
        initTopBar();
        tv_title.setText("找回密码");
        tv_code = findView(R.id.tv_code);
        et_phone = findView(R.id.et_phone);
        et_pwd = findView(R.id.et_pwd);
        et_pwd2 = findView(R.id.et_pwd2);
        et_code = findView(R.id.et_code);

        bt_sure = findView(R.id.bt_sure);

        // Built with 60 * 1000 ms in total and a 1000 ms step, but nothing starts it until an SMS
        // request succeeds.
        mTime = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Clickability is cleared on every tick, so repeated taps cannot request another
                // code during the countdown; onFinish restores it.
                tv_code.setClickable(false);
                // Integer division drops the fraction, so 59,400 ms remaining shows as 59 seconds.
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
        tv_code.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            // Only the phone is needed to request a code. The value is trimmed, so a field holding
            // only spaces counts as empty.
            case R.id.tv_code://验证码
                String phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    mToatUtils.showSingletonToast("请输入手机号");
                    return;
                } else {
                    sendMessage(phone);
                }
                break;
            case R.id.bt_sure:
                String phone1 = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone1)) {
                    mToatUtils.showSingletonToast("请输入手机号");
                    return;
                }

                // Unlike the phone, the code and passwords are read untrimmed. Surrounding spaces
                // are sent as typed, and a field of spaces passes the empty check.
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

                String pwd2 = et_pwd2.getText().toString();
                if (TextUtils.isEmpty(pwd2)) {
                    mToatUtils.showSingletonToast("请再次输入密码");
                    return;
                }
                // Compared exactly, after both emptiness checks. The checks run in order (phone,
                // code, password, repeat, match), and each failure toasts and returns before any
                // request is made.
                if (!pwd.equals(pwd2)) {
                    mToatUtils.showSingletonToast("两次输入的密码不一致");
                    return;
                }
                // Both password copies are sent, as newPwd and sureNewPwd.
                forgetPwd(phone1, code, pwd, pwd2);

                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the base teardown, so no further tick or finish callbacks run
        // against this screen's views.
        mTime.cancel();
        super.onDestroy();
    }


    /**
     * Posts userPhone. Only onSuccess starts mTime, so after a failure tv_code stays clickable and
     * the user can retry at once.
     */
    private void sendMessage(String userPhone) {
        Map<String, String> params = new HashMap<>();
        params.put("userPhone", userPhone);
        mHttpUtils.doPost("https://server.example/minorEnterprises/commonApi/getSMS", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                mTime.start();
                mToatUtils.showSingletonToast(msg);
                // Dismisses only when the dialog is showing, so a callback that arrives without a
                // visible dialog leaves it alone.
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


    /**
     * Sends the reset with the already-checked values. On success it toasts the server message,
     * dismisses the dialog and finishes the activity. On failure the screen stays open with the
     * input intact.
     */
    private void forgetPwd(String userPhone, String authCode, String newPwd, String newPwd2) {
        Map<String, String> params = new HashMap<>();
        params.put("userPhone", userPhone);
        params.put("authCode", authCode);
        params.put("newPwd", newPwd);
        params.put("sureNewPwd", newPwd2);
        mHttpUtils.doPost("https://server.example/minorEnterprises/commonApi/forgetPwd", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                mToatUtils.showSingletonToast(msg);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                finish();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在提交...");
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
