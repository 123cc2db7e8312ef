/*
 * RecyclerView adapter that sizes itself from a nullable list of strings and inflates
 * prevention_item_layout rows; setData swaps the list and redraws every row. Binding only wires
 * clicks: when a listener has been set, each row forwards its current position to it.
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

class ClassRoomAdapter(var list: List<String>?, context: Context) : RecyclerView.Adapter<ClassRoomAdapter.Viewholder>() {
    var context: Context? = null
    /**
     * Typed as the SearchAdapter interface, but setOnItemClickListener only accepts the nested
     * subtype. Rows bound before it is set get no click handler until they are rebound.
     */
    private var mOnItemClickListener: SearchAdapter.OnItemClickListener? = null

    init {
        this.context = context
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so the adapter can be created before data arrives.
        return if (list != null) {
            list!!.size
        } else {
            0
        }
    }

    fun setData(list: List<String>?) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Viewholder?, position: Int) {
        if (mOnItemClickListener != null&&holder!=null&&holder.itemView!=null) {
            holder.itemView.setOnClickListener {
                // layoutPosition is read at click time rather than using the bound position, so
                // the index stays right if rows moved after binding.
                val position = holder.layoutPosition
                mOnItemClickListener!!.onItemClick(holder.itemView,
                        position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Viewholder {
        val view = LayoutInflater.from(context).inflate(R.layout.prevention_item_layout,
                parent, false)
        return ClassRoomAdapter.Viewholder(view)
    }

    class Viewholder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_title: TextView = view.findViewById(R.id.tv_title)
        var tv_time: TextView = view.findViewById(R.id.tv_time)
        var img_bg: ImageView = view.findViewById(R.id.iv_news)

    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener:SearchAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int)
    }
}
