/*
 * Binds the same AuthorityAnswerBean fields as MyAnswerAdapter into the same view ids. The only
 * difference is the title, which is rendered from HTML with a colored prefix. The answered label
 * and the image grid are reset on every bind, so recycled rows carry nothing over from earlier
 * items.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.AuthorityAnswerBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;
import com.moral.andbrickslib.views.GridViewForScrollView;

import java.util.List;

/** 财税管家-回答问题adapter_2*/
public class MyAnswerTwoAdapter extends CommonAdapter<AuthorityAnswerBean> {
    public MyAnswerTwoAdapter(RecyclerView v, int layoutId, List<AuthorityAnswerBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AuthorityAnswerBean item, int position) {
        ImageView iv_photo = holder.getView(R.id.iv_photo);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_answer_title = holder.getView(R.id.tv_answer_title);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_answered = holder.getView(R.id.tv_answered);
        GridViewForScrollView gv_img = holder.getView(R.id.gv_img);

        ImageLoader.setCircleImageView(mContext, item.getUserPic(), iv_photo, R.mipmap.icon_touxiang);
        tv_name.setText(item.getUserNickOrCompanyName());
        // Html.fromHtml turns the font tag into a color span, so a title "Tax?" shows as "Q: Tax?"
        // with only "Q: " in #FEA863. Any markup inside the title itself is parsed as HTML too.
        tv_answer_title.setText(Html.fromHtml("<font color='#FEA863'>Q: </font>"+item.getQuestionTitle()));
        tv_content.setText(item.getQuestionContent());
        tv_time.setText(item.getNowAndRepliesTime());
        // Exactly 1 means replied; every other value falls to the not-replied label.
        if (item.getIsAnswer() ==1){
            tv_answered.setText("已回复");
        }else {
            tv_answered.setText("未回复");
        }
        if (item.getQuestionImgs() !=null){
            final ImgAdapter imgAdapter = new ImgAdapter(mContext, R.layout.gv_item_pic, item.getQuestionImgs());
            gv_img.setAdapter(imgAdapter);
        }else {
            gv_img.setAdapter(null);
        }
    }
}
