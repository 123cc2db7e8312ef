/*
 * Edits the current user's resume. initData fetches the stored resume by user id, fills nine
 * EditText fields from it and keeps the parsed MyJianliBean in bean. Tapping the right-hand top
 * bar text reads every field and posts all of them, with the user id, to the save endpoint. isOpen
 * is carried over from bean, or sent as 0 when nothing was loaded. A successful save shows a toast
 * and closes the screen; a failure only closes the progress dialog, so the typed text stays in
 * place.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.httputils.T;
import com.bribetro.enterpriseserviceapp.model.MyJianliBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.utils.StringUtils;

import java.util.HashMap;

public class EditMyJianliActivity extends BaseActivity {
    private EditText et_name,et_mobile,et_jiguan,et_address,et_xueli,et_position,et_xinzi,et_jingli,et_pro;
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_edit_my_jianli_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("编辑简历");
        // This top bar text acts as the save button and is handled as R.id.tv_right in
        // processClick.
        tv_right.setText("保存");
        et_name= findView(R.id.et_name);
        et_mobile= findView(R.id.et_mobile);
        et_jiguan= findView(R.id.et_jiguan);
        et_address= findView(R.id.et_address);
        et_xueli= findView(R.id.et_xueli);
        et_position= findView(R.id.et_position);
        et_xinzi= findView(R.id.et_xinzi);
        et_jingli= findView(R.id.et_jingli);
        et_pro= findView(R.id.et_pro);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        getContent(MainApp.theApp.userId+"");
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.iv_backbtn:
                finish();
                break;
            case R.id.tv_right:
                String resumeName = et_name.getText().toString();
                String resumePhone = et_mobile.getText().toString();
                String nativePlace = et_jiguan.getText().toString();//籍贯
                String currentAddress = et_address.getText().toString();
                String education = et_xueli.getText().toString();
                String resumeJob = et_position.getText().toString();
                String expectSalary = et_xinzi.getText().toString();
                String workExperience = et_jingli.getText().toString();
                String selfIntroduction = et_pro.getText().toString();
                // isOpen cannot be edited here. It keeps the loaded value, so saving does not
                // change it, and it falls back to 0 when the load failed or has not finished.
                int isopen=0;
                if (bean!=null){
                    isopen=bean.getIsOpen();
                }

                // The arguments are positional and follow addOrUpdResume's parameter order, not
                // the order of the fields above. For example, education is third and isOpen is
                // sixth, so reordering either list silently swaps form values.
                addOrUpdResume(resumeName,resumePhone,education,resumeJob,expectSalary,isopen+"",nativePlace,workExperience,selfIntroduction,currentAddress);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }
    /**
     * Resume loaded by getContent. It stays null until a non-empty reply parses, and the save
     * branch reads isOpen from it.
     */
    MyJianliBean bean;
    private void getContent(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId+"");
        mHttpUtils.doPost("https://api.service-host.example/minorEnterprises/myApi/oneUserResume", params, CacheMode.DEFAULT, true, new HttpCallBack() {

            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // An empty reply leaves bean null and the fields blank, so saving then starts from
                // whatever the user types.
                if (!StringUtils.isEmpty(res)){
                    bean = FastJsonTools.getJson(res, MyJianliBean.class);
                    if (bean!=null){
                        et_name.setText(bean.getResumeName());
                        et_mobile.setText(bean.getResumePhone());
                        et_jiguan.setText(bean.getNativePlace());
                        et_address.setText(bean.getCurrentAddress());
                        et_xueli.setText(bean.getEducation());
                        et_position.setText(bean.getResumeJob());
                        et_xinzi.setText(bean.getExpectSalary());
                        et_jingli.setText(bean.getWorkExperience());
                        et_pro.setText(bean.getSelfIntroduction());
                    }
                }

            }


            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
    //编辑简历
    private void addOrUpdResume(String resumeName,String resumePhone,String education,String resumeJob,String expectSalary,String isOpen,String nativePlace,String workExperience,String selfIntroduction,String currentAddress) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", MainApp.theApp.userId+"");
        params.put("resumeName", resumeName);
        params.put("resumePhone", resumePhone);
        params.put("education", education);
        params.put("resumeJob", resumeJob);
        params.put("expectSalary", expectSalary);
        params.put("isOpen", isOpen);
        params.put("nativePlace", nativePlace);
        params.put("workExperience", workExperience);
        params.put("selfIntroduction", selfIntroduction);
        params.put("currentAddress", currentAddress);

        mHttpUtils.doPost("https://api.service-host.example/minorEnterprises/myApi/addOrUpdResume", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Success does not inspect res or msg; any success callback counts as saved, and
                // then the screen closes.
                T.show("成功");
                finish();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // On failure the screen stays open with its edits, so the user can tap save again.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });


    }


}
