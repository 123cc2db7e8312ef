/*
 * Lists the signed-in user's questions or diagnoses page by page from the server, ten rows per
 * request, in a RecyclerView. The two ints given to newInstance travel in the arguments and are
 * read in onCreate. initData attaches the adapter and requests page 1. Refresh, load-more and the
 * error page's retry each call getData. getData relies on the inherited pageIndex, totalPage,
 * isRefresh and isLoadMore flags and appends results to dataList, the list the adapter renders. A
 * row tap opens AnswerDetailActivity with that question's id and detail type 2.
 */
package com.bribetro.enterpriseserviceapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.activity.AnswerDetailActivity;
import com.bribetro.enterpriseserviceapp.adapter.MyAnswerTwoAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListFragment;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.AuthorityAnswerBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAskTwoList extends BaseListFragment {
    /**
     * Sent as the "questionType" request parameter, while from is sent as "type".
     */
    private int type;
    private int from;

    private ArrayList<AuthorityAnswerBean> dataList = new ArrayList<>();
    private MyAnswerTwoAdapter adapter;

    /**
     * The arguments Bundle keeps both values available to onCreate when the fragment is re-created
     * by the framework.
     */
    public static FragmentAskTwoList newInstance(int type, int from) {
        FragmentAskTwoList fragment = new FragmentAskTwoList();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no arguments were set, both fields keep their default of 0 and that value is sent to
        // the server.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            from = getArguments().getInt("from");
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        adapter = new MyAnswerTwoAdapter(mRecyclerView, R.layout.list_item_authority_answer, dataList);
        // RecyclerView shows the header/footer wrapper, stored in the inherited field, around the
        // row adapter.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        DividerItemDecoration line = new DividerItemDecoration(
                getActivity(), LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
                // The click position is used as an index into dataList, which is the same list the
                // adapter draws.
                intent.putExtra("id", dataList.get(position).getQuestionId());
                intent.putExtra("type", 2);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Loading begins once the adapter is attached, so the response can always refresh it.
        getData();
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPagerClick() {
        // A retry goes back to page 1 with isRefresh set, so the next successful response clears
        // dataList before adding rows.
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
        // The guard stops requests beyond the last page. With totalPage 2 and pageIndex 3 only the
        // end footer appears; page 1 is fetched regardless of totalPage.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
        } else {
            HashMap<String, String> params = new HashMap<>();
            Log.e("", "");
            params.put("pageCurrent", pageIndex + "");
            // Ten rows per page; the short-page test further down compares against this same
            // count.
            params.put("pageSize", "10");
            params.put("userId", MainApp.theApp.userId + "");
            params.put("type", from + "");
            params.put("questionType", this.type + "");
            mHttpUtils.doPost("https://server.example/minorEnterprises/myApi/showMyQuestionOrDiagnose",
                    params, CacheMode.DEFAULT, false, new HttpCallBack() {
                        @Override
                        public void onSuccess(String res, String msg) {
                            try {
                                JSONObject jsonObject = new JSONObject(res);
                                // A missing "totalPage" reads as 0, so any page after the first is
                                // then blocked by the guard in getData.
                                totalPage = jsonObject.optInt("totalPage");
                                setNormalView();
                                showFootViewNormal();
                                // Refresh mode empties the list first, so a reloaded page 1
                                // replaces old rows rather than duplicating them. The
                                // pull-to-refresh animation is also finished here.
                                if (isRefresh) {
                                    dataList.clear();
                                    isRefresh = false;
                                    isLoadMore = false;
                                    mPtrFrame.refreshComplete();
                                }
                                // Both flags end false after any successful response, whichever
                                // mode started it.
                                if (isLoadMore) {
                                    isRefresh = false;
                                    isLoadMore = false;
                                }
                                if (TextUtils.isEmpty(res)) {
                                    setEmptyView();
                                } else {
                                    ArrayList<AuthorityAnswerBean> temp = (ArrayList<AuthorityAnswerBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), AuthorityAnswerBean.class);
                                    if (temp != null) {
                                        dataList.addAll(temp);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Fewer than ten rows, or no parsable list, marks the end. For
                                    // example, 4 rows means the end footer shows.
                                    if (temp == null || temp.size() < 10) {
                                        showFootViewEnd();
                                    }
                                    // The empty view depends on the whole accumulated list, so a
                                    // blank later page leaves earlier rows visible.
                                    if (dataList.size() == 0) {
                                        setEmptyView();
                                    }
                                }
                            } catch (JSONException e) {
                                // A JSON error shows the error page, as a failure does.
                                e.printStackTrace();
                                setErrorView();
                            }
                        }

                        @Override
                        public void showLoadingDialog() {
                        }

                        @Override
                        public void onFail(int errno, String s) {
                            // A failed request shows the error page; clicking it retries from page
                            // 1 through onErrorPagerClick.
                            setErrorView();
                        }
                    });
        }
    }
}
