/*
 * Shows outsourcing listings in two swipeable tabs, "provide" and "solicit", each backed by a
 * FragmentOutSource. The "from" extra decides two things: whether both fragments filter by the
 * logged-in user id or by 0, and whether the right-hand publish button can show. Selecting a tab
 * stores its 1-based kind in resourceState and relabels the button. A button click forwards
 * resourceState to PublishOutSouceActivity, or asks the user to log in when no user id is set.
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
import com.bribetro.enterpriseserviceapp.fragment.FragmentOutSource;
import com.bribetro.enterpriseserviceapp.model.UserBean;
import com.moral.andbrickslib.utils.dialog.MaterialDialogUtils;
import com.moral.andbrickslib.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

//服务外包
public class OutSourceActivity extends BaseActivity {
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    /**
     * Read from the "from" intent extra, with 0 as the default; the value 1 hides the publish
     * button and scopes both lists to the current user.
     */
    private int from ;

    /**
     * Kind of the selected tab: page 0 gives 1 and page 1 gives 2. It starts at 1 because the
     * pager opens on page 0.
     */
    private int resourceState = 1;

    /**
     * Parallel lists indexed by page position; the adapter reads both, so they must be filled
     * before initTabs installs it.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<String>();

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The extras argument is ignored and the value is read straight from the activity's
        // intent.
        from=getIntent().getIntExtra("from",0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_tab_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("服务外包");
        tv_right.setText("我要提供");


        // With from == 1 the button is hidden whatever the user type; otherwise it shows only for
        // a stored user whose userType is 2, and a missing user hides it.
        if(from==1){
            tv_right.setVisibility(View.INVISIBLE);
        }else{
            UserBean user =  MainApp.theApp.mSharedPreferencesUtil.getUserInfo();
            if(user!=null&&user.getUserType()==2){
                tv_right.setVisibility(View.VISIBLE);
            }else{
                tv_right.setVisibility(View.INVISIBLE);
            }
        }




        titles.add("提供服务");
        titles.add("征集服务");

        // The first argument is the tab kind (1 provide, 2 solicit), the same numbering as
        // resourceState; the second is the user id filter, 0 when not opened with from == 1.
        if(from==1){
            fragments.add(FragmentOutSource.newInstance(1, MainApp.theApp.userId));//提供服务
            fragments.add(FragmentOutSource.newInstance(2, MainApp.theApp.userId));//征集服务
        }else{
            fragments.add(FragmentOutSource.newInstance(1, 0));//提供服务
            fragments.add(FragmentOutSource.newInstance(2, 0));//征集服务
        }


        // Called last because the adapter count comes from titles, which must already hold both
        // entries.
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
            //返回
            case 2131296800: {
                finish();
                break;
            }
            //发布
            case R.id.tv_right: {
                  // A userId of 0 counts as not logged in, so the login prompt is shown instead of
                  // the publish screen.
                  if(MainApp.theApp.userId==0){
                      showLogin();
                      return;
                  }
                  Intent intent=new Intent(this,PublishOutSouceActivity.class);
                  // Tells the publish screen which kind to create, e.g. 2 when the "征集服务" tab is
                  // selected.
                  intent.putExtra("resourceState",resourceState);
                  startActivity(intent);

                break;
            }
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void initTabs() {
        tabs = findView(R.id.tabs);
        pager = findView(R.id.pager);
        // One page kept on each side; with only two tabs both fragments stay alive while swiping.
        pager.setOffscreenPageLimit(1);
        adapter = new MyPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);

        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        tabs.setIndicatorColor(getResources().getColor(R.color.blue_txt));
        tabs.setUnderlineColor(getResources().getColor(R.color.trans));
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        tabs.setSelectedTextColorResource(R.color.blue_txt);
        tabs.setTypeface(null, Typeface.NORMAL);
        // Converts 14dp to pixels for the current screen, e.g. 28px at density 2.0; the paddings
        // and indicator height below are converted the same way.
        int ts = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        tabs.setTextSize(ts);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        tabs.setDividerPadding(padding);
        //Tab内边距
        int tabpadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, getResources().getDisplayMetrics());
        tabs.setTabPaddingLeftRight(tabpadding);
        tabs.setShouldExpand(true);

        tabs.setUnderLineMargin((int) getResources().getDimension(R.dimen.x14));

        int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabs.setIndicatorHeight(lineHeight);

        tabs.setDividerColorResource(android.R.color.transparent);
        tabs.setViewPager(pager);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
                pager.setCurrentItem(arg0);

                // Keeps resourceState and the button label in step with the page, so a later click
                // publishes the kind of the visible tab.
                resourceState = arg0+1;
                if(arg0==0){
                    tv_right.setText("我要提供");
                }else if(arg0==1){
                    tv_right.setText("我要征集");
                }

            }

        });

        pager.setCurrentItem(0);
    }

    /**
     * Hands out the prebuilt fragment instances by position; getCount uses titles, so titles and
     * fragments must stay the same length.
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

    /**
     * Two callbacks follow: the first opens LoginActivity2, the second only dismisses the dialog.
     */
    private void showLogin() {
        MaterialDialog dialog = MaterialDialogUtils.showCallBaclDialog(this, "温馨提示","您暂未登录", "去登录", "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


                Intent intent =new Intent(OutSourceActivity.this,LoginActivity2.class );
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



}
