/*
 * A RecyclerView adapter over a nullable list of strings that inflates one item layout per row and
 * passes row clicks to a registered listener. setData swaps the list and redraws every row.
 */
package com.bribetro.enterpriseserviceapp.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bribetro.enterpriseserviceapp.R

class TypicalAdapter(var list: MutableList<String>?, context: Context) : RecyclerView.Adapter<TypicalAdapter.Viewholder>() {

    private var mOnItemClickListener: SearchAdapter.OnItemClickListener? = null

    var context: Context? = context

    override fun getItemCount(): Int {
        // A null list shows zero rows.
        return if (list == null) 0 else list?.size as Int
    }

    fun setData(list: MutableList<String>?) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Viewholder?, position: Int) {
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null && holder != null) {
            // Only rows bound after a listener is set get a click handler.
            holder.itemView?.setOnClickListener {
                // The position is read when the click happens, so it matches the row's current
                // place after any moves.
                val position = holder.layoutPosition
                mOnItemClickListener!!.onItemClick(holder.itemView, position)
            }
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): TypicalAdapter.Viewholder {
        // Passing the parent with attachToRoot false lets the row take the parent's layout params,
        // while RecyclerView attaches the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.prevention_item_layout, parent, false)
        return Viewholder(view)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener : SearchAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int)
    }

    class Viewholder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_title: TextView = view.findViewById(R.id.tv_title)
        var tv_time: TextView = view.findViewById(R.id.tv_time)
        var img_bg: ImageView = view.findViewById(R.id.iv_news)
    }
}
