/*
 * Lets the user choose a product category and returns it to the screen that launched it. On load,
 * the category list is fetched with sortType "7"; the reply is parsed into SortType items, and the
 * first item is dropped before the rest are shown. Tapping a row puts that item's id and name into
 * a result Intent with RESULT_OK, and the screen closes. Pull-to-refresh is turned off, and the
 * refresh and load-more hooks do nothing, so the list loads once.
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

public class ProductTypeActivity extends BaseListActivity {

    private SortTypeAdapter adapter;

    /**
     * titles is filled in place (clear then addAll), and the click listener reads items from it by
     * position.
     */
    private ArrayList<SortType> titles = new ArrayList<>();

    @Override
    protected void initOtherView() {
        tv_title.setText("产品类别");
        // With pull-to-refresh off and onRefresh empty, the list is loaded only once, by initData.
        mPtrFrame.setPullToRefresh(false);
        adapter = new SortTypeAdapter(mRecyclerView, R.layout.list_item_txt, titles);
        mRecyclerView.setAdapter(adapter);
        DividerItemDecoration line = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                // The caller reads the chosen category from the "id" and "name" extras of the
                // result Intent.
                intent.putExtra("id",titles.get(position).getSortId());
                intent.putExtra("name",titles.get(position).getSortName());
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false means a long press is not consumed here.
                return false;
            }
        });
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId())
        {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void getSortType() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sortType", "7");
        // The false flag differs from the detail screens; the callback still shows and closes the
        // dialog itself.
        mHttpUtils.doPost("https://api.example/minorEnterprises/commonApi/showSort", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // Leaves the error or empty state before the list is shown.
                setNormalView();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // When parsing gives null, the old list is kept, but the adapter is still notified
                // below.
                ArrayList<SortType> temp = (ArrayList<SortType>) FastJsonTools.getArrayJson(res, SortType.class);
                if (temp != null) {
                    titles.clear();
                    titles.addAll(temp);
                    // The size check prevents remove(0) from failing on an empty reply. For
                    // example, a reply of five categories shows four.
                    if (titles.size() > 0)
                    {
                        titles.remove(0);
                    }
                }
                // Runs on every successful reply so the rows match titles after the in-place
                // change.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // A failed request only closes the dialog; the list stays empty and shows no
                // error.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The only request this screen makes; nothing calls it again later.
        getSortType();
    }

}
