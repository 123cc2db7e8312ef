/*
 * Binds each MessageBean into a RecyclerView row of the library CommonAdapter, showing only its
 * message date and message content in two text views.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.model.MessageBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

/** 消息小喇叭adapter */
public class MessageAdapter extends CommonAdapter<MessageBean> {
    public MessageAdapter(RecyclerView v, int layoutId, List<MessageBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MessageBean messageBean, int position) {
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_content = holder.getView(R.id.tv_content);
        tv_time.setText(messageBean.getMessageDate());
        tv_content.setText(messageBean.getMessageContent());
    }
}
