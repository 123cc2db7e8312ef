/*
 * Shows one of the current user's recruitment posts and lets the user mark it as filled.
 * getBundleExtras reads the post id, and initData then starts the detail request and builds the
 * confirmation dialog. A successful response is stored in bean and fills every view. Taps on
 * bt_sure show the dialog only while bean reports isFull == 1. Confirming sends updRecruitIsFull,
 * switches the screen to the ended state without refetching, and posts an EventBus message so that
 * other screens can refresh. bt_show opens the list screen for the same id.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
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
import com.bribetro.enterpriseserviceapp.model.EventMessage;
import com.bribetro.enterpriseserviceapp.model.ZhaoPinDetailBean;
import com.bribetro.enterpriseserviceapp.ui.NoScrollWebView;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.utils.StringUtils;
import com.moral.andbrickslib.utils.dialog.MaterialDialogUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MyZhaoPinDetailActivity extends BaseActivity {
    /**
     * Post id taken from the "id" extra, 0 when absent; it is sent as recruitId in both requests
     * and forwarded to the list screen.
     */
    private int id;
    private TextView tv_status, tv_pos_title, tv_price, tv_hangye, tv_time, tv_gangwei, tv_address, tv_company, tv_company_hangye,
            tv_company_info, tv_company_web, tv_linkman, tv_linktel;
    private NoScrollWebView web;
    private ImageView iv;
    private Button bt_sure,bt_show;
    /**
     * Stays null until the detail request succeeds and parses, so a tap on bt_sure before then
     * does nothing; isFull 1 means still recruiting, any other value means ended.
     */
    ZhaoPinDetailBean bean;
    /**
     * Built once in initData and reused for every tap on bt_sure.
     */
    private MaterialDialog dialog;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads from getIntent() directly; the extras argument is not used.
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_myzhaopin_detail_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("招聘详情");
        tv_status = findView(R.id.tv_status);
        tv_pos_title = findView(R.id.tv_pos_title);
        tv_price = findView(R.id.tv_price);
        tv_hangye = findView(R.id.tv_hangye);
        tv_time = findView(R.id.tv_time);
        tv_gangwei = findView(R.id.tv_gangwei);
        tv_address = findView(R.id.tv_address);
        tv_company = findView(R.id.tv_company);
        tv_company_hangye = findView(R.id.tv_company_hangye);
        tv_company_info = findView(R.id.tv_company_info);
        tv_company_web = findView(R.id.tv_company_web);
        tv_linkman = findView(R.id.tv_linkman);
        tv_linktel = findView(R.id.tv_linktel);
        web = findView(R.id.web);
        iv = findView(R.id.iv);
        bt_sure = findView(R.id.bt_sure);
        bt_show = findView(R.id.bt_show);
    }

    @Override
    protected void initListener() {
        bt_sure.setOnClickListener(this);
        bt_show.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getContent();
        // The detail request runs asynchronously, so the dialog is created here without waiting
        // for the response.
        initOverDialog();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.bt_show:
                // Forwards the same id so the list screen works on this post.
                Intent intent=new Intent(this,ZhaoPinInfoListActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
                break;
            case R.id.bt_sure:
                // Both checks are needed: bean is null until loaded, and once isFull is no longer
                // 1 the tap is ignored, so an ended post cannot be ended again.
                if (bean != null && bean.getIsFull() == 1) {
                    dialog.show();
                }
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void getContent() {
        HashMap<String, String> params = new HashMap<>();
        // Int values are concatenated with "" because the params map holds strings only; the
        // current user id comes from the app singleton.
        params.put("recruitId", id + "");
        params.put("userId", MainApp.theApp.userId + "");
        mHttpUtils.doPost("https://api.example/minorEnterprises/recruitApi/oneRecruitDetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // If parsing yields null, no view is touched and the layout defaults remain.
                bean = FastJsonTools.getJson(res, ZhaoPinDetailBean.class);
                if (bean != null) {
                    // isFull 1 gives the recruiting label with a blue action button; any other
                    // value gives the ended label with a gray button, the same state
                    // updRecruitIsFull sets later.
                    if (bean.getIsFull() == 1) {
                        tv_status.setText("招聘中");
                        bt_sure.setText("结束招聘");
                        bt_sure.setBackgroundColor(getResources().getColor(R.color.blue_txt));
                    } else {
                        tv_status.setText("招聘结束");
                        bt_sure.setBackgroundColor(getResources().getColor(R.color.gray_txt));
                        bt_sure.setText("招聘已结束");
                    }
                    tv_pos_title.setText(bean.getRecruitPost());
                    tv_price.setText(bean.getMonthlyPay());
                    tv_company_hangye.setText(bean.getSortName());
                    tv_time.setText("发布时间:" + bean.getPubDate());
                    // Requirement and experience share one line, e.g. "A" and "B" become "A  |
                    // B".
                    tv_gangwei.setText(bean.getRecruitRequire() + "  |  " + bean.getWorkExperience());
                    tv_address.setText(bean.getWordAddress());
                    tv_company.setText(bean.getUserNickOrCompanyName());
                    tv_company_info.setText(bean.getCompanyIntro());
                    tv_company_web.setText(bean.getCompanyUrl());
                    tv_linkman.setText(bean.getLinkman());
                    tv_linktel.setText(bean.getContactPhone());
                    ImageLoader.setCircleImageView(MyZhaoPinDetailActivity.this, bean.getUserPic(), iv, R.mipmap.icon_touxiang);
                    // The HTML body is wrapped by StringUtils.getHtmlData and loaded with an
                    // about:blank base URL as UTF-8 text/html.
                    web.loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(bean.getRecruitContent()), "text/html", "utf-8",
                            null);
                }
            }

            @Override
            public void onFail(int errno, String message) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void initOverDialog() {
        // The positive callback dismisses the dialog and then calls updRecruitIsFull; the negative
        // one only dismisses.
        dialog = MaterialDialogUtils.showCallBaclDialog(this, "温馨提示", "确定该职位已招满吗？",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        updRecruitIsFull();
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Marks the post as filled on the server and, on success, moves this screen into the ended
     * state locally.
     */
    private void updRecruitIsFull() {
        HashMap<String, String> params = new HashMap<>();
        params.put("recruitId", id + "");
        mHttpUtils.doPost("https://api.example/minorEnterprises/myApi/updRecruitIsFull", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Setting isFull to 2 makes the check in processClick fail, so later taps no
                // longer open the dialog. The label and button are changed the same way as the
                // else branch in getContent.
                bean.setIsFull(2);
                tv_status.setText("招聘结束");
                bt_sure.setBackgroundColor(getResources().getColor(R.color.gray_txt));
                bt_sure.setText("招聘已结束");
                // Posted on the default EventBus with type REFRESH_ZHOPIN so that any subscribed
                // list can reload.
                EventMessage eventMessage=new EventMessage();
                eventMessage.setType(AppConfig.REFRESH_ZHOPIN);
                EventBus.getDefault().post(eventMessage);
            }

            @Override
            public void onFail(int errno, String message) {
                // On failure bean and the views are unchanged, so the user can tap again and
                // retry.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
