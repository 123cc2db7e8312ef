/*
 * Shows a tabbed list of service categories. It fetches the categories from the server, builds one
 * FragmentAgency page per category and links a PagerSlidingTabStrip to the ViewPager. Each time
 * the screen resumes it also checks whether the current user may publish an entry, so the
 * right-hand button either opens PublishAgencyActivity or shows the server's reason. The fields
 * titles and fragments must stay index-aligned, because the pager adapter reads the tab name from
 * one and the page from the other.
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
import com.bribetro.enterpriseserviceapp.fragment.FragmentAgency;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AgencyActivity extends BaseActivity {
    /**
     * Page fragments, filled in getSortType in the same order as titles; position i here belongs
     * to titles.get(i).
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    /**
     * Sort id of the currently selected tab. It is set to the first category when the list loads
     * and updated on every page change, then sent to PublishAgencyActivity as the "id" extra.
     */
    private int id;
    private MyPagerAdapter adapter;
    /**
     * Publish eligibility from beforeAddAgent: 0 lets the user open the publish screen, and any
     * other value shows cause instead. It starts at 0 and keeps its last value when a check fails
     * or cannot be parsed.
     */
    private int isAgent;
    private String cause;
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
        tv_title.setText("社会服务");
        tv_right.setText("我要认证");
        // Tabs are not built here; initTabs runs only from the success callback, once titles and
        // fragments hold the category list.
        getSortType();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-run on every resume, so a user who comes back from the login or publish screen gets a
        // fresh isAgent and cause before pressing the button again.
        beforeAddAgent();
    }

    @Override
    protected void processClick(View view) {
        switch(view.getId()){
            case R.id.top_back:
                finish();
                break;
            case R.id.tv_right:
                // A userId of 0 means nobody is logged in. The method returns before isAgent is
                // checked, because that value was fetched for user 0.
                if(MainApp.theApp.userId==0){
                    showLogin();
                    return;
                }
                if(isAgent==0){
                   Intent intent= new Intent(this,PublishAgencyActivity.class);
                    intent.putExtra("id",id);
                   startActivity(intent);
                }else{
                    T.show(cause);
                }

                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void initTabs() {
        tabs = findView(R.id.tabs);
        pager = findView(R.id.pager);
        // Keeps one page on each side of the current page alive in the pager.
        pager.setOffscreenPageLimit(1);//left right

        // The adapter reads titles and fragments directly, so both lists must be filled before it
        // is attached; its count is titles.size().
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        tabs.setIndicatorColor(getResources().getColor(R.color.blue_txt));
        tabs.setUnderlineColor(getResources().getColor(R.color.trans)); //tab分割线
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        tabs.setSelectedTextColorResource(R.color.blue_txt);//选中的颜色
        tabs.setTypeface(null, Typeface.NORMAL); //无
        // Converts 14 dp to pixels by multiplying by the screen density and dropping the fraction;
        // at density 2.0 this gives 28 px.
        int ts = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        tabs.setTextSize(ts);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        tabs.setDividerPadding(padding);
        int tabpadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, getResources().getDisplayMetrics());
        tabs.setTabPaddingLeftRight(tabpadding);
        tabs.setShouldExpand(true);
        tabs.setUnderLineMargin((int) getResources().getDimension(R.dimen.x14));//下划小横线的两端
        int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabs.setIndicatorHeight(lineHeight);
        tabs.setDividerColorResource(android.R.color.transparent);//竖线
        // The strip takes its tab count and titles from the pager's adapter, so this call comes
        // after pager.setAdapter.
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                AgencyActivity.this.pager.setCurrentItem(arg0);
                // Keeps id in step with the visible tab. arg0 is a pager position, which also
                // indexes titles.
                id=titles.get(arg0).getSortId();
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
        params.put("sortType","4");
        mHttpUtils.doPost("https://api.example/minorEnterprises/commonApi/showSort",params, CacheMode.DEFAULT,false,new HttpCallBack(){
            @Override
            public void onSuccess(String res, String msg) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // A null result is treated as a failed parse and leaves the screen without tabs.
                // An empty list still builds a pager with zero pages and leaves id unchanged.
                ArrayList<SortType> temp = (ArrayList<SortType>) FastJsonTools.getArrayJson(res,SortType.class);

                if(temp!=null){
                    titles.clear();
                    titles.addAll(temp);
                    // Page 0 is the page selected when the pager is set up, so id is set to its
                    // category without waiting for a page-change event.
                    if(!titles.isEmpty()){
                        id=titles.get(0).getSortId();
                    }
                    // One page per category, passing its sort id so each FragmentAgency can load
                    // that category's entries.
                    for(SortType sortType:titles){
                        fragments.add(FragmentAgency.newInstance(sortType.getSortId()));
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
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }
    /**
     * Not a static class, so it can read the activity's titles and fragments lists. getItem hands
     * back the prebuilt fragment at that index rather than creating a new one.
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

    /**
     * 登陆提示
     */
    private void showLogin(){
        // The first callback, given after the two button labels, opens LoginActivity2. The second
        // only dismisses the dialog.
        MaterialDialog dialog= MaterialDialogUtils.showCallBaclDialog(this, "温馨提示", "您暂未登录", "去登录", "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(AgencyActivity.this, LoginActivity2.class);
                startActivity(intent);
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    private void beforeAddAgent(){
        HashMap<String,String> params = new HashMap<>();
        // The user id is sent as a decimal string, so a user who is not logged in is sent as "0".
        params.put("userId",MainApp.theApp.userId+"");
        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/beforeAddAgent",params,CacheMode.DEFAULT,false,new HttpCallBack(){
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    JSONObject jsonObject=new JSONObject(res);
                    // optInt gives 0 and optString gives an empty string when a key is missing, so
                    // a reply without these keys counts as eligible.
                    isAgent=jsonObject.optInt("isAgent");
                    cause=jsonObject.optString("cause");
                } catch (JSONException e) {
                    // If the reply cannot be parsed, isAgent and cause keep their previous values.
                    e.printStackTrace();
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            // A failed check shows nothing and leaves the last isAgent and cause in place.
            @Override
            public void onFail(int errno, String s) {

            }
        });
    }
}
