// Stand-in for the andbrickslib MultiItemTypeAdapter: a RecyclerView adapter over the caller's own
// list, with row click and long-click listeners.
package com.moral.andbrickslib.baseadapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    // The caller's list itself: the caller changes it and then calls notifyDataSetChanged.
    protected List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = dataIndex(holder);
                if (mOnItemClickListener != null && index != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder, index);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int index = dataIndex(holder);
                return mOnItemClickListener != null && index != RecyclerView.NO_POSITION
                        && mOnItemClickListener.onItemLongClick(v, holder, index);
            }
        });
    }

    // The row's index in mDatas. The footer wrapper puts no rows before the data, so the adapter
    // position is the data index whether or not this adapter is wrapped.
    private int dataIndex(ViewHolder holder) {
        int position = holder.getAdapterPosition();
        return position >= 0 && position < getItemCount() ? position : RecyclerView.NO_POSITION;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
