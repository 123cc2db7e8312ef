/*
 * Shows one question and, if it has been answered, the expert's reply. getBundleExtras reads the
 * question id and a type from the launching Intent, and initViews binds the views. initData then
 * calls getContent, which posts both values to the question-details endpoint and fills the views
 * from the parsed AnswerDetailBean. A failed request only dismisses the progress dialog, so the
 * views keep their layout defaults.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.adapter.ImgAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.AnswerDetailBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.views.GridViewForScrollView;

import java.util.HashMap;

/**
 * 问题的详情
 */
public class AnswerDetailActivity  extends BaseActivity {

    private int id;
    /**
     * Sent as the "type" parameter. It defaults to 1, the same fallback used when the Intent has
     * no "type" extra.
     */
    private int type=1;
    private TextView tv_p_title;
    private TextView tv_name_time;
    private TextView tv_content;
    private GridViewForScrollView gv_img;
    private TextView tv_name;
    private TextView tv_company;
    private ImageView iv_photo;
    private TextView tv_reply;
    private TextView tv_reply_time;
    private RelativeLayout rl_reply;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both values come from getIntent(), not from the extras argument. A missing "id" becomes
        // 0, so the request then asks for questionId "0".
        id = getIntent().getIntExtra("id",0);
        type = getIntent().getIntExtra("type",1);
        Log.e("type","type"+type+"id::"+id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_answer_detail_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("问题详情");
        tv_p_title = findView(R.id.tv_p_title);
        tv_name_time = findView(R.id.tv_name_time);
        tv_content = findView(R.id.tv_content);
        tv_name = findView(R.id.tv_name);
        tv_company = findView(R.id.tv_company);
        tv_reply = findView(R.id.tv_reply);
        tv_reply_time = findView(R.id.tv_reply_time);
        gv_img = findView(R.id.gv_img);
        iv_photo = findView(R.id.iv_photo);
        rl_reply = findView(R.id.rl_reply);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        getContent();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;

        }
    }

    @Override
    protected void onErrorPageClick() {

    }



    private void getContent() {
        HashMap<String, String> params = new HashMap<>();
        // params only holds strings, so the ints are concatenated into text, e.g. id 42 becomes
        // "42".
        params.put("questionId", id+"");
        params.put("type",""+type);
        // The callback's showLoadingDialog shows progressDialog. Both onSuccess and onFail dismiss
        // it only if it is still showing.
        mHttpUtils.doPost("https://api.enterprise-service.example/minorEnterprises/authoritySolveApi/oneQuestionDetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                AnswerDetailBean bean = FastJsonTools.getJson(res, AnswerDetailBean.class);
                // bean is null when the response cannot be parsed. The tv_p_title check skips all
                // view updates if initViews has not bound the views yet.
                if(bean!=null&&tv_p_title!=null){
                    tv_p_title.setText(bean.getQuestionTitle());
                    // The nickname or company name is joined with the question time, e.g. "Alice
                    // 提问于2020-01-01".
                    tv_name_time.setText(bean.getUserNickOrCompanyName()+"  提问于"+bean.getQuestionTime());
                    tv_content.setText(bean.getQuestionContent());
                    tv_name.setText(bean.getSpecialistName());
                    tv_company.setText(bean.getSpecialistUnit());
                    // Without images, the grid keeps whatever adapter it already had rather than
                    // being cleared.
                    if(bean.getQuestionImgs()!=null){
                        ImgAdapter imgAdapter=new ImgAdapter(AnswerDetailActivity.this,R.layout.gv_item_pic,bean.getQuestionImgs());
                        gv_img.setAdapter(imgAdapter);
                    }
                    ImageLoader.setCircleImageView(AnswerDetailActivity.this,bean.getSpecialistPic(),iv_photo,R.mipmap.icon_touxiang);
                    // The reply text and time are filled even when there is no answer. Only
                    // rl_reply's visibility below decides whether they are seen.
                    tv_reply.setText(bean.getAnswerContent());
                    tv_reply_time.setText("发布于"+bean.getAnswerTime());
                    //0没有回答1有
                    if(bean.getIsAnswer()==0){
                        rl_reply.setVisibility(View.GONE);
                    }else if(bean.getIsAnswer()==1){
                        rl_reply.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
