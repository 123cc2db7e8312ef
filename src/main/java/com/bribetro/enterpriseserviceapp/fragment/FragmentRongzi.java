/*
 * Shows a paged list of financing-need entries for the logged-in user, filtered by a type given to
 * newInstance. The paging fields and view-state helpers are inherited from BaseListFragment.
 * initData sets up the adapter, spacing and layout manager and loads page 1, and the retry,
 * refresh and load-more hooks all call getData. A refresh replaces the rows in dataList, while a
 * load-more appends to them. Tapping a row opens RongziXuqiuDetailActivity with that row's fnId.
 */
package com.bribetro.enterpriseserviceapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.activity.RongziXuqiuDetailActivity;
import com.bribetro.enterpriseserviceapp.adapter.RongziXuqiuAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListFragment;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.RongziXuqiuBean;
import com.bribetro.enterpriseserviceapp.ui.VerticalSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRongzi extends BaseListFragment {

    /**
     * Passed to RongziXuqiuAdapter; getData clears and appends to this same list before notifying
     * the adapter.
     */
    private ArrayList<RongziXuqiuBean> dataList = new ArrayList<>();
    private RongziXuqiuAdapter adapter;
    /**
     * Sent as the type parameter; 0 when there are no arguments.
     */
    private int type;


    @Override
    protected void initListener() {

    }

    /**
     * Stores type in the argument Bundle so that onCreate can read it back after re-creation.
     */
    public static FragmentRongzi newInstance(int type) {
        FragmentRongzi fragment = new FragmentRongzi();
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
    protected void initData() {
        // The RecyclerView receives the header/footer wrapper around RongziXuqiuAdapter, not the
        // inner adapter.
        adapter = new RongziXuqiuAdapter(mRecyclerView, R.layout.list_item_rongzi_xuqiu,dataList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        // Rows are separated by VerticalSpaceItemDecoration with 12 passed in, not by a divider
        // line.
        VerticalSpaceItemDecoration space = new VerticalSpaceItemDecoration(12);
        mRecyclerView.addItemDecoration(space);
        // A vertical LinearLayoutManager is set explicitly here, built from the RecyclerView's
        // context.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(),RongziXuqiuDetailActivity.class);
                // The detail screen receives the clicked row's fnId under the fnId key.
                intent.putExtra("fnId",dataList.get(position).getFnId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Fetches the first page as soon as setup is done.
        getData();
    }


    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPagerClick() {
        // Retry resets to page 1 as a refresh, so old rows are replaced rather than kept.
        pageIndex=1;
        isLoadMore = false;
        isRefresh=true;
        getData();

    }

    @Override
    protected void onLoadMore() {
        // Nothing is changed before the request; getData reads the inherited page state as it
        // stands.
        getData();
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    private void getData() {
        // Page 1 always goes out; later pages stop once pageIndex exceeds the last totalPage.
        // Example: totalPage 1 with pageIndex 2 shows only the end footer.
        if (pageIndex>1&&pageIndex>totalPage){
            showFootViewEnd();
        }else {
            HashMap<String, String> params = new HashMap<>();
            // The user id is read from MainApp each time a request is built, so it reflects the
            // current value.
            params.put("userId", MainApp.theApp.userId + "");
            params.put("pageCurrent", "" + pageIndex);
            params.put("pageSize", "" + 10);
            params.put("type", ""+type);
            mHttpUtils.doPost("https://server.example/minorEnterprises/myApi/showFinancingNeeds", params, CacheMode.DEFAULT, false, new HttpCallBack() {
                @Override
                public void showLoadingDialog() {

                }

                @Override
                public void onSuccess(String res, String msg) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // Kept for the next stop check in getData; a missing key gives 0.
                        totalPage = jsonObject.optInt("totalPage");
                        setNormalView();
                        showFootViewNormal();

                        // A refresh empties the list and ends the pull indicator before adding
                        // this page; a load-more keeps the earlier rows and resets the flags.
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
                            // Beans come from the list array; a null result adds nothing and
                            // counts as a short page.
                            ArrayList<RongziXuqiuBean> temp = (ArrayList<RongziXuqiuBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), RongziXuqiuBean.class);
                            if (temp != null) {
                                dataList.addAll(temp);
                            }
                            adapter.notifyDataSetChanged();
                            // Fewer than 10 rows means no further page: 9 rows shows the end
                            // footer, 10 rows leaves the normal footer.
                            if (temp == null || temp.size() < 10) {
                                showFootViewEnd();
                            }
                            // The empty view appears only when the merged list has no rows at all.
                            if (dataList.size() == 0) {
                                setEmptyView();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparsable reply shows the error page, whose tap triggers
                        // onErrorPagerClick.
                        setErrorView();
                    }
                }

                @Override
                public void onFail(int errno, String errmsg) {
                    // A request failure also shows the error page, leaving dataList unchanged.
                    setErrorView();
                }
            });
        }
    }
}
