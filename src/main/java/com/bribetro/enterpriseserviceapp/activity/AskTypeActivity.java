/*
 * Shows the question categories fetched from the server and hands the one the user taps back to
 * the caller as an activity result. initData sends one request with sortType 5. Its success
 * callback refills titles, which the adapter shares, and then redraws the list. A tap puts the
 * row's sort id and name into the result intent under "id" and "name" and finishes.
 * AskZhuanJiaActivity reads those keys in onActivityResult. Pull to refresh is off, and the
 * refresh and load-more hooks do nothing.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.adapter.SortTypeAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.SortType;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

public class AskTypeActivity extends BaseListActivity {
    /**
     * The adapter is built on this same list, so it has to be changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<SortType> titles = new ArrayList<>();
    private SortTypeAdapter adapter;

    @Override
    protected void initOtherView() {
        tv_title.setText("提问类别");
        // The list is loaded once, in initData, so the pull gesture is turned off.
        mPtrFrame.setPullToRefresh(false);
        adapter = new SortTypeAdapter(mRecyclerView, R.layout.list_item_txt, titles);
        mRecyclerView.setAdapter(adapter);
        DividerItemDecoration line = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                // The keys "id" and "name" are the ones the caller reads back, so both sides must
                // change together.
                intent.putExtra("id", titles.get(position).getSortId());
                intent.putExtra("name", titles.get(position).getSortName());
                setResult(RESULT_OK, intent);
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
        getSortType();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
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


    private void getSortType() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sortType", "5");
        mHttpUtils.doPost("https://api.service.example/minorEnterprises/commonApi/showSort", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                setNormalView();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // If parsing returns null, the old rows stay; the adapter is notified either way.
                ArrayList<SortType> temp = (ArrayList<SortType>) FastJsonTools.getArrayJson(res, SortType.class);
                if (temp != null) {
                    titles.clear();
                    titles.addAll(temp);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            // On failure only the dialog is closed, and the list keeps whatever it showed before.
            @Override
            public void onFail(int errno, String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

}
