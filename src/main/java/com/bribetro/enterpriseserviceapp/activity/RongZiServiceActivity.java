/*
 * Shows a gallery of financing institutions and, below it, a paged list of products for the
 * selected one, plus a button to publish a financing need. showFinanceList loads the institutions;
 * on success it builds the gallery, shows the first institution and asks getData for page 1 of its
 * products. Picking a gallery item, pulling to refresh, tapping the error page and scrolling to
 * the bottom each set pageIndex, isRefresh and isLoadMore first and then call getData. getData and
 * its callback share totalPage, productList and the footer state. Each product request is tagged,
 * so only the newest reply updates the list.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.adapter.RongziProductAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.httputils.T;
import com.bribetro.enterpriseserviceapp.model.FinanceBean;
import com.bribetro.enterpriseserviceapp.model.RongZiProductBean;
import com.bribetro.enterpriseserviceapp.ui.gallery.MainGalleryAdapter;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.headandfooter.EndlessRecyclerOnScrollListener;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.headandfooter.LoadingFooter;
import com.moral.andbrickslib.baseadapter.headandfooter.RecyclerViewStateUtils;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.DensityUtils;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.utils.dialog.MaterialDialogUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RongZiServiceActivity extends BaseActivity implements MainGalleryAdapter.OnItemSelectListener{

    private TextView tv_rongzi;
    private RecyclerView mRecyclerView;
    private TextView tv_bank;
    private ArrayList<FinanceBean> bankList=new ArrayList<>();
    private ArrayList<String> bankPicList=new ArrayList<>();
    private MainGalleryAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Manager id of the selected institution, sent as the product filter and passed to the publish
     * screen; it stays 0 until an institution list with at least one entry arrives.
     */
    private int managerId;
    protected PtrClassicFrameLayout mPtrFrame;
    protected RecyclerView mProRecyclerView;
    protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private ArrayList<RongZiProductBean> productList=new ArrayList<>();
    private RongziProductAdapter productAdapter;
    /**
     * 1-based page to request. Every refresh path resets it to 1, and only scrolling to the bottom
     * increments it.
     */
    protected int pageIndex = 1;
    /**
     * Page count from the last successful product reply; it is 0 before any reply, so getData then
     * lets only page 1 through.
     */
    protected int totalPage = 0;
    /**
     * 是否正在加载
     */
    protected boolean isLoadMore;
    /**
     * 是否正在刷新
     */
    protected boolean isRefresh;
    /**
     * Counts the product requests sent. A reply to an earlier one is stale, as another
     * institution, page or refresh has been asked for since, and is dropped.
     */
    private int productRequest;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_rongzi_service_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("融资服务");
        mRecyclerView= findView(R.id.rv_list);
        tv_bank= findView(R.id.tv_bank);
        tv_rongzi= findView(R.id.tv_rongzi);
        initMulitiStatusView(R.id.empty_layout);
        initRefreshView();
        setupRecyclerView();
    }


    @Override
    protected void initListener() {
        tv_rongzi.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showFinanceList();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_rongzi:
                // A userId of 0 is handled as not logged in and opens the login prompt instead of
                // the publish screen.
                if(MainApp.theApp.userId==0){
                    showLogin();
                }else {
                    // Only user type 2 opens the publish screen, carrying the current managerId;
                    // any other type gets a toast and stays here.
                    if(MainApp.theApp.mSharedPreferencesUtil.getUserInfo().getUserType()==2){
                        Intent intent=new Intent(this,PublishRongZiActivity.class);
                        intent.putExtra("managerId",managerId);
                        startActivity(intent);
                    }else {
                        T.show("企业用户才能发布融资需求");
                    }

                }
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
        // Retries as a fresh page-1 load, so a successful reply replaces the list rather than
        // appending to it.
        pageIndex=1;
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
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,content,header);
            }
        });

        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, DensityUtils.dip2px(this, 15), 0, DensityUtils.dip2px(this, 10));
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setLoadingMinTime(500);  //最短刷新时间
        mPtrFrame.setDurationToCloseHeader(1000); //收起头部所用时长
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPullToRefresh(false);//松手后才刷新
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }


    /**
     * 设置RecyclerView
     */
    private void setupRecyclerView() {
        mProRecyclerView = findViewById(R.id.id_recyclerview);

        DividerItemDecoration line = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mProRecyclerView.addItemDecoration(line);
        mProRecyclerView.setLayoutManager(new LinearLayoutManager(mProRecyclerView.getContext()));
        mProRecyclerView.addOnScrollListener(mOnScrollListener);

        productAdapter = new RongziProductAdapter(mProRecyclerView,R.layout.list_rongzi_product,productList);
        // Wrapping the product adapter lets RecyclerViewStateUtils attach the loading/end footer
        // used by the showFootView methods.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(productAdapter);
        mProRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        productAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(RongZiServiceActivity.this, RongZiDetailActivity.class);
                // The detail screen receives the product's fpId under the key "id".
                intent.putExtra("id",productList.get(position).getFpId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Fires when the product list is scrolled to its bottom and drives loading of the next page.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mProRecyclerView);
            // Skipping while the footer is Loading or TheEnd stops duplicate requests for the same
            // page and requests past the last page.
            if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                return;
            }
            showFootViewLoading();
            isRefresh = false;
            isLoadMore = true;
            // Example: with page 1 shown, reaching the bottom sets pageIndex to 2 and appends page
            // 2, because isRefresh is now false.
            pageIndex++;
            getData();
        }
    };

    protected void showFootViewEnd() {
        RecyclerViewStateUtils.setFooterViewState(this, mProRecyclerView, 10, LoadingFooter.State.TheEnd, null);
    }

    protected void showFootViewLoading() {
        RecyclerViewStateUtils.setFooterViewState(this, mProRecyclerView, 10, LoadingFooter.State.Loading, null);
    }

    protected void showFootViewNormal() {
        RecyclerViewStateUtils.setFooterViewState(mProRecyclerView, LoadingFooter.State.Normal);
    }


    private void showFinanceList(){
        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/showFinanceList", null, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // If parsing yields null, both lists and the gallery keep their previous contents
                // and no product load starts.
                ArrayList<FinanceBean> temp= (ArrayList<FinanceBean>) FastJsonTools.getArrayJson(res,FinanceBean.class);
                if(temp!=null){
                    bankList.clear();
                    bankPicList.clear();
                    bankList.addAll(temp);
                    // bankPicList is filled in bankList order, so a gallery position indexes the
                    // same entry in bankList, which select relies on.
                    for (FinanceBean financeBean:bankList){
                        bankPicList.add(financeBean.getFinancePic());
                    }
                    adapter = new MainGalleryAdapter(RongZiServiceActivity.this,bankPicList);
                    adapter.setOnItemSelectListener(RongZiServiceActivity.this);
                    linearLayoutManager = new LinearLayoutManager(RongZiServiceActivity.this);
                    mRecyclerView.setLayoutManager(linearLayoutManager);
                    mRecyclerView.setAdapter(adapter);
                    // With an empty institution list nothing is selected, managerId keeps its
                    // value and no product request is sent.
                    if(bankList.size()>0){
                        tv_bank.setText(bankList.get(0).getFinanceName()+"\n"+bankList.get(0).getFinanceTel());
                        managerId=bankList.get(0).getManagerId();
                        pageIndex = 1;
                        isRefresh = true;
                        isLoadMore = false;
                        getData();
                    }
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.dismiss();
            }

            @Override
            public void onFail(int errno, String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void getData(){
        // Example: with totalPage 3, scrolling that makes pageIndex 4 sends nothing and just shows
        // the end footer. Page 1 is always requested, even when totalPage is still 0.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
        }else {
            HashMap<String,String> params=new HashMap<>();
            params.put("pageCurrent",""+pageIndex);
            params.put("pageSize","10");
            params.put("managerId",""+managerId);
            // Each call takes a new number; the callbacks compare it with productRequest so that
            // only the newest request updates the screen.
            final int request = ++productRequest;
            mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/showFinanceProductList", params, CacheMode.DEFAULT, false, new HttpCallBack() {
                @Override
                public void onSuccess(String res, String msg) {
                    if (request != productRequest) {
                        return;
                    }
                    try {
                        JSONObject jsonObject=new JSONObject(res);
                        // A missing totalPage key gives 0, which makes every later page count as
                        // past the end.
                        totalPage = jsonObject.optInt("totalPage");
                        setNormalView();
                        showFootViewNormal();
                        // A refresh clears the list before the new page is appended, clears both
                        // flags and ends the pull-to-refresh animation.
                        if (isRefresh) {
                            productList.clear();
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
                            // Products are read from the reply's "list" field and appended after
                            // any earlier pages.
                            ArrayList<RongZiProductBean> temp= (ArrayList<RongZiProductBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"),RongZiProductBean.class);
                            if(temp!=null){
                                productList.addAll(temp);
                            }
                            productAdapter.notifyDataSetChanged();
                            // A page with fewer than 10 items, or with no list, marks the end.
                            // Further scrolling then stops loading even if totalPage reports more
                            // pages. Example: 7 items on page 1 gives the end footer at once.
                            if (temp == null || temp.size() < 10) {
                                showFootViewEnd();
                            }
                            // The empty view appears only when nothing is shown in total, not when
                            // a later page is merely short.
                            if (productList.size() == 0) {
                                setEmptyView();
                            }
                        }
                    }catch (JSONException e){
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
                    if (request != productRequest) {
                        return;
                    }
                    // isRefresh and isLoadMore keep the values set before the request, and every
                    // retry path sets them again before calling getData.
                    setErrorView();
                }
            });

        }
    }

    private void showLogin(){
        // Confirming opens the login screen and cancelling only closes the dialog; this screen
        // stays open in both cases.
        MaterialDialog dialog=MaterialDialogUtils.showCallBaclDialog(this, "温馨提示", "您暂未登录", "去登录", "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent=new Intent(RongZiServiceActivity.this, LoginActivity2.class);
                startActivity(intent);
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void select(int position) {
        tv_bank.setText(bankList.get(position).getFinanceName()+"\n"+bankList.get(position).getFinanceTel());
        managerId=bankList.get(position).getManagerId();
        pageIndex = 1;
        isRefresh = true;
        isLoadMore = false;
        getData();
    }
}
