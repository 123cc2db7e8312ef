/*
 * Supplies rows for a nullable list of strings using item_toupiao_layout, whose holder exposes
 * title, date and selection icon views. Binding attaches a click handler only when a listener is
 * registered. A click reports the selection icon view and the row's current layout position
 * through an OnItemClickListener that extends SearchAdapter's.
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

class ToupiaoAdapter(list: List<String>?, context: Context) : RecyclerView.Adapter<ToupiaoAdapter.Viewholder>() {
    var list = list
    var context: Context? = context
    /**
     * A null list yields no rows.
     */
    override fun getItemCount(): Int {
        if (list == null)
            return 0
        else
            return list?.size as Int
    }

    /**
     * Replaces the list and redraws every row; null empties the adapter.
     */
    fun setData(list: List<String>?) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Viewholder?, position: Int) {
        // The handler is attached only if a listener was registered before this row was bound.
        if (mOnItemClickListener != null) {
            holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    // layoutPosition is read when clicked, so it matches the row's current
                    // position.
                    val holderPostion = holder.layoutPosition
                    // the selection icon is reported as the clicked view
                    mOnItemClickListener!!.onItemClick(holder.ivselect, holderPostion)
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Viewholder {
        return Viewholder(LayoutInflater.from(context).inflate(R.layout.item_toupiao_layout, parent, false))
    }

    /**
     * Declared with SearchAdapter's interface so the nested OnItemClickListener subtype passed to
     * the setter can be stored.
     */
    private var mOnItemClickListener: SearchAdapter.OnItemClickListener? = null

    interface OnItemClickListener : SearchAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    class Viewholder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_title: TextView = view.findViewById<TextView>(R.id.tv_title)
        var tv_date: TextView = view.findViewById<TextView>(R.id.tv_date)
        var ivselect: ImageView = view.findViewById<ImageView>(R.id.iv_select)

    }
}
