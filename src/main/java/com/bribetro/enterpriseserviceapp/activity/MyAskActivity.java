/*
 * Shows a paged list of the user's questions or diagnoses, chosen by the "from" extra, which is
 * sent to the server as the list type. BaseListActivity supplies the recycler view, the page
 * counters, the refresh and load-more flags, and the footer and empty or error views. Every
 * refresh, load-more or retry goes through getData, which requests one page of ten. It merges the
 * result into dataList, which the adapter shows; tapping a row opens the detail screen for that
 * question.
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
import com.bribetro.enterpriseserviceapp.adapter.MyAnswerAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.AuthorityAnswerBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAskActivity extends BaseListActivity {
    private MyAnswerAdapter adapter;


    /**
     * 1 or 2 sets the title; the same value is sent as the "type" parameter, so other values give
     * no title but are still requested.
     */
    private int from;
    /**
     * Backing list shared with the adapter; it is cleared on refresh and appended to on load-more,
     * so the row positions in the click handler index straight into it.
     */
    private ArrayList<AuthorityAnswerBean> dataList = new ArrayList<>();

    @Override
    protected void initOtherView() {
        from = getIntent().getIntExtra("from", 0);
        if (from == 1) {
            tv_title.setText("我的提问");
        } else if (from == 2) {
            tv_title.setText("我的诊断");
        }
        adapter = new MyAnswerAdapter(mRecyclerView,R.layout.list_item_authority_answer, dataList);
        // The adapter is wrapped so the base class can attach the footer that shows loading or
        // end-of-list.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        DividerItemDecoration line=new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(MyAskActivity.this, AnswerDetailActivity.class);
                // Passes the question id with type 2, which the detail screen receives as its own
                // "type" extra.
                intent.putExtra("id", dataList.get(position).getQuestionId());
                intent.putExtra("type", 2);
                startActivity(intent);
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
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
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
        // Retrying from the error page starts over at page 1 with the refresh flag set, so the old
        // rows are cleared when the data arrives.
        pageIndex = 1;
        isRefresh = true;
        isLoadMore = false;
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

    private void getData() {

        // Page 1 is never guarded, so the first request always goes out even when totalPage is
        // still 0. For example, with pageIndex 3 and totalPage 2 only the end footer is shown and
        // no request is made.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("pageCurrent", pageIndex + "");
        // Page size is fixed at 10; the end-of-list check below compares against the same number.
        params.put("pageSize", "10");
        params.put("userId", MainApp.theApp.userId+"");
        params.put("type",from+"");
        params.put("questionType","2");

        mHttpUtils.doPost("https://server4.example/minorEnterprises/myApi/showMyQuestionOrDiagnose", params, CacheMode.DEFAULT, false, new HttpCallBack() {

            @Override
            public void onSuccess(String res, String msg) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(res);
                    // totalPage is updated on every response, so the guard at the top of getData
                    // uses the latest count.
                    totalPage = jsonObject.optInt("totalPage");
                    setNormalView();
                    showFootViewNormal();
                    if (isRefresh) {
                        dataList.clear();
                        isRefresh = false;
                        isLoadMore = false;
                        // Clearing only when isRefresh is set keeps earlier pages during
                        // load-more, and tells the pull-to-refresh frame to stop its animation.
                        mPtrFrame.refreshComplete();
                    }
                    if (isLoadMore) {
                        isRefresh = false;
                        isLoadMore = false;
                    }
                    if (TextUtils.isEmpty(res)) {
                        setEmptyView();
                    } else {
                        ArrayList<AuthorityAnswerBean> temp = (ArrayList) FastJsonTools.getArrayJson(jsonObject.optString("list"), AuthorityAnswerBean.class);
                        if (temp != null)
                            dataList.addAll(temp);
                        adapter.notifyDataSetChanged();
                        // A page shorter than 10 marks the end. For example, 7 rows on page 2
                        // shows the end footer even if totalPage has not been reached.
                        if (temp == null || temp.size() < 10)
                            showFootViewEnd();
                        if (dataList.size() == 0)
                            setEmptyView();
                    }
                } catch (JSONException e) {
                    // Data that cannot be parsed is handled as a failed request.
                    e.printStackTrace();
                    // Calls this callback's own onFail, so a parse error shows the error view the
                    // same way a network failure does.
                    onFail(0, e.getMessage());
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String message) {
                setErrorView();
            }
        });
    }


}
