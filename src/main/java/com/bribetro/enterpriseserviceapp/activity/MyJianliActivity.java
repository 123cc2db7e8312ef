/*
 * Shows the current user's résumé and lets the user toggle whether it is open. The résumé is
 * fetched again on every onResume, so the fields refresh after returning from the edit screen
 * opened by the right-hand button. The loaded record is kept in bean, and the switch handler only
 * sends an update once that record exists. It needs bean because the update is keyed by the résumé
 * id.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.MyJianliBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.utils.StringUtils;

import java.util.HashMap;

public class MyJianliActivity extends BaseActivity {


    /**
     * Open/closed switch; its checked state mirrors the record's isOpen, where 1 means checked.
     */
    SwitchCompat wc;
    private TextView tv_name;
    private TextView tv_mobile;
    private TextView tv_jiguan;
    private TextView tv_address;
    private TextView tv_xueli;
    private TextView tv_position;
    private TextView tv_xinzi;
    private TextView tv_jingli;
    private TextView tv_pro;

    /**
     * Last résumé record parsed from the server; null until the first successful load, and
     * replaced on each later one.
     */
    MyJianliBean bean;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_my_jianli_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("我的简历");
        tv_right.setText("编辑");

        wc=findView(R.id.wc);
        tv_name=findView(R.id.tv_name);
        tv_mobile=findView(R.id.tv_mobile);
        tv_jiguan=findView(R.id.tv_jiguan);
        tv_address=findView(R.id.tv_address);
        tv_xueli=findView(R.id.tv_xueli);
        tv_position=findView(R.id.tv_position);
        tv_xinzi=findView(R.id.tv_xinzi);
        tv_jingli=findView(R.id.tv_jingli);
        tv_pro=findView(R.id.tv_pro);

    }

    @Override
    protected void initListener() {

        wc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    // Toggling before any record has loaded sends nothing, because updIsOpenResume
                    // reads the résumé id from bean.
                    if(bean!=null) {
                        updIsOpenResume(1);
                    }
                }else{
                    if(bean!=null) {
                        updIsOpenResume(0);
                    }

                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here instead of in initData means the data is fetched on first display and
        // again after coming back from the edit screen.
        getContent(MainApp.theApp.userId+"");
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                Intent intent=new Intent(this,EditMyJianliActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void getContent(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId+"");
        mHttpUtils.doPost("https://server4.example/minorEnterprises/myApi/oneUserResume", params, CacheMode.DEFAULT, true, new HttpCallBack() {

            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // An empty response or one that cannot be turned into a record leaves bean and the
                // views as they were.
                if(!StringUtils.isEmpty(res)){
                    bean= FastJsonTools.getJson(res, MyJianliBean.class);
                    if(bean!=null){
                        // Any isOpen other than 1, such as 0, shows the switch as off.
                        wc.setChecked(bean.getIsOpen()==1);
                        tv_name.setText(bean.getResumeName());
                        tv_mobile.setText(bean.getResumePhone());
                        tv_jiguan.setText(bean.getNativePlace());
                        tv_address.setText(bean.getCurrentAddress());
                        tv_xueli.setText(bean.getEducation());
                        tv_position.setText(bean.getResumeJob());
                        tv_xinzi.setText(bean.getExpectSalary());
                        tv_jingli.setText(bean.getWorkExperience());
                        tv_pro.setText(bean.getSelfIntroduction());
                    }
                }

            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String message) {

                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }


    /**
     * Sends the résumé id from the loaded record with isOpen as 1 or 0. For example, turning the
     * switch on for résumé 42 posts resumeId "42" and isOpen "1".
     */
    private void updIsOpenResume(int isOpen) {
        HashMap<String, String> params = new HashMap<>();
        params.put("resumeId", bean.getResumeId()+"");
        params.put("isOpen",isOpen+"");
        mHttpUtils.doPost("https://server4.example/minorEnterprises/myApi/updIsOpenResume", params, CacheMode.DEFAULT, true, new HttpCallBack() {


            @Override
            public void onSuccess(String res, String msg) {
                // Success only hides the dialog; the switch already shows the new state, so
                // nothing else in the view changes.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String message) {

                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

}
