/*
 * Shows the details of one financing need whose fnId comes from the launching intent.
 * getBundleExtras reads the id, initViews binds the text views, and initData posts the id and
 * fills each view from one field of the JSON reply. The progress dialog is shown through
 * showLoadingDialog and dismissed on success or failure. An empty reply or unparseable JSON leaves
 * the views as the layout set them.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RongziXuqiuDetailActivity extends BaseActivity {
    private int fnId;
    private TextView tv_title,tv_hangye,tv_time,tv_reg_price,tv_total_price,tv_jzc_price,tv_jlr_price,tv_yewu,tv_shouru,tv_rz_price,tv_date;
    private TextView tv_rzfs,tv_rzyt,tv_email;
    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads from getIntent() rather than the extras argument; a missing "fnId" extra gives 0,
        // which is sent to the server unchanged.
        fnId=getIntent().getIntExtra("fnId",0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_rongzixuqiu_detail_layout;
    }

    @Override
    protected void initViews() {
        tv_title= findView(R.id.tv_title);
        tv_hangye= findView(R.id.tv_hangye);
        tv_time= findView(R.id.tv_time);
        tv_reg_price= findView(R.id.tv_reg_price);
        tv_total_price= findView(R.id.tv_total_price);
        tv_jzc_price= findView(R.id.tv_jzc_price);
        tv_jlr_price= findView(R.id.tv_jlr_price);
        tv_yewu= findView(R.id.tv_yewu);
        tv_shouru= findView(R.id.tv_shouru);
        tv_rz_price= findView(R.id.tv_rz_price);
        tv_date= findView(R.id.tv_date);
        tv_rzfs= findView(R.id.tv_rzfs);
        tv_rzyt= findView(R.id.tv_rzyt);
        tv_email= findView(R.id.tv_email);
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

    }

    @Override
    protected void onErrorPageClick() {

    }

    private void getContent(){
        HashMap<String,String> params=new HashMap<>();
        params.put("fnId",""+fnId);
        // The true argument goes with the showLoadingDialog override below, which shows the
        // progress dialog that both callbacks dismiss.
        mHttpUtils.doPost("https://api.example/minorEnterprises/myApi/oneFinancingNeedsDetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // An empty reply is skipped. A JSON parse error is only logged, so the screen
                // shows no error.
                if(!StringUtils.isEmpty(res)){
                    try {
                        JSONObject json=new JSONObject(res);
                        // optString returns an empty string for a missing key, so an absent field
                        // leaves its view blank, or showing only its label as with the two
                        // prefixed fields.
                        tv_title.setText(json.optString("companyName"));
                        // Only industry and publish time get a label prefix here; every other
                        // field shows the raw server value.
                        tv_hangye.setText("所属行业："+json.optString("plc"));
                        tv_time.setText("发布时间："+json.optString("pubDate"));
                        tv_reg_price.setText(json.optString("regCapital"));
                        tv_total_price.setText(json.optString("totalAssets"));
                        tv_jzc_price.setText(json.optString("netAsset"));
                        tv_jlr_price.setText(json.optString("netProfit"));
                        tv_yewu.setText(json.optString("fnBussion"));
                        tv_shouru.setText(json.optString("fnBussionIncome"));
                        tv_rz_price.setText(json.optString("financingAmount"));
                        tv_date.setText(json.optString("financingDate"));
                        tv_rzfs.setText(json.optString("financingMethod"));
                        tv_rzyt.setText(json.optString("financingPurposes"));
                        tv_email.setText(json.optString("fnEmail"));
                    }catch (JSONException e){
                        e.printStackTrace();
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
}
