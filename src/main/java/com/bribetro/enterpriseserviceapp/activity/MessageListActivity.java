/*
 * Lists the current user's messages ten per page, requesting them with the user id held on the
 * global app object. Initial load, pull-to-refresh, load-more and error retry all call getData. It
 * uses the inherited pageIndex, totalPage and refresh/load-more flags to decide whether to fetch,
 * replace or append. Items are separated by divider lines and have no click handling.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.adapter.MessageAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.MessageBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 * */

public class MessageListActivity extends BaseListActivity {

    /**
     * Filled in place and followed by notifyDataSetChanged; it is cleared only when a refresh
     * reply arrives.
     */
    private ArrayList<MessageBean> dataList = new ArrayList<>();
    private MessageAdapter adapter;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initOtherView() {
        tv_title.setText("我的消息");
        adapter = new MessageAdapter(mRecyclerView, R.layout.list_item_message, dataList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // Vertical dividers separate the messages; no item click listener is attached on this
        // screen.
        DividerItemDecoration line = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line);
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
        // Going back to page 1 with isRefresh set makes the next success clear the list before
        // adding the first page.
        pageIndex = 1;
        isLoadMore = false;
        isRefresh = true;
        getData();
    }

    /**
     * 我的消息	showMyMessage
     */
    private void getData() {
        // Later pages are checked against the last known totalPage; with totalPage 2, pageIndex 3
        // shows the end footer and sends nothing.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pageCurrent", "" + pageIndex);
        params.put("pageSize", "10");
        // Read from the global app object when each request is built; the login screen sets it on
        // a successful login.
        params.put("userId", "" + MainApp.theApp.userId);
        mHttpUtils.doPost("https://server.example/minorEnterprises/myApi/showMyMessage", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    JSONObject jsonObject=new JSONObject(res);
                    // A missing totalPage gives 0, so any page after the first stops at the guard
                    // above.
                    totalPage=jsonObject.optInt("totalPage");
                    //页面展示数据
                    setNormalView();
                    showFootViewNormal();
                    // A refresh discards earlier messages and releases the pull indicator; after
                    // either kind of load the flags are cleared for the next call.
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
                        ArrayList<MessageBean> temp = (ArrayList<MessageBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), MessageBean.class);
                        if (temp != null) {
                            dataList.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();
                        //没有更多数据
                        if (temp == null || temp.size() < 10) {
                            showFootViewEnd();
                        }
                        // The empty view appears only when no messages have been loaded at all.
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
                // Parse errors arrive here too, so any failure shows the error page, whose click
                // restarts from page 1.
                setErrorView();
            }
        });
    }

}
