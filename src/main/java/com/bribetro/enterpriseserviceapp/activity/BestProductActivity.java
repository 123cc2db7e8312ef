/*
 * Shows a paged grid of products loaded by POST, with pull-to-refresh, load-more and an error
 * page. Paging state comes from BaseListActivity: pageIndex, totalPage, isRefresh and isLoadMore.
 * initData, onRefresh, onLoadMore and onErrorPageClick all call getData. Its callback merges the
 * page into dataList and then picks the normal, empty or end-of-list view. Tapping an item opens
 * ProductDetailActivity with that product's id, and the right title button leads to the publish
 * screen only for logged-in users of type 2.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.adapter.ProductAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.httputils.T;
import com.bribetro.enterpriseserviceapp.model.ProductBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.utils.dialog.MaterialDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BestProductActivity extends BaseListActivity {

    /**
     * Backing list shared with the adapter: getData appends each page to it and clears it on
     * refresh, and item clicks index into it by position.
     */
    private ArrayList<ProductBean> dataList = new ArrayList<>();
    private ProductAdapter adapter;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initOtherView() {
        initTopBar();
        tv_title.setText("名优产品");
        tv_right.setText("我要发布");

        // The product adapter is wrapped in the header/footer adapter so the footer states set in
        // getData can be shown under the grid.
        adapter = new ProductAdapter(mRecyclerView,R.layout.list_item_product,dataList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        setRecyclerViewGrid();

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                Intent intent = new Intent(BestProductActivity.this, ProductDetailActivity.class);
                // The click position indexes dataList directly, so the list and the adapter
                // contents must stay in step.
                intent.putExtra("id",dataList.get(position).getProductId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        getData();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // A userId of 0 counts as not logged in, so the login prompt is shown instead.
                if (MainApp.theApp.userId == 0) {
                    showLogin();
                }else {
                    // Only user type 2 may publish; any other logged-in user gets a toast saying
                    // only enterprise users can publish products.
                    if (MainApp.theApp.mSharedPreferencesUtil.getUserInfo().getUserType() == 2) {
                        Intent intent = new Intent(this,PublishProductActivity.class);
                        startActivity(intent);
                    }else {
                        T.show("企业用户才能发布产品");
                    }
                }
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
        // Retrying from the error page restarts as a first-page refresh, so the success callback
        // clears dataList before adding.
        isLoadMore = false;
        isRefresh = true;
        pageIndex = 1;
        getData();
    }

    @Override
    protected void onLoadMore() {
        getData();
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    private void getData(){

        // Page 1 is always requested because totalPage is unknown until the first response
        // arrives. A later page past totalPage only shows the end footer; for example, pageIndex 4
        // with totalPage 3 sends no request.
        if (pageIndex > 1 && pageIndex > totalPage){
            showFootViewEnd();
            return;
        }

        HashMap<String ,String> params = new HashMap<>();
        params.put("pageCurrent",pageIndex + "");
        params.put("pageSize","10");

        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/showProductList", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String result, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // totalPage is refreshed from every response, and optInt gives 0 when the key
                    // is missing.
                    totalPage = jsonObject.optInt("totalPage");
                    setNormalView();
                    showFootViewNormal();
                    // A refresh replaces the old items rather than appending to them, and it also
                    // ends the pull-to-refresh animation.
                    if (isRefresh){
                        dataList.clear();
                        isRefresh = false;
                        isLoadMore = false;
                        mPtrFrame.refreshComplete();
                    }
                    if (isLoadMore){
                        isRefresh = false;
                        isLoadMore = false;
                    }
                    if (TextUtils.isEmpty(result)){
                        setEmptyView();
                    }else {
                        // The "list" field is parsed into beans; a null result adds nothing but
                        // still notifies the adapter.
                        ArrayList<ProductBean> temp = (ArrayList<ProductBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"),ProductBean.class);
                        if (temp != null){
                            dataList.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();
                        // A short page marks the end even if totalPage is larger: 7 items against
                        // the page size of 10 shows the end footer.
                        if (temp == null || temp.size() < 10){
                            showFootViewEnd();
                        }
                        // The empty view depends on the accumulated list, not on this page, so an
                        // empty later page keeps the earlier items.
                        if (dataList.size() == 0){
                            setEmptyView();
                        }
                    }

                } catch (JSONException e) {
                    // A malformed response changes nothing on screen, because the view switches
                    // come after parsing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorNo, String msg) {
                // Any request failure switches to the error page, whose click handler retries from
                // page 1.
                setErrorView();
            }

        });
    }

    private void showLogin() {
        // The confirm button opens LoginActivity2 and the cancel button only dismisses the dialog.
        MaterialDialog dialog = MaterialDialogUtils.showCallBaclDialog(this, "温馨提示", "您暂未登录",
                "去登录", "取消",new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(BestProductActivity.this,LoginActivity2.class);
                        startActivity(intent);
                    }
                },new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
}
