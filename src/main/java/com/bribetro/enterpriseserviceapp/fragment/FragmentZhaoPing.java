/*
 * Shows a paged list of recruitment positions for one user, loaded ten at a time by POST through
 * the shared HTTP helper. newInstance stores the isFull flag and the user id as arguments,
 * onCreate reads them back and registers on the event bus, and initData wires the adapters and
 * asks for the first page. Every load goes through getData, whose reply either replaces the list
 * on a refresh or appends to it. A bus event or a retry on the error page resets to page 1 and
 * reloads.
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
import com.bribetro.enterpriseserviceapp.activity.MyZhaoPinDetailActivity;
import com.bribetro.enterpriseserviceapp.adapter.PositionAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListFragment;
import com.bribetro.enterpriseserviceapp.common.AppConfig;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.EventMessage;
import com.bribetro.enterpriseserviceapp.model.PositionBean;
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

public class FragmentZhaoPing extends BaseListFragment {

    /**
     * Backing list shared with the adapter: cleared only when a refresh reply arrives, appended to
     * otherwise, and indexed by the item click handler.
     */
    private ArrayList<PositionBean> positionList = new ArrayList<>();
    private PositionAdapter positionAdapter;

    // Event type 6 triggers a reload from the first page
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventComing(EventMessage<String> eventMessage){
        // Runs on the main thread, so it can touch views and the list directly; other event types
        // are ignored.
        switch (eventMessage.getType()){
            case AppConfig.REFRESH_ZHOPIN:
                pageIndex = 1;
                isLoadMore = false;
                isRefresh = true;
                getData();
                break;
        }
    }

    /**
     * The isFull value is stored under the key type, read back in onCreate into the type field and
     * sent to the server as isFull.
     */
    public static FragmentZhaoPing newInstance(int isFull,int userId){
        Bundle bundle = new Bundle();
        bundle.putInt("type",isFull);
        bundle.putInt("userId",userId);
        FragmentZhaoPing mFragment = new FragmentZhaoPing();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    /**
     * Registering here pairs with the unregister in onDestroy, so the bus stops holding and
     * calling this fragment once it is gone; without arguments, type and userId stay 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            userId = getArguments().getInt("userId");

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

    private int type;
    private int userId;
    /**
     * Wraps the item adapter in a header and footer adapter, adds a vertical divider and requests
     * the first page only once the list is wired.
     */
    @Override
    protected void initData() {
        positionAdapter = new PositionAdapter(mRecyclerView, R.layout.list_item_position, positionList);
        positionAdapter.setShow(false);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(positionAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        DividerItemDecoration line = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line);
        positionAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                Intent intent = new Intent(getActivity(), MyZhaoPinDetailActivity.class);
                // Opens the detail screen with the clicked row's recruit id under the extra key
                // id.
                intent.putExtra("id", positionList.get(position).getRecruitId());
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

    /**
     * getData reads pageIndex, isRefresh and isLoadMore as they stand; neither this method nor
     * onRefresh sets them.
     */
    @Override
    protected void onLoadMore() {
        getData();
    }

    @Override
    protected void onRefresh() {
        getData();
    }


    private void getData() {


        // When pageIndex is above 1 and also above totalPage from the last reply, only the end
        // footer is shown and nothing is sent, e.g. totalPage 3 and pageIndex 4; page 1 is always
        // requested.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pageCurrent", pageIndex + "");
        hashMap.put("pageSize", "10");
        hashMap.put("isFull", type+"");
        hashMap.put("userId",userId+"");
        String url = "https://api.example/minorEnterprises/myApi/showMyRecruit";
        // With the false flag the helper does not call showLoadingDialog, so the empty body below
        // is not reached for this request.
        mHttpUtils.doPost(url, hashMap, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String s, String message) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // This totalPage is what the next call's page check compares against; a
                    // missing key gives 0.
                    totalPage = jsonObject.optInt("totalPage");
                    setNormalView();
                    showFootViewNormal();

                    // On a refresh the old rows are dropped before the new page is added and the
                    // pull indicator is stopped; on a load more the rows are appended.
                    if (isRefresh) {
                        positionList.clear();
                        isRefresh = false;
                        isLoadMore = false;
                        mPtrFrame.refreshComplete();

                    }
                    if (isLoadMore) {

                        isRefresh = false;
                        isLoadMore = false;
                    }

                    if (TextUtils.isEmpty(s)) {
                        setEmptyView();
                    } else {

                        ArrayList<PositionBean> temp = (ArrayList<PositionBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), PositionBean.class);
                        if (temp != null) {
                            positionList.addAll(temp);
                        }
                        positionAdapter.notifyDataSetChanged();
                        // Fewer rows than the page size of 10 marks the last page: a reply with 7
                        // rows shows the end footer at once.
                        if (temp == null || temp.size() < 10) {
                            showFootViewEnd();
                        }
                        if (positionList.size() == 0) {
                            setEmptyView();
                        }
                    }


                } catch (JSONException e) {
                    // A body that is not a JSON object shows the error page, whose retry reloads
                    // page 1.
                    e.printStackTrace();
                    setErrorView();
                }
            }

            @Override
            public void onFail(int errno, String errorMsg) {
                // Reached when the server state is not 200, on a transport error and for a reply
                // that is not JSON.
                setErrorView();
            }
        });
    }

}
