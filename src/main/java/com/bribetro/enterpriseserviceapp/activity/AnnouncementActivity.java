/*
 * Shows notices in tabs, one page per notice category. The category list is fetched once in
 * initData. Only when that succeeds does it build one FragmentAnnounce per category, attach the
 * pager adapter and link the PagerSlidingTabStrip. As in the agency screen, titles and fragments
 * are filled together and must stay index-aligned, because the adapter takes the tab name from one
 * and the page from the other.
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
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.SortType;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnnouncementActivity extends BaseActivity {
    /**
     * Filled only in getSortType, one fragment per entry of titles and in the same order.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;

    private MyPagerAdapter adapter;
    private ArrayList<SortType> titles = new ArrayList<>();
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
        getSortType();
    }

    @Override
    protected void processClick(View view) {
        switch(view.getId()){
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
        pager = findView(R.id.pager);
        // Keeps the pages on each side of the current one alive; other pages may have their views
        // destroyed.
        pager.setOffscreenPageLimit(1);//left right
        // Created only after titles and fragments are filled; the adapter's getCount reads
        // titles.size() directly.
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        tabs.setIndicatorColor(getResources().getColor(R.color.blue_txt));
        tabs.setUnderlineColor(getResources().getColor(R.color.trans)); //tab分割线
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        tabs.setSelectedTextColorResource(R.color.blue_txt);//选中的颜色
        tabs.setTypeface(null, Typeface.NORMAL); //无
        // 14 dp is converted to pixels by multiplying by the display density and then cast to int,
        // so at density 1.5 it gives 21 px.
        int ts = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        tabs.setTextSize(ts);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        tabs.setDividerPadding(padding);
        int tabpadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, getResources().getDisplayMetrics());
        tabs.setTabPaddingLeftRight(tabpadding);
        tabs.setShouldExpand(true);
        // The indicator's end margin comes from a dimension resource and is used as a whole number
        // of pixels.
        tabs.setUnderLineMargin((int) getResources().getDimension(R.dimen.x14));//下划小横线的两端
        int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabs.setIndicatorHeight(lineHeight);
        tabs.setDividerColorResource(android.R.color.transparent);//竖线
        // The strip builds its tabs from the pager's adapter, so this call must come after
        // setAdapter.
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Moves the pager to the page whose tab was selected. Unlike the agency screen, no
                // category id is tracked here.
                AnnouncementActivity.this.pager.setCurrentItem(arg0);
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
    /**
     * 获取分类
     */
    private void getSortType(){
        HashMap<String,String> params = new HashMap<>();
        // Asks for a different category type than AgencyActivity's "4", so these tabs list notice
        // categories.
        params.put("sortType","3");
        mHttpUtils.doPost("https://api.example/minorEnterprises/commonApi/showSort",params, CacheMode.DEFAULT,false,new HttpCallBack(){
            @Override
            public void onSuccess(String res, String msg) {
                // Writes the raw response to the error log before parsing.
                Log.e("返回数据","***"+res);
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                ArrayList<SortType> temp = (ArrayList<SortType>) FastJsonTools.getArrayJson(res,SortType.class);

                // A null parse result means no tabs are built, and the screen shows only its
                // layout without pager content.
                if(temp!=null){
                    titles.clear();
                    titles.addAll(temp);
                    for(SortType sortType:titles){
                        // Each page is given its category's sort id so that FragmentAnnounce can
                        // load the notices of that category.
                        fragments.add(FragmentAnnounce.newInstance(sortType.getSortId()));
                    }
                    // Tabs are set up only here, after both lists hold the full set of categories.
                    initTabs();
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // On failure the tabs are never set up, and nothing in this class asks for the
                // list again.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }
    /**
     * An inner class so that it can read the activity's titles and fragments lists.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // position is a pager index, and titles and fragments share that index.
            return titles.get(position).getSortName();
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in getSortType instead of making a new one.
            return fragments.get(position);
        }

    }
}
