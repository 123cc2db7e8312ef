/*
 * Publishes a job posting made of five text fields and an industry category, sent with the current
 * user id to the addRecruit endpoint. When data loads, the category list is fetched from showSort;
 * the reply fills hangyeList and a matching array of names, and then the list dialog is built.
 * Tapping the category label shows that dialog only once it exists, and picking an entry sets
 * sortId and the label. A successful post sends a REFRESH_ZHOPIN EventMessage on the default
 * EventBus, so subscribers can reload, and then closes the screen.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.common.AppConfig;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.httputils.T;
import com.bribetro.enterpriseserviceapp.model.EventMessage;
import com.bribetro.enterpriseserviceapp.model.SortType;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.utils.dialog.MaterialDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PublishZhaoPinActivity extends BaseActivity{

    private EditText et_zhiwei,et_xueli,et_jingyan,et_yuexin,et_content;
    /**
     * Category names in the same order as hangyeList, so a dialog row index is also a list index.
     */
    private String[] hangyeArray;
    /**
     * Stays null until the category list loads, and also if that request fails.
     */
    private MaterialDialog materialDialog;
    private ArrayList<SortType> hangyeList = new ArrayList<>();
    /**
     * Holds 0 while no category is chosen, and publishing is refused in that state.
     */
    private int sortId;
    private TextView tv_hangye;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_publish_zhaopin_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("招聘发布");
        tv_right.setText("发布");
        et_zhiwei = findView(R.id.et_zhiwei);
        et_xueli = findView(R.id.et_xueli);
        et_jingyan = findView(R.id.et_jingyan);
        et_yuexin = findView(R.id.et_yuexin);
        et_content = findView(R.id.et_content);
        tv_hangye = findView(R.id.tv_hangye);
    }

    @Override
    protected void initListener() {
            // The activity itself is the listener; this view is handled by the tv_hangye case in
            // processClick.
            tv_hangye.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getSortType();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                String recruitPost = et_zhiwei.getText().toString();
                if (TextUtils.isEmpty(recruitPost)){
                    T.show("请输入职位名称");
                    return;
                }
                String recruitRequire = et_xueli.getText().toString();
                if (TextUtils.isEmpty(recruitRequire)){
                    T.show("请输入学历要求");
                    return;
                }
                String workExperience = et_jingyan.getText().toString();
                if (TextUtils.isEmpty(workExperience)){
                    T.show("请输入工作经验");
                    return;
                }
                String monthlyPay = et_yuexin.getText().toString();
                if (TextUtils.isEmpty(monthlyPay)){
                    T.show("请输入月薪");
                    return;
                }
                String recruitContent = et_content.getText().toString();
                if (TextUtils.isEmpty(recruitContent)){
                    T.show("请输入招聘内容");
                    return;
                }
                // The category is checked last, after all five text fields pass the non-empty
                // check.
                if (sortId == 0){
                    T.show("请选择行业分类");
                    return;
                }
                addRecruit(recruitPost, recruitRequire, workExperience, monthlyPay, recruitContent);
                break;
            case R.id.tv_hangye:
                // Taps are ignored while the dialog has not been built, for example before the
                // category reply arrives.
                if (materialDialog != null){
                    materialDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void addRecruit(String recruitPost, String recruitRequire, String workExperience, String monthlyPay,
                            String recruitContent){
        Map<String, String> params = new HashMap<>();
        params.put("recruitPost",recruitPost);
        params.put("recruitRequire",recruitRequire);
        params.put("workExperience",workExperience);
        params.put("monthlyPay",monthlyPay);
        params.put("recruitContent",recruitContent);
        // The int id is sent as text; for example, a sortId of 3 becomes "3".
        params.put("sortId",sortId+"");
        params.put("userId",MainApp.theApp.userId+"");

        mHttpUtils.doPost("https://api.example/minorEnterprises/recruitApi/addRecruit", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                mToatUtils.showSingletonToast("发布成功");
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                // Subscribers receive only the type constant, with no details of the new posting.
                EventMessage eventMessage = new EventMessage();
                eventMessage.setType(AppConfig.REFRESH_ZHOPIN);
                EventBus.getDefault().post(eventMessage);

                finish();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在发布...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String errmsg) {
                mToatUtils.showSingletonToast(errmsg);
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void getSortType() {
        HashMap<String, String> params = new HashMap<>();
        // Selects which category set the server returns; the value is sent as a string.
        params.put("sortType", "6");
        // Both showLoadingDialog and onFail are empty, so the load gives no feedback, and a
        // failure leaves the category dialog unavailable.
        mHttpUtils.doPost("https://api.example/minorEnterprises/commonApi/showSort", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // The reply is parsed as a JSON array of SortType; a null parse result skips the
                // list, the array and the dialog.
                ArrayList<SortType> temp = (ArrayList<SortType>) FastJsonTools.getArrayJson(res, SortType.class);
                if (temp != null) {
                    // Entries are appended rather than replaced; initData is the only caller here,
                    // so the list is filled once.
                    hangyeList.addAll(temp);
                    // The array is rebuilt from the whole list, so both have the same length;
                    // three categories give names at indices 0 to 2.
                    hangyeArray = new String[hangyeList.size()];
                    for (int i = 0; i < hangyeList.size(); i++) {
                        hangyeArray[i] = hangyeList.get(i).getSortName();
                    }
                    initDialog();
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String errmsg) {

            }
        });
    }

    private void initDialog() {
        materialDialog = MaterialDialogUtils.showListDialog(this, "选择行业分类", hangyeArray, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // The selected index is used directly on hangyeList, which holds because
                // hangyeArray was filled in the same order.
                sortId = hangyeList.get(which).getSortId();
                tv_hangye.setText(hangyeList.get(which).getSortName());
                materialDialog.dismiss();
            }
        });
    }
}
