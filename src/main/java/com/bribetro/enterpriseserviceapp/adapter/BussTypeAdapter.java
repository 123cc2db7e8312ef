/*
 * Shows ZiFenLei.DataBean sub-category names with one selected entry. The position held in pos is
 * drawn with view_one visible and blue text, and every other position hides view_one and uses gray
 * text. Taps and long presses are passed to an OnItemClickLitener. setStrIdletype moves the
 * highlight and then redraws the whole list.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.model.ZiFenLei;
import com.bribetro.enterpriseserviceapp.utils.OnItemClickLitener;

import java.util.List;

public class BussTypeAdapter extends RecyclerView.Adapter<BussTypeAdapter.ViewHolder> {
    private OnItemClickLitener mItemClickListener;
    private Context context;
    private List<ZiFenLei.DataBean> list;
    int strIdletype = 0;

    /**
     * Index of the highlighted row. It starts at 0, so the first item is selected until
     * setStrIdletype is called; a value outside 0..size-1 highlights no row.
     */
    int pos = 0;

    public BussTypeAdapter(Context context, List<ZiFenLei.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemClickListener(OnItemClickLitener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Stores the given index in pos; notifyDataSetChanged rebinds every row, so the old and the
     * new selection are both redrawn.
     */
    public void setStrIdletype(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    /**
     * Only the list reference changes and pos is kept, so if the new list is shorter the old index
     * may match no row.
     */
    public void setList(List<ZiFenLei.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.heng_item_layout, parent, false);
        ViewHolder viewholder = new ViewHolder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both branches set visibility and colour because holders are reused; without the else
        // branch a recycled row would keep the highlight of the row it showed before.
        if (position == pos) {
            holder.view_one.setVisibility(View.VISIBLE);
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.actionsheet_blue));
        } else {
            holder.view_one.setVisibility(View.GONE);
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.gray_txt));
        }
        holder.tv_title.setText(list.get(position).getSortChildName());
        holder.ll_one.setWeightSum(1.0f);
    }

    @Override
    public int getItemCount() {
        // The list must not be null; a null list from the constructor or setList makes this size
        // call throw.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        private final View view_one;
        private final LinearLayout ll_one;

        public ViewHolder(final View view) {
            super(view);
            tv_title = view.findViewById(R.id.tvtitle1);
            view_one = view.findViewById(R.id.view_one);
            ll_one = view.findViewById(R.id.ll_one);
            // Listeners are attached once per holder, not per bind, and read the position at click
            // time, so they report the row the holder currently shows.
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
                    // Returning true consumes the long press, so the click listener does not also
                    // fire for it.
                    return true;
                }
            });
        }
    }
}
