/*
 * Collects a company's financing request and posts it, with the chosen financial institution and
 * the current user id, to the addFinanceNeeds endpoint. The institution is picked in
 * BankTypeActivity, which is started for a result; the returned id replaces managerId, which may
 * also be preset from the launching Intent. Pressing the right-hand top-bar button checks the
 * institution and then the twelve text fields in a fixed order, and stops at the first gap. On
 * success the screen toasts and closes; on failure it shows the server message and stays open for
 * another try.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.httputils.T;
import com.lzy.okgo.cache.CacheMode;

import java.util.HashMap;
import java.util.Map;

public class PublishRongZiActivity extends BaseActivity{

    private EditText et_zhuceziben,et_hangye,et_email,et_yewu,et_yingshou,et_zongzichan,et_jingzichan,et_lirun,
    et_rongzi,et_rongzifangshi,et_rongziyongtu,et_qixian;
    private TextView tv_select;
    /**
     * Holds -1 while no institution is chosen, and publishing is refused in that state.
     */
    private int managerId = -1;//金融机构id

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads from the activity's own Intent rather than the extras argument; without a
        // "managerId" extra the value stays -1 until the user picks an institution.
        managerId = getIntent().getIntExtra("managerId", -1);
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.ac_publish_rongzi_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("发布融资需求");
        tv_right.setText("发布");
        et_zhuceziben = findView(R.id.et_zhuceziben);
        et_hangye = findView(R.id.et_hangye);
        et_email = findView(R.id.et_email);
        et_yewu = findView(R.id.et_yewu);
        et_yingshou = findView(R.id.et_yingshou);
        et_zongzichan = findView(R.id.et_zongzichan);
        et_jingzichan = findView(R.id.et_jingzichan);
        et_lirun = findView(R.id.et_lirun);
        et_rongzi = findView(R.id.et_rongzi);
        et_rongzifangshi = findView(R.id.et_rongzifangshi);
        et_rongziyongtu = findView(R.id.et_rongziyongtu);
        et_qixian = findView(R.id.et_qixian);
        tv_select = findView(R.id.tv_select);
    }

    @Override
    protected void initListener() {
        // Request code 1 is not checked in onActivityResult, so any OK result that carries data
        // updates the selection.
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishRongZiActivity.this, BankTypeActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one with no data, keeps the previous selection. A result without
        // an "id" extra resets managerId to -1, which blocks publishing until the user picks
        // again.
        if ((resultCode == Activity.RESULT_OK) && (data != null)){
            managerId = data.getIntExtra("id", -1);
            tv_select.setText(data.getStringExtra("name"));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // Checks run top to bottom and return at the first failure, so the user sees one
                // toast naming the first missing item: the institution first, then the fields in
                // form order.
                if (managerId == -1){
                    T.show("请选择金融机构");
                    return;
                }
                String regCapital = et_zhuceziben.getText().toString();
                // TextUtils.isEmpty rejects only zero-length text, so whitespace is accepted.
                // Numeric fields are never parsed and are sent as typed.
                if (TextUtils.isEmpty(regCapital)){
                    T.show("请输入注册资本");
                    return;
                }
                String PLC = et_hangye.getText().toString();
                if (TextUtils.isEmpty(PLC)){
                    T.show("请输入所属行业");
                    return;
                }
                String fnEmail = et_email.getText().toString();
                if (TextUtils.isEmpty(fnEmail)){
                    T.show("请输入电子邮箱");
                    return;
                }
                String fnBussion = et_yewu.getText().toString();
                if (TextUtils.isEmpty(fnBussion)){
                    T.show("请输入主营业务");
                    return;
                }
                String fnBussionIncome = et_yingshou.getText().toString();
                if (TextUtils.isEmpty(fnBussionIncome)){
                    T.show("请输入主营业务营收");
                    return;
                }
                String totalAssets = et_zongzichan.getText().toString();
                if (TextUtils.isEmpty(totalAssets)){
                    T.show("请输入总资产");
                    return;
                }
                String netAsset = et_jingzichan.getText().toString();
                if (TextUtils.isEmpty(netAsset)){
                    T.show("请输入净资产");
                    return;
                }
                String netProfit = et_lirun.getText().toString();
                if (TextUtils.isEmpty(netProfit)){
                    T.show("请输入净利润");
                    return;
                }
                String financingAmount = et_rongzi.getText().toString();
                if (TextUtils.isEmpty(financingAmount)){
                    T.show("请输入融资金额");
                    return;
                }
                String financingMethod = et_rongzifangshi.getText().toString();
                if (TextUtils.isEmpty(financingMethod)){
                    T.show("请输入融资方式");
                    return;
                }
                String financingPurposes = et_rongziyongtu.getText().toString();
                if (TextUtils.isEmpty(financingPurposes)){
                    T.show("请输入融资用途");
                    return;
                }
                String financingDate = et_qixian.getText().toString();
                if (TextUtils.isEmpty(financingDate)){
                    T.show("请输入融资期限");
                    return;
                }
                addFinanceNeeds(regCapital, PLC, fnEmail, fnBussion, fnBussionIncome, totalAssets, netAsset, netProfit, financingAmount,
                        financingMethod, financingPurposes, financingDate);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void addFinanceNeeds(String regCapital, String PLC, String fnEmail, String fnBussion, String fnBussionIncome,
                                 String totalAssets, String netAsset, String netProfit, String financingAmount, String financingMethod,
                                 String financingPurposes, String financingDate){
        // Keys are the request parameter names. The two int ids become strings by concatenation;
        // for example, managerId 7 is sent as "7".
        Map<String, String> params = new HashMap<>();
        params.put("regCapital",regCapital);
        params.put("PLC",PLC);
        params.put("fnEmail",fnEmail);
        params.put("fnBussion",fnBussion);
        params.put("fnBussionIncome",fnBussionIncome);
        params.put("totalAssets",totalAssets);
        params.put("netAsset",netAsset);
        params.put("netProfit",netProfit);
        params.put("financingAmount",financingAmount);
        params.put("financingMethod",financingMethod);
        params.put("financingPurposes",financingPurposes);
        params.put("financingDate",financingDate);
        params.put("userId",MainApp.theApp.userId+"");
        params.put("managerId",managerId+"");

        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/addFinanceNeeds", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // The progress dialog opened in showLoadingDialog is closed on both success and
                // failure, and the isShowing check skips the dismiss when it was never shown.
                mToatUtils.showSingletonToast("发布成功");
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Closes without setting a result, so the launching screen gets no notice of the
                // new request.
                finish();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在发布...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String errmsg) {
                // The screen stays open with the entered values intact, so the user can press
                // publish again.
                mToatUtils.showSingletonToast(errmsg);
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });

    }
}
