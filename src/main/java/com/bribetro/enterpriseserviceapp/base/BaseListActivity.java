/*
 * Gives list screens one setup path. initViews wires the top bar, the status page, the refresh
 * frame and the RecyclerView with its scroll listener, then hands over to initOtherView.
 * pageIndex, isRefresh and isLoadMore are set by the pull and scroll handlers before onRefresh or
 * onLoadMore, so the subclass's request reads them to pick the page and choose whether to replace
 * or append. The footer helpers move the load-more footer between Normal, Loading and TheEnd, and
 * the scroll listener reads that state to decide whether another page may be asked for.
 */
package com.bribetro.enterpriseserviceapp.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bribetro.enterpriseserviceapp.R;
import com.moral.andbrickslib.baseadapter.headandfooter.EndlessRecyclerOnScrollListener;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.headandfooter.LoadingFooter;
import com.moral.andbrickslib.baseadapter.headandfooter.RecyclerViewStateUtils;
import com.moral.andbrickslib.utils.DensityUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * 列表Activity基类: a top bar over a pull-to-refresh list with a load-more footer and a status
 * page, all from ac_base_list_layout. Pull-to-refresh sets pageIndex back to 1 and isRefresh before
 * onRefresh; reaching the bottom advances pageIndex and sets isLoadMore before onLoadMore.
 * Subclasses put their adapter, wrapped in mHeaderAndFooterRecyclerViewAdapter, on mRecyclerView
 * in initOtherView.
 */
public abstract class BaseListActivity extends BaseActivity {
    protected PtrClassicFrameLayout mPtrFrame;
    protected RecyclerView mRecyclerView;
    protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    //分页
    protected int pageIndex = 1;
    /**
     * Stays 0 until a subclass stores a page count; nothing in this class reads it.
     */
    protected int totalPage = 0;
    //刷新
    protected boolean isRefresh;
    //加载更多
    protected boolean isLoadMore;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_base_list_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        // The status page comes from this same layout, so BaseActivity's setEmptyView,
        // setErrorView and the like work on every list screen.
        initMulitiStatusView(R.id.empty_layout);
        initRefreshView();
        mRecyclerView = findView(R.id.recyclerView);
        // Linear by default; setRecyclerViewGrid swaps in a two-column manager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The listener is a field initialised with the object, so it already exists when onCreate
        // reaches initViews.
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // Called last, once mRecyclerView and mPtrFrame exist, so the subclass can attach its
        // adapter here.
        initOtherView();
    }

    private void initRefreshView() {
        mPtrFrame = findView(R.id.rotate_header_list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                isRefresh = true;
                isLoadMore = false;
                onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up, so a pull
                // in mid-list just scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        initRefreshHeader(this, mPtrFrame);
    }

    /**
     * Puts the material pull-to-refresh header on the frame; BaseListFragment sets its list up
     * with it too.
     */
    static void initRefreshHeader(Context context, PtrClassicFrameLayout frame) {
        MaterialHeader header = new MaterialHeader(context);
        header.setColorSchemeColors(context.getResources().getIntArray(R.array.google_colors));
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        // 15dp above and 10dp below, converted to pixels for the screen's density.
        header.setPadding(0, DensityUtils.dip2px(context, 15), 0, DensityUtils.dip2px(context, 10));
        header.setPtrFrameLayout(frame);
        // The refresh animation lasts at least 500 ms even if data returns sooner, and the header
        // then closes over 1000 ms.
        frame.setLoadingMinTime(500);
        frame.setDurationToCloseHeader(1000);
        frame.setHeaderView(header);
        frame.addPtrUIHandler(header);
        // With false, the refresh starts when the user releases past the threshold, not as soon as
        // the pull reaches it.
        frame.setPullToRefresh(false);
        // The header stays open while the refresh runs, until refreshComplete is called on the
        // frame.
        frame.setKeepHeaderWhenRefresh(true);
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            // A page in flight or a reached end sends nothing more.
            if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                return;
            }
            // Setting Loading before the request is also what blocks a second call while this page
            // is pending; the subclass has to set the footer back to Normal or TheEnd when the
            // page arrives.
            showFootViewLoading();
            isRefresh = false;
            isLoadMore = true;
            // Advanced before onLoadMore, so the subclass asks for pageIndex as it stands: from
            // page 1 the next request is page 2.
            pageIndex++;
            onLoadMore();
        }
    };

    /**
     * Two columns; the footer row spans both.
     */
    protected void setRecyclerViewGrid() {
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With the footer at position n, getSpanSize(n) is 2 and every other row is 1, so
                // items pair up two per row. mHeaderAndFooterRecyclerViewAdapter must be set
                // before the grid lays out.
                return mHeaderAndFooterRecyclerViewAdapter.isFooter(position) ? manager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
    }

    /**
     * After this, onLoadNextPage ignores reaching the bottom until the footer state is changed
     * again.
     */
    protected void showFootViewEnd() {
        RecyclerViewStateUtils.setFooterViewState(this, mRecyclerView, 10, LoadingFooter.State.TheEnd, null);
    }

    protected void showFootViewLoading() {
        RecyclerViewStateUtils.setFooterViewState(this, mRecyclerView, 10, LoadingFooter.State.Loading, null);
    }

    /**
     * Puts the footer back in the state in which reaching the bottom loads the next page.
     */
    protected void showFootViewNormal() {
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
    }

    protected abstract void initOtherView();

    /**
     * Called with pageIndex already advanced, isLoadMore true and the footer showing Loading.
     */
    protected abstract void onLoadMore();

    protected abstract void onRefresh();
}
