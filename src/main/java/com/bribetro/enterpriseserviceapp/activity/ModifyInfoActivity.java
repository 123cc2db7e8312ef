/*
 * Lets the user change one profile field, chosen by the integer "type" extra, and posts the new
 * text to the server. The type picked in getBundleExtras selects the title and hint in initViews.
 * The same value is then sent with the text in modifyInfo. A successful save closes the screen; a
 * failed one keeps it open with the server's message shown.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.httputils.T;
import com.bribetro.enterpriseserviceapp.model.UserBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.HashMap;
import java.util.Map;

public class ModifyInfoActivity extends BaseActivity {

    private EditText et_info;
    /**
     * Field selector read from the launching intent; 0 when absent, and only values 2 to 7 get
     * their own title and hint.
     */
    private int type;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads from getIntent() rather than the passed extras, so the value is available before
        // initViews runs.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_modify_info_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_right.setText("保存");
        et_info = findView(R.id.et_info);
        // Any type outside 2 to 7 leaves the title and hint as the layout sets them, but the value
        // is still sent as-is when saving.
        if (type == 2) {
            tv_title.setText("更改名称");
            et_info.setHint("输入名称");
        } else if (type == 3) {
            tv_title.setText("更改公司网址");
            et_info.setHint("输入公司网址");
        } else if (type == 4) {
            tv_title.setText("更改联系人");
            et_info.setHint("输入联系人");
        } else if (type == 5) {
            tv_title.setText("更改联系人电话");
            et_info.setHint("输入联系人电话");
        } else if (type == 6) {
            tv_title.setText("更改工作地址");
            et_info.setHint("输入工作地址");
        } else if (type == 7) {
            tv_title.setText("更改公司信息");
            et_info.setHint("输入公司信息");
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                String fieldStr = et_info.getText().toString();
                // An empty box only shows a toast; no request is made, so the server never
                // receives an empty field.
                if (TextUtils.isEmpty(fieldStr)) {
                    T.show("请输入内容");
                } else {
                    modifyInfo(type, fieldStr);
                }
                break;
            case R.id.tv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * Sends the current user id, the field type and the new text; both parameters are final
     * because the callback below reads them after this method returns.
     */
    private void modifyInfo(final int type, final String fieldStr) {

        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + MainApp.theApp.userId);
        params.put("type", "" + type);
        params.put("fieldStr", fieldStr);

        mHttpUtils.doPost("https://server4.example/minorEnterprises/myApi/updUsers", params, CacheMode.DEFAULT, true, new HttpCallBack() {

            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                T.show("修改成功");
                // Only type 2 changes a value kept on the device, so the stored user record is
                // updated here to match the server. For example, saving a new name with type 2
                // rewrites userNickOrCompanyName and saves the record again under the same user
                // id.
                if(type==2){
                    UserBean userBean=MainApp.theApp.mSharedPreferencesUtil.getUserInfo();
                    userBean.setUserNickOrCompanyName(fieldStr);
                    MainApp.theApp.mSharedPreferencesUtil.saveLoginInfo(MainApp.theApp.userId, FastJsonTools.toJson(userBean));
                }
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
