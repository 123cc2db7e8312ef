/*
 * News screen whose pages come from a server category list rather than being fixed. initData
 * requests the categories with sortType "2". On success the titles are replaced, one FragmentNews
 * is appended per category, and initTabs is called. No adapter is set until that response arrives,
 * so the screen has no pages before then or if the request fails. The tab strip is hidden, so
 * pages are reached by swiping.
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
import com.bribetro.enterpriseserviceapp.fragment.FragmentNews;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.SortType;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsActivity extends BaseActivity {
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Categories from the server; each page's title is the sortName at the same index, and its
     * fragment is built from that entry's sortId.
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
        // Only the top bar is set up here, because the pages depend on the category response.
        tv_title.setText("新闻动态");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The category request is the only data load; the pager is built from its result.
        getSortType();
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

    private void initTabs() {
        tabs = findView(R.id.tabs);
        pager = findView(R.id.pager);
        pager.setOffscreenPageLimit(1);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        // The strip is hidden but is still styled and bound below, so making it visible again
        // gives working titled tabs.
        tabs.setVisibility(View.GONE);
        // By the time this runs, onSuccess has filled titles and fragments, so getCount and
        // getItem agree.
        pager.setAdapter(adapter);

        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        tabs.setIndicatorColor(getResources().getColor(R.color.blue_txt));
        tabs.setUnderlineColor(getResources().getColor(R.color.trans));
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        tabs.setSelectedTextColorResource(R.color.blue_txt);
        tabs.setTypeface(null, Typeface.NORMAL);
        // Converts 14 dp to pixels for the current density, e.g. 28 px at density 2.0, truncated
        // by the int cast.
        int ts = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 14, getResources()
                        .getDisplayMetrics());
        tabs.setTextSize(ts);
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
                        .getDisplayMetrics());
        tabs.setDividerPadding(padding);
        int tabpadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 21, getResources()
                        .getDisplayMetrics());
        tabs.setTabPaddingLeftRight(tabpadding);
        tabs.setShouldExpand(true);
        tabs.setUnderLineMargin((int) getResources().getDimension(
                R.dimen.x14));
        int lineHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                        .getDisplayMetrics());
        tabs.setIndicatorHeight(lineHeight);
        tabs.setDividerColorResource(android.R.color.transparent);
        // Binding reads titles through the adapter's getPageTitle, i.e. each category's sortName.
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Moves the pager to the selected position; the other callbacks are empty.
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
        // Opens on the first category.
        pager.setCurrentItem(0);
    }

    private void getSortType() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sortType", "2");
        // Requests the category list for sort type "2"; this call passes false for the flag that
        // the other screens pass as true.
        mHttpUtils.doPost("https://api.example/minorEnterprises/commonApi/showSort", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A null parse result leaves both lists unchanged and builds no pager.
                ArrayList<SortType> temp = (ArrayList<SortType>) FastJsonTools.getArrayJson(res, SortType.class);
                if (temp != null) {
                    // titles is replaced as a whole, while a fragment is appended for each title
                    // in the same order, keeping the indices aligned.
                    titles.clear();
                    titles.addAll(temp);
                    for (SortType sortType : titles) {
                        fragments.add(FragmentNews.newInstance(sortType.getSortId()));
                    }
                    // The pager is set up only after both lists are filled, so the adapter sees a
                    // consistent count.
                    initTabs();
                }
            }

            @Override
            public void onFail(int errno, String message) {
                // Failure only closes the progress dialog; the screen stays without pages and
                // nothing retries here.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Serves the fragments built in onSuccess; the page count comes from titles.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each page's title is its category's sortName.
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
