/*
 * Shows one paged list of news items in a pull-to-refresh RecyclerView, filtered by a sort id
 * passed to newInstance. The paging fields (pageIndex, totalPage, isRefresh, isLoadMore) and the
 * view-state helpers are inherited from BaseListFragment. initData wires up the adapter and
 * requests the first page, and retry, refresh and load-more all lead into getData. Each successful
 * reply either replaces dataList (refresh) or is appended to it, and the reply's size decides
 * whether more pages remain. Tapping a row opens WebDetailActivity for that row's id.
 */
package com.bribetro.enterpriseserviceapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.activity.WebDetailActivity;
import com.bribetro.enterpriseserviceapp.adapter.NewsRVAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListFragment;
import com.bribetro.enterpriseserviceapp.common.AppConfig;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.NewsBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentNews extends BaseListFragment {


    /**
     * Handed to NewsRVAdapter in initData; getData only clears and appends to this same list and
     * then calls notifyDataSetChanged.
     */
    private ArrayList<NewsBean> dataList = new ArrayList<>();
    private NewsRVAdapter adapter;


    /**
     * Sent as sortId; stays 0 when the fragment has no arguments.
     */
    private int type;
    /**
     * Stores type in the argument Bundle so that onCreate reads it back, including when the system
     * re-creates the fragment.
     */
    public static FragmentNews newInstance(int type) {
        FragmentNews fragment = new FragmentNews();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            type = getArguments().getInt("type");
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The RecyclerView receives the HeaderAndFooterRecyclerViewAdapter wrapper, not
        // NewsRVAdapter directly; the inherited field keeps a reference to that wrapper.
        adapter = new NewsRVAdapter(mRecyclerView,R.layout.list_item_news2,dataList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        DividerItemDecoration line1 = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line1);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The from extra tells WebDetailActivity that this is a news detail, and id
                // carries the clicked row's pnaId.
                Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                intent.putExtra("from", AppConfig.NEWS_DETAIL);
                intent.putExtra("id",dataList.get(position).getPnaId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The first page is requested as soon as the list is wired up.
        getData();
    }


    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPagerClick() {
        // A retry restarts at page 1 as a refresh, so the success path clears dataList before it
        // appends the new rows.
        pageIndex=1;
        isLoadMore = false;
        isRefresh=true;
        getData();
    }

    @Override
    protected void onLoadMore() {
        // Load-more and refresh only call getData, which uses the inherited page number and flags
        // as they are at that moment.
        getData();
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    private void getData() {
        // Page 1 is always fetched; later pages stop once pageIndex passes the totalPage from the
        // last reply. Example: with totalPage 2, pageIndex 3 only shows the end footer, while
        // pageIndex 2 still posts a request.
        if (pageIndex>1&&pageIndex  >totalPage){
            showFootViewEnd();
        }else {
            HashMap<String,String> params = new HashMap<>();
            params.put("pageCurrent",""+pageIndex);
            params.put("pageSize",""+10);
            params.put("sortId",""+type);
            // FragmentPolicy posts type 1 to this same endpoint; this list posts type 2 together
            // with sortId.
            params.put("type","2");
            mHttpUtils.doPost("https://server.example/minorEnterprises/homePageApi/showPolicyAndNewsList",params, CacheMode.DEFAULT,false, new HttpCallBack() {
                @Override
                public void showLoadingDialog() {

                }

                @Override
                public void onSuccess(String res, String msg) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // totalPage is stored first so the next getData can tell when to stop; a
                        // missing key gives 0.
                        totalPage = jsonObject.optInt("totalPage");
                        setNormalView();
                        showFootViewNormal();

                        // A refresh drops the old rows before this page is appended and ends the
                        // pull-to-refresh indicator; a load-more keeps the old rows and only
                        // resets the flags.
                        if (isRefresh){
                            dataList.clear();
                            isRefresh=false;
                            isLoadMore=false;
                            mPtrFrame.refreshComplete();
                        }
                        if (isLoadMore){
                            isRefresh=false;
                            isLoadMore=false;
                        }
                        if (TextUtils.isEmpty(res)){
                            setEmptyView();
                        }else {
                            // Rows come from the list array; a null result adds nothing and is
                            // still treated as a short page below.
                            ArrayList<NewsBean> temp = (ArrayList<NewsBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"),NewsBean.class);
                            if (temp!=null){
                                dataList.addAll(temp);
                            }
                            adapter.notifyDataSetChanged();

                            // Fewer rows than the 10 requested marks the last page: 7 rows shows
                            // the end footer, 10 rows keeps the normal footer.
                            if (temp==null||temp.size()<10){
                                showFootViewEnd();
                            }
                            if (dataList.size()==0){
                                setEmptyView();
                            }
                        }

                    } catch (JSONException e) {
                        // An unparsable reply switches to the error page, whose tap leads to
                        // onErrorPagerClick.
                        e.printStackTrace();
                        setErrorView();
                    }
                }

                @Override
                public void onFail(int errno, String errmsg) {
                    setErrorView();
                }
            });
        }
    }
}
