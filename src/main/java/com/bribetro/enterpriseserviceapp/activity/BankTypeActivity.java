/*
 * Lists finance institutions fetched once from the server, with an extra first row "全部" whose id
 * is 0, and returns the tapped row to the caller as an activity result. initData makes a single
 * request with no parameters. The success callback rebuilds bankList, which the adapter shares, as
 * the 全部 row followed by the parsed entries. A tap puts the row's managerId under "id" and its
 * financeName under "name", sets RESULT_OK and finishes. Pull to refresh is off, and the refresh
 * and load-more hooks are empty.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.adapter.BankListAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.FinanceBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;

public class BankTypeActivity extends BaseListActivity {
    /**
     * The adapter is built on this same list, so it is refilled in place instead of being
     * replaced.
     */
    private ArrayList<FinanceBean> bankList = new ArrayList<>();
    private BankListAdapter adapter;

    @Override
    protected void initOtherView() {
        tv_title.setText("金融机构");
        // The list is loaded once, in initData, so the pull gesture is disabled.
        mPtrFrame.setPullToRefresh(false);
        adapter = new BankListAdapter(mRecyclerView,R.layout.list_item_txt,bankList);
        mRecyclerView.setAdapter(adapter);
        DividerItemDecoration line = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                // The id returned is the row's managerId, which is 0 for the 全部 row. The caller
                // reads the result under the keys "id" and "name".
                intent.putExtra("id",bankList.get(position).getManagerId());
                intent.putExtra("name",bankList.get(position).getFinanceName());
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        showFinanceList();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
                default:
                    break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    private void showFinanceList() {
        // The request sends null instead of a parameter map.
        mHttpUtils.doPost("https://api.service.example/minorEnterprises/homePageApi/showFinanceList", null, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                setNormalView();
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                ArrayList<FinanceBean> temp = (ArrayList<FinanceBean>) FastJsonTools.getArrayJson(res,FinanceBean.class);
                // The 全部 row is added only when parsing succeeds, so if the first parse fails the
                // list stays empty.
                if (temp != null){
                    bankList.clear();
                    // A hand-built first row with managerId 0 comes before the server entries, so
                    // position 0 is always this row once data has loaded.
                    FinanceBean all = new FinanceBean();
                    all.setManagerId(0);
                    all.setFinanceName("全部");
                    bankList.add(all);
                    bankList.addAll(temp);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            // On failure only the dialog is closed, with no message and no retry.
            @Override
            public void onFail(int errno, String s) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }
}
