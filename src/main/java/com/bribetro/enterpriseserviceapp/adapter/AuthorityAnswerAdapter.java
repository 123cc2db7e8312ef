/*
 * Binds each AuthorityAnswerBean to a question row. The row shows the asker's picture as a circle,
 * their nickname or company name, and the question title, content and time. It also shows a
 * replied or not-replied label and a nested grid of the question's images, which ImgAdapter feeds.
 * The avatar block's visibility, the label and the grid adapter are set on every bind, so a reused
 * row keeps none of these from an earlier item.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.AuthorityAnswerBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;
import com.moral.andbrickslib.views.GridViewForScrollView;

import java.util.List;

public class AuthorityAnswerAdapter extends CommonAdapter<AuthorityAnswerBean> {

    public AuthorityAnswerAdapter(RecyclerView recyclerView, int layoutId, List<AuthorityAnswerBean> datas) {
        super(recyclerView, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AuthorityAnswerBean bean, int position) {
        RelativeLayout rl_touxiang = holder.getView(R.id.rl_touxiang);
        // The avatar block is made visible on each bind, whatever state the layout or a recycled
        // row left it in.
        rl_touxiang.setVisibility(View.VISIBLE);
        ImageView iv_photo = holder.getView(R.id.iv_photo);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_answer_title = holder.getView(R.id.tv_answer_title);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_answered = holder.getView(R.id.tv_answered);
        GridViewForScrollView gv_img = holder.getView(R.id.gv_img);

        ImageLoader.setCircleImageView(mContext, bean.getUserPic(), iv_photo, R.mipmap.icon_touxiang);

        tv_name.setText(bean.getUserNickOrCompanyName());
        tv_answer_title.setText(bean.getQuestionTitle());
        tv_content.setText(bean.getQuestionContent());
        tv_time.setText(bean.getNowAndRepliesTime());
        // Only an isAnswer value of exactly 1 counts as replied; 0, 2 or any other value shows the
        // not-replied label.
        if (bean.getIsAnswer() == 1) {
            tv_answered.setText("已回复");
        } else {
            tv_answered.setText("未回复");
        }
        // A new ImgAdapter is built on each bind. When the image list is null, the grid's adapter
        // is removed, so a recycled row shows no pictures of another question.
        if(bean.getQuestionImgs()!=null){
            ImgAdapter imgAdapter = new ImgAdapter(mContext,R.layout.gv_item_pic,bean.getQuestionImgs());
            gv_img.setAdapter(imgAdapter);
        }else{
            gv_img.setAdapter(null);
        }
    }
}
