/*
 * Shows ExpertBean items with the same data as ExpertAdapter, a round portrait, the name and the
 * position, but in a layout whose text views are tv_title and tv_time.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.ExpertBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ExpertListAdapter extends CommonAdapter<ExpertBean> {
    public ExpertListAdapter(RecyclerView recyclerView, int layoutId, List<ExpertBean> datas) {
        super(recyclerView, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ExpertBean expertBean, int position) {
        ImageView iv = holder.getView(R.id.iv);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_time = holder.getView(R.id.tv_time);
        // The portrait is loaded with the icon_touxiang drawable passed along, exactly as in
        // ExpertAdapter.
        ImageLoader.setCircleImageView(mContext, expertBean.getSpecialistPic(), iv,R.mipmap.icon_touxiang);
        tv_title.setText(expertBean.getSpecialistName());
        // The name goes into the title view and the position into the view with the tv_time id, so
        // that view shows the position rather than a time.
        tv_time.setText(expertBean.getSpecialistPosition());
    }
}
