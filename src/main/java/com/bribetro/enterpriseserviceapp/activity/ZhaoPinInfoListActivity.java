/*
 * Lists the applications sent to one recruitment post, ten per page, inside the pull-to-refresh
 * and load-more frame of BaseListActivity. The post id comes from the intent; getData posts it
 * with the inherited pageIndex and fills dataList, which the adapter reads through a
 * header-and-footer wrapper. The inherited isRefresh and isLoadMore flags decide whether a
 * response replaces or extends the list, and the totalPage value in each response decides when
 * requests stop.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.adapter.ZhaoPinInfoAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.ZhaoPinInfoBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhaoPinInfoListActivity extends BaseListActivity {

    private int id;
    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be replaced with a new list.
     */
    private ArrayList<ZhaoPinInfoBean> dataList = new ArrayList<>();
    private ZhaoPinInfoAdapter adapter;
    @Override
    protected void initOtherView() {
        tv_title.setText("应聘信息");

        // Read here rather than in getBundleExtras, which is empty; 0 when the extra is missing.
        id = getIntent().getIntExtra("id", 0);

        adapter = new ZhaoPinInfoAdapter(mRecyclerView, R.layout.list_item_zhaopin_info, dataList);
        // The RecyclerView is given the wrapper rather than the adapter so that header and footer
        // views can be added, while change notifications still go to the inner adapter.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        DividerItemDecoration line=new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line);

    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        getData();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
        // Restarts from page 1 as a refresh, so the next successful response clears whatever was
        // listed before.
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

    private void getData() {
        // Past the last page no request is made: with totalPage 3, a pageIndex of 4 only shows the
        // end footer. Page 1 always sends a request, even when totalPage is 0.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("recruitId", id + "");
            params.put("pageCurrent", pageIndex + "");
            params.put("pageSize", "10");
            mHttpUtils.doPost("https://api.enterprise.example/minorEnterprises/myApi/showRecruitApplyList", params, CacheMode.DEFAULT, false, new HttpCallBack() {
                @Override
                public void onSuccess(String res, String msg) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        totalPage = jsonObject.optInt("totalPage");
                        setNormalView();
                        showFootViewNormal();
                        // On a refresh, the old rows are cleared before the new page is added, and
                        // the pull-to-refresh header is closed.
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
                            ArrayList<ZhaoPinInfoBean> temp = (ArrayList<ZhaoPinInfoBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), ZhaoPinInfoBean.class);
                            if (temp != null) {
                                dataList.addAll(temp);
                            }
                            adapter.notifyDataSetChanged();
                            // A page shorter than the pageSize of 10 is taken as the last one: 7
                            // rows shows the end footer at once, and a missing list does the same.
                            if (temp == null || temp.size() < 10) {
                                showFootViewEnd();
                            }
                            // Checked after the merge, so an empty later page keeps the earlier
                            // rows visible.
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
                public void onFail(int errno, String strMsg) {
                    setErrorView();
                }
            });

        }
    }
}
