/*
 * Searches answered questions by keyword and shows the results in a paged RecyclerView. A search
 * from the button or the keyboard's search action, a pull-to-refresh, or a tap on the error page
 * resets pageIndex to 1 and calls getData. Scrolling to the end increments pageIndex and calls
 * getData again. The shared flags isRefresh and isLoadMore tell the single response handler
 * whether to replace dataList or append to it, and totalPage from the last response stops further
 * paging. Tapping a row opens AnswerDetailActivity for that question.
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
import com.bribetro.enterpriseserviceapp.adapter.AuthorityAnswerAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.AuthorityAnswerBean;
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

public class AnswerSearchActivity extends BaseActivity {
    private EditText et_search;
    private ImageView tv_back;
    private ImageView iv_search;
    //状态
    protected boolean isRefresh;
    //更多
    protected boolean isLoadMore;
    protected PtrClassicFrameLayout mPtrFrame;
    protected RecyclerView mRecyclerView;
    protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * The pages are 1-based. totalPage stays 0 until a response arrives, and getData compares the
     * two to stop requesting past the last page.
     */
    protected int pageIndex = 1;
    protected int totalPage = 0;
    private ArrayList<AuthorityAnswerBean> dataList = new ArrayList<>();
    private AuthorityAnswerAdapter adapter;
    /**
     * This holds the last submitted keyword, not the live text of the box, so later pages and
     * refreshes reuse it. Before any search it is "", and a refresh or retry then posts an empty
     * title.
     */
    private String questionTitle="";

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_search_layout;
    }

    @Override
    protected void initViews() {
        tv_back = findView(R.id.tv_back);
        iv_search=findView(R.id.iv_search);
        et_search=findView(R.id.et_search);
        et_search.setHint("请输入你想搜索的问答或关键词");
        initMulitiStatusView(R.id.empty_layout);
        initRefreshView();
        setupRecyclerView();
        setNormalView();
    }

    @Override
    protected void initListener() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty keyword only shows a toast and sends no request. Otherwise the loading
                // view is shown and the first page is fetched as a refresh.
                questionTitle=et_search.getText().toString();
                if (TextUtils.isEmpty(questionTitle)) {
                    mToatUtils.showSingletonToast("请输入关键词");
                }else{
                    setLoadingView();
                    pageIndex = 1;
                    isRefresh = true;
                    isLoadMore = false;
                    getData();
                }

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This repeats the button's logic for the keyboard's search action. Other
                    // editor actions are ignored.
                    questionTitle=et_search.getText().toString();
                    if (TextUtils.isEmpty(questionTitle)) {
                        mToatUtils.showSingletonToast("请输入关键词");
                    }else{
                        setLoadingView();
                        pageIndex = 1;
                        isRefresh = true;
                        isLoadMore = false;
                        getData();
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void onErrorPageClick() {
        // Retries from the first page with the last submitted keyword, replacing any rows already
        // in the list.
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
                // Pulling can start a refresh only when the list content can be pulled down, which
                // means it is scrolled to its top.
                boolean canDoRefresh = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                return canDoRefresh;
            }
        });

        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        // Padding is 15 dp above and 10 dp below, converted to pixels for the current screen
        // density.
        header.setPadding(0, DensityUtils.dip2px(this, 15), 0, DensityUtils.dip2px(this, 10));
        header.setPtrFrameLayout(mPtrFrame);

        // Keeps the refresh animation for at least 500 ms and closes the header over 1000 ms.
        // setPullToRefresh(false) starts the refresh on release rather than while the user is
        // still pulling.
        mPtrFrame.setLoadingMinTime(500);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }
    private void setupRecyclerView() {
        mRecyclerView = findViewById(R.id.list_view);
        // The adapter holds the same dataList instance that getData fills and notifies. Replacing
        // the field with a new list would leave the adapter showing stale rows.
        adapter = new AuthorityAnswerAdapter(mRecyclerView, R.layout.list_item_authority_answer, dataList);
        // The wrapper supplies the footer whose Loading, TheEnd and Normal states the showFootView
        // methods set.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        DividerItemDecoration line = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent=new Intent(AnswerSearchActivity.this,AnswerDetailActivity.class);
                // position indexes dataList directly. The detail screen is always opened with type
                // 1.
                intent.putExtra("id",dataList.get(position).getQuestionId());
                intent.putExtra("type",1);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            // Ignores the scroll-end event while a page is loading or after the last page, which
            // prevents duplicate or pointless requests.
            if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {

                return;
            } else {
                // page up
                showFootViewLoading();
                isRefresh = false;
                isLoadMore = true;
                // The page number is advanced before getData runs. If it now exceeds totalPage,
                // getData only shows the end footer.
                pageIndex++;
                getData();
            }

        }
    };

    protected void showFootViewEnd() {
        RecyclerViewStateUtils.setFooterViewState(this, mRecyclerView, 10, LoadingFooter.State.TheEnd, null);
    }

    protected void showFootViewLoading() {
        RecyclerViewStateUtils.setFooterViewState(this, mRecyclerView, 10, LoadingFooter.State.Loading, null);
    }

    protected void showFootViewNormal() {
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);

    }
    private void getData() {
        // The first page is always requested, even though totalPage is still 0. Later pages stop
        // past totalPage; e.g. with totalPage 3, pageIndex 4 shows the end footer and sends
        // nothing.
        if ((pageIndex > 1) && (pageIndex > totalPage)) {
            showFootViewEnd();
            return;
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("pageCurrent", "" + pageIndex);
            // The page size of 10 is also the threshold used below to detect a short, final page.
            params.put("pageSize","10");
            params.put("questionTitle",questionTitle);
            mHttpUtils.doPost("https://api.enterprise-service.example/minorEnterprises/authoritySolveApi/searchSolve", params, CacheMode.DEFAULT, false, new HttpCallBack() {
                @Override
                public void onSuccess(String res, String msg) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // optInt yields 0 when "totalPage" is absent, so any later page request
                        // stops at the end footer.
                        totalPage = jsonObject.optInt("totalPage");
                        setNormalView();
                        showFootViewNormal();
                        // A refresh clears the old rows before the new page is appended, so a new
                        // keyword replaces the previous results instead of adding to them.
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
                            // The "list" array is parsed into beans. A null result adds nothing
                            // but still refreshes the adapter and marks the end.
                            ArrayList<AuthorityAnswerBean> temp = (ArrayList<AuthorityAnswerBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), AuthorityAnswerBean.class);
                            if (temp != null) {
                                dataList.addAll(temp);
                            }
                            adapter.notifyDataSetChanged();
                            // A short page is treated as the last one. For example, 7 rows on page
                            // 2 shows the end footer, and no page 3 is requested.
                            if (temp == null || temp.size() < 10) {
                                showFootViewEnd();
                            }
                            // Checked after appending, so the empty view appears only when the
                            // whole result set, not just this page, has no rows.
                            if (dataList.size() == 0) {
                                setEmptyView();
                            }
                        }

                    }catch (JSONException e) {
                        // Data that cannot be parsed is handled as a failed request.
                        e.printStackTrace();
                        // A body that is not valid JSON is routed into onFail, which shows the
                        // error view. Tapping that view retries through onErrorPageClick.
                        onFail(0, e.getMessage());
                    }
                }

                // No dialog is used here. Progress is shown by setLoadingView on a new search and
                // by the footer while a further page loads.
                @Override
                public void showLoadingDialog() {

                }

                @Override
                public void onFail(int errno, String msg) {
                    // The error view is shown for every error code. The footer and the refresh
                    // flags are left as they were.
                    setErrorView();
                }
            });
        }
    }
}
