/*
 * Lets the user pick one category from a server-supplied list and returns it to the caller. The
 * list loads once in initData, and pull-to-refresh and paging are turned off or empty. A tap puts
 * the category's sort id and name into the result intent under "id" and "name", sets RESULT_OK and
 * closes the screen. The caller must start this screen for a result to receive the choice.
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

/**
 * 中介类型选择
 */
public class AgencyTypeActivity extends BaseListActivity {
    /**
     * Shared with SortTypeAdapter, so it is changed in place and then notifyDataSetChanged is
     * called rather than the list being replaced.
     */
    private ArrayList<SortType> titles = new ArrayList<>();
    private SortTypeAdapter adapter;
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initOtherView() {
        tv_title.setText("机构类型");
        // Only this one load fills the list, and onRefresh and onLoadMore do nothing, so pulling
        // to refresh is disabled.
        mPtrFrame.setPullToRefresh(false);
        adapter=new SortTypeAdapter(mRecyclerView,R.layout.list_item_txt,titles);
        mRecyclerView.setAdapter(adapter);
        DividerItemDecoration line = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);//设置间隔线
        mRecyclerView.addItemDecoration(line);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent=new Intent();
                // position comes from the adapter over titles, so it indexes the same list that
                // was shown.
                intent.putExtra("id",titles.get(position).getSortId());
                intent.putExtra("name",titles.get(position).getSortName());
                // Leaving by the back button or iv_back sets no result, so the caller gets the
                // default cancelled result.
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
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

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
        switch(view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }
    /**
     * 获取分类
     */
    private void getSortType(){
        HashMap<String,String> params = new HashMap<>();
        // Uses the same sortType value as AgencyActivity's tab list, so both screens show the same
        // categories.
        params.put("sortType","4");
        mHttpUtils.doPost("https://api.example/minorEnterprises/commonApi/showSort",params, CacheMode.DEFAULT,false,new HttpCallBack(){
            @Override
            public void onSuccess(String res, String msg) {
                // Switches from any loading or error state to the list before the data is applied.
                setNormalView();
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                ArrayList<SortType> temp = (ArrayList<SortType>) FastJsonTools.getArrayJson(res,SortType.class);

                // When parsing fails, the previous titles are kept; the notify below still runs
                // and redraws the same list.
                if(temp!=null){
                    titles.clear();
                    titles.addAll(temp);
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // On failure the dialog is closed but setNormalView is not called, so the list
                // view is left as it was.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }
}
