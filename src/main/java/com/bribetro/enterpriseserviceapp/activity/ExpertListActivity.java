/*
 * Lists featured experts page by page in a RecyclerView wrapped by a header and footer adapter,
 * with dividers between rows. initData, pull-to-refresh, load-more and the error page all call
 * getData, which posts pageCurrent with a page size of 10 and appends the parsed ExpertBean list
 * to dataList. The inherited flags isRefresh and isLoadMore decide whether the old list is cleared
 * first. The totalPage value from each reply stops later requests. Tapping a row opens
 * ZhuanJiaDetailActivity with that expert's specialist id.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.adapter.ExpertListAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.ExpertBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpertListActivity extends BaseListActivity {
    /**
     * Backing list shared with the adapter. It is changed in place and never replaced, so
     * notifyDataSetChanged picks up the new rows.
     */
    private ArrayList<ExpertBean> dataList = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initOtherView() {
        tv_title.setText("特约专家");
        adapter = new ExpertListAdapter(mRecyclerView, R.layout.list_item_teyue_zhuanjia, dataList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        DividerItemDecoration line = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent=new Intent(ExpertListActivity.this,ZhuanJiaDetailActivity.class);
                // position indexes dataList directly, so it has to match the adapter's item
                // positions.
                intent.putExtra("id",dataList.get(position).getSpecialistId());
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void onLoadMore() {
        getData();
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
       getData();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
        // Resets to the first page in refresh mode, so the next success clears any partial list
        // before filling it.
        pageIndex = 1;
        isLoadMore = false;
        isRefresh = true;
        getData();
    }

    private void getData() {
        // Skips the request and shows the end footer once pageIndex passes the last known page;
        // pageIndex 1 always sends a request. For example, with totalPage 3, pageIndex 4 sends
        // nothing while pageIndex 3 still fetches.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
        } else {

            HashMap<String, String> params = new HashMap<>();
            params.put("pageCurrent", pageIndex+"");
            // The page size of 10 is the same number used below to detect the last page.
            params.put("pageSize", 10+"");
            mHttpUtils.doPost("https://api.service-host.example/minorEnterprises/authoritySolveApi/allSpecialist", params, CacheMode.DEFAULT, false, new HttpCallBack() {
                @Override
                public void onSuccess(String res, String msg) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // optInt gives 0 when totalPage is missing, so any later page above 1 is
                        // then treated as past the end.
                        totalPage = jsonObject.optInt("totalPage");
                        setNormalView();
                        showFootViewNormal();
                        // A refresh clears the old rows before the new page is added, so pulling
                        // down replaces the list instead of appending a second copy of page 1.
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
                            ArrayList<ExpertBean> temp = (ArrayList<ExpertBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), ExpertBean.class);
                            if (temp != null) {
                                dataList.addAll(temp);
                            }
                            adapter.notifyDataSetChanged();
                            // A short page ends the list. For example, 7 rows on page 2 shows the
                            // end footer even when totalPage is larger.
                            if (temp == null || temp.size() < 10) {
                                showFootViewEnd();
                            }
                            // This runs after appending, so the empty view appears only when no
                            // page has returned any row.
                            if (dataList.size() == 0) {
                                setEmptyView();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void showLoadingDialog() {

                }

                @Override
                public void onFail(int errno, String s) {
                    // Any failure, including one during load-more, switches to the error view;
                    // onErrorPageClick then restarts from page 1.
                    setErrorView();

                }

            });
        }
    }

    /**
     * Created in initOtherView; the click listener and getData both use it.
     */
    private ExpertListAdapter adapter;
}
