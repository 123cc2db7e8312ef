/*
 * Shows one product: an int id from the launching Intent is posted to the product-detail endpoint,
 * and the JSON reply fills the name, publish date, company name, company URL and plain-text
 * description. The productPics field holds a JSON array of strings, which becomes the image list
 * shown through ImgLvAdapter in a list placed inside a scroll view. There are no listeners beyond
 * the back button, and the progress dialog closes on both success and failure.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.adapter.ImgLvAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity {

    /**
     * Product id from the Intent; 0 when the extra is absent, and it is still requested.
     */
    private int id;
    /**
     * tv_read is reused here to show the company name, not a view count.
     */
    private TextView tv_pna_title, tv_time, tv_read, tv_url, tv_content;
    private ListViewForScrollView lv_gic;
    private LinearLayout ll_url;
    private ImgLvAdapter adapter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected int getLayoutId() {
        // This is a separate layout from the policy and prevention screens; it has a URL row and
        // an image list instead of a WebView.
        return R.layout.ac_product_detail_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("产品详情");
        ll_url = findView(R.id.ll_url);
        tv_url = findView(R.id.tv_url);
        tv_pna_title = findView(R.id.tv_pna_title);
        tv_time = findView(R.id.tv_time);
        tv_read = findView(R.id.tv_read);
        tv_content = findView(R.id.tv_content);
        lv_gic = findView(R.id.lv_gic);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        getProductContent(""+id);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId())
        {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void getProductContent(String productId)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", "" + productId);
        // Sends the id under "productId"; onFail only closes the dialog and shows no message.
        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/oneProductDetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // optString gives "" for a missing key, so an absent field shows an empty
                    // value. Only malformed JSON reaches the catch, and then nothing below runs.
                    JSONObject jsonObject = new JSONObject(res);
                    String pnaPubdate = jsonObject.optString("pubDate");
                    String companyUrl = jsonObject.optString("companyUrl");
                    String pnaTitle = jsonObject.optString("productName");
                    String content = jsonObject.optString("productContent");
                    String productPics = jsonObject.optString("productPics");
                    String companyName = jsonObject.optString("companyName");
                    tv_time.setText("发布时间：" + pnaPubdate);
                    tv_read.setText("企业：" + companyName);
                    tv_pna_title.setText(pnaTitle);
                    tv_url.setText(companyUrl);
                    // The description is set as plain text, so any markup in it is shown
                    // literally.
                    tv_content.setText(content);
                    // productPics is a JSON array in string form, parsed into a list of strings.
                    ArrayList<String> imgList = (ArrayList<String>) FastJsonTools.getArrayJson(productPics, String.class);
                    // The adapter is only built when parsing returned a list; otherwise the image
                    // list keeps whatever it showed before.
                    if (imgList != null) {
                        adapter = new ImgLvAdapter(ProductDetailActivity.this, R.layout.list_item_img, imgList);
                        lv_gic.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
