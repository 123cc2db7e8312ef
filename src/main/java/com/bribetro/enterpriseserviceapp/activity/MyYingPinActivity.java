/*
 * Lists the user's job applications, ten per request, in a refreshable list with a footer.
 * Refresh, load-more, first load and the error page all go through getData. getData posts the page
 * number, page size and user id, then on success replaces or extends positionList according to the
 * isRefresh and isLoadMore flags. It then updates the footer and the empty or error views. Tapping
 * a row opens ZhaoPinDetailActivity for that row's recruit id.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.adapter.PositionAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.PositionBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的应聘
 * ListActivity类型
 *
 */
public class MyYingPinActivity extends BaseListActivity {

    /**
     * Backing rows for the adapter; the adapter and the item-click handler both index this same
     * list, so it is cleared and appended to in place, never replaced.
     */
    private ArrayList<PositionBean> positionList = new ArrayList<>();
    private PositionAdapter positionAdapter;

    @Override
    protected void initOtherView() {
        tv_title.setText("我的应聘");
        positionAdapter = new PositionAdapter(mRecyclerView, R.layout.list_item_position, positionList);
        positionAdapter.setShow(false);
        // The recycler view gets this wrapper, not positionAdapter, so the footer states set in
        // getData can appear below the rows.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(positionAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        DividerItemDecoration line = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line);
        positionAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(MyYingPinActivity.this, ZhaoPinDetailActivity.class);
                // position indexes positionList directly, and the recruit id is sent under the key
                // "id".
                intent.putExtra("id", positionList.get(position).getRecruitId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void onLoadMore() {
        getData();
    }

    @Override
    protected void onRefresh() {
        getData();

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
        // Retries from page 1 as a refresh, so success clears the rows a failed refresh or
        // load-more left behind instead of appending to them.
        isRefresh = true;
        isLoadMore = false;
        pageIndex = 1;
        getData();
    }

    private void getData() {
        // Page 1 is always requested, but a later page is skipped once it passes totalPage; for
        // example, pageIndex 3 with totalPage 2 only shows the end footer and sends nothing.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        // The page number goes out as a string, such as "1"; the page size of 10 is also the
        // threshold used below to detect the last page.
        params.put("pageCurrent", "" + pageIndex);
        params.put("pageSize", "10");
        params.put("userId",MainApp.theApp.userId+"");
        mHttpUtils.doPost("https://api.example/minorEnterprises/myApi/showMyApply", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // optInt yields 0 when totalPage is absent, after which any request beyond
                    // page 1 stops at the guard above.
                    totalPage = jsonObject.optInt("totalPage");
                    setNormalView();
                    showFootViewNormal();
                    // A refresh drops the old rows before the new page is added and ends the
                    // refresh animation; both flags are reset so the next response simply appends.
                    if(isRefresh){
                        positionList.clear();
                        isRefresh = false;
                        isLoadMore = false;
                        mPtrFrame.refreshComplete();
                    }
                    if(isLoadMore){
                        isRefresh = false;
                        isLoadMore = false;
                    }
                    if (TextUtils.isEmpty(res)) {
                        setEmptyView();
                    } else {
                        // Parses the "list" array into beans, and a null result is treated as zero
                        // rows.
                        ArrayList<PositionBean> temp = (ArrayList<PositionBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), PositionBean.class);
                        if(temp!=null){
                            positionList.addAll(temp);
                        }
                        positionAdapter.notifyDataSetChanged();
                        // A short page means no more data: a page of 7 rows, or none, switches the
                        // footer to its end state even if totalPage is larger.
                        if(temp==null||temp.size()<10){
                            showFootViewEnd();
                        }
                        // Shows the empty view only when no rows have accumulated across all
                        // loaded pages, so an empty later page keeps the rows already shown.
                        if(positionList.size()==0){
                            setEmptyView();
                        }
                    }
                } catch (JSONException e) {
                    // Data that cannot be parsed is handled as a failed request.
                    e.printStackTrace();
                    onFail(0, e.getMessage());
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String s) {
                // Any failure, including a response that cannot be parsed, replaces the list with
                // the error view, and a click on that view restarts from page 1.
                setErrorView();
            }
        });
    }
}
