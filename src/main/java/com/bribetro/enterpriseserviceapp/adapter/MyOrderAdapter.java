/*
 * Shows ListZixunBean.DataBean.ListBean rows in a RecyclerView, inflating item_toupiao_layout for
 * each holder and binding a title, a question time and an optional category tag. Row taps and long
 * presses pass through the ViewHolder to an optional OnItemClickLitener. The tv_toupiao view in
 * each row opens WodeTouPiaoActivity directly. setList and setStrIdletype replace state and call
 * notifyDataSetChanged, so all visible rows rebind.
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
import com.bribetro.enterpriseserviceapp.model.ListZixunBean;
import com.bribetro.enterpriseserviceapp.utils.OnItemClickLitener;

import java.util.List;

/**
 * A plain RecyclerView adapter over ListZixunBean items. Each row shows a title, a question time,
 * an optional category tag and a hidden vote button.
 */
public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder> {

    private Context context;
    /**
     * This must be non-null before the RecyclerView calls getItemCount, which reads its size.
     */
    private List<ListZixunBean.DataBean.ListBean> list;


    /**
     * Changed through setStrIdletype, which also triggers a full rebind.
     */
    int strIdletype = 0;
    /**
     * The listener is read when a click happens, not captured at bind time, so one set after rows
     * are bound still gets their clicks; null means clicks are ignored.
     */
    private OnItemClickLitener mItemClickListener;

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setStrIdletype(int strIdletype) {
        this.strIdletype = strIdletype;
        notifyDataSetChanged();
    }

    public void setList(List<ListZixunBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public MyOrderAdapter(Context context, List<ListZixunBean.DataBean.ListBean> list,int strIdletype) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_toupiao_layout, parent, false);
        ViewHolder viewholder = new ViewHolder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
 // Visibility is reset to VISIBLE first because holders are recycled. Without this, a row that
 // once hid the tag would keep it hidden for an item that has one.
 holder.tv_zixun.setVisibility(View.VISIBLE);
        holder.tv_title.setText(""+ list.get(position).getOnlineTitle());
        holder.tv_date.setText(""+ list.get(position).getQuestionTime());
        // Null and the empty string both hide the tag; any other name, even one made only of
        // spaces, keeps it shown.
        if(list.get(position).getSortChildName()==null||list.get(position).getSortChildName().equals("")){
            holder.tv_zixun.setVisibility(View.GONE);
        }
        holder.tv_zixun.setText(list.get(position).getSortChildName());
        // A new listener is attached on each bind. Its extras are fixed, so every row launches
        // WodeTouPiaoActivity with the same from and id values whatever its position.
        holder.tv_toupiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(context, WodeTouPiaoActivity.class);
                intent.putExtra("from",1101);
                intent.putExtra("id",1);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_zixun;
        TextView tv_title;
        TextView tv_date;
        ImageView iv_select;
        private final LinearLayout llSelect;
        private final TextView tv_toupiao;

        public ViewHolder(final View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_date = view.findViewById(R.id.tv_date);
            iv_select = view.findViewById(R.id.iv_select);
            llSelect = view.findViewById(R.id.ll_select);
            tv_toupiao = view.findViewById(R.id.tv_toupiao);
            tv_zixun = view.findViewById(R.id.tv_zixun);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The position is looked up when the click happens, not at bind time.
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

                    // Returning true consumes the long press, so the same gesture does not also
                    // fire the plain click listener.
                    return true;
                }
            });
        }
    }
}
