/*
 * Binds each MarketJianliBean into a RecyclerView row of the library CommonAdapter. The job,
 * expected salary, native place, name and publish date go into text views, and the user picture
 * goes into a round image view.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.MarketJianliBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

/** 市场-简历adapter */
public class MarketJianliAdapter extends CommonAdapter<MarketJianliBean> {


    public MarketJianliAdapter(RecyclerView v, int layoutId, List<MarketJianliBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MarketJianliBean marketJianliBean, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_address = holder.getView(R.id.tv_address);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_time = holder.getView(R.id.tv_time);
        ImageView iv = holder.getView(R.id.iv);
        tv_title.setText(marketJianliBean.getResumeJob());
        tv_price.setText(marketJianliBean.getExpectSalary());
        tv_address.setText(marketJianliBean.getNativePlace());
        tv_name.setText(marketJianliBean.getResumeName());
        tv_time.setText(marketJianliBean.getPubdate());
        ImageLoader.setCircleImageView(mContext, marketJianliBean.getUserPic(), iv, R.mipmap.jianli_touxiang1);
    }
}
