/*
 * Shows financing requests in two swipeable tabs, one for requests directed at the user and one
 * for all requests. Each tab is a FragmentRongzi built with codes 1 and 0. initViews fills the
 * parallel titles and fragments lists before initTabs attaches the inner adapter to a ViewPager
 * and styles the tab strip bound to it. Only the back button is handled.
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
import com.bribetro.enterpriseserviceapp.fragment.FragmentRongzi;
import com.moral.andbrickslib.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的融资页面
 * Activity类型
 *
 */
public class MyRongZiActivity extends BaseActivity {

    /**
     * Pages in tab order; the adapter pairs fragments.get(i) with titles.get(i), so the two lists
     * must stay the same length.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private MyPagerAdapter adapter;

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;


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
        tv_title.setText("融资需求");
        titles.add("指定我的");
        titles.add("全部需求");
        // The codes do not follow tab order: tab 0 (指定我的) uses code 1 and tab 1 (全部需求) uses code
        // 0, so reordering the tabs means moving the titles and these calls together.
        fragments.add(FragmentRongzi.newInstance(1));
        fragments.add(FragmentRongzi.newInstance(0));
        initTabs();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {
        // Only the back view is handled; a click on any other view id falls through and does
        // nothing.
        switch (v.getId()){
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
        // With only two pages, a limit of one keeps both fragments attached whichever tab is
        // showing.
        pager.setOffscreenPageLimit(1);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        tabs.setIndicatorColor(getResources().getColor(R.color.blue_txt));
        tabs.setUnderlineColor(getResources().getColor(R.color.trans));
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        tabs.setSelectedTextColorResource(R.color.blue_txt);
        tabs.setTypeface(null, Typeface.NORMAL);
        // 14 dp in pixels for this screen, truncated to int; a density of 2.0 gives 28 px.
        int ts = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        tabs.setTextSize(ts);//字体
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        tabs.setDividerPadding(padding);
        int tabpadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, getResources().getDisplayMetrics());
        tabs.setTabPaddingLeftRight(tabpadding);
        tabs.setShouldExpand(true);
        tabs.setUnderLineMargin((int) getResources().getDimension(R.dimen.x14));
        // A 2 dp indicator; at a density of 2.75 this is 5.5 px, truncated to 5.
        int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabs.setIndicatorHeight(lineHeight);//下划线高度
        tabs.setDividerColorResource(android.R.color.transparent);//两项中间分隔线
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                pager.setCurrentItem(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Starts on the directed-to-me tab.
        pager.setCurrentItem(0);

    }

    public  class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from titles, so a title without a matching fragment would make
            // getItem throw IndexOutOfBoundsException.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the prebuilt fragment for this position rather than a new one.
            return fragments.get(position);
        }
    }
}
