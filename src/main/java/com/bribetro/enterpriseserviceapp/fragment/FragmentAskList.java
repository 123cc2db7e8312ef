/*
 * Shows the signed-in user's questions or diagnoses as a paged list, loaded ten rows at a time
 * from the server into a RecyclerView. newInstance stores two ints in the arguments and onCreate
 * reads them back. initData builds the adapter and loads the first page. Pull-to-refresh,
 * load-more and the error page's retry all go through getData. getData reads and updates the
 * inherited paging state (pageIndex, totalPage, isRefresh, isLoadMore). It then merges each
 * response into dataList, which the adapter also holds. Tapping a row opens AnswerDetailActivity
 * for that question.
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
import com.bribetro.enterpriseserviceapp.adapter.MyAnswerAdapter;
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

public class FragmentAskList extends BaseListFragment {
    /**
     * Sent to the server as "questionType"; the field named from is sent as "type".
     */
    private int type;
    private int from;
    private ArrayList<AuthorityAnswerBean> dataList = new ArrayList<>();
    private MyAnswerAdapter adapter;

    /**
     * The values go into the arguments Bundle rather than fields, so onCreate can read them again
     * whenever the framework re-creates the fragment.
     */
    public static FragmentAskList newInstance(int type, int from) {
        FragmentAskList fragment = new FragmentAskList();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type and from stay 0, and 0 is what the request sends.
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
        adapter = new MyAnswerAdapter(mRecyclerView, R.layout.list_item_authority_answer, dataList);
        // The row adapter is wrapped so the list can carry header and footer views. The
        // RecyclerView is given the wrapper, which is kept in the inherited field.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        DividerItemDecoration line = new DividerItemDecoration(
                getActivity(), LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
                // position indexes dataList directly, so the clicked row must map one-to-one onto
                // the list the adapter was built with.
                intent.putExtra("id", dataList.get(position).getQuestionId());
                intent.putExtra("type", 1);//问答类型
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The first page is requested only after the adapter is attached, so a response always has
        // an adapter to notify.
        getData();
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPagerClick() {
        // Retrying from the error page restarts at page 1 in refresh mode. The success path then
        // clears dataList before appending, so stale rows are not kept.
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
        // No request is sent past the last known page. For example, with totalPage 3 and pageIndex
        // 4 only the end footer is shown. Page 1 is always requested, even while totalPage is
        // still 0.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
        } else {
            HashMap<String, String> params = new HashMap<>();
            Log.e("", "");
            params.put("pageCurrent", pageIndex + "");
            // The page size is fixed at 10; the check on the returned row count below depends on
            // this number.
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
                                // optInt yields 0 when "totalPage" is absent, which makes every
                                // later page beyond 1 stop at the guard in getData.
                                totalPage = jsonObject.optInt("totalPage");
                                setNormalView();
                                showFootViewNormal();
                                // In refresh mode the old rows are dropped before the new page is
                                // added, so page 1 replaces the list instead of repeating it. The
                                // pull-to-refresh indicator is also closed here.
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
                                    ArrayList<AuthorityAnswerBean> temp = (ArrayList<AuthorityAnswerBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), AuthorityAnswerBean.class);
                                    if (temp != null) {
                                        dataList.addAll(temp);
                                    }
                                    adapter.notifyDataSetChanged();
                                    // A page shorter than the page size is taken as the last one.
                                    // For example, 7 rows returned means the end footer shows and
                                    // no further page is expected.
                                    if (temp == null || temp.size() < 10) {
                                        showFootViewEnd();
                                    }
                                    // The empty view is chosen from the merged list, not the page,
                                    // so an empty later page keeps the rows already shown.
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
                            // Any request failure replaces the list with the error page, whose
                            // click handler restarts from page 1.
                            setErrorView();
                        }
                    });

        }
    }
}
