/*
 * Runs the main screen's five tab labels and switches one container between their fragments.
 * initViews collects the labels and shows tab 0, and initListener sends each label's click through
 * BaseActivity's onClick to processClick. processClick finds the label's index and calls showTab,
 * which finds each fragment by the tag "tab" plus its index. That tag and the label's array
 * position are the only link between a label and its fragment.
 */
package com.bribetro.enterpriseserviceapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.adapter.BlankFragment;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.fragment.FragmentAuthorityAnswer;
import com.bribetro.enterpriseserviceapp.fragment.FragmentHome;
import com.bribetro.enterpriseserviceapp.fragment.FragmentMarket;
import com.bribetro.enterpriseserviceapp.fragment.FragmentMine;

/**
 * 主界面: five tabs over one container. Each tab's fragment is added the first time it is
 * chosen and afterwards only shown or hidden, so it keeps its state across switches.
 */
public class MainActivity extends BaseActivity {
    private TextView[] tabs;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // The order of this array fixes each tab's index: position i is both the tag "tab" + i and
        // the fragment createTab(i) builds.
        tabs = new TextView[]{findView(R.id.tv_tab_home), findView(R.id.tv_tab_business),
                findView(R.id.tv_tab_market), findView(R.id.tv_tab_answer), findView(R.id.tv_tab_mine)};
        // Runs before initListener, so the home tab is already shown before any click.
        showTab(0);
    }

    @Override
    protected void initListener() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {
        for (int i = 0; i < tabs.length; i++) {
            // Compared by identity with the clicked view; a view that is no tab matches nothing
            // and changes nothing.
            if (tabs[i] == view) {
                showTab(i);
            }
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * Shows tab index and hides the others; a tab's fragment is created on its first showing.
     */
    private void showTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // Fragments are looked up in the manager rather than kept in fields, so a fragment it
            // already holds under this tag is shown again instead of being added a second time.
            Fragment fragment = manager.findFragmentByTag("tab" + i);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.fl_content, createTab(i), "tab" + i);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            // Every label is recoloured on each pass, so only the chosen one ends up blue.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.blue_txt : R.color.gray_txt));
        }
        // Adds, shows and hides go out in this one transaction, so the switch is applied as a
        // single step.
        transaction.commit();
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new FragmentHome();
            case 1:
                return new BlankFragment();
            case 2:
                return new FragmentMarket();
            case 3:
                return new FragmentAuthorityAnswer();
            // Index 4, and any index past it, builds FragmentMine.
            default:
                return new FragmentMine();
        }
    }
}
