/*
 * Shows one recruitment post fetched by its id, and lets a logged-in user apply to it through a
 * name-and-phone dialog. initData first requests the detail, which fills the text views, the
 * avatar and the HTML body and keeps the parsed bean, and then builds the apply dialog once. The
 * bottom button reads that bean: it asks guests to log in, and it opens the dialog only while
 * isFull is 1 and isApply is 0. A successful apply sets isApply to 1 in the bean, grays the button
 * and posts an EventBus message carrying the index received in the intent.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.common.AppConfig;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.httputils.T;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.EventMessage;
import com.bribetro.enterpriseserviceapp.model.ZhaoPinDetailBean;
import com.bribetro.enterpriseserviceapp.ui.NoScrollWebView;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.utils.StringUtils;
import com.moral.andbrickslib.utils.WebViewManager;
import com.moral.andbrickslib.utils.dialog.MaterialDialogUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ZhaoPinDetailActivity extends BaseActivity {


    private TextView tv_status, tv_pos_title, tv_price, tv_hangye, tv_time, tv_gangwei, tv_address,
            tv_company, tv_company_hangye, tv_company_info, tv_company_web, tv_linkman, tv_linktel;
    private NoScrollWebView web;
    WebViewManager manager;
    private Button bt_sure;
    /**
     * Post id from the intent, 0 when the extra is missing; both requests send it as recruitId.
     */
    private int id;
    /**
     * Position handed in by the caller; it is only echoed back as the data of the refresh event
     * after a successful apply.
     */
    private int index;
    private View viewApply;//申请dialog布局
    private EditText et_name, et_phone;
    private Button bt_apply;
    /**
     * Built once in initApplyDialog and reused: processClick shows it and the apply success
     * callback dismisses it.
     */
    private AlertDialog dialog;
    private ImageView iv;
    /**
     * Parsed detail response; it stays null until getContent succeeds, so until then a tap on the
     * button does nothing.
     */
    ZhaoPinDetailBean bean;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        id = getIntent().getIntExtra("id", 0);
        index = getIntent().getIntExtra("index", 0);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_zhaopin_detail_layout;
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
        // The adaptive setting is applied to the web view here, before getContent loads any
        // content into it.
        manager = new WebViewManager(web);
        manager.enableAdaptive();

        iv = findView(R.id.iv);
        bt_sure = findView(R.id.bt_sure);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once in initViews, so the button's visibility is
        // re-read each time the screen comes back to the front; userType 2 hides it.
        if (MainApp.theApp.userType == 2) {
            bt_sure.setVisibility(View.GONE);
        } else {
            bt_sure.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        bt_sure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getContent();
        // processClick calls dialog.show() with no null check, so the dialog has to be built by
        // this call.
        initApplyDialog();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();

                break;
            case R.id.bt_sure:

                // A userId of 0 is treated as not logged in.
                if (MainApp.theApp.userId == 0) {
                    showLogin();
                } else {
                    // Only a post with isFull 1 (shown as recruiting in getContent) and isApply 0
                    // opens the dialog; every other state, and a null bean while the request is
                    // pending, makes the tap do nothing.
                    if (bean != null && bean.getIsFull() == 1) {
                        if (bean.getIsApply() == 0) {
                            //立即申请
                            dialog.show();
                        }

                    }

                }

                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void getContent() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("recruitId", id + "");
        // With no login this sends userId 0.
        params.put("userId", MainApp.theApp.userId + "");
        mHttpUtils.doPost("https://api.enterprise.example/minorEnterprises/recruitApi/oneRecruitDetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // The progress dialog opened by showLoadingDialog is closed on both success and
                // failure, so neither path leaves it on screen.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Kept in the field so that processClick and the apply callback can read isFull
                // and isApply.
                bean = FastJsonTools.getJson(res, ZhaoPinDetailBean.class);
                if (bean != null) {
                    // isFull 1 with isApply 1 gives a gray already-applied button; isFull 1 with
                    // isApply 0 gives a blue apply-now button; any other isFull gives a gray full
                    // button and the ended status.
                    if (bean.getIsFull() == 1) {
                        tv_status.setText("招聘中");
                        if (bean.getIsApply() == 1) {
                            //已申请
                            bt_sure.setBackgroundColor(getResources().getColor(R.color.gray_txt));
                            bt_sure.setText("已申请");
                        } else {
                            //立即申请
                            bt_sure.setText("立即申请");
                            bt_sure.setBackgroundColor(getResources().getColor(R.color.blue_txt));
                        }
                    } else {
                        tv_status.setText("招聘结束");
                        bt_sure.setBackgroundColor(getResources().getColor(R.color.gray_txt));
                        bt_sure.setText("已招满");
                    }
                    tv_pos_title.setText(bean.getRecruitPost());
                    tv_price.setText(bean.getMonthlyPay());
                    tv_company_hangye.setText(bean.getSortName());
                    tv_time.setText("发布时间:" + bean.getPubDate());
                    // Joins the requirement and the experience with a spaced bar: X and Y become
                    // "X  |  Y".
                    tv_gangwei.setText(bean.getRecruitRequire() + "  |  " + bean.getWorkExperience());
                    tv_address.setText(bean.getWordAddress());
                    tv_company.setText(bean.getUserNickOrCompanyName());
                    tv_company_info.setText(bean.getCompanyIntro());
                    tv_company_web.setText(bean.getCompanyUrl());
                    tv_linkman.setText(bean.getLinkman());
                    tv_linktel.setText(bean.getContactPhone());

                    ImageLoader.setCircleImageView(ZhaoPinDetailActivity.this, bean.getUserPic(), iv, R.mipmap.icon_touxiang);
                    // The body is wrapped by StringUtils.getHtmlData and loaded with an
                    // about:blank base, so the WebView renders the markup inline instead of
                    // fetching a page.
                    web.loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(bean.getRecruitContent()), "text/html", "utf-8", null);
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
     * Inflates the apply form and wires its submit button: an empty name or phone shows a toast
     * and stops, otherwise both values go to apply.
     */
    private void initApplyDialog() {
        viewApply = LayoutInflater.from(this).inflate(R.layout.dialog_apply_layout, null);
        et_name = viewApply.findViewById(R.id.et_name);
        et_phone = viewApply.findViewById(R.id.et_phone);
        bt_apply = viewApply.findViewById(R.id.bt_apply);
        bt_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name.getText().toString();
                // The name is checked before the phone, so when both are empty only the name
                // prompt is shown.
                if (TextUtils.isEmpty(name)) {
                    T.show("请输入申请人姓名");
                    return;
                }
                String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    T.show("请输入申请人电话");
                    return;
                }
                apply(name, phone);
            }
        });
        dialog = new AlertDialog.Builder(this).setView(viewApply).create();
    }

    /**
     * Sends the applicant's name and phone together with the post id and the user id.
     */
    private void apply(String name, String phone) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("applyUserName", name);
        params.put("applyUserPhone", phone);
        params.put("recruitId", id + "");
        params.put("userId", MainApp.theApp.userId + "");
        mHttpUtils.doPost("https://api.enterprise.example/minorEnterprises/recruitApi/addApply", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                T.show("申请已提交");
                dialog.dismiss();
                // Updating the bean stops processClick from reopening the dialog, since it needs
                // isApply 0, without reloading the detail.
                bean.setIsApply(1);
                bt_sure.setBackgroundColor(getResources().getColor(R.color.gray_txt));
                bt_sure.setText("已申请");
                EventMessage<Integer> message = new EventMessage<Integer>();
                message.setType(AppConfig.REFRESH_APPLY);
                // The event is typed REFRESH_APPLY and carries the index received in the intent as
                // its data.
                message.setData(index);
                EventBus.getDefault().post(message);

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
     * Asks a guest to log in: confirm opens LoginActivity2 with flag REFRESH_MARKET, and cancel
     * only closes the dialog.
     */
    private void showLogin() {
        MaterialDialog dialog = MaterialDialogUtils.showCallBaclDialog(this, "温馨提示",
                "您暂未登录", "去登录", "取消", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(ZhaoPinDetailActivity.this, LoginActivity2.class);
                        intent.putExtra("flag", AppConfig.REFRESH_MARKET);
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
