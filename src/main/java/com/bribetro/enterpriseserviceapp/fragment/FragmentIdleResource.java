/*
 * Shows one paged list of IdleResourceBean rows from the resourceOrServiceList endpoint, filtered
 * by the type, userId and idleType arguments, using the recycler view, refresh frame and paging
 * fields inherited from BaseListFragment. Refresh, load-more, retry and both event handlers all
 * end in getData, which sends pageIndex and merges the reply into dataList. The fragment listens
 * on the default EventBus from onCreate to onDestroy. A matching EventMessage reloads page one,
 * and a MessStateBean replaces idleType before reloading. Tapping a row opens
 * IdleOrOutResouceDetailActivity with that row's resource id.
 */
package com.bribetro.enterpriseserviceapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.activity.IdleOrOutResouceDetailActivity;
import com.bribetro.enterpriseserviceapp.adapter.IdleResourceAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListFragment;
import com.bribetro.enterpriseserviceapp.common.AppConfig;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.EventMessage;
import com.bribetro.enterpriseserviceapp.model.IdleResourceBean;
import com.bribetro.enterpriseserviceapp.model.MessStateBean;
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

public class FragmentIdleResource extends BaseListFragment {

    private int type;
    private int userId;
    private int idleType;
    private ArrayList<IdleResourceBean> dataList = new ArrayList<>();
    private IdleResourceAdapter adapter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void eventComing(EventMessage<String> msg){
        if(msg.getType()==AppConfig.REFRESH_IDLE_SALE){
            if(type==1){
                pageIndex = 1;
                isLoadMore = false;
                isRefresh = true;
                getData();
            }
        }else if(msg.getType()==AppConfig.REFRESH_IDLE_RECY){
            if (type==2){
                pageIndex = 1;
                isLoadMore = false;
                isRefresh = true;
                getData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventComing(MessStateBean bean){
        idleType = bean.getState();
        Log.e("sssssssss","mmmmm");
        pageIndex = 1;
        getData();

    }


    /**
     * All three values go into the arguments bundle, which onCreate reads back; missing keys read
     * as 0.
     */
    public static FragmentIdleResource newInstance(int type,int userId,int idleType) {
        FragmentIdleResource fragment = new FragmentIdleResource();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("userId",userId);
        args.putInt("idleType",idleType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so events arrive for as long as the fragment
        // exists.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            userId = getArguments().getInt("userId");
            idleType = getArguments().getInt("idleType");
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
        // The adapter is built over dataList before the first request, so the reply's
        // notifyDataSetChanged has an adapter to update.
        adapter = new IdleResourceAdapter(mRecyclerView, R.layout.list_item_idle_resource, dataList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        DividerItemDecoration line = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), IdleOrOutResouceDetailActivity.class);
                // The row's getResourceId value goes to the detail activity under the key "id".
                intent.putExtra("id", dataList.get(position).getResourceId());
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

    /**
     * For example, with totalPage 2 and pageIndex 3 nothing is sent and the footer shows the end.
     * Page 1 is always sent, because totalPage is checked only past the first page.
     */
    private void getData() {
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pageCurrent", "" + pageIndex);
        params.put("pageSize", "10");
        // resourceType is fixed at "1"; type, userId and idleType come from the arguments, and
        // idleType can later be changed by a MessStateBean event.
        params.put("resourceState", "" + type);
        params.put("resourceType", "1");
        params.put("userId", "" + userId);
        params.put("idleType", "" + idleType);

        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/resourceOrServiceList", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // Page one replaces the list even when isRefresh is unset, as after a
                    // MessStateBean event, so stale rows are not kept.
                    if (pageIndex == 1) {
                        dataList.clear();
                    }
                    totalPage = jsonObject.optInt("totalPage");
                    setNormalView();
                    showFootViewNormal();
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
                        ArrayList<IdleResourceBean> temp = (ArrayList<IdleResourceBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), IdleResourceBean.class);
                        if (temp != null) {
                            dataList.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();
                        // A page shorter than the page size of 10, or a list that fails to parse,
                        // marks the end and stops further load-more.
                        if (temp == null || temp.size() < 10) {
                            showFootViewEnd();
                        }
                        // The empty page shows only when no rows are held at all, so an empty
                        // later page leaves earlier rows on screen.
                        if (dataList.size() == 0) {
                            setEmptyView();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setErrorView();
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String s) {
                // A failure shows the error page; its retry reloads page one as a refresh.
                setErrorView();
            }
        });
    }
}
