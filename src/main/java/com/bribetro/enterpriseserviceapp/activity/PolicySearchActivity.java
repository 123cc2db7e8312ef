/*
 * Runs a keyword search for policies and shows the paged results in a list with pull-to-refresh
 * and load-more on scroll. A search from the icon or the keyboard, a pull-down, or a retry from
 * the error page each reset to page 1 and call getData, while scrolling to the footer raises
 * pageIndex and calls it again. getData posts the keyword with the page number and a page size of
 * 10, then either replaces dataList (refresh) or appends to it (load more) and redraws the
 * adapter. pageIndex, totalPage, pnaTitle and the isRefresh and isLoadMore flags are shared
 * between these triggers and the response handler. Tapping a row opens the detail screen with that
 * row's id.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.adapter.PolicyAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.PolicyBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.headandfooter.EndlessRecyclerOnScrollListener;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.headandfooter.LoadingFooter;
import com.moral.andbrickslib.baseadapter.headandfooter.RecyclerViewStateUtils;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.DensityUtils;
import com.moral.andbrickslib.utils.FastJsonTools;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 政策服务
 */

public class PolicySearchActivity extends BaseActivity {

    private ImageView tv_back;
    private ImageView iv_search;
    private EditText et_search;

    private PolicyAdapter adapter;
    protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    protected RecyclerView mRecyclerView;
    protected PtrClassicFrameLayout mPtrFrame;

    /**
     * isRefresh marks that the next response replaces the list and ends the pull-to-refresh
     * animation, while isLoadMore marks an append; a successful response clears both.
     */
    protected boolean isRefresh;
    protected boolean isLoadMore;
    protected int pageIndex = 1;

    /**
     * Filled from each response's totalPage; while it is 0, only page 1 can be requested, since
     * getData skips any higher page above it.
     */
    protected int totalPage = 0;//	总页数
    private ArrayList<PolicyBean> dataList = new ArrayList<>();

    /**
     * Holds the last submitted keyword, so a pull-down or error retry repeats that search; before
     * any search it still has its initial value.
     */
    private String pnaTitle="";

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // A footer already in Loading or TheEnd means a request is in flight or no more pages
            // exist, so returning here stops duplicate or useless requests while the user keeps
            // scrolling.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                return;
            }

            showFootViewLoading();
            isRefresh = false;
            isLoadMore = true;
            // pageIndex is raised before the call and getData decides whether that page exists,
            // e.g. with totalPage 3 a scroll after page 3 asks for page 4 and only shows the end
            // footer.
            pageIndex++;
            getData();
        }
    };

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_search_layout;
    }

    @Override
    protected void initViews() {
        tv_back=findView(R.id.tv_back);
        iv_search=findView(R.id.iv_search);
        et_search=findView(R.id.et_search);
        et_search.setHint("请输入你想搜索的政策服务或者关键词");
        initMulitiStatusView(R.id.empty_layout);
        // These lookups set mPtrFrame and mRecyclerView, which the listeners and getData use
        // later, so they must run before any request can start.
        initRefreshView();
        setupRecyclerView();
        setNormalView();

    }

    @Override
    protected void initListener() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pnaTitle=et_search.getText().toString();
                // An empty keyword only shows a toast and sends nothing; otherwise the search
                // starts over from page 1 with isRefresh set so the response replaces the old
                // results.
                if(TextUtils.isEmpty(pnaTitle)){
                    mToatUtils.showSingletonToast("请输入关键词");
                }else{
                    setLoadingView();
                    pageIndex=1;
                    isRefresh=true;
                    isLoadMore=false;
                    getData();
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    pnaTitle=et_search.getText().toString();
                    if(TextUtils.isEmpty(pnaTitle)){
                        mToatUtils.showSingletonToast("请输入关键词");
                    }else{
                        setLoadingView();
                        pageIndex=1;
                        isRefresh=true;
                        isLoadMore=false;
                        getData();
                    }

                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPageClick() {
        // Retry reloads page 1 with the current keyword, the same as a pull-down.
        pageIndex = 1;
        isRefresh = true;
        isLoadMore = false;
        getData();
    }

    private void initRefreshView() {
        mPtrFrame = findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                isRefresh = true;
                isLoadMore = false;
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The default check lets a pull start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // header
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtils.dip2px(this, 15), 0, DensityUtils.dip2px(this, 10));
        header.setPtrFrameLayout(mPtrFrame);

        // The header stays at least 500 ms while loading and takes 1000 ms to close; with
        // setPullToRefresh(false) a refresh starts on release rather than as soon as the pull
        // distance is reached, and setKeepHeaderWhenRefresh keeps the header shown while data
        // loads.
        mPtrFrame.setLoadingMinTime(500);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setHeaderView(header);
        // The header is also registered as a UI handler so it gets pull and refresh events to
        // animate; setting it as header view alone only places it.
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void setupRecyclerView() {
        mRecyclerView = findViewById(R.id.list_view);
        adapter = new PolicyAdapter(mRecyclerView, R.layout.list_item_policy, dataList);
        // The PolicyAdapter is wrapped so the loading footer driven by RecyclerViewStateUtils can
        // sit below the rows.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        DividerItemDecoration line = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(PolicySearchActivity.this, PolicyServicesDetailActivity.class);
                // The click position indexes dataList directly, so the rows must be in the same
                // order as the list.
                intent.putExtra("id", dataList.get(position).getPnaId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    protected void showFootViewEnd() {
        RecyclerViewStateUtils.setFooterViewState(this, mRecyclerView, 10, LoadingFooter.State.TheEnd, null);
    }

    protected void showFootViewLoading() {
        RecyclerViewStateUtils.setFooterViewState(this, mRecyclerView, 10, LoadingFooter.State.Loading, null);
    }

    protected void showFootViewNormal() {
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
    }

    private void getData(){
        // Page 1 is always requested; a later page is fetched only while it is no higher than
        // totalPage from the last response, otherwise the end footer is shown and no request is
        // sent.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("pageCurrent", pageIndex+"");
            params.put("pageSize", "10");
            params.put("pnaTitle",pnaTitle);
            mHttpUtils.doPost("https://server4.enterprise-api.example/minorEnterprises/homePageApi/searchPolicy", params, CacheMode.DEFAULT,false, new HttpCallBack() {
                @Override
                public void onSuccess(String res, String msg) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);

                        // optInt gives 0 when the field is missing, which then stops every later
                        // load-more at the check in getData.
                        totalPage=jsonObject.optInt("totalPage");

                        setNormalView();
                        showFootViewNormal();
                        // On a refresh the old results are dropped before the new page is added,
                        // so a new search or pull-down never mixes with earlier rows; on a
                        // load-more the page is appended.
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
                            ArrayList<PolicyBean> temp = (ArrayList<PolicyBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"),PolicyBean.class);
                            if (temp != null) {
                                dataList.addAll(temp);
                            }
                            adapter.notifyDataSetChanged();
                            // A page with fewer than 10 rows, or none, is taken as the last, e.g.
                            // 7 rows on page 2 show the end footer so the scroll listener stops
                            // asking.
                            if(temp == null || temp.size()<10){
                                showFootViewEnd();
                            }
                            // If the list is still empty after adding the page, the empty view
                            // replaces the rows.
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
                    // Any failure, including a parse error passed on from onSuccess, switches the
                    // screen to the error view.
                    setErrorView();
                }
            });
        }
    }
}
