/*
 * Shows a paged list of job postings that the user can narrow with three drop-down filters and a
 * search text, reloads it on pull-down, and extends it when the list is scrolled to its end. Every
 * trigger (a filter choice, the search key or button, a pull-down, a tap on the error page, an
 * event-bus refresh) sets pageIndex, isRefresh and isLoadMore and then calls getData, which posts
 * the current filter fields as request parameters. The success callback reads those two flags to
 * decide whether to clear positionList before appending the returned page, and which footer state
 * to show. initData starts the request for the industry filter's options just before the first
 * list request; the other two menus are fixed lists built in initViews. The fragment is registered
 * with EventBus from onCreate until onDestroy.
 */
package com.bribetro.enterpriseserviceapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.activity.MarketJianLiActivity;
import com.bribetro.enterpriseserviceapp.activity.ZhaoPinDetailActivity;
import com.bribetro.enterpriseserviceapp.adapter.DropMenuAdapter;
import com.bribetro.enterpriseserviceapp.adapter.PositionAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseFragment;
import com.bribetro.enterpriseserviceapp.common.AppConfig;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.EventMessage;
import com.bribetro.enterpriseserviceapp.model.PositionBean;
import com.bribetro.enterpriseserviceapp.model.SortType;
import com.bribetro.enterpriseserviceapp.model.UserBean;
import com.bribetro.enterpriseserviceapp.ui.VerticalSpaceItemDecoration;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMarket extends BaseFragment {
    /**
     * Holds the three single-choice lists of the drop-down; they are filled only in getSortType's
     * success callback.
     */
    DropMenuAdapter dropMenuAdapter;
    private ImageView iv_search;
    private EditText et_search;
    private ImageView iv_jianli;
    private DropDownMenu dropDownMenu;
    /**
     * The order of these titles defines the type values 0, 1 and 2 that onFilterDone receives.
     */
    String titleList[];
    protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    protected PtrClassicFrameLayout mPtrFrame;
    protected RecyclerView mRecyclerView;
    protected boolean isRefresh;//是否为下拉刷新操作
    protected boolean isLoadMore;//是否为加载更多操作
    /**
     * One-based page number; every fresh load resets it to 1, and only the scroll listener
     * increments it.
     */
    protected int pageIndex = 1;
    /**
     * Backing list shared with positionAdapter; the item-click position and the REFRESH_APPLY
     * index are both indexes into this list.
     */
    private ArrayList<PositionBean> positionList = new ArrayList<>();
    private PositionAdapter positionAdapter;
    /**
     * menu1 receives the category names in hangyeList order, so an index chosen in menu1 also
     * selects the matching hangyeList entry.
     */
    ArrayList<String> menu1 = new ArrayList<>();
    ArrayList<String> menu2 = new ArrayList<>();
    ArrayList<String> menu3 = new ArrayList<>();
    private int sortId;//行业分类id
    private int timeType;//时间状态
    /**
     * Stores the chosen menu3 index directly: 0 for 全部, 1 for 招聘中, 2 for 招聘结束.
     */
    private int isFull;
    /**
     * Called when the list is scrolled to its last item, to request the next page.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils
                    .getFooterViewState(mRecyclerView);
            // Ignores the callback while a page is already loading or the end footer is shown, so
            // pageIndex is not incremented twice for one page.
            if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                return;
            }
            //底部显示loading
            showFootViewLoading();
            isRefresh = false;
            isLoadMore = true;
            // The increment happens before getData, which checks it against totalPage; with
            // totalPage 3, a scroll after page 3 makes pageIndex 4, and getData only shows the end
            // footer without sending a request.
            pageIndex++;
            getData();
        }
    };
    /**
     * Category entries from getSortType; each successful response is appended to this list, never
     * replaces it.
     */
    private ArrayList<SortType> hangyeList = new ArrayList<>();
    /**
     * Search text sent as the recruitPost parameter; stays empty until a search is made, and is
     * then kept for later pages, refreshes and filter changes.
     */
    private String recruitPost = "";


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventComing(EventMessage<Integer> msg) {
        if (msg.getType() == AppConfig.REFRESH_APPLY) {//招聘列表投递简历
            int index = msg.getData();
            positionList.get(index).setIsApply(1);
            positionAdapter.notifyDataSetChanged();
        } else if (msg.getType() == AppConfig.REFRESH_MARKET) {
            // REFRESH_MARKET restarts from page 1 while keeping the current filters and search
            // text.
            pageIndex = 1;
            isRefresh = true;
            isLoadMore = false;
            getData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_market_layout;
    }

    @Override
    protected void initViews() {
        et_search = findView(R.id.et_search);
        iv_jianli = findView(R.id.iv_jianli);
        iv_search = findView(R.id.iv_search);
        dropDownMenu = findView(R.id.dropDownMenu);
        titleList = new String[]{"行业分类", "发布时间", "招聘状态"};

        // The menu2 index becomes timeType, e.g. 最近一周 is sent as 3.
        menu2.add("全部");
        menu2.add("今天");
        menu2.add("最近三天");
        menu2.add("最近一周");
        menu2.add("最近一月");

        menu3.add("全部");
        menu3.add("招聘中");
        menu3.add("招聘结束");


        // type is the menu index (matching titleList) and position is the chosen item within that
        // menu; each branch records the choice and reloads from page 1.
        dropMenuAdapter = new DropMenuAdapter(getActivity(), titleList, new OnFilterDoneListener() {
            @Override
            public void onFilterDone(int type, int position) {
                dropDownMenu.close();
                if (type == 0) {
                    setLoadingView();
                    dropDownMenu.setPositionIndicatorText(type, menu1.get(position));
                    pageIndex = 1;
                    isRefresh = true;
                    isLoadMore = false;
                    // Relies on menu1 and hangyeList sharing the same order, so position maps to
                    // the same category in both.
                    sortId = hangyeList.get(position).getSortId();
                    getData();
                } else if (type == 1) {//发布时间
                    dropDownMenu.setPositionIndicatorText(type, menu2.get(position));
                    setLoadingView();
                    pageIndex = 1;
                    isRefresh = true;
                    isLoadMore = false;
                    timeType = position;
                    getData();
                } else if (type == 2) {//招聘状态
                    dropDownMenu.setPositionIndicatorText(type, menu3.get(position));
                    setLoadingView();
                    pageIndex = 1;
                    isRefresh = true;
                    isLoadMore = false;
                    isFull = position;
                    getData();
                }
            }
        });
        dropDownMenu.setMenuAdapter(dropMenuAdapter);

        // setupRecyclerView must run before any data arrives, because getData's callback uses
        // positionAdapter and the footer it wraps.
        initMulitiStatusView(R.id.empty_layout);
        initRefreshView();
        setupRecyclerView();

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    recruitPost = et_search.getText().toString();
                    pageIndex = 1;
                    isRefresh = true;
                    isLoadMore = false;
                    setLoadingView();
                    getData();
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recruitPost = et_search.getText().toString();
                pageIndex = 1;
                isRefresh = true;
                isLoadMore = false;
                setLoadingView();
                getData();
            }
        });

        // The résumé button is hidden for user types 1 and 3 and shown otherwise, including when
        // no user info is stored; the userId check comes last, so userId 0 hides it in every case.
        UserBean userBean = MainApp.theApp.mSharedPreferencesUtil.getUserInfo();
        if (userBean != null && (userBean.getUserType() == 1 || userBean.getUserType() == 3)) {
            iv_jianli.setVisibility(View.GONE);
        } else {
            iv_jianli.setVisibility(View.VISIBLE);
        }
        if (MainApp.theApp.userId == 0) {
            iv_jianli.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListener() {
        iv_jianli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MarketJianLiActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The two requests run independently, and the list request does not wait for the
        // categories to arrive.
        getSortType();
        getData();
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPagerClick() {
        // Retry from the error page restarts at page 1 with the current filters.
        pageIndex = 1;
        isRefresh = true;
        isLoadMore = false;
        getData();
    }


    private void initRefreshView() {
        mPtrFrame = findView(R.id.rotate_header_list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                pageIndex = 1;
                isRefresh = true;
                isLoadMore = false;
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Allows the pull-down only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // header
        final MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtils.dip2px(getActivity(), 15), 0, DensityUtils.dip2px(getActivity(), 10));
        header.setPtrFrameLayout(mPtrFrame);
        // The refresh header stays visible for at least 500 ms and takes 1000 ms to close.
        mPtrFrame.setLoadingMinTime(500);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        // With pull-to-refresh off, the refresh starts when the user releases the header, not as
        // soon as it is pulled far enough.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }


    private void setupRecyclerView() {
        mRecyclerView = findView(R.id.recyclerView);
        positionAdapter = new PositionAdapter(mRecyclerView, R.layout.list_item_position, positionList);
        // The wrapping adapter supplies the footer that the RecyclerViewStateUtils calls in the
        // footer methods switch between loading, normal and end.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(positionAdapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        VerticalSpaceItemDecoration space = new VerticalSpaceItemDecoration(12);
        mRecyclerView.addItemDecoration(space);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        positionAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), ZhaoPinDetailActivity.class);
                // The position is also passed as "index", the same kind of positionList index that
                // eventComing expects in a REFRESH_APPLY event.
                intent.putExtra("id", positionList.get(position).getRecruitId());
                intent.putExtra("index", position);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    private void getSortType() {
        HashMap<String, String> params = new HashMap<>();
        // Requests the category list with a fixed sortType parameter; the response fills the
        // industry menu.
        params.put("sortType", "6");
        mHttpUtils.doPost("https://api.example/minorEnterprises/commonApi/showSort", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // When parsing yields null, menu1 stays unchanged, but menus 2 and 3 are still
                // filled below.
                ArrayList<SortType> temp = (ArrayList<SortType>) FastJsonTools.getArrayJson(res, SortType.class);
                if (temp != null) {
                    hangyeList.addAll(temp);
                    for (SortType sortType : hangyeList) {
                        menu1.add(sortType.getSortName());
                    }
                    dropMenuAdapter.getSingleListView().setList(menu1, 0);

                }
                // Menus 2 and 3 are set only here, so if the request fails none of the three menus
                // get their options.
                dropMenuAdapter.getSingleListView2().setList(menu2, 0);
                dropMenuAdapter.getSingleListView3().setList(menu3, 0);

            }

            @Override
            public void onFail(int errno, String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }


    protected void showFootViewEnd() {
        // The end footer tells the scroll listener to stop requesting pages.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.TheEnd, null);
    }

    protected void showFootViewLoading() {
        RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, 10, LoadingFooter.State.Loading, null);
    }

    protected void showFootViewNormal() {
        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
    }


    private void getData() {
        // Page 1 is always requested; a later page is requested only while it does not exceed
        // totalPage from the most recent response.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("pageCurrent", pageIndex + "");
            // Page size 10 is also the threshold used below to detect the last page.
            params.put("pageSize", "10");
            params.put("sortId", sortId + "");
            params.put("userId", MainApp.theApp.userId + "");
            params.put("timeType", timeType + "");
            params.put("isFull", isFull + "");
            params.put("recruitPost", recruitPost);
            mHttpUtils.doPost("https://api.example/minorEnterprises/recruitApi/showRecruitList", params, CacheMode.DEFAULT, false, new HttpCallBack() {
                @Override
                public void showLoadingDialog() {

                }

                @Override
                public void onSuccess(String res, String msg) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // optInt gives 0 when totalPage is missing, so any later page then counts
                        // as past the end.
                        totalPage = jsonObject.optInt("totalPage");
                        setNormalView();
                        showFootViewNormal();
                        // A refresh clears the old rows before the new page is added, so it
                        // replaces the list; a load-more skips the clearing and appends.
                        if (isRefresh) {
                            positionList.clear();
                            isRefresh = false;
                            isLoadMore = false;
                            // Closes the pull-down header once refresh data has arrived.
                            mPtrFrame.refreshComplete();
                        }
                        if (isLoadMore) {
                            isRefresh = false;
                            isLoadMore = false;
                        }
                        if (TextUtils.isEmpty(res)) {
                            setEmptyView();
                        } else {
                            // The rows are read from the "list" field of the response object.
                            ArrayList<PositionBean> temp = (ArrayList<PositionBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), PositionBean.class);
                            if (temp != null) {
                                positionList.addAll(temp);
                            }
                            positionAdapter.notifyDataSetChanged();
                            // A page shorter than the page size means no more data; e.g. 7 rows on
                            // page 2 shows the end footer right away.
                            if (temp == null || temp.size() < 10) {
                                showFootViewEnd();
                            }
                            // Checked after merging, so an empty later page does not hide rows
                            // that are already shown.
                            if (positionList.size() == 0) {
                                setEmptyView();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int errno, String s) {
                    // Any failure switches to the error page, whose tap handler onErrorPagerClick
                    // retries from page 1.
                    setErrorView();
                }
            });
        }
    }


}
