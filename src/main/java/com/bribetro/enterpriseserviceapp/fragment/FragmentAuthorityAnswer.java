/*
 * Builds a screen with a horizontal strip of experts, a tab bar with a ViewPager of answer lists,
 * and buttons for asking, searching and listing all experts. initViews sets up the expert strip
 * and makes one request that returns both the experts and the sort categories. On success the
 * expert adapter is refreshed, and one FragmentAnswer is created per category before initTabs
 * binds the pager and tabs. Tabs therefore exist only after that response arrives. Asking requires
 * a user id other than 0; otherwise a login prompt is shown.
 */
package com.bribetro.enterpriseserviceapp.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.activity.AnswerSearchActivity;
import com.bribetro.enterpriseserviceapp.activity.AskZhuanJiaActivity;
import com.bribetro.enterpriseserviceapp.activity.ExpertListActivity;
import com.bribetro.enterpriseserviceapp.activity.LoginActivity2;
import com.bribetro.enterpriseserviceapp.activity.ZhuanJiaDetailActivity;
import com.bribetro.enterpriseserviceapp.adapter.ExpertAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseFragment;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.ExpertBean;
import com.bribetro.enterpriseserviceapp.model.SortType;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.utils.dialog.MaterialDialogUtils;
import com.moral.andbrickslib.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权威解答
 */
public class FragmentAuthorityAnswer extends BaseFragment {

    private TextView show_all, tv_ask, tv_search;
    private ImageView iv_answer;
    private RecyclerView rv_zhuanjia;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    /**
     * The same list object is handed to ExpertAdapter, so it is only cleared and refilled in
     * place, never reassigned.
     */
    private ArrayList<ExpertBean> expertList = new ArrayList<>();
    private ExpertAdapter expertAdapter;
    /**
     * Filled in the same loop as titles, so index i here is the page for the category
     * titles.get(i); the pager adapter relies on the two lists lining up.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private ArrayList<SortType> titles = new ArrayList<>();
    private MyPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_authority_answer_layout;
    }

    @Override
    protected void initViews() {
        show_all = findView(R.id.show_all);
        tv_ask = findView(R.id.tv_ask);
        tv_search = findView(R.id.tv_search);
        iv_answer = findView(R.id.iv_answer);
        rv_zhuanjia = findView(R.id.rv_zhuanjia);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_zhuanjia.setLayoutManager(linearLayoutManager);
        // The horizontal LinearLayoutManager is set before the adapter, making the expert list
        // scroll sideways.
        expertAdapter = new ExpertAdapter(rv_zhuanjia, R.layout.list_item_zhuanjia, expertList);
        rv_zhuanjia.setAdapter(expertAdapter);
        expertAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), ZhuanJiaDetailActivity.class);
                // position indexes expertList directly, and that expert's specialist id is passed
                // to the detail screen.
                intent.putExtra("id", expertList.get(position).getSpecialistId());
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The request is sent from initViews, so the tabs are built asynchronously when its
        // response arrives.
        specialistAndSortList();

    }

    @Override
    protected void initListener() {
        show_all.setOnClickListener(this);
        iv_answer.setOnClickListener(this);
        tv_ask.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.iv_answer:
            case R.id.tv_ask:
                // A userId of 0 is treated as not logged in, and both ask controls show the login
                // prompt instead of opening the ask screen.
                if (MainApp.theApp.userId == 0) {
                    showLogin();
                } else {
                    Intent intent = new Intent(getActivity(), AskZhuanJiaActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.show_all:
                // This intent is declared inside the switch block, so its scope covers the later
                // case and tv_search assigns it without redeclaring.
                Intent intent = new Intent(getActivity(), ExpertListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_search:
                intent = new Intent(getActivity(), AnswerSearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onErrorPagerClick() {

    }

    private void initTabs() {
        tabs = findView(R.id.tabs);
        pager = findView(R.id.pager);
        // Keeps one page on each side of the visible tab alive inside the ViewPager.
        pager.setOffscreenPageLimit(1);
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        tabs.setIndicatorColor(getResources().getColor(R.color.blue_txt));
        tabs.setUnderlineColor(getResources().getColor(R.color.trans));
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        tabs.setSelectedTextColorResource(R.color.blue_txt);
        tabs.setTypeface(null, Typeface.NORMAL);
        // 字体大小
        int ts = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                14, getResources().getDisplayMetrics());
        // ts is 14dp converted to pixels and truncated; at a density of 2.0 that gives 28.
        tabs.setTextSize(ts);
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
                        .getDisplayMetrics());
        // 分隔线的 padding
        tabs.setDividerPadding(padding);
        // 21dp becomes pixels with the fraction dropped; at density 1.5, 31.5 becomes 31.
        int tabpadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 21, getResources()
                        .getDisplayMetrics());
        tabs.setTabPaddingLeftRight(tabpadding);
        tabs.setShouldExpand(true);
        // Unlike the other sizes, this margin comes from a dimension resource rather than a dp
        // conversion.
        tabs.setUnderLineMargin((int) getResources().getDimension(R.dimen.x14));
        int lineHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                        .getDisplayMetrics());
        tabs.setIndicatorHeight(lineHeight);
        tabs.setDividerColorResource(android.R.color.transparent);
        // The pager must already have its adapter, set above, before the tab strip is bound to it.
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // When the strip reports a selected page, the pager is moved to the same index.
            @Override
            public void onPageSelected(final int position) {
                // 跳转到点击的Tab项
                pager.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The first category opens initially.
        pager.setCurrentItem(0);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the sort list, so tab labels follow the server's order.
            return titles.get(position).getSortName();
        }

        @Override
        public int getCount() {
            // The page count is taken from titles while pages come from fragments; the two must be
            // the same length.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built earlier rather than creating one; FragmentPagerAdapter
            // calls this only for pages it has not yet added.
            return fragments.get(position);
        }
    }

    /**
     * An empty parameter map is posted; one response fills both the expert strip and the tab
     * categories.
     */
    private void specialistAndSortList() {
        HashMap<String, String> params = new HashMap<>();
        mHttpUtils.doPost("https://server.example/minorEnterprises/authoritySolveApi/specialistAndSortList",
                params, CacheMode.DEFAULT, false, new HttpCallBack() {
                    @Override
                    public void onSuccess(String res, String msg) {
                        // The dialog shown in showLoadingDialog is closed before parsing, so it
                        // also closes if parsing throws.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            // When the list cannot be parsed, the previous experts remain and the
                            // adapter is still notified.
                            ArrayList<ExpertBean> temp1 = (ArrayList<ExpertBean>) FastJsonTools.getArrayJson(jsonObject.optString("specialistList"), ExpertBean.class);
                            if (temp1 != null) {
                                expertList.clear();
                                expertList.addAll(temp1);
                            }
                            expertAdapter.notifyDataSetChanged();
                            ArrayList<SortType> temp = (ArrayList<SortType>) FastJsonTools.getArrayJson(jsonObject.optString("sortList"), SortType.class);
                            if (temp != null) {
                                titles.clear();
                                titles.addAll(temp);
                                for (SortType sortType : titles) {
                                    // Each category gets its own FragmentAnswer keyed by its sort
                                    // id, appended in the same order as titles.
                                    fragments.add(FragmentAnswer.newInstance(sortType.getSortId()));
                                }
                                // Tabs are set up only when a sort list was parsed; otherwise the
                                // tab bar and pager stay without an adapter.
                                initTabs();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void showLoadingDialog() {
                        // The callback shows the shared progressDialog; both outcomes of the
                        // request dismiss it.
                        progressDialog.show();
                    }

                    @Override
                    public void onFail(int errno, String s) {
                        // On failure only the dialog is closed, and the screen keeps whatever
                        // lists it already had.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });
    }

    /**
     * The first callback opens LoginActivity2 and the second only closes the dialog.
     */
    private void showLogin() {
        MaterialDialog dialog = MaterialDialogUtils.showCallBaclDialog(getActivity(), "温馨提示", "您暂未登录",
                "去登录", "取消",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        Intent intent = new Intent(getActivity(), LoginActivity2.class);
                        startActivity(intent);
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        // Dismissing here leaves the user on this screen without logging in.
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
}
