/*
 * Lists idle resources in two swipeable tabs, one per resourceState (1 and 2), each backed by a
 * FragmentIdleResource built up front. A row of three filter buttons sets strIdletype to 1, 2 or
 * 3, restyles the row through setBack and posts the choice as a MessStateBean on the default
 * EventBus. The "from" extra decides whether the lists get the logged-in user's id with the
 * publish button hidden (from == 1) or user id 0. The selected tab is tracked in resourceState and
 * passed to the publish screen, which opens only for a logged-in user of type 2.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.fragment.FragmentIdleResource;
import com.bribetro.enterpriseserviceapp.httputils.T;
import com.bribetro.enterpriseserviceapp.model.MessStateBean;
import com.moral.andbrickslib.utils.dialog.MaterialDialogUtils;
import com.moral.andbrickslib.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 闲置资源
 */
public class IdleResourcesActivity extends BaseActivity {
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    /**
     * Follows the selected tab as page index + 1, and starts at 1 to match page 0, which initTabs
     * selects.
     */
    private int resourceState = 1;
    private LinearLayout llIdletype;
    private TextView tv_shebei, tv_changfang, tv_other;
    /**
     * Current filter, 1 to 3. Only its starting value 1 reaches the fragments through newInstance;
     * later changes travel by EventBus.
     */
    private int strIdletype = 1;
    /**
     * Read from the launching intent: 1 scopes the lists to the current user, and any other value,
     * including the missing-extra default 0, passes user id 0.
     */
    private int from;
    @Override
    protected void getBundleExtras(Bundle extras) {
        from = getIntent().getIntExtra("from",0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_tab_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("闲置资源");
        tv_right.setText("我要发布");
        if (from == 1) {
            // INVISIBLE rather than GONE keeps the button's space in the top bar while hiding it.
            tv_right.setVisibility(View.INVISIBLE);
        } else {
            tv_right.setVisibility(View.VISIBLE);
        }
        // Titles and fragments are added in the same order because the adapter counts pages from
        // titles and fetches fragments by the same index.
        titles.add("闲置发布");
        titles.add("需求发布");
        if (from == 1) {
            // Arguments are resourceState, user id and the initial filter; here the logged-in
            // user's id scopes both lists.
            fragments.add(FragmentIdleResource.newInstance(1, MainApp.theApp.userId,strIdletype));
            fragments.add(FragmentIdleResource.newInstance(2, MainApp.theApp.userId,strIdletype));
        } else {
            fragments.add(FragmentIdleResource.newInstance(1, 0,strIdletype));
            fragments.add(FragmentIdleResource.newInstance(2, 0,strIdletype));
        }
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
            case R.id.tv_shebei:
                strIdletype = 1;
                setBack(strIdletype);
                // Each filter click updates the field, restyles the row and then posts the same
                // value, so tv_changfang, for example, posts MessStateBean(2).
                EventBus.getDefault().post(new MessStateBean(1));
                break;
            case R.id.tv_changfang:
                strIdletype = 2;
                setBack(strIdletype);
                EventBus.getDefault().post(new MessStateBean(2));
                break;
            case R.id.tv_other:
                strIdletype = 3;
                setBack(strIdletype);
                EventBus.getDefault().post(new MessStateBean(3));
                break;
            case R.id.tv_right:
                // A userId of 0 is treated as not logged in, so the login prompt appears instead
                // of the publish screen.
                if (MainApp.theApp.userId == 0) {
                    showLogin();
                } else {
                    // Only user type 2 may publish, and the current tab's resourceState goes along
                    // as an extra, e.g. 2 when the second tab is selected. Any other type only
                    // gets a toast.
                    if (MainApp.theApp.mSharedPreferencesUtil.getUserInfo().getUserType() == 2) {
                        Intent intent = new Intent(IdleResourcesActivity.this, PublishIdleResourceActivity.class);
                        intent.putExtra("resourceState", resourceState);
                        startActivity(intent);
                    } else {
                        T.show("企业用户才能发布闲置资源");
                    }
                }
                break;
            default:
                break;
        }

    }
    /**
     * The selected button gets a white background with accent text, and the other two get blue
     * backgrounds with white text. Left, middle and right buttons use differently shaped blue
     * drawables to match their place in the row. A value outside 1 to 3 changes nothing.
     */
    private void setBack(int strIdletype) {
        if (strIdletype == 1) {
            tv_shebei.setBackgroundResource(R.drawable.yuanjiao_white);
            tv_shebei.setTextColor(getResources().getColor(R.color.colorAccent));
            tv_changfang.setBackgroundResource(R.drawable.fangjiao_blue);
            tv_changfang.setTextColor(getResources().getColor(R.color.white));
            tv_other.setBackgroundResource(R.drawable.yuanjiao_blue);
            tv_other.setTextColor(getResources().getColor(R.color.white));
        } else if (strIdletype == 2) {
            tv_shebei.setBackgroundResource(R.drawable.yuanjiao_left_blue);
            tv_shebei.setTextColor(getResources().getColor(R.color.white));
            tv_changfang.setBackgroundResource(R.drawable.yuanjiao_white);
            tv_changfang.setTextColor(getResources().getColor(R.color.colorAccent));
            tv_other.setBackgroundResource(R.drawable.yuanjiao_blue);
            tv_other.setTextColor(getResources().getColor(R.color.white));
        } else if (strIdletype == 3) {
            tv_shebei.setBackgroundResource(R.drawable.yuanjiao_left_blue);
            tv_shebei.setTextColor(getResources().getColor(R.color.white));
            tv_changfang.setBackgroundResource(R.drawable.fangjiao_blue);
            tv_changfang.setTextColor(getResources().getColor(R.color.white));
            tv_other.setBackgroundResource(R.drawable.yuanjiao_white);
            tv_other.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }
    @Override
    protected void onErrorPageClick() {

    }
    private void initTabs() {
        tabs = findView(R.id.tabs);
        pager = findView(R.id.pager);
        llIdletype = findView(R.id.ll_idleType);
        tv_shebei = findView(R.id.tv_shebei);
        tv_changfang = findView(R.id.tv_changfang);
        tv_other = findView(R.id.tv_other);
        llIdletype.setVisibility(View.VISIBLE);
        // The filter buttons use this activity as their click listener, so their taps arrive in
        // processClick.
        tv_shebei.setOnClickListener(this);
        tv_changfang.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        // This keeps one page on each side alive, so with only two tabs both fragments stay
        // created while swiping.
        pager.setOffscreenPageLimit(1);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        tabs.setIndicatorColor(getResources().getColor(R.color.blue_txt));
        tabs.setUnderlineColor(getResources().getColor(R.color.trans));
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        tabs.setSelectedTextColorResource(R.color.blue_txt);
        tabs.setTypeface(null, Typeface.NORMAL);
        // dp sizes are converted to pixels and truncated by the int cast. At a density of 1.5, 14
        // dp becomes 21 px, and the 21 dp tab padding becomes 31 px (31.5 truncated).
        int ts = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        tabs.setTextSize(ts);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        tabs.setDividerPadding(padding);
        int tabpadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, getResources().getDisplayMetrics());
        tabs.setTabPaddingLeftRight(tabpadding);
        tabs.setShouldExpand(true);
        tabs.setUnderLineMargin((int) getResources().getDimension(R.dimen.x14));
        int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabs.setIndicatorHeight(lineHeight);
        tabs.setDividerColorResource(android.R.color.transparent);
        // The pager already has its adapter here, and the strip takes the tab titles from it
        // through getPageTitle.
        tabs.setViewPager(pager);
        // Page changes are observed through the tab strip, and this is where resourceState is kept
        // in step with the visible tab.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                pager.setCurrentItem(arg0);
                // Page 0 gives state 1 and page 1 gives state 2, matching the resourceState each
                // fragment was built with.
                resourceState = arg0 + 1;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Starts on the first tab, in line with the initial resourceState of 1.
        pager.setCurrentItem(0);
    }

    /**
     * Both lists are filled in initViews. As instance field initializers they already exist before
     * any lifecycle method runs, even though they are declared below the methods that use them.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    /**
     * Serves the prebuilt fragments by index instead of creating them in getItem, so the same two
     * instances are reused. getCount comes from titles, so both lists must stay the same length.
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
     * The confirm button opens LoginActivity2 and the cancel button only dismisses the prompt.
     */
    private void showLogin() {
        MaterialDialog dialog = MaterialDialogUtils.showCallBaclDialog(this, "温馨提示", "您暂未登录", "去登录", "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(IdleResourcesActivity.this, LoginActivity2.class);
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
