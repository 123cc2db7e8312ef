/*
 * Shows policy services as one tab per category, with a button that opens the keyword search
 * screen. initData asks the server for the categories; on success each becomes a title in titles
 * and a FragmentPolicy built from its id in fragments, after which initTabs attaches the pager and
 * tab strip. MyPagerAdapter reads both lists by the same position, so they must stay the same
 * length and order. A progress dialog is shown through the request callback and dismissed on
 * success or failure.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.fragment.FragmentPolicy;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.SortType;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 政策服务
 */

public class PolicyServicesActivity extends BaseActivity {

    private TextView tv_search;

    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    /**
     * Parallel to titles: the fragment at each index belongs to the category at the same index.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private ArrayList<SortType> titles = new ArrayList<>();





    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_policy_services_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("政策服务");
        tv_search=findView(R.id.tv_search);
    }

    @Override
    protected void initListener() {
        tv_search.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getSortType();

    }

    @Override
    protected void processClick(View v) {
        // Dispatches by view id: back closes the screen and search opens PolicySearchActivity with
        // no extras.
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;

            case R.id.tv_search:
                Intent intent=new Intent(PolicyServicesActivity.this,PolicySearchActivity.class);
                startActivity(intent);
                break;

                default:
                    break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void initTabs() {
        tabs = findView(R.id.tabs);
        pager = findView(R.id.pager);
        // Keeps the views of one page on each side of the shown page.
        pager.setOffscreenPageLimit(1);

        adapter = new MyPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);

        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        tabs.setIndicatorColor(getResources().getColor(R.color.blue_txt));
        tabs.setUnderlineColor(getResources().getColor(R.color.trans));
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        tabs.setSelectedTextColorResource(R.color.blue_txt);
        tabs.setTypeface(null, Typeface.NORMAL);
        // Sizes are given in dp and converted to pixels for this screen's density, e.g. 14 dp
        // becomes 28 px at a density of 2.0.
        int dimensionPixelSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        tabs.setTextSize(dimensionPixelSize);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        tabs.setDividerPadding(padding);
        int tabpadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, getResources().getDisplayMetrics());
        tabs.setTabPaddingLeftRight(tabpadding);
        tabs.setShouldExpand(true);
        tabs.setUnderLineMargin((int) (getResources().getDimension(R.dimen.x14)));
        int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabs.setIndicatorHeight(lineHeight);
        tabs.setDividerColorResource(android.R.color.transparent);
        // The strip reads titles and count from the pager's adapter, so it is linked only after
        // setAdapter.
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(final int i) {
                // The strip forwards the pager's page changes here; selecting a page sets the
                // pager to that same index.
                pager.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        pager.setCurrentItem(0);
    }

    /**
     * Serves the tabs from the loaded categories: each title is a category name and each page the
     * fragment made for it, with the count taken from titles.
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

    private void getSortType() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sortType", "1");
        mHttpUtils.doPost("https://server4.enterprise-api.example/minorEnterprises/commonApi/showSort", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // The dialog is closed first on both outcomes so it does not stay on screen after
                // the request ends.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The whole response body is parsed as the category array; if that gives null,
                // neither list changes and the pager is never set up.
                ArrayList<SortType> temp = (ArrayList<SortType>) FastJsonTools.getArrayJson(res, SortType.class);
                if (temp != null) {
                    titles.clear();
                    titles.addAll(temp);

                    // One fragment is added per category in the same order, keeping fragments
                    // aligned with titles.
                    for (SortType sortType : titles) {
                        fragments.add(FragmentPolicy.newInstance(sortType.getSortId()));
                    }

                    // initTabs runs only here, after both lists are filled, because the adapter's
                    // count and pages come from them.
                    initTabs();
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // A failure only closes the dialog; no tabs are set up and no error view is shown.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


}
