/*
 * Binds each ExpertBean to a row holding a circular portrait, the expert's name and their
 * position; the layout must provide views with the ids iv, tv_name and tv_position.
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

public class ExpertAdapter extends CommonAdapter<ExpertBean> {
    public ExpertAdapter(RecyclerView recyclerView, int layoutId, List<ExpertBean> datas) {
        super(recyclerView, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ExpertBean expertBean, int position) {
        ImageView iv = holder.getView(R.id.iv);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_position = holder.getView(R.id.tv_position);
        // The portrait URL, the target view and the icon_touxiang drawable go to
        // ImageLoader.setCircleImageView, the same call the question rows use for avatars.
        ImageLoader.setCircleImageView(mContext, expertBean.getSpecialistPic(), iv,R.mipmap.icon_touxiang);
        tv_name.setText(expertBean.getSpecialistName());
        tv_position.setText(expertBean.getSpecialistPosition());
    }
}
