/*
 * Shows a paged list of policy entries chosen by a sort id given to newInstance, with
 * pull-to-refresh and load-more. The paging fields and view-state helpers are inherited from
 * BaseListFragment. initData sets up the adapter and loads page 1, and the retry, refresh and
 * load-more hooks all call getData. A successful reply either replaces dataList (refresh) or
 * extends it, and the reply's size decides whether the end footer is shown. Tapping a row opens
 * PolicyServicesDetailActivity with that row's pnaId.
 */
package com.bribetro.enterpriseserviceapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.activity.PolicyServicesDetailActivity;
import com.bribetro.enterpriseserviceapp.adapter.PolicyAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListFragment;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.PolicyBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPolicy extends BaseListFragment {


    /**
     * Shared with PolicyAdapter; getData changes it only by clear and addAll, followed by
     * notifyDataSetChanged.
     */
    private ArrayList<PolicyBean> dataList = new ArrayList<>();
    private PolicyAdapter adapter;


    /**
     * Sent as sortId; stays 0 if the fragment was created without arguments.
     */
    private int type;
    /**
     * Puts type into the argument Bundle, which onCreate reads, so the value survives re-creation
     * by the system.
     */
    public static FragmentPolicy newInstance(int type) {
        FragmentPolicy fragment = new FragmentPolicy();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            type = getArguments().getInt("type");
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The adapter is wrapped in HeaderAndFooterRecyclerViewAdapter, and that wrapper is what
        // the RecyclerView receives.
        adapter = new PolicyAdapter(mRecyclerView,R.layout.list_item_policy,dataList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        DividerItemDecoration line1 = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line1);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), PolicyServicesDetailActivity.class);
                // Only the row's pnaId is passed on, under the id key.
                intent.putExtra("id",dataList.get(position).getPnaId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Requests page 1 once the list is ready.
        getData();
    }


    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPagerClick() {
        // The retry is treated as a fresh refresh from page 1, so existing rows are dropped when
        // the reply arrives.
        pageIndex=1;
        isLoadMore = false;
        isRefresh=true;
        getData();

    }

    @Override
    protected void onLoadMore() {
        // Uses whatever pageIndex and flags the inherited state currently holds.
        getData();
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    private void getData() {
        // Only pages after the first are checked against totalPage. Example: totalPage 5 and
        // pageIndex 6 give the end footer and no request; pageIndex 1 always posts.
        if (pageIndex>1&&pageIndex>totalPage){
            showFootViewEnd();
        }else {
            HashMap<String,String> params = new HashMap<>();
            params.put("pageCurrent",""+pageIndex);
            params.put("pageSize",""+10);
            params.put("sortId",""+type);
            // FragmentNews posts type 2 to the same endpoint; this list posts type 1 together with
            // sortId.
            params.put("type","1");
            mHttpUtils.doPost("https://server.example/minorEnterprises/homePageApi/showPolicyAndNewsList",params, CacheMode.DEFAULT,false, new HttpCallBack() {
                @Override
                public void showLoadingDialog() {

                }

                @Override
                public void onSuccess(String res, String msg) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // Read before anything else so the stop check in the next getData uses
                        // this reply; a missing key gives 0.
                        totalPage = jsonObject.optInt("totalPage");
                        setNormalView();
                        showFootViewNormal();

                        // A refresh discards the previous rows and stops the pull-to-refresh
                        // animation; a load-more leaves the rows and clears the flags.
                        if (isRefresh){
                            dataList.clear();
                            isRefresh=false;
                            isLoadMore=false;
                            mPtrFrame.refreshComplete();
                        }
                        if (isLoadMore){
                            isRefresh=false;
                            isLoadMore=false;
                        }
                        if (TextUtils.isEmpty(res)){
                            setEmptyView();
                        }else {
                            // Converts the list array into beans; null means nothing is appended.
                            ArrayList<PolicyBean> temp = (ArrayList<PolicyBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"),PolicyBean.class);
                            if (temp!=null){
                                dataList.addAll(temp);
                            }
                            adapter.notifyDataSetChanged();

                            // A short page marks the end: 3 rows against the pageSize of 10 shows
                            // the end footer, and a full 10 keeps the normal footer.
                            if (temp==null||temp.size()<10){
                                showFootViewEnd();
                            }
                            if (dataList.size()==0){
                                setEmptyView();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be parsed shows the error page, from which
                        // onErrorPagerClick retries.
                        setErrorView();
                    }
                }

                @Override
                public void onFail(int errno, String errmsg) {
                    setErrorView();
                }
            });
        }
    }
}
