/*
 * Lists authority answers for one category id in pages of 10, and opens the answer detail screen
 * for the item the user taps. The category comes from newInstance through the fragment arguments.
 * Besides pull-to-refresh, load-more and the error-page retry, the list reloads from page 1 when
 * an EventBus REFRESH_ASK message names this fragment's category. Every path calls getData, which
 * shares the inherited paging fields with the list base class and either replaces dataList or
 * appends to it. The fragment registers with the default EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.bribetro.enterpriseserviceapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.activity.AnswerDetailActivity;
import com.bribetro.enterpriseserviceapp.adapter.AuthorityAnswerAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseListFragment;
import com.bribetro.enterpriseserviceapp.common.AppConfig;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.AuthorityAnswerBean;
import com.bribetro.enterpriseserviceapp.model.EventMessage;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAnswer extends BaseListFragment {
    private AuthorityAnswerAdapter adapter;
    private ArrayList<AuthorityAnswerBean> dataList = new ArrayList<>();
    /**
     * Category id sent as sortId and matched against event data; it is 0 when the fragment has no
     * arguments.
     */
    private int type;

    /**
     * Delivered on the main thread, so this handler can touch views and the shared paging fields
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventComing(EventMessage<Integer> msg) {
        // Only a REFRESH_ASK message whose data equals this fragment's type takes effect, so
        // fragments for other categories ignore it. The data is unboxed for the comparison and
        // must not be null.
        if (msg.getType() == AppConfig.REFRESH_ASK && msg.getData() == type) {
            // The list switches to the loading view, and the flags are set so the success handler
            // treats the reply as a fresh first page.
            setLoadingView();
            pageIndex = 1;
            isLoadMore = false;
            isRefresh = true;
            getData();
        }
    }

    public static FragmentAnswer newInstance(int type) {
        FragmentAnswer fragment = new FragmentAnswer();
        Bundle args = new Bundle();
        args.putInt("type", type);
        // Storing the type in the arguments lets Android restore it when it recreates the
        // fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy. Events are delivered to this
        // fragment from creation until destruction, even while its view is not shown.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        adapter = new AuthorityAnswerAdapter(mRecyclerView, R.layout.list_item_authority_answer, dataList);
        // The wrapper, not the answer adapter, is what the RecyclerView displays, and the footer
        // states are switched through it.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        DividerItemDecoration line = new DividerItemDecoration(getActivity(), GridLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(line);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent i = new Intent(getActivity(), AnswerDetailActivity.class);
                // The question id of the tapped row is passed to the detail screen as "id".
                i.putExtra("id", dataList.get(position).getQuestionId());
                startActivity(i);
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
        // The same reset as the event handler, minus the loading view: back to page 1 as a
        // refresh.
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
        // Page 1 always goes out. Beyond it the request is dropped once pageIndex passes
        // totalPage: page 5 with totalPage 4 shows the end footer and nothing is sent.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pageCurrent", pageIndex + "");
        // Fixed at 10, matching the short-page test in the success handler.
        params.put("pageSize", 10 + "");
        params.put("sortId", type + "");
        String url = "https://server.example/minorEnterprises/authoritySolveApi/authoritySolveList";
        mHttpUtils.doPost(url, params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // optInt returns 0 when the field is missing, so afterwards no page past the
                    // first is fetched.
                    totalPage = jsonObject.optInt("totalPage");
                    setNormalView();
                    showFootViewNormal();
                    // Clearing at this point rather than before the request keeps the current rows
                    // on screen until the reply arrives, and the pull-to-refresh indicator is
                    // finished here.
                    if (isRefresh) {
                        dataList.clear();
                        isRefresh = false;
                        isLoadMore = false;
                        mPtrFrame.refreshComplete();
                    }
                    // A load-more reply is appended to the existing rows; resetting both flags
                    // makes the next call a plain load unless a caller sets them again.
                    if (isLoadMore) {
                        isRefresh = false;
                        isLoadMore = false;
                    }
                    if (TextUtils.isEmpty(res)) {
                        setEmptyView();
                        return;
                    }
                    ArrayList<AuthorityAnswerBean> temp = (ArrayList<AuthorityAnswerBean>) FastJsonTools.getArrayJson(jsonObject.optString("list"), AuthorityAnswerBean.class);
                    if (temp != null) {
                        dataList.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                    // Fewer than 10 items, such as 6 or a list that could not be read, means no
                    // further page, so the end footer is shown.
                    if (temp == null || temp.size() < 10) {
                        showFootViewEnd();
                    }
                    // Checked after setNormalView so that an empty total list ends on the empty
                    // view.
                    if (dataList.size() == 0) {
                        setEmptyView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not a JSON object shows the error page, from which a click
                    // retries page 1.
                    setErrorView();
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String s) {
                // Network or server failures go to the same error page and are retried the same
                // way.
                setErrorView();
            }
        });
    }
}
