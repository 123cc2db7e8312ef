/*
 * Shows products in tabs, one tab per category. initData first fetches the category list. Only a
 * successful response builds one FragmentBestProduct per category and then calls initTabs, which
 * wires a ViewPager to a sliding tab strip. The titles and fragments lists must both be filled
 * before initTabs runs, because MyPagerAdapter reads them for its count, titles and pages. The
 * right title button checks login and user type the same way as the list screen before opening the
 * publish screen.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.fragment.FragmentBestProduct;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.httputils.T;
import com.bribetro.enterpriseserviceapp.model.SortType;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.utils.dialog.MaterialDialogUtils;
import com.moral.andbrickslib.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BestProductNewActivity extends BaseActivity {

    private ViewPager pager;
    /**
     * Parallel to titles: index i in both lists refers to the same category. The adapter takes its
     * count from titles and its pages from this list.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private PagerSlidingTabStrip tabs;
    private MyPagerAdapter adapter;
    /**
     * Categories from the server, in response order; each one supplies a tab title and the sortId
     * for its fragment.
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
        tv_title.setText("名优产品");
        tv_right.setText("我要发布");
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
        switch (view.getId()){
            case R.id.top_back:
                finish();
                break;
            case R.id.tv_right:
                // A userId of 0 means not logged in; otherwise only user type 2 may open the
                // publish screen, and other users get a toast.
                if (MainApp.theApp.userId == 0) {
                    showLogin();
                }else {
                    if (MainApp.theApp.mSharedPreferencesUtil.getUserInfo().getUserType() == 2) {
                        Intent intent = new Intent(this,PublishProductActivity.class);
                        startActivity(intent);
                    }else {
                        T.show("企业用户才能发布产品");                    }
                    }
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * 初始化标题以及ViewPager
     */
    private void initTabs() {
        // The tab views are looked up here rather than in initViews, so they are only configured
        // once categories have loaded.
        tabs = findView(R.id.tabs);
        pager = findView(R.id.pager);
        //设置ViewPager最大缓存的页面个数(cpu消耗少)
        pager.setOffscreenPageLimit(1);
        //滑动view的适配
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // The tab strip's colours come from app colour resources: white background, blue indicator
        // and selected text, and a transparent underline.
        tabs.setBackgroundColor(getResources()
                .getColor(R.color.white));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(getResources().getColor(R.color.blue_txt));
        // 设置下划线的颜色
        tabs.setUnderlineColor(getResources().getColor(R.color.trans));
        // 设置Tab text 的颜色
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        // 设置Tab被选中时text 的颜色
        tabs.setSelectedTextColorResource(R.color.blue_txt);
        tabs.setTypeface(null, Typeface.NORMAL);
        // 设置标题的大小,这里使用dp
        int ts = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 14, getResources()
                        .getDisplayMetrics());
        // ts is 14dp converted to pixels and truncated by the int cast; at density 2.0 that gives
        // 28 px.
        tabs.setTextSize(ts);
        // 设置Tab之间分割线的padding
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
                        .getDisplayMetrics());
        // Divider padding is 6dp in pixels, for example 18 px at density 3.0.
        tabs.setDividerPadding(padding);
        // 设置tab左右的padding
        int tabpadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 21, getResources()
                        .getDisplayMetrics());
        // Left and right tab padding is 21dp; at density 3.0 that is 63 px.
        tabs.setTabPaddingLeftRight(tabpadding);
        // 设置Tabs是否填充
        tabs.setShouldExpand(true);
        // 设置tab下划线左右距离列表宽度的间距
        tabs.setUnderLineMargin((int) getResources().getDimension(R.dimen.x14));
        // 设置Tab Indicator的高度
        int ph = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                        .getDisplayMetrics());
        // Indicator height is 2dp, for example 4 px at density 2.0.
        tabs.setIndicatorHeight(ph);
        // 设置Tab之间分割线为透明
        tabs.setDividerColorResource(android.R.color.transparent);
        // The strip is bound only after the pager has its adapter, so it can take tab titles from
        // MyPagerAdapter.getPageTitle.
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
        pager.setCurrentItem(0);
    }

    /**
     * Reads the outer titles and fragments lists live, so its count and pages follow whatever
     * those lists hold when the pager asks.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title for a position is that category's sort name, at the same index as its
            // fragment.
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

    private void getSortType(){

        HashMap<String ,String> params = new HashMap<>();
        // The category request sends the fixed sortType value this screen always uses.
        params.put("sortType","7");
        mHttpUtils.doPost("https://api.example/minorEnterprises/commonApi/showSort", params, CacheMode.DEFAULT, false, new HttpCallBack() {

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(String result, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The whole response body is parsed as an array of categories; a null result
                // leaves the screen without tabs.
                ArrayList<SortType> temp = (ArrayList<SortType>) FastJsonTools.getArrayJson(result,SortType.class);
                if (temp != null) {
                    // The titles are replaced with the new categories.
                    titles.clear();
                    titles.addAll(temp);
                    for (SortType sortType : titles) {
                        // Fragments are created in the same order as titles, each keyed by its
                        // category's sortId.
                        fragments.add(FragmentBestProduct.newInstance(sortType.getSortId()));
                    }
                    // Tabs are built only here, after both lists are filled, because the adapter
                    // reads them straight away.
                    initTabs();
                }
            }

            @Override
            public void onFail(int errorNo, String msg) {
                // On failure only the dialog is closed; no tabs are built, and onErrorPageClick
                // does nothing to retry.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        });
    }

    private void showLogin() {
        MaterialDialog dialog = MaterialDialogUtils.showCallBaclDialog(this, "温馨提示", "您暂未登录",
                "去登录", "取消",new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(BestProductNewActivity.this,LoginActivity2.class);
                        startActivity(intent);
                    }
                },new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
}
