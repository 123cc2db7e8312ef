/*
 * Shows one sort category of products as a paged grid and opens a product's detail screen when it
 * is tapped. The category number is stored in the fragment arguments by newInstance, read back in
 * onCreate and sent as sortId by getData. Paging and refresh state (pageIndex, totalPage,
 * isRefresh, isLoadMore) lives in BaseListFragment and is shared with this class. The response
 * callback reads those flags to decide whether to clear dataList or append to it, and it records
 * totalPage so getData can stop requesting further pages.
 */
package com.bribetro.enterpriseserviceapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.activity.ProductDetailActivity;
import com.bribetro.enterpriseserviceapp.adapter.ProductAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListFragment;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.ProductBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBestProduct extends BaseListFragment {

    /**
     * Backing list that the adapter was built on, so changing it and then calling
     * notifyDataSetChanged updates the grid; pages are appended to it and it is cleared only on
     * refresh.
     */
    private ArrayList<ProductBean> dataList = new ArrayList<>();
    private ProductAdapter adapter;
    /**
     * Stays 0 when the fragment has no arguments; otherwise it holds the value passed to
     * newInstance.
     */
    private int type;

    /**
     * Putting type in the arguments Bundle rather than a field lets Android restore it when it
     * re-creates the fragment.
     */
    public static FragmentBestProduct newInstance(int type) {
        FragmentBestProduct fragment = new FragmentBestProduct();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The header/footer wrapper, not the product adapter, is what gets attached to the
        // RecyclerView; the inner adapter still owns item clicks.
        adapter = new ProductAdapter(mRecyclerView, R.layout.list_item_product, dataList);
        mHeaderAndFooterRecyclerViewAdapter =
                new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        setRecyclerViewGrid();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                // position is used directly as an index into dataList, the same list the adapter
                // displays.
                intent.putExtra("id", dataList.get(position).getProductId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        getData();
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPagerClick() {
        // A retry from the error page starts over at page 1, and isRefresh makes the success
        // callback clear old items before adding new ones.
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

        // Page 1 is always requested; later pages stop at totalPage, so with totalPage 3 a request
        // for page 4 only shows the end footer.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();

        params.put("pageCurrent", "" + pageIndex);
        params.put("sortId", "" + type);
        // Must agree with the "< 10" test in the callback that detects the last page.
        params.put("pageSize", "10");
        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/showProductList", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // optInt gives 0 when the response has no totalPage field.
                    totalPage = jsonObject.optInt("totalPage");
                    setNormalView();
                    showFootViewNormal();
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
                    // The JSON has already been parsed at this point.
                    if (TextUtils.isEmpty(res)) {
                        setEmptyView();
                        return;
                    }
                    // optString returns an empty string when "list" is missing; parsed items are
                    // appended, never replaced, unless the refresh branch above cleared the list.
                    ArrayList<ProductBean> temp = (ArrayList<ProductBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), ProductBean.class);
                    if (temp != null) {
                        dataList.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                    // A short page is treated as the last one; for example, 7 items show the end
                    // footer.
                    if (temp == null || temp.size() < 10) {
                        showFootViewEnd();
                    }
                    // The empty view appears only when no page so far has produced any item.
                    if (dataList.size() == 0) {
                        setEmptyView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON is shown as an error page, like a network
                    // failure.
                    setErrorView();
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String s) {
                setErrorView();
            }
        });
    }
}
