/*
 * Shows a paged list of resource entries (resourceType 2) for the resourceState and user id given
 * to newInstance, and reloads itself when an EventBus message asks for it. The paging fields and
 * view-state helpers are inherited from BaseListFragment. initData wires up the adapter and
 * fetches page 1, and retry, refresh, load-more and matching events all go through getData. A
 * refresh replaces the rows in dataList, while a load-more appends to them. Tapping a row opens
 * IdleOrOutResouceDetailActivity for its resourceId.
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
import com.bribetro.enterpriseserviceapp.activity.IdleOrOutResouceDetailActivity;
import com.bribetro.enterpriseserviceapp.adapter.OutSourceAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListFragment;
import com.bribetro.enterpriseserviceapp.common.AppConfig;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.EventMessage;
import com.bribetro.enterpriseserviceapp.model.OutSourceBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOutSource extends BaseListFragment {

    private OutSourceAdapter adapter;
    /**
     * The same list object is passed to OutSourceAdapter; getData clears and appends to it in
     * place before notifying the adapter.
     */
    private ArrayList<OutSourceBean> dataList = new ArrayList<>();


    /**
     * Sent as resourceState, and also decides which refresh event this instance reacts to.
     */
    private int type;
    /**
     * Sent as userId; it is 0 when the arguments carry none.
     */
    private int userId;

    /**
     * Runs on the main thread because it changes paging fields and starts a request.
     * REFRESH_SERVICE_TIGONG reloads only an instance with type 1, and REFRESH_SERVICE_ZHENGJI
     * reloads only one with type 2; every other case is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventComing(EventMessage<String> event){
        if (event.getType()==AppConfig.REFRESH_SERVICE_TIGONG){
            if (type==1){
                // Resets to page 1 as a refresh, so the reply replaces the current rows instead of
                // being appended.
                pageIndex=1;
                isLoadMore = false;
                isRefresh=true;
                getData();
            }
        }else if (event.getType()==AppConfig.REFRESH_SERVICE_ZHENGJI){
            if (type==2){
                pageIndex=1;
                isLoadMore = false;
                isRefresh=true;
                getData();
            }
        }
    }


    /**
     * Both values go into the argument Bundle so that onCreate can read them back after the
     * fragment is re-created.
     */
    public static FragmentOutSource newInstance(int type,int userId) {
        FragmentOutSource fragment = new FragmentOutSource();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putInt("userId",userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy, so events are received from
        // creation until destruction.
        EventBus.getDefault().register(this);
        if (getArguments()!=null){
            type = getArguments().getInt("type");
            // The default of 0 still produces a userId parameter when none was passed.
            userId = getArguments().getInt("userId",0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The RecyclerView is given the header/footer wrapper around OutSourceAdapter, which the
        // inherited field keeps.
        adapter = new OutSourceAdapter(mRecyclerView,R.layout.list_item_outsource,dataList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        DividerItemDecoration line = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), IdleOrOutResouceDetailActivity.class);
                // Passes only the clicked row's resourceId to the detail screen.
                intent.putExtra("id",dataList.get(position).getResourceId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Loads the first page right after setup.
        getData();
    }


    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPagerClick() {
        // Retrying from the error page starts again at page 1 as a refresh, so stale rows are
        // cleared.
        pageIndex=1;
        isLoadMore = false;
        isRefresh=true;
        getData();

    }

    @Override
    protected void onLoadMore() {
        // Relies on the inherited pageIndex and flags as they stand; nothing is changed here
        // before the request.
        getData();
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    private void getData() {
        // Page 1 is always requested; after that, a pageIndex above the last known totalPage only
        // shows the end footer. Example: totalPage 3 with pageIndex 4 sends no request.
        if (pageIndex>1&&pageIndex>totalPage){
            showFootViewEnd();
        }else {
            HashMap<String, String> params = new HashMap<>();
            params.put("pageCurrent", "" + pageIndex);
            params.put("pageSize", "" + 10);
            // type is sent as resourceState, while resourceType is always 2.
            params.put("resourceState", "" + type);
            params.put("resourceType", "" + 2);
            params.put("userId", ""+userId);
            mHttpUtils.doPost("https://server.example/minorEnterprises/homePageApi/resourceOrServiceList", params, CacheMode.DEFAULT, false, new HttpCallBack() {
                @Override
                public void showLoadingDialog() {

                }

                @Override
                public void onSuccess(String res, String msg) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // Saved before the rows are processed so the next getData can apply its
                        // stop check; a missing key gives 0.
                        totalPage = jsonObject.optInt("totalPage");
                        setNormalView();
                        showFootViewNormal();

                        // A refresh clears the old rows and ends the pull indicator; a load-more
                        // keeps them and only resets the flags.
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
                            // Parses the list array; null adds nothing and still counts as a short
                            // page.
                            ArrayList<OutSourceBean> temp = (ArrayList<OutSourceBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), OutSourceBean.class);
                            if (temp != null) {
                                dataList.addAll(temp);
                            }
                            adapter.notifyDataSetChanged();

                            // A page shorter than the 10 requested is the last one: 4 rows shows
                            // the end footer, 10 rows does not.
                            if (temp == null || temp.size() < 10) {
                                showFootViewEnd();
                            }
                            // Empty view only when no rows exist at all after this page is merged.
                            if (dataList.size() == 0) {
                                setEmptyView();
                            }
                        }

                    } catch (JSONException e) {
                        // Parse errors are only logged here.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int errno, String errmsg) {
                    // A request failure shows the error page; its tap leads to onErrorPagerClick.
                    setErrorView();
                }
            });
        }
    }
}
