/*
 * Binds each NewsBean into a RecyclerView row with the cover picture, the title and the reply-time
 * text. The binding matches NewsAdapter field for field; only the base class differs, taking a
 * RecyclerView instead of a Context.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.NewsBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

/** 资讯-新闻类型adapter*/
public class NewsGuiAdapter extends CommonAdapter<NewsBean> {

    public NewsGuiAdapter(RecyclerView v, int layoutId, List<NewsBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, NewsBean newsBean, int position) {
        ImageView iv_news = holder.getView(R.id.iv_news);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_time = holder.getView(R.id.tv_time);
        ImageLoader.setImageViewByUrl(mContext, newsBean.getPnaCoverPic(), iv_news);
        tv_title.setText(newsBean.getPnaTitle());
        tv_time.setText(newsBean.getNowAndRepliesTime());
    }
}
