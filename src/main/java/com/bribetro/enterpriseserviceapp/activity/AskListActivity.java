/*
 * Shows a tabbed pager whose tab titles come from titles and whose pages come from fragments,
 * matched by index. initData builds one fixed tab with one FragmentAskTwoList, passing it the
 * Intent's "from" value. initTabs then connects the ViewPager to the PagerSlidingTabStrip and
 * picks the screen title from "from". getSortType fetches tab types and builds one
 * FragmentAnnounce per type before calling initTabs again.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.fragment.FragmentAnnounce;
import com.bribetro.enterpriseserviceapp.fragment.FragmentAskTwoList;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.SortType;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 重要通知
 */
public class AskListActivity extends BaseActivity {
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    /**
     * The adapter takes its count from titles and its pages from fragments. Both lists must stay
     * the same length and order, or getItem reads the wrong page or goes out of bounds.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private ArrayList<SortType> titles=new ArrayList<>();
    /**
     * 0 when the Intent has no "from" extra. It is passed to the fragment and also chooses the
     * screen title in initTabs.
     */
    private int from;

    private MyPagerAdapter adapter;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_announcement_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("重要通知");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The single tab uses sort id and type 2, matching the first argument given to
        // FragmentAskTwoList below.
        SortType sortType=new SortType();
        sortType.setSortName("企业风控");
        sortType.setSortType(2);
        sortType.setSortId(2);
        titles.add(sortType);
        from = getIntent().getIntExtra("from", 0);
        fragments.add(FragmentAskTwoList.newInstance(2,from));
        initTabs();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }
    private void initTabs() {
        tabs = findView(R.id.tabs);
        pager =  findView(R.id.pager);
        // Keeps one page on each side of the current page alive.
        pager.setOffscreenPageLimit(1);
        from =  getIntent().getIntExtra("from", 0);
        // initViews has already set the default title. This replaces it for from 1 ("my
        // questions") or from 2 ("my diagnosis"), and any other value keeps the default.
        if(from==1){
            tv_title.setText("我的提问");
        }else if(from==2){
            tv_title.setText("我的诊断");
        }
        // Each call builds a new adapter over the current lists, so calling initTabs again after
        // titles changes shows the new tabs.
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        // 设置Tab底部线的颜色
        tabs.setIndicatorColor(getResources().getColor(R.color.blue_txt));
        tabs.setUnderlineColor(getResources().getColor(R.color.trans));
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        // 设置Tab选中的字体颜色
        tabs.setSelectedTextColorResource(R.color.blue_txt);
        // 设置Tab标题文字的大小
        tabs.setTypeface(null, Typeface.NORMAL);
        // Sizes are given in dp and converted to pixels: 14 for text, 6 for divider padding, 21
        // for tab side padding, and 2 for the indicator height.
        int defValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,14,getResources().getDisplayMetrics());
        tabs.setTextSize(defValue);
        int defspace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,6,getResources().getDisplayMetrics());
        tabs.setDividerPadding(defspace);
        int defspace1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,21,getResources().getDisplayMetrics());
        tabs.setTabPaddingLeftRight(defspace1);
        // Spreads the tabs to fill the strip's width instead of packing them at their natural
        // widths.
        tabs.setShouldExpand(true);
        tabs.setUnderLineMargin((int) getResources().getDimension(R.dimen.x14));
        int defValue2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2,getResources().getDisplayMetrics());
        tabs.setIndicatorHeight(defValue2);
        tabs.setDividerColorResource(android.R.color.transparent);
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the pager on the page whose tab was selected.
                pager.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
        pager.setCurrentItem(0);
    }
    public class MyPagerAdapter extends FragmentPagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position).getSortName();
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns the instance that was already built, not a new fragment for each call.
            return fragments.get(arg0);

        }
    }
    private void getSortType() {
        HashMap<String, String> params = new HashMap<>();
            // Requests the tab types under sortId "3".
            params.put("sortId","3");
        mHttpUtils.doPost("https://api.enterprise-service.example/minorEnterprises/secondApi/importantNoticeList", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                Log.e("返回数据","***"+res);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // When parsing succeeds, the server's types replace the titles, and one
                // FragmentAnnounce per type is added in the same order. A null parse leaves the
                // tabs unchanged.
                ArrayList<SortType> temp = (ArrayList<SortType>) FastJsonTools.getArrayJson(res, SortType.class);
                if (temp != null) {
                    titles.clear();
                    titles.addAll(temp);
                    for(SortType sortType:titles){
                        fragments.add(FragmentAnnounce.newInstance(sortType.getSortId()));
                    }
                    initTabs();
                }
            }

            @Override
            public void showLoadingDialog() {
                // Only shows progressDialog. The success and failure handlers dismiss it if it is
                // still showing.
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
