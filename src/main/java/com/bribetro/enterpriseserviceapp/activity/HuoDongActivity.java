/*
 * Shows an activity center as one tab per category fetched from the server. initViews requests the
 * category list with sortType "3". The success callback fills titles, adds one FragmentHuoDong per
 * category id to fragments, and only then builds the pager and tab strip in initTabs.
 * MyPagerAdapter reads titles and fragments by index, so entry i of each must describe the same
 * category. If the request fails or the parsed list is null, initTabs never runs and the pager
 * gets no adapter.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.fragment.FragmentHuoDong;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.SortType;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HuoDongActivity extends BaseActivity {
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    /**
     * Runs parallel to titles: position i holds the page for titles.get(i).
     */
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private MyPagerAdapter adapter;
    /**
     * Supplies the tab labels and the page count. It is filled only from the server response.
     */
    private ArrayList<SortType> titles = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_tab_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("活动中心");

        // The tabs are not set up here because their count is unknown until this request returns.
        getSortType();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }


    /**
     * Must run after titles and fragments are filled, because the adapter reports titles.size() as
     * its count and the tab strip is bound to it below.
     */
    private void initTabs() {
        tabs = findView(R.id.tabs);
        pager = findView(R.id.pager);
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        tabs.setIndicatorColor(getResources().getColor(R.color.blue_txt));
        tabs.setUnderlineColor(getResources().getColor(R.color.trans));
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        tabs.setSelectedTextColorResource(R.color.blue_txt);
        tabs.setTypeface(null, Typeface.NORMAL);
        // applyDimension converts dp to pixels by screen density; for example, 14 dp at density
        // 2.0 gives 28 px. The int cast truncates any fraction, and the same holds for the 6, 21
        // and 2 dp values below.
        int ts = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources()
                .getDisplayMetrics());
        tabs.setTextSize(ts);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
                .getDisplayMetrics());
        tabs.setDividerPadding(padding);
        int tabpadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, getResources()
                .getDisplayMetrics());
        tabs.setTabPaddingLeftRight(tabpadding);
        tabs.setShouldExpand(true);// 设置wrap_content,则false;match_parent,则true
        // Unlike the dp values around it, this comes from a dimension resource that getDimension
        // already returns in pixels.
        tabs.setUnderLineMargin((int) getResources().getDimension(R.dimen.x14));
        int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                .getDisplayMetrics());
        tabs.setIndicatorHeight(lineHeight);

        tabs.setDividerColorResource(android.R.color.transparent);

        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                pager.setCurrentItem(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
        // Opens on the first category.
        pager.setCurrentItem(0);// 某一个默认的
    }

    private void getSortType() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sortType", "3");
        mHttpUtils.doPost("https://server.example/minorEnterprises/commonApi/showSort", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Unchecked cast of the parsed list. A null result skips everything below, leaving
                // the tabs unbuilt.
                ArrayList<SortType> temp = (ArrayList<SortType>) FastJsonTools.getArrayJson(res, SortType.class);
                if (temp != null) {
                    titles.clear();
                    titles.addAll(temp);
                    // Creates pages in the same order as titles so their positions match.
                    for (SortType sortType : titles) {
                        fragments.add(FragmentHuoDong.newInstance(sortType.getSortId()));
                    }

                    initTabs();
                }
            }

            @Override
            public void showLoadingDialog() {

                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Reads the activity's lists directly, so getCount, getPageTitle and getItem agree only while
     * titles and fragments have the same size.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position).getSortName();
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }

    }
}
