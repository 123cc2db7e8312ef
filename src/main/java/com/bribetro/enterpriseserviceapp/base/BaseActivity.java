package com.bribetro.enterpriseserviceapp.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils;
import com.moral.andbrickslib.utils.ActivityManager;
import com.moral.andbrickslib.utils.ToastUtils;
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils;
import com.moral.andbrickslib.views.EmptyLayout;
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog;

/**
 * Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Top-bar views that subclasses handle in processClick: back views under the ids the
     * layouts use, and the right-hand action. initTopBar sends the clicks of those present in the
     * current layout to onClick.
     */
    private static final int[] TOP_BAR_IDS = {R.id.tv_right, R.id.iv_back, R.id.tv_back, R.id.tv_left,
            R.id.iv_left, R.id.iv_backbtn, R.id.ll_back, R.id.left_img_back, R.id.topbar_left_tv,
            R.id.top_back, R.id.top_text, R.id.tv_pna_left, R.id.tv_left_back, R.id.ib_back, R.id.back,
            R.id.ll_right};

    //请求网络相关
    protected HttpUtils mHttpUtils;

    protected ToastUtils mToatUtils;
    protected SweetAlertDialog progressDialog;
    //标题栏
    protected TextView tv_title;
    protected TextView tv_right;

    //显示加载状态页面
    protected EmptyLayout mEmptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that logout can finish every open screen.
        ActivityManager.getActivityManager().addActivity(this);
        progressDialog = SweetDialogUtils.showProgressDialog(this, getString(R.string.txt_loading), R.color.colorAccent);
        mToatUtils = new ToastUtils(this);
        mHttpUtils = new HttpUtils(this);
        setContentView(getLayoutId());
        // Extras are read before initViews, which may already depend on them.
        getBundleExtras(getIntent().getExtras());
        initViews();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getActivityManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Finds a view of the current layout; the result type is taken from the assignment.
     */
    public <E extends View> E findView(int viewId) {
        return findViewById(viewId);
    }

    /**
     * Binds tv_title and tv_right, and wires the back and action views of the top bar that exist
     * in the current layout to this activity's onClick.
     */
    protected void initTopBar() {
        tv_title = findView(R.id.tv_title);
        tv_right = findView(R.id.tv_right);
        for (int id : TOP_BAR_IDS) {
            View view = findView(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void processClick(View view);

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    /**************************** 针对不同状态展示页面 ************************************/

    /**
     * 加载状态、错误状态页面初始化
     * @param empty_layout 加载状态、错误状态id
     */
    protected void initMulitiStatusView(int empty_layout) {
        mEmptyLayout = findView(empty_layout);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The status page switches to loading before the subclass is asked to retry.
                setLoadingView();
                onErrorPageClick();
            }
        });
    }

    /**
     * These state setters do nothing until initMulitiStatusView has set mEmptyLayout.
     */
    public void setEmptyView() {
        if (mEmptyLayout != null)
            mEmptyLayout.setErrorType(3);
    }

    public void setErrorView() {
        if (mEmptyLayout != null)
            mEmptyLayout.setErrorType(1);
    }

    public void setNormalView() {
        if (mEmptyLayout != null)
            mEmptyLayout.dismiss();
    }

    public void setLoadingView() {
        if (mEmptyLayout != null)
            mEmptyLayout.setErrorType(2);
    }

    /**
     * 状态页面点击回调
     */
    protected abstract void onErrorPageClick();
}
