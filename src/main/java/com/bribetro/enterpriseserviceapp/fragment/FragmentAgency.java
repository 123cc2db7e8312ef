/*
 * Shows a paged list of agencies filtered by a type id, and opens a detail screen for the item the
 * user taps. newInstance stores the type in the arguments and onCreate reads it back; initData
 * wires the adapter and fetches the first page. Refresh, load-more and the error-page retry all
 * call getData, which shares the inherited pageIndex, totalPage, isRefresh and isLoadMore state
 * with the list base class. A refresh replaces the contents of dataList, and a load-more appends
 * to it.
 */
package com.bribetro.enterpriseserviceapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.activity.AgencyDetailActivity;
import com.bribetro.enterpriseserviceapp.adapter.AgencyAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListFragment;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.AgencyBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAgency extends BaseListFragment {
    private AgencyAdapter adapter;
    private ArrayList<AgencyBean> dataList = new ArrayList<>();
    /**
     * Sent as sortId; it stays 0 when the fragment is created without arguments.
     */
    private int type;

    public static FragmentAgency newInstance(int type) {
        FragmentAgency fragment = new FragmentAgency();
        // Keeping the type in the arguments bundle rather than only in a field lets Android hand
        // it back when it recreates the fragment.
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        adapter = new AgencyAdapter(mRecyclerView, R.layout.list_item_agency, dataList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        DividerItemDecoration line = new DividerItemDecoration(getActivity(), GridLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent i = new Intent(getActivity(), AgencyDetailActivity.class);
                // position indexes dataList directly, the same list the adapter renders.
                i.putExtra("id", dataList.get(position).getAgentId());
                startActivity(i);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        getData();
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPagerClick() {
        // Returns to page 1 and marks a refresh, so the success handler clears stale rows before
        // it adds the new page.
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
        // Page 1 is always requested. A later page past totalPage is skipped: with pageIndex 3 and
        // totalPage 2, the end footer is shown and no request is sent. This method never changes
        // pageIndex itself.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pageCurrent", pageIndex + "");
        // The page size is fixed at 10, the same count the success handler uses to spot the last
        // page.
        params.put("pageSize", 10 + "");
        params.put("sortId", type + "");
        String url = "https://server.example/minorEnterprises/homePageApi/agentList";
        mHttpUtils.doPost(url, params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // optInt gives 0 when totalPage is absent, and then any request for page 2 or
                    // later stops at the guard above.
                    totalPage = jsonObject.optInt("totalPage");
                    setNormalView();
                    showFootViewNormal();
                    // Rows are cleared only once the reply has arrived, so the old rows stay
                    // visible until the new ones are ready. Both flags are reset, so the next call
                    // is neither a refresh nor a load-more unless a caller sets them again.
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
                        return;
                    }
                    ArrayList<AgencyBean> temp = (ArrayList<AgencyBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), AgencyBean.class);
                    if (temp != null) {
                        dataList.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                    // A short page ends the list. With a page size of 10, a reply of 7 items or
                    // one with no usable list shows the end footer.
                    if (temp == null || temp.size() < 10) {
                        showFootViewEnd();
                    }
                    // This check runs after setNormalView, so an empty combined list ends on the
                    // empty view.
                    if (dataList.size() == 0) {
                        setEmptyView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not a JSON object switches to the error page, and a click
                    // there retries from page 1.
                    setErrorView();
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String s) {
                setErrorView();
            }
        });
    }
}
