/*
 * Draws TitleTypeBean.DataBean category names as a strip of tabs with one selected index, pos. The
 * selected tab gets blue text, and every other tab gets white text, each on a background drawable
 * chosen by whether the row is first, last or in the middle. Clicks go to an OnItemClickLitener,
 * and setStrIdletype moves the selection by rebinding all rows.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.model.TitleTypeBean;
import com.bribetro.enterpriseserviceapp.utils.OnItemClickLitener;

import java.util.List;

public class DaoHangAdapter extends RecyclerView.Adapter<DaoHangAdapter.ViewHolder> {
    private OnItemClickLitener mItemClickListener;
    private Context context;
    private List<TitleTypeBean.DataBean> list;
    int strIdletype = 0;

    /**
     * Selected index, 0 by default, so the first tab starts selected.
     */
    int pos = 0;

    public DaoHangAdapter(Context context, List<TitleTypeBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Stores the index in pos; notifyDataSetChanged redraws all rows because the old and the new
     * tab both change their look.
     */
    public void setStrIdletype(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    public void setList(List<TitleTypeBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.daohang_item, parent, false);
        ViewHolder viewholder = new ViewHolder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Selected row: the text is always blue; the background is yuanjiao_white for the first or
        // last row and yuanjiao_white_bg otherwise. Example with 3 items and pos 2: position 2
        // equals pos, pos is not 0, and position equals size-1, so it takes yuanjiao_white.
        if (position == pos) {
            Log.e("mmmmm","***"+pos);

            if(pos==0){
                Log.e("mmmmm","***1111");
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.actionsheet_blue));
                holder.tv_title.setBackgroundResource(R.drawable.yuanjiao_white);
            }else if(position==list.size()-1){
                Log.e("mmmmm","***2222");
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.actionsheet_blue));
                holder.tv_title.setBackgroundResource(R.drawable.yuanjiao_white);
            }else{
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.actionsheet_blue));
                holder.tv_title.setBackgroundResource(R.drawable.yuanjiao_white_bg);
            }
        } else {
            // Unselected row: the text is white; the last row takes yuanjiao_blue, the first
            // yuanjiao_left_blue and a middle row yuanjiao_blue_bg. The last-row test comes first,
            // so in a two-item list with pos 1, position 0 takes yuanjiao_left_blue, but a lone
            // item that is unselected (pos not 0) is both first and last and takes yuanjiao_blue.
            if(position==list.size()-1){
                Log.e("mmmmm","***3333");
                holder.tv_title.setBackgroundResource(R.drawable.yuanjiao_blue);
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
            }else if(position==0){
                Log.e("mmmmm","***3333");
                holder.tv_title.setBackgroundResource(R.drawable.yuanjiao_left_blue);
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                holder.tv_title.setBackgroundResource(R.drawable.yuanjiao_blue_bg);
                holder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
            }

        }
        // Every branch above sets both colour and background, so a reused holder is fully restyled
        // before its text is set.
        holder.tv_title.setText(list.get(position).getSortName());

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read here and in each bind.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        public ViewHolder(final View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_shebei);
            // Click and long-click listeners are set once per holder and report the position at
            // the time of the tap.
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
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }
}
