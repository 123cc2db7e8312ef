/*
 * Shows two paged lists of HuoDongBean rows fetched from the same endpoint, one requested with
 * isEnd "0" and one with isEnd "1", and lets the user switch between them with the tv_in and
 * tv_end tabs. Each list has its own adapter, header/footer wrapper, data list and page counter.
 * The pull-to-refresh frame, the isRefresh and isLoadMore flags, the footer and the status pages
 * are shared, so the isEnd field decides which list a pull, retry or scroll to the end acts on.
 * Each reply checks isEnd when it arrives, so a reply for a list that is no longer shown leaves
 * the visible one alone. Tapping a row opens HuoDongDetailActivity with that row's id.
 */
package com.bribetro.enterpriseserviceapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.activity.HuoDongDetailActivity;
import com.bribetro.enterpriseserviceapp.adapter.HuoDongAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseFragment;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.HuoDongBean;
import com.bribetro.enterpriseserviceapp.ui.VerticalSpaceNoHeadItemDecoration;
import com.lzy.okgo.cache.CacheMode;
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

public class FragmentHuoDong extends BaseFragment {

    protected PtrClassicFrameLayout mPtrFrame;
    protected RecyclerView mRecyclerView;
    /**
     * Set before a first-page request so that the reply clears the shown list before adding rows;
     * the reply clears it again.
     */
    protected boolean isRefresh;
    /**
     * Set by the scroll listener before a next-page request, so that the reply adds rows without
     * clearing; the reply clears it again.
     */
    protected boolean isLoadMore;
    /**
     * Wrapper around huoDongAdapter2; processClick swaps the recycler view between this and
     * mHeaderAndFooterRecyclerViewAdapter, so footer calls affect whichever wrapper is installed.
     */
    HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter2;
    private TextView tv_in;
    private TextView tv_end;
    /**
     * Wrapper around huoDongAdapter; setupRecyclerView installs it first, which matches the
     * starting isEnd of 0.
     */
    protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private HuoDongAdapter huoDongAdapter;
    /**
     * Next in-progress page to request. It starts at 1 and goes back to 1 on refresh or retry,
     * and when a request for this list fails or is answered while the ended list is shown.
     */
    protected int pageIndex = 1;
    private ArrayList<HuoDongBean> dataList = new ArrayList<>();
    /**
     * Sent as sortId in every request for both lists; read from the "type" argument and left at 0
     * when no arguments were set.
     */
    private int type;
    /**
     * Next ended-list page; it is reset the same way pageIndex is, with the two lists' roles
     * swapped.
     */
    protected int pageIndex2 = 1;
    /**
     * Page count from the last ended-list reply; it is 0 until a reply arrives, and getDataEnd
     * checks it only for pages above 1.
     */
    protected int totalPage2 = 0;
    private ArrayList<HuoDongBean> dataList2 = new ArrayList<>();
    private HuoDongAdapter huoDongAdapter2;
    /**
     * Which list is shown: 0 for the in-progress list, 1 for the ended list; the scroll listener,
     * the pull handler, the retry and all four reply callbacks branch on it.
     */
    private int isEnd = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_huodong_layout;
    }

    /**
     * Puts type in the arguments bundle so that onCreate reads it back through getArguments.
     */
    public static FragmentHuoDong newInstance(int type) {
        FragmentHuoDong fragment = new FragmentHuoDong();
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
    protected void initViews() {
        tv_in = findView(R.id.tv_in);
        tv_end = findView(R.id.tv_end);
        initMulitiStatusView(R.id.empty_layout);
        initRefreshView();
        setupRecyclerView();
    }

    @Override
    protected void initListener() {
        tv_in.setOnClickListener(this);
        tv_end.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getDataIn();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_in:
                isEnd = 0;
                tv_end.setBackgroundResource(R.drawable.rb_gray_bg);
                tv_in.setBackgroundResource(R.drawable.rb_white_bg);
                // The adapter is swapped before the status page is set, so the loading, empty or
                // normal page and the later footer updates belong to this list.
                mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                // pageIndex stays 1 until a next page has been requested, and is 1 again after a
                // failure or a reply that came while the other tab was shown. Returning to this
                // tab then fetches page one again; otherwise the held rows are shown as they are.
                if (pageIndex == 1) {
                    setLoadingView();
                    isRefresh = true;
                    isLoadMore = false;
                    getDataIn();
                } else {
                    if (dataList.size() == 0) {
                        setEmptyView();
                    } else {
                        setNormalView();
                    }
                }
                break;
            case R.id.tv_end:
                isEnd = 1;
                tv_end.setBackgroundResource(R.drawable.rb_white_bg);
                tv_in.setBackgroundResource(R.drawable.rb_gray_bg);
                mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter2);
                // Same test as for the in-progress tab: at page 1 the ended list is fetched again
                // as a refresh, otherwise its held rows are shown, or the empty page if it holds
                // none.
                if (pageIndex2 == 1) {
                    setLoadingView();
                    isRefresh = true;
                    isLoadMore = false;
                    getDataEnd();
                } else {
                    if (dataList2.size() == 0) {
                        setEmptyView();
                    } else {
                        setNormalView();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onErrorPagerClick() {
        isRefresh = true;
        isLoadMore = false;
        if (isEnd == 0) {
            pageIndex = 1;
            getDataIn();
        } else {
            pageIndex2 = 1;
            getDataEnd();
        }
    }

    private void initRefreshView() {
        mPtrFrame = findView(R.id.rotate_header_list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                isLoadMore = false;
                if (isEnd == 0) {
                    pageIndex = 1;
                    getDataIn();
                } else {
                    pageIndex2 = 1;
                    getDataEnd();
                }
            }

            // A pull may start only when the content is scrolled to its top, as PtrDefaultHandler
            // decides.
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtils.dip2px(getActivity(), 15), 0, DensityUtils.dip2px(getActivity(), 10));
        header.setPtrFrameLayout(mPtrFrame);
        // The spinner stays for at least 500 ms, and the header takes 1000 ms to close after
        // refreshComplete.
        mPtrFrame.setLoadingMinTime(500);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        // With pull-to-refresh off, the refresh starts when the user releases past the threshold,
        // and the header stays shown while loading.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void setupRecyclerView() {
        // Both adapters are given dataList and dataList2, which the reply handlers fill in place
        // before calling notifyDataSetChanged.
        mRecyclerView = findView(R.id.recyclerview);
        huoDongAdapter = new HuoDongAdapter(mRecyclerView, R.layout.list_item_huodong, dataList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(huoDongAdapter);

        huoDongAdapter2 = new HuoDongAdapter(mRecyclerView, R.layout.list_item_huodong, dataList2);
        mHeaderAndFooterRecyclerViewAdapter2 = new HeaderAndFooterRecyclerViewAdapter(huoDongAdapter2);

        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        VerticalSpaceNoHeadItemDecoration space = new VerticalSpaceNoHeadItemDecoration(1);
        mRecyclerView.addItemDecoration(space);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        // One scroll listener serves both lists and reads isEnd to pick which one to page.
        mRecyclerView.addOnScrollListener(mOnScrollListener);

        huoDongAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), HuoDongDetailActivity.class);
                // The row's getPnaId value goes to the detail activity under the key "id".
                intent.putExtra("id", dataList.get(position).getPnaId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        huoDongAdapter2.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), HuoDongDetailActivity.class);
                intent.putExtra("id", dataList2.get(position).getPnaId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


    }

    protected void showFootViewEnd() {
        // Setting the footer to TheEnd makes onLoadNextPage ignore further scrolls to the end
        // until a reply sets it back to Normal.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.TheEnd, null);
    }

    protected void showFootViewLoading() {
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.Loading, null);
    }

    protected void showFootViewNormal() {
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            // The footer state acts as the paging lock: while it is Loading or TheEnd, no request
            // is sent. For example, on the in-progress list with pageIndex 2, reaching the bottom
            // sets Loading, raises pageIndex to 3 and requests page 3. The reply then sets Normal,
            // or TheEnd if fewer than 10 rows came.
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                return;
            }
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.Loading, null);
            isRefresh = false;
            isLoadMore = true;
            if (isEnd == 0) {
                pageIndex++;
                getDataIn();
            } else {
                pageIndex2++;
                getDataEnd();
            }
        }
    };

    /**
     * Requests page pageIndex of the in-progress list, 10 rows per page, and merges the reply into
     * dataList. For example, with totalPage 3 and pageIndex 4 no request is sent and the footer
     * shows the end. Page 1 is always sent, because totalPage is checked only past the first page.
     */
    private void getDataIn() {
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pageCurrent", "" + pageIndex);
        params.put("pageSize", "10");
        params.put("sortId", "" + type);
        params.put("isEnd", "0");
        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/showActivitiesList", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // A reply that comes after a switch to the ended list leaves the shared flags,
                // footer and status page to that list; this list loads page one again when its
                // tab comes back. A pull's spinner still ends with its reply.
                if (isEnd != 0) {
                    pageIndex = 1;
                    mPtrFrame.refreshComplete();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // totalPage is stored before the rows are handled so that the next page check
                    // uses this reply's count; optInt gives 0 when the key is absent.
                    totalPage = jsonObject.optInt("totalPage");
                    setNormalView();
                    showFootViewNormal();
                    // A refresh reply drops the old rows and ends the pull spinner; a load-more
                    // reply only clears the flags and adds to the rows already held.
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
                        // FastJsonTools parses the "list" array; a null result adds nothing and
                        // counts as a last page.
                        ArrayList<HuoDongBean> temp = (ArrayList<HuoDongBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), HuoDongBean.class);
                        if (temp != null) {
                            dataList.addAll(temp);
                        }
                        huoDongAdapter.notifyDataSetChanged();
                        // A page shorter than the page size of 10 marks the end, so the footer
                        // stops further paging even when totalPage would allow more.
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
                    // A reply that is not a JSON object shows the error page; its retry restarts
                    // the shown list.
                    setErrorView();
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            // A failure ends a pull's spinner and sends this list back to page one; the error
            // page, whose retry restarts the current list, is shown only while this list is.
            @Override
            public void onFail(int errno, String s) {
                pageIndex = 1;
                mPtrFrame.refreshComplete();
                if (isEnd == 0) {
                    setErrorView();
                }
            }
        });
    }

    /**
     * Same paging and merge as getDataIn for the ended list, sending isEnd "1" and using
     * pageIndex2, totalPage2, dataList2 and huoDongAdapter2.
     */
    private void getDataEnd() {
        if (pageIndex2 > 1 && pageIndex2 > totalPage2) {
            showFootViewEnd();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pageCurrent", "" + pageIndex2);
        params.put("pageSize", "10");
        params.put("sortId", "" + type);
        params.put("isEnd", "1");
        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/showActivitiesList", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // A reply that arrives after a switch back to the in-progress list is dropped and
                // resets pageIndex2, so this list reloads page one when its tab returns; a pull's
                // spinner still ends.
                if (isEnd != 1) {
                    pageIndex2 = 1;
                    mPtrFrame.refreshComplete();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    totalPage2 = jsonObject.optInt("totalPage");
                    setNormalView();
                    showFootViewNormal();
                    if (isRefresh) {
                        dataList2.clear();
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
                        ArrayList<HuoDongBean> temp = (ArrayList<HuoDongBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), HuoDongBean.class);
                        if (temp != null) {
                            dataList2.addAll(temp);
                        }
                        huoDongAdapter2.notifyDataSetChanged();
                        if (temp == null || temp.size() < 10) {
                            showFootViewEnd();
                        }
                        if (dataList2.size() == 0) {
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
                // A failure ends a pull's spinner and sends this list back to page one; the error
                // page is shown only while the ended list is on screen.
                pageIndex2 = 1;
                mPtrFrame.refreshComplete();
                if (isEnd == 1) {
                    setErrorView();
                }
            }
        });
    }
}
