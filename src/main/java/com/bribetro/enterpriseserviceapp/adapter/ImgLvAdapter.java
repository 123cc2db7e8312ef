/*
 * Fills list rows from a list of picture urls. CommonAdapter handles rows and holders, and each
 * row's iv view gets its url through ImageLoader.setImageViewByUrl_fit.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.content.Context;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.moral.andbrickslib.baseadapter.abslistview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.abslistview.ViewHolder;

import java.util.List;

/** 图片list adapter: one whole picture per row, in the layout's ImageView iv */
public class ImgLvAdapter extends CommonAdapter<String> {
    public ImgLvAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, String url, int position) {
        // position is unused; a row depends only on its url.
        ImageLoader.setImageViewByUrl_fit(mContext, url, holder.getView(R.id.iv));
    }
}
