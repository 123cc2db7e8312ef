package com.bribetro.enterpriseserviceapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.model.TouPiaoListBean;
import com.bribetro.enterpriseserviceapp.utils.OnItemClickLitener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists TouPiaoListBean vote options. It marks options already voted on, and options whose beId
 * appears in yixuanList.
 */
public class MyTouPiaoAdapter extends RecyclerView.Adapter<MyTouPiaoAdapter.ViewHolder> {

    private Context context;
    private List<TouPiaoListBean.DataBean.ListBean> list;

    /**
     * yixuanList holds the options picked so far. It starts empty, so nothing shows as picked until
     * setYixuanList is called. It must not be null, because onBindViewHolder reads its size.
     */
    private List<TouPiaoListBean.DataBean.ListBean> yixuanList = new ArrayList<>();

    private OnItemClickLitener mItemClickListener;

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setList(List<TouPiaoListBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setYixuanList(List<TouPiaoListBean.DataBean.ListBean> yixuanList) {
        this.yixuanList = yixuanList;
        notifyDataSetChanged();
    }

    public MyTouPiaoAdapter(Context context, List<TouPiaoListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.toupiao_item_layout, parent, false);
        ViewHolder viewholder = new ViewHolder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_title.setText(list.get(position).getBeTitle());
        // An isVote value of 1 means the option was already voted on. It shows the zhihui icon and
        // the label, and yixuanList is not consulted.
        if(list.get(position).getIsVote()==1){
            holder.iv_select.setImageResource(R.mipmap.zhihui);
            holder.tv_yixuan.setVisibility(View.VISIBLE);
        }else {

            // Reset to unselected first, because holders are recycled. The loop never breaks, so
            // duplicate entries in yixuanList still give the same result.
            holder.iv_select.setImageResource(R.mipmap.weixuan);
            holder.tv_yixuan.setVisibility(View.GONE);
            for (int i =0;i<yixuanList.size();i++){
                Log.e("kkkkkk",yixuanList.get(i).getBeId()+"***"+list.get(position).getBeId());
                if(yixuanList.get(i).getBeId()==list.get(position).getBeId()){
                    holder.iv_select.setImageResource(R.mipmap.yixuan);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        ImageView iv_select;
        private final TextView tv_yixuan;

        /**
         * Click and long-press report the holder's current position. Long-press always returns
         * true, so it is consumed.
         */
        public ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            iv_select = view.findViewById(R.id.iv_select);
            tv_yixuan = view.findViewById(R.id.tv_yixuan);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(view, getPosition());
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemLongClick(view, getPosition());
                    }

                    return true;
                }
            });
        }
    }
}
