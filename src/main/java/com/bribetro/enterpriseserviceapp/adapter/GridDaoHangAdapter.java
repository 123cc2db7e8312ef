/*
 * Feeds a grid of modules, where each cell shows the item's appPic picture, loaded through
 * ImageLoader, and its appName. setList can replace the data at any time and redraws the grid.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.ModelTypeBean;

import java.util.List;

/** 首页-模块导航grid adapter: icon and name of each module */
public class GridDaoHangAdapter extends BaseAdapter {
    private Context mContext;
    private List<ModelTypeBean.DataBean> mList;

    public GridDaoHangAdapter(Context context, List<ModelTypeBean.DataBean> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Shows the given list from now on; grid positions index it.
     */
    public void setList(List<ModelTypeBean.DataBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be built before data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is and only a missing one is inflated; its child views
        // are looked up again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_daohang, parent, false);
        }
        ImageView iv_icon = convertView.findViewById(R.id.iv_icon);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        ModelTypeBean.DataBean bean = mList.get(position);
        // Picture and name are set on every call, so they replace whatever a recycled cell showed
        // before.
        ImageLoader.setImageViewByUrl(mContext, bean.getAppPic(), iv_icon);
        tv_name.setText(bean.getAppName());
        return convertView;
    }
}
