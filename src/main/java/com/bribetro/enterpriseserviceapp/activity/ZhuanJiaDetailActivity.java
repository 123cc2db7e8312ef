/*
 * Shows one expert's profile fetched by id, with name, unit, a round avatar and an HTML
 * introduction, and offers two entry points into LeaveMessageActivity. The top-bar action and the
 * tv_lm view both need a logged-in user; they pass the same expert id and differ only in the from
 * value, FROM_ZHENDUAN or FROM_LIUYAN. Guests get a dialog that can open LoginActivity2.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.common.AppConfig;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.ExpertBean;
import com.bribetro.enterpriseserviceapp.ui.NoScrollWebView;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.utils.StringUtils;
import com.moral.andbrickslib.utils.WebViewManager;
import com.moral.andbrickslib.utils.dialog.MaterialDialogUtils;

import java.util.HashMap;

public class ZhuanJiaDetailActivity extends BaseActivity {

    private TextView tv_name, tv_position, tv_lm;
    private ImageView iv;
    private WebViewManager manager;
    private NoScrollWebView web;
    private int id;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // 0 when the extra is missing; it is sent as specialistId and forwarded to
        // LeaveMessageActivity.
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_zhuanjia_detail_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();

        tv_title.setText("专家详情");
        // The right-hand top-bar text becomes an action, handled as R.id.tv_right in processClick.
        tv_right.setText("请他诊断");

        iv = findView(R.id.iv);
        tv_lm = findView(R.id.tv_lm);
        tv_name = findView(R.id.tv_name);
        tv_position = findView(R.id.tv_position);

        web = findView(R.id.web);
        manager = new WebViewManager(web);
        manager.enableAdaptive();
    }

    @Override
    protected void initListener() {
        tv_right.setOnClickListener(this);
        tv_lm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getContent();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                finish();
                break;
            case R.id.tv_right:
                // A userId of 0 means no login, so the login dialog is shown instead of the
                // message screen.
                if (MainApp.theApp.userId == 0) {
                    showLogin();
                } else {
                    Intent intent = new Intent(this, LeaveMessageActivity.class);
                    intent.putExtra("id", id);
                    // The from value tells LeaveMessageActivity which entry point opened it; the
                    // tv_lm branch below is the same except that it passes FROM_LIUYAN.
                    intent.putExtra("from", AppConfig.FROM_ZHENDUAN);
                    startActivity(intent);
                }

                break;
            case R.id.tv_lm:
                if (MainApp.theApp.userId == 0) {
                    showLogin();
                } else {
                    Intent intent = new Intent(this, LeaveMessageActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("from", AppConfig.FROM_LIUYAN);
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * Fetches the profile once from initData; the progress dialog shown by showLoadingDialog is
     * dismissed on both success and failure, and a failure leaves the views unfilled.
     */
    private void getContent() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("specialistId", id + "");
        mHttpUtils.doPost("https://api.enterprise.example/minorEnterprises/authoritySolveApi/oneSpecialistDetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Kept local, because no click handler on this screen reads the parsed data.
                ExpertBean bean = FastJsonTools.getJson(res, ExpertBean.class);
                if (bean != null) {
                    tv_name.setText(bean.getSpecialistName());
                    tv_position.setText(bean.getSpecialistUnit());
                    ImageLoader.setCircleImageView(ZhuanJiaDetailActivity.this, bean.getSpecialistPic(), iv, R.mipmap.icon_touxiang);
                    // Wrapped by StringUtils.getHtmlData and loaded with an about:blank base, so
                    // the introduction is rendered as inline HTML.
                    web.loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(bean.getSpecialistIntro()), "text/html", "utf-8", null);
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String strMsg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Confirm opens LoginActivity2 with no extras; cancel only dismisses the dialog.
     */
    private void showLogin() {
        MaterialDialog dialog = MaterialDialogUtils.showCallBaclDialog(this, "温馨提示",
                "您暂未登录", "去登录", "取消", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(ZhuanJiaDetailActivity.this, LoginActivity2.class);
                        startActivity(intent);
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
}
