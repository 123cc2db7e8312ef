/*
 * Shows a paged grid of the user's published products, filtered by an audit state that newInstance
 * passes in. initData wires ProductAdapter over dataList and loads the first page. Refresh,
 * load-more and the error page all call getData, which posts pageCurrent, a fixed pageSize of 10,
 * userId and auditState. In the response callback, BaseListFragment's isRefresh and isLoadMore
 * flags decide whether dataList is replaced or appended to, and its pageIndex and totalPage fields
 * decide when the footer shows the end state.
 */
package com.bribetro.enterpriseserviceapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.activity.ProductDetailActivity;
import com.bribetro.enterpriseserviceapp.adapter.ProductAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListFragment;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.ProductBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * my publish product
 */
public class FragmentMyProduct extends BaseListFragment {

    private ProductAdapter adapter;
    private ArrayList<ProductBean> dataList = new ArrayList<>();
    /**
     * Audit-state filter sent as auditState; it stays 0 when no arguments were supplied.
     */
    private int type;

    /**
     * The type goes into the fragment arguments rather than a field, so it survives the system
     * recreating the fragment; onCreate reads it back.
     */
    public static FragmentMyProduct newInstance(int type) {
        FragmentMyProduct fragment = new FragmentMyProduct();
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
        adapter = new ProductAdapter(mRecyclerView, R.layout.list_item_product, dataList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        setRecyclerViewGrid();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                // position indexes dataList directly, and that product's id is passed as the id
                // extra to ProductDetailActivity.
                intent.putExtra("id", dataList.get(position).getProductId());
                startActivity(intent);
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
        // A retry from the error page restarts at page 1 as a refresh, so the success callback
        // clears dataList before adding the new rows.
        pageIndex = 1;
        isLoadMore = false;
        isRefresh = true;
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
        // Page 1 is always requested; a later page past totalPage only switches the footer to its
        // end state. For example, with totalPage 3, pageIndex 4 returns without a request, while
        // pageIndex 3 is still fetched.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageCurrent", pageIndex + "");
        params.put("pageSize", "10");
        params.put("userId", MainApp.theApp.userId + "");
        params.put("auditState", type + "");
        mHttpUtils.doPost("https://server.example/minorEnterprises/myApi/showMyProduct", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void onSuccess(String res, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // totalPage is replaced on every response, so the guard in getData uses the
                    // last count the server sent; an absent key reads as 0.
                    totalPage = jsonObject.optInt("totalPage");
                    setNormalView();
                    showFootViewNormal();
                    // On a refresh the old rows are dropped before the new page is added and the
                    // pull-to-refresh header is closed, while on load-more the rows are kept. Both
                    // flags are cleared so the next response starts from a clean state.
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
                        ArrayList<ProductBean> temp = (ArrayList<ProductBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), ProductBean.class);
                        if (temp != null) {
                            dataList.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();
                        // With pageSize 10, a short page means no more data: 7 items ends the
                        // list, while exactly 10 leaves the footer normal until the totalPage
                        // guard stops the next request.
                        if (temp == null || temp.size() < 10) {
                            showFootViewEnd();
                        }
                        // This is checked after the append, so a refresh that returns no rows
                        // shows the empty view, while an empty load-more page after earlier rows
                        // does not.
                        if (dataList.size() == 0) {
                            setEmptyView();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that does not parse as a JSON object ends up here and shows the error
                    // page, from which onErrorPagerClick retries page 1.
                    setErrorView();
                }
            }

            @Override
            public void onFail(int errno, String s) {
                setErrorView();
            }
        });

    }
}
