/*
 * Lists announcements for one category id in pages of 10, and opens the policy-services detail
 * screen for the item the user taps. The category comes from newInstance through the fragment
 * arguments. initData builds the adapter chain and loads page 1. Pull-to-refresh, load-more and
 * the error-page retry all call getData, which reads and resets the inherited pageIndex,
 * totalPage, isRefresh and isLoadMore fields. The reply either replaces dataList on a refresh or
 * is appended to it otherwise.
 */
package com.bribetro.enterpriseserviceapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.activity.PolicyServicesDetailActivity;
import com.bribetro.enterpriseserviceapp.adapter.AnnounceAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListFragment;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.AnnuceBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAnnounce extends BaseListFragment {
    private AnnounceAdapter adapter;
    private ArrayList<AnnuceBean> dataList = new ArrayList<>();
    /**
     * Category id sent as sortId; it is 0 when no arguments were supplied.
     */
    private int type;

    public static FragmentAnnounce newInstance(int type) {
        FragmentAnnounce fragment = new FragmentAnnounce();
        Bundle args = new Bundle();
        // The bundle survives the fragment being recreated by Android, so onCreate can restore the
        // type from it.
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
        adapter = new AnnounceAdapter(mRecyclerView, R.layout.list_item_announce, dataList);
        // The RecyclerView is given the header/footer wrapper and not the announcement adapter,
        // and the footer states are switched through that wrapper.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        DividerItemDecoration line = new DividerItemDecoration(getActivity(), GridLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent i = new Intent(getActivity(), PolicyServicesDetailActivity.class);
                // The item's pnaId is what the detail screen receives under the "id" extra.
                i.putExtra("id", dataList.get(position).getPnaId());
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
        // A retry starts over from the first page as a refresh, so whatever rows are left in
        // dataList are dropped once the reply arrives.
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
        // The first page is never blocked. Past it, asking for page 4 when totalPage is 3 only
        // shows the end footer and sends no request.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pageCurrent", pageIndex + "");
        // This must stay in step with the size check below: fewer than 10 items back means the
        // last page was reached.
        params.put("pageSize", 10 + "");
        params.put("sortId", type + "");
        String url = "https://server.example/minorEnterprises/secondApi/importantNoticeList";
        mHttpUtils.doPost(url, params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    Log.e("mmmmm", "mmmmmm" + res);
                    // If the reply lacks totalPage this becomes 0, so the guard above then blocks
                    // every page after the first.
                    totalPage = jsonObject.optInt("totalPage");
                    setNormalView();
                    showFootViewNormal();
                    // On a refresh the list is emptied just before the new page is added, so old
                    // rows do not mix with new ones and the pull-to-refresh indicator is closed.
                    if (isRefresh) {
                        dataList.clear();
                        isRefresh = false;
                        isLoadMore = false;
                        mPtrFrame.refreshComplete();
                    }
                    // A load-more keeps the existing rows and only clears the flags, so the new
                    // page is appended.
                    if (isLoadMore) {
                        isRefresh = false;
                        isLoadMore = false;
                    }
                    if (TextUtils.isEmpty(res)) {
                        setEmptyView();
                        return;
                    }
                    ArrayList<AnnuceBean> temp = (ArrayList<AnnuceBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), AnnuceBean.class);
                    if (temp != null) {
                        dataList.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                    // For example, a reply with 4 items, or one whose list cannot be read, shows
                    // the end footer.
                    if (temp == null || temp.size() < 10) {
                        showFootViewEnd();
                    }
                    // Placed after setNormalView so that an empty result still ends on the empty
                    // view.
                    if (dataList.size() == 0) {
                        setEmptyView();
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object is only logged, and the view state stays
                    // as it was before this reply.
                    e.printStackTrace();
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String s) {
                // A failed request shows the error page, whose click handler reloads from page 1.
                setErrorView();
            }
        });
    }
}
