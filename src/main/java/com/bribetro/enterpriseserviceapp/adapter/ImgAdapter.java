/*
 * Fills grid cells from a list of picture urls. CommonAdapter handles rows and holders, and each
 * cell's iv view gets its url through ImageLoader.setImageViewByUrl.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.content.Context;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.moral.andbrickslib.baseadapter.abslistview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.abslistview.ViewHolder;

import java.util.List;

/** 图片grid adapter: one picture url per cell, in the layout's ImageView iv */
public class ImgAdapter extends CommonAdapter<String> {
    public ImgAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String url, int position) {
        // position is unused; a cell depends only on its url.
        ImageLoader.setImageViewByUrl(mContext, url, holder.getView(R.id.iv));
    }
}
