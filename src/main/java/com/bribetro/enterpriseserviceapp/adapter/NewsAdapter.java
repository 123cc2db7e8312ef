/*
 * Binds each NewsBean into a ListView-style row. It uses the abslistview flavor of the library
 * CommonAdapter, which takes a Context rather than a RecyclerView. Each row shows the cover
 * picture, the title and a reply-time text.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.NewsBean;
import com.moral.andbrickslib.baseadapter.abslistview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.abslistview.ViewHolder;

import java.util.List;

/** 资讯-新闻adapter*/
public class NewsAdapter extends CommonAdapter<NewsBean> {
    public NewsAdapter(Context context, int layoutId, List<NewsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, NewsBean newsBean, int position) {
        ImageView iv_news = holder.getView(R.id.iv_news);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_time = holder.getView(R.id.tv_time);
        // Unlike the avatar calls in the other adapters, this ImageLoader call passes no fallback
        // resource.
        ImageLoader.setImageViewByUrl(mContext, newsBean.getPnaCoverPic(), iv_news);
        tv_title.setText(newsBean.getPnaTitle());
        tv_time.setText(newsBean.getNowAndRepliesTime());
    }
}
