/*
 * Two-tab screen listing the current user's recruitment posts, one FragmentZhaoPing per tab. Both
 * fragments are built for the app's current user id, with 1 and 2 as the first argument. The tab
 * titles match the status texts that the detail screen uses for isFull 1 and for ended posts.
 * initViews fills titles and fragments before initTabs binds the pager, because the adapter reads
 * both lists. The top bar's right text opens the publishing screen.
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

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.fragment.FragmentZhaoPing;
import com.moral.andbrickslib.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MyZhaoPingActivity extends BaseActivity {
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    /**
     * fragments and titles are parallel lists: getCount comes from titles and getItem indexes
     * fragments, so both must have the same length or paging will fail.
     */
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<String> titles = new ArrayList<String>();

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
        tv_title.setText("招聘记录");
        // Tab order here must match the order of the fragments added below.
        titles.add("招聘中");
        titles.add("已招满");
        tv_right.setText("发布招聘");
        // First argument 1 for the first tab and 2 for the second, both for the logged-in user.
        fragments.add(FragmentZhaoPing.newInstance(1, MainApp.theApp.userId));
        fragments.add(FragmentZhaoPing.newInstance(2,MainApp.theApp.userId));
        // Runs only after both lists are filled, since setting the adapter makes the pager query
        // getCount.
        initTabs();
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
            case R.id.tv_right:
                Intent intent=new Intent(this,PublishZhaoPinActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void initTabs() {
        tabs = findView(R.id.tabs);
        pager = findView(R.id.pager);
        // With two pages and a limit of 1, both fragments stay alive once created instead of being
        // rebuilt on each swipe.
        pager.setOffscreenPageLimit(1);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        tabs.setIndicatorColor(getResources().getColor(R.color.blue_txt));
        tabs.setUnderlineColor(getResources().getColor(R.color.trans));
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        tabs.setSelectedTextColorResource(R.color.blue_txt);
        tabs.setTypeface(null, Typeface.NORMAL);
        // Converts 14 dp to pixels for the current screen density, e.g. 28 px at density 2.0; the
        // int cast truncates any fraction.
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
        // Uses a dimension resource instead of a dp value converted here.
        tabs.setUnderLineMargin((int) getResources().getDimension(
                R.dimen.x14));
        int lineHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                        .getDisplayMetrics());
        tabs.setIndicatorHeight(lineHeight);
        tabs.setDividerColorResource(android.R.color.transparent);
        // Called after pager.setAdapter so the strip can read page titles through getPageTitle.
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Moves the pager to the selected position; the other two callbacks do nothing.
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
        // Opens on the first tab.
        pager.setCurrentItem(0);
    }

    /**
     * getItem returns the fragments built in initViews; FragmentPagerAdapter calls it only for
     * positions its manager does not already hold.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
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
