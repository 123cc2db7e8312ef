/*
 * Binds TouPiaoListBean.DataBean.ListBean entries to rows that show only the title. On every row
 * the date text is cleared and tv_tb is set to GONE. A tap or long press on the row goes to the
 * OnItemClickLitener. A tap on tv_toupiao starts an activity with the same extras whatever the
 * row.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.activity.WodeTouPiaoActivity;
import com.bribetro.enterpriseserviceapp.model.TouPiaoListBean;
import com.bribetro.enterpriseserviceapp.utils.OnItemClickLitener;

import java.util.List;

/**
 * Lists TouPiaoListBean.DataBean.ListBean entries. Each row's tv_toupiao, which the row layout
 * hides, opens WodeTouPiaoActivity.
 */
public class DiaochaAdapter extends RecyclerView.Adapter<DiaochaAdapter.ViewHolder> {
    private OnItemClickLitener mItemClickListener;
    private Context context;
    private List<TouPiaoListBean.DataBean.ListBean> list;
    int strIdletype = 0;

    public DiaochaAdapter(Context context, List<TouPiaoListBean.DataBean.ListBean> list, int strIdletype) {
        this.context = context;
        this.list = list;
    }

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Stores the value and rebinds every row through notifyDataSetChanged.
     */
    public void setStrIdletype(int strIdletype) {
        this.strIdletype = strIdletype;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and rebinds all rows; the list must be non-null because
     * getItemCount reads its size.
     */
    public void setList(List<TouPiaoListBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_toupiao_layout, parent, false);
        ViewHolder viewholder = new ViewHolder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both branches set GONE, so tv_tb ends up hidden for position 0 and for every other
        // position.
        if (position==0){
            holder.tv_tb.setVisibility(View.GONE);
        }else{
            holder.tv_tb.setVisibility(View.GONE);
        }
        // The empty-string prefix turns the title into text, so a null title is displayed as
        // "null".
        holder.tv_title.setText(""+list.get(position).getBeTitle());
        // The date is cleared on each bind, so a recycled row never keeps text from an earlier
        // item.
        holder.tv_date.setText("");
        // The listener is replaced on each bind and uses only fixed values, from 1101 and id 1,
        // without reading position or the item.
        holder.tv_toupiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, WodeTouPiaoActivity.class);
                intent.putExtra("from",1101);
                intent.putExtra("id",1);
                // The intent carries no new-task flag, so context is expected to be an Activity
                // for startActivity to succeed.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_date;
        private final TextView tv_zixun;
        private final TextView tv_toupiao;
        ImageView iv_select;
        private final LinearLayout llSelect;
        private final TextView tv_tb;

        public ViewHolder(final View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_date = view.findViewById(R.id.tv_date);
            iv_select=view.findViewById(R.id.iv_select);
            llSelect=view.findViewById(R.id.ll_select);
            tv_toupiao=view.findViewById(R.id.tv_toupiao);
            tv_zixun=view.findViewById(R.id.tv_zixun);
            tv_tb=view.findViewById(R.id.tv_tb);
            // The row-level listeners are set once per holder; a tap on tv_toupiao is handled by
            // that child's own listener instead of this one.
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
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });
        }
    }
}
