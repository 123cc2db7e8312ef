/*
 * Shows a list of DaoHangBean entries in a RecyclerView, each row inflated from
 * risk_control_layout with the item's name as its text and its img as its background. Callers
 * replace the data through setData, which redraws every row, and register a click callback through
 * setOnItemClickListener. The callback is attached to a row only when that row is bound, so it
 * must be registered before binding to reach those rows.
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
import com.bribetro.enterpriseserviceapp.model.DaoHangBean

class RiskControlAdapter(var list: List<DaoHangBean>?, context: Context) :
        RecyclerView.Adapter<RiskControlAdapter.Viewholder>() {

    var context: Context? = context

    /**
     * A null list is treated as empty, giving zero rows.
     */
    override fun getItemCount(): Int {
        return if (list != null) {
            list!!.size
        } else {
            0
        }
    }

    fun setData(list: List<DaoHangBean>?) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RiskControlAdapter.Viewholder?, position: Int) {
        holder?.tv_title?.text = list?.get(position)?.name
        // img is used as a drawable resource id and must be non-null, since the !! throws
        // otherwise.
        holder?.iv_bg?.setBackgroundResource(list?.get(position)?.img!!)
        if (mOnItemClickListener != null && holder != null) {
//            给ItemView设置点击事件
            holder.itemView?.setOnClickListener { view -> val position = holder.layoutPosition
                mOnItemClickListener!!.onItemClick(holder.itemView, position)
            }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Viewholder {
        val view = LayoutInflater.from(context).inflate(R.layout.risk_control_layout, parent, false)
        return Viewholder(view)

    }

    class Viewholder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_title: TextView = view.findViewById(R.id.tv_title)
        var iv_bg: ImageView = view.findViewById(R.id.iv_bg)
    }

    //自定义一个回调接口来实现Click事件
    interface OnItemClickListener:SearchAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int)

    }

    //需要外部访问，所以需要设置set方法，方便调用
    private var mOnItemClickListener: SearchAdapter.OnItemClickListener? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }
}
