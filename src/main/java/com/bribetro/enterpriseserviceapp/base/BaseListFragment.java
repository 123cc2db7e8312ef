/*
 * Gives list fragments the same list setup as BaseListActivity, using getActivity() as context and
 * with no top bar. initViews builds the status page, the refresh frame and the list with its
 * scroll listener. The pull and scroll handlers set the paging fields before onRefresh or
 * onLoadMore, and the footer helpers switch the load-more footer, whose state the scroll listener
 * reads to skip requests.
 */
package com.bribetro.enterpriseserviceapp.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bribetro.enterpriseserviceapp.R;
import com.moral.andbrickslib.baseadapter.headandfooter.EndlessRecyclerOnScrollListener;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.headandfooter.LoadingFooter;
import com.moral.andbrickslib.baseadapter.headandfooter.RecyclerViewStateUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 列表Fragment基类: a pull-to-refresh list with a load-more footer and a status page, all from
 * fragment_base_list_layout and set up in initViews, before the subclass's initData puts its
 * adapter, wrapped in mHeaderAndFooterRecyclerViewAdapter, on mRecyclerView. Pull-to-refresh sets
 * pageIndex back to 1 and isRefresh before onRefresh; reaching the bottom advances pageIndex and
 * sets isLoadMore before onLoadMore. totalPage is BaseFragment's.
 */
public abstract class BaseListFragment extends BaseFragment {
    protected PtrClassicFrameLayout mPtrFrame;
    protected RecyclerView mRecyclerView;
    protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    //分页
    protected int pageIndex = 1;
    //刷新
    protected boolean isRefresh;
    //加载更多
    protected boolean isLoadMore;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list_layout;
    }

    @Override
    protected void initViews() {
        // The status page comes from this layout, so the status setters work on every list
        // fragment.
        initMulitiStatusView(R.id.empty_layout);
        initRefreshView();
        mRecyclerView = findView(R.id.recyclerView);
        // Linear by default; setRecyclerViewGrid replaces this manager with two columns.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addOnScrollListener(mOnScrollListener);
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
                // A refresh starts only when the list is at its top; elsewhere a pull scrolls the
                // list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Shares the activity's header setup, so fragments and activities refresh with the same
        // look and timing.
        BaseListActivity.initRefreshHeader(getActivity(), mPtrFrame);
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
            // Loading is set before the request and blocks repeat calls until the subclass sets
            // the footer to Normal or TheEnd.
            showFootViewLoading();
            isRefresh = false;
            isLoadMore = true;
            // Incremented first, so onLoadMore requests pageIndex as it stands: after page 1 it
            // asks for page 2.
            pageIndex++;
            onLoadMore();
        }
    };

    /**
     * Two columns; the footer row spans both.
     */
    protected void setRecyclerViewGrid() {
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The footer spans both columns (2) and each item takes 1, so items fill rows two
                // at a time; the wrapping adapter must be set by then.
                return mHeaderAndFooterRecyclerViewAdapter.isFooter(position) ? manager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
    }

    /**
     * While this state holds, reaching the bottom starts no request.
     */
    protected void showFootViewEnd() {
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.TheEnd, null);
    }

    protected void showFootViewLoading() {
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.Loading, null);
    }

    /**
     * Lets reaching the bottom load the next page again.
     */
    protected void showFootViewNormal() {
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
    }

    /**
     * Called with pageIndex already advanced, isLoadMore true and the footer showing Loading.
     */
    protected abstract void onLoadMore();

    protected abstract void onRefresh();
}
