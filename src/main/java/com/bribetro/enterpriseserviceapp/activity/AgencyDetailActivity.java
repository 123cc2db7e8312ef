/*
 * Shows one entry's detail: its cover image, name, licence number and content text. The entry id
 * comes from the launching intent's "id" extra. initData posts that id and fills the views found
 * in initViews from the parsed AgencyDetailBean.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.AgencyDetailBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.HashMap;

public class AgencyDetailActivity extends BaseActivity {
    ImageView iv;
    TextView tv_angecy_title;
    TextView tv_time;
    TextView tv_content;
    private int id;
    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads the id from getIntent() instead of the extras argument. A launch without the "id"
        // extra gives 0, which is still sent to the server as "0".
        id=getIntent().getIntExtra("id",0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_agency_detail_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("中介详情");
        iv=findView(R.id.iv);
        tv_angecy_title=findView(R.id.tv_angecy_title);
        tv_time=findView(R.id.tv_time);
        tv_content=findView(R.id.tv_content);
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
        switch(view.getId()){
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void getContent(){
        HashMap<String,String> params = new HashMap<>();
        params.put("agentId",id+"");
        // The same progressDialog is shown by showLoadingDialog and dismissed in both outcomes,
        // and only if it is still showing.
        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/oneAgentDetails",params, CacheMode.DEFAULT,true,new HttpCallBack(){
            @Override
            public void onSuccess(String res, String msg) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                AgencyDetailBean bean=FastJsonTools.getJson(res,AgencyDetailBean.class);
                // A null bean means the reply could not be mapped, so the views stay as the layout
                // defines them.
                if(bean!=null){
                    ImageLoader.setImageViewByUrl(AgencyDetailActivity.this, bean.getAgentCovePic(), iv);
                    tv_angecy_title.setText(bean.getAgentName());
                    // The licence number is appended to a fixed label; a null number becomes the
                    // text "null" through string concatenation.
                    tv_time.setText("执照号码："+bean.getAgentNumber());
                    tv_content.setText(bean.getAgentContent());
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }
}
