/*
 * Changes the logged-in user's password. It checks four conditions in turn: the old password is
 * given, the new password is given, it is entered a second time, and the two entries match. It
 * then posts the old password, the user id and both new entries in one request. A success toasts
 * the server's message and closes the screen; a failure shows the message and keeps the screen
 * open.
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
import com.lzy.okgo.cache.CacheMode;

import java.util.HashMap;
import java.util.Map;

import qiu.niorgai.StatusBarCompat;

public class MyFindPasswordActivity extends BaseActivity {

    private EditText et_old;
    private EditText et_pwd;
    private EditText et_pwd2;
    private Button bt_sure;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_myfind_password_layout;
    }

    @Override
    protected void initViews() {
        StatusBarCompat.translucentStatusBar(this);
        initTopBar();
        tv_title.setText("修改密码");
        et_old = findView(R.id.et_old);
        et_pwd = findView(R.id.et_pwd);
        et_pwd2 = findView(R.id.et_pwd2);
        bt_sure = findView(R.id.bt_sure);
    }

    @Override
    protected void initListener() {
       // Only the confirm button is registered here; the back text's click is handled in
       // processClick, so its listener must be set up by the base class.
       bt_sure.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sure:
                // Only the old password is trimmed; the new entries are compared and sent exactly
                // as typed.
                String oldPwd=et_old.getText().toString().trim();
                if(TextUtils.isEmpty(oldPwd)){
                    mToatUtils.showSingletonToast("请输入旧密码");
                    // Each failed check shows its own toast and breaks out of the switch, so no
                    // request is sent and the later checks are skipped.
                    break;
                }
                String pwd=et_pwd.getText().toString();
                if(TextUtils.isEmpty(pwd)){
                    mToatUtils.showSingletonToast("请输入密码");
                    break;
                }
                String pwd2=et_pwd2.getText().toString();
                if(TextUtils.isEmpty(pwd2)){
                    mToatUtils.showSingletonToast("请再次输入密码");
                    break;
                }

                // The comparison is exact. For example, "abc" and "abc " count as different and
                // stop the request.
                if(!pwd.equals(pwd2)){
                    mToatUtils.showSingletonToast("两次输入的密码不一致");
                    break;
                }

                // Both new entries are sent even though they are known to match, because the
                // server takes a separate confirm parameter.
                forgetPwd(oldPwd,pwd,pwd2);

                break;
            case R.id.tv_left:
                finish();
                break;

        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void forgetPwd(String oldUserPwd, String newPwd, String newPwd2) {
        Map<String, String> params = new HashMap<>();
        params.put("oldUserPwd", oldUserPwd);
        params.put("userId", MainApp.theApp.userId+"");
        params.put("newPwd",newPwd);
        params.put("sureNewPwd",newPwd2);

        mHttpUtils.doPost("https://server4.example/minorEnterprises/myApi/updUserPwd", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // The toast shows the server's msg rather than fixed text, so the wording on
                // success comes from the server.
                mToatUtils.showSingletonToast(msg);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                finish();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在修改...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String message) {
                mToatUtils.showSingletonToast(message);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }
}
