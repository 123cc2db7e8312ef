/*
 * Fills each HuoDongBean row with a cover picture loaded by URL, the title, the begin time, the
 * intro text and the sort name; the title goes into the view with the tv_huodong_title id rather
 * than tv_title.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.HuoDongBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HuoDongAdapter extends CommonAdapter<HuoDongBean> {
    public HuoDongAdapter(RecyclerView recyclerView, int layoutId, List<HuoDongBean> datas) {
        super(recyclerView, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, HuoDongBean item, int position) {
        ImageView iv = holder.getView(R.id.iv);
        TextView tv_title = holder.getView(R.id.tv_huodong_title);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_address = holder.getView(R.id.tv_address);
        TextView tv_type = holder.getView(R.id.tv_type);
        ImageLoader.setImageViewByUrl(mContext, item.getPnaCoverPic(), iv);
        tv_title.setText(item.getPnaTitle());
        tv_time.setText(item.getPnaBeginTime());
        // The intro is written into tv_address and the sort name into tv_type, so view ids and
        // bean fields do not match by name; check both when changing the layout or the bean.
        tv_address.setText(item.getPnaIntro());
        tv_type.setText(item.getSortName());
    }
}
