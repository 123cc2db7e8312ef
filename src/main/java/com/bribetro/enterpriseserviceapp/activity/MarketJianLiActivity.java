/*
 * Displays a paged list of resumes fetched from the server ten at a time, and opens the detail
 * screen for a tapped item by passing its resume id. Paging state (pageIndex, totalPage,
 * isRefresh, isLoadMore) and the pull-to-refresh frame are inherited from BaseListActivity.
 * Initial load, refresh, load-more and error-page retry all call getData, which reads those flags
 * to decide whether a reply replaces or extends the list.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.adapter.MarketJianliAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.MarketJianliBean;
import com.bribetro.enterpriseserviceapp.ui.VerticalSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历市场
 */

public class MarketJianLiActivity extends BaseListActivity {


    /**
     * Mutated in place and followed by notifyDataSetChanged; the click listener also reads items
     * from it by position.
     */
    private ArrayList<MarketJianliBean> dataList = new ArrayList<>();
    private MarketJianliAdapter adapter;


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initOtherView() {
        tv_title.setText("简历市场");
        adapter = new MarketJianliAdapter(mRecyclerView, R.layout.list_item_market_jianli, dataList);
        // The resume adapter is wrapped so the base class can attach header and footer views; the
        // RecyclerView uses the wrapper, not the inner adapter.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);

        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        VerticalSpaceItemDecoration space = new VerticalSpaceItemDecoration(16);
        mRecyclerView.addItemDecoration(space);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(MarketJianLiActivity.this, MarketJianliDetailActivity.class);
                // position indexes dataList directly; the detail screen reads this extra as an int
                // and falls back to 0 if it is missing.
                intent.putExtra("resumeId", dataList.get(position).getResumeId());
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
    protected void initListener() {

    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void processClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
        // Resets to the first page as a refresh, so the next successful reply clears the list
        // instead of appending to it.
        isLoadMore = false;
        isRefresh = true;
        pageIndex = 1;
        getData();
    }

    /**
     * 展示简历	showResume
     */
    private void getData() {
        // Only later pages are checked, since totalPage is known only after a reply; with
        // totalPage 3, pageIndex 4 shows the end footer without a request, while pageIndex 1
        // always requests.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pageCurrent", "" + pageIndex);
        params.put("pageSize", "10");
        mHttpUtils.doPost("https://server.example/minorEnterprises/recruitApi/showResume", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    JSONObject jsonObject=new JSONObject(res);
                    // optInt gives 0 when the key is missing, which makes any page after the first
                    // stop at the guard above.
                    totalPage=jsonObject.optInt("totalPage");
                    //页面展示数据
                    setNormalView();
                    showFootViewNormal();
                    // On refresh the old items are dropped before the new page is added and the
                    // pull indicator is released; both flags are cleared either way, ready for the
                    // next call.
                    if (isRefresh) {
                        dataList.clear();
                        isRefresh = false;
                        isLoadMore = false;
                        mPtrFrame.refreshComplete();
                    }
                    if (isLoadMore) {
                        isRefresh = false;
                        isLoadMore = false;
                    }
                    if (TextUtils.isEmpty(res)) {
                        setEmptyView();
                    } else {
                        ArrayList<MarketJianliBean> temp = (ArrayList<MarketJianliBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), MarketJianliBean.class);
                        if (temp != null) {
                            dataList.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();
                        //没有更多数据
                        if (temp == null || temp.size() < 10) {
                            showFootViewEnd();
                        }
                        // The empty view appears only when nothing has been loaded across all
                        // pages, not when just the latest page is empty.
                        if (dataList.size() == 0) {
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
                // Any failure, including parse errors routed here, switches to the error page,
                // whose click retries from page 1.
                setErrorView();
            }
        });
    }
}
