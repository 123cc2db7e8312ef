/*
 * Fills each row of an AgencyBean list: the agency's cover picture is loaded by URL into the image
 * view, its name becomes the title, and its number is shown after a licence-number label.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.AgencyBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * The layout passed as layoutId must contain views with the ids iv, tv_title and tv_time, because
 * convert looks up all three by id.
 */
public class AgencyAdapter extends CommonAdapter<AgencyBean> {
    public AgencyAdapter(RecyclerView recyclerView, int layoutId, List<AgencyBean> datas) {
        super(recyclerView, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AgencyBean item, int position) {
        ImageView iv = holder.getView(R.id.iv);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_time = holder.getView(R.id.tv_time);
        ImageLoader.setImageViewByUrl(mContext, item.getAgentCovePic(), iv);
        tv_title.setText(item.getAgentName());
        // The label is joined to the number with string concatenation, so a null number shows as
        // the text "null" after the label.
        tv_time.setText("执照号码："+item.getAgentNumber());
    }
}
