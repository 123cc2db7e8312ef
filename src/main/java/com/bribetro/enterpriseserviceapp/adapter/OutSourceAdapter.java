/*
 * Binds each OutSourceBean into a RecyclerView row. The row shows a cover image, the owner's round
 * avatar with icon_touxiang as fallback, the resource name, the price and the owner's display
 * name.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.OutSourceBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class OutSourceAdapter extends CommonAdapter<OutSourceBean> {

    public OutSourceAdapter(RecyclerView v, int layoutId, List<OutSourceBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, OutSourceBean outSourceBean, int position) {
        ImageView iv = holder.getView(R.id.iv);
        ImageView iv_org = holder.getView(R.id.iv_org);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_org = holder.getView(R.id.tv_org);

        ImageLoader.setImageViewByUrl(mContext, outSourceBean.getCoverPic(), iv);
        ImageLoader.setCircleImageView(mContext, outSourceBean.getUserPic(), iv_org, R.mipmap.icon_touxiang);
        tv_title.setText(outSourceBean.getResourceName());
        // The fullwidth yuan sign U+FFE5 goes in front of the price, so a money value of 2500
        // reads ￥2500. The concatenation also turns a non-string amount into text.
        tv_price.setText("\uffe5"+outSourceBean.getResourceMoney());
        tv_org.setText(outSourceBean.getUserNickOrCompanyName());
    }
}
