/*
 * Base fragment that inflates its layout once per instance and returns that same view on later
 * onCreateView calls. The first call builds the progress dialog, toast helper, HttpUtils and view
 * cache, then runs initViews, initData and initListener in that order. Clicks on views given this
 * fragment as listener reach processClick, and initMulitiStatusView wires an EmptyLayout whose
 * click shows loading and then calls onErrorPagerClick.
 */
package com.bribetro.enterpriseserviceapp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils;
import com.moral.andbrickslib.utils.ToastUtils;
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils;
import com.moral.andbrickslib.views.EmptyLayout;
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    //请求网络相关
    protected HttpUtils mHttpUtils;


    protected ToastUtils mToatUtils;
    protected SweetAlertDialog progressDialog;
    //缓存数据，特别是列表
    protected View convertView;

    //显示加载状态页面
    protected EmptyLayout mEmptyLayout;
    //分页
    protected int totalPage = 0;

    /**
     * Cache of views by id for findView, created together with convertView so it lives as long as
     * that view.
     */
    private SparseArray<View> mViews;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing here clears convertView, not even onDestroyView, so returning from the back
        // stack reuses the built view and its cached lookups.
        if (convertView == null) {
            progressDialog=SweetDialogUtils.showProgressDialog(getActivity(),getResources().getString(R.string.txt_loading), R.color.colorAccent);
            mToatUtils=new ToastUtils(getActivity());
            mHttpUtils=new HttpUtils(getActivity());
            mViews = new SparseArray<>();
            convertView = inflater.inflate(getLayoutId(), null);
            initViews();
            initData();
            initListener();
        } else {
            // A View can have only one parent, so the reused view is removed from the container it
            // was attached to before; adding it to the new container would otherwise throw.
            ViewGroup parent = (ViewGroup) convertView.getParent();
            if (parent != null) {
                parent.removeView(convertView);
            }
        }
        return convertView;
    }

    /**
     * Returns null while convertView is unset; the cast to E is unchecked, so asking for the wrong
     * view type fails with ClassCastException at the caller.
     */
    public <E extends View> E findView(int viewId) {
        E view = null;
        if(convertView!=null){
             view = (E) mViews.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
        }
        return view;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        try {
            super.onViewStateRestored(savedInstanceState);
        } catch (Exception e) {
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void processClick(View view);

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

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
        // Must run after convertView exists, for example from initViews; otherwise findView
        // returns null and the listener call below fails.
        mEmptyLayout=findView(empty_layout);

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setLoadingView();
                onErrorPagerClick();
            }
        });
    }

    /**
     * These state setters do nothing until initMulitiStatusView has set mEmptyLayout.
     */
    public void setEmptyView() {
        if( mEmptyLayout!=null)
            mEmptyLayout.setErrorType(3);
    }

    public void setErrorView() {
        if( mEmptyLayout!=null)
            mEmptyLayout.setErrorType(1);
    }

    public void setNormalView() {
        if( mEmptyLayout!=null)
            mEmptyLayout.dismiss();
    }

    public void setLoadingView(){
        if( mEmptyLayout!=null)
            mEmptyLayout.setErrorType(2);
    }

    /**
     * 状态页面点击回调
     */
    protected abstract void onErrorPagerClick();
}
