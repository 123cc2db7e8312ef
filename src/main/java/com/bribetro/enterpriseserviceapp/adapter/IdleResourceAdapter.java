/*
 * Binds each IdleResourceBean into a RecyclerView row through the library CommonAdapter. The row
 * shows the poster's avatar and name, the title, the content, the time and the price, plus a
 * nested grid of resource pictures. The grid gets a new ImgAdapter on every bind, so a recycled
 * row never keeps the pictures of the item it showed before.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.IdleResourceBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;
import com.moral.andbrickslib.views.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class IdleResourceAdapter extends CommonAdapter<IdleResourceBean> {
    public IdleResourceAdapter(RecyclerView v, int layoutId, List<IdleResourceBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, IdleResourceBean item, int position) {
        ImageView iv = holder.getView(R.id.iv);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_time = holder.getView(R.id.tv_time);
        GridViewForScrollView gv_img = holder.getView(R.id.gv_img);
        // Copying into a fresh list means a null picture list still gives the grid an empty
        // adapter rather than a null one.
        ArrayList<String> imgList = new ArrayList<>();
        if (item.getResourcePics() != null) {
            imgList.addAll(item.getResourcePics());
        }
        ImgAdapter adapter = new ImgAdapter(mContext, R.layout.gv_item_pic, imgList);
        gv_img.setAdapter(adapter);
        ImageLoader.setCircleImageView(mContext, item.getUserPic(), iv, R.mipmap.icon_touxiang);
        tv_name.setText(item.getUserNickOrCompanyName());
        tv_title.setText(item.getResourceName());
        tv_content.setText(item.getResourceContent());
        tv_time.setText(item.getNowAndBbsTime());
        // The fullwidth yuan sign U+FFE5 goes in front of the amount, so a money value of 100
        // reads ￥100.
        tv_price.setText("\uffe5" + item.getResourceMoney());
    }
}
