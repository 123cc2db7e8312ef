/*
 * RecyclerView adapter listing RiskQuestion items in explain_item rows. Each row shows the
 * question title behind an orange "Q: " prefix and, when present, the answer text. setData
 * replaces the list and redraws every row, and a null list yields zero rows. A click listener, if
 * set before binding, receives the row's current layout position.
 */
package com.bribetro.enterpriseserviceapp.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.model.RiskQuestion

class ExplainAdapter(var list: List<RiskQuestion>?, context: Context) : RecyclerView.Adapter<ExplainAdapter.Viewholder>() {
    var context: Context? = null
    private var mOnItemClickListener: SearchAdapter.OnItemClickListener? = null

    init {
        this.context = context
    }

    override fun getItemCount(): Int {
        return if (list != null) {
            list!!.size
        } else {
            0
        }
    }

    fun setData(list: List<RiskQuestion>?) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: Viewholder?, position: Int) {
        // Html.fromHtml turns the font tag into a colored span, so only the prefix is orange.
        holder?.tv_title?.text =Html.fromHtml("<font color='#FEA863'>Q: </font>"+list?.get(position)?.questionTitle)
        holder?.tv_tiwen_info?.text=list?.get(position)?.answerContent
        // Null or empty answers hide the answer view. The VISIBLE branch is needed because a
        // recycled holder may still be GONE from a row without an answer; for example, row 2 with
        // no answer may be reused for row 9, which has one.
        if (list?.get(position)?.answerContent==null||list?.get(position)?.answerContent=="") {
            holder?.tv_tiwen_info?.visibility=View.GONE
        }else{
            holder?.tv_tiwen_info?.visibility=View.VISIBLE
        }
        if (mOnItemClickListener != null&&holder!=null&&holder.itemView!=null) {
            holder.itemView.setOnClickListener {
                // Read when clicked so the index matches the row's position after inserts or
                // removals.
                val position = holder.layoutPosition
                mOnItemClickListener!!.onItemClick(holder.itemView,
                        position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Viewholder {
        val view = LayoutInflater.from(context).inflate(R.layout.explain_item,
                parent, false)
        return Viewholder(view)
    }

    class Viewholder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_title: TextView = view.findViewById(R.id.tv_title)
        var tv_tiwen_info: TextView = view.findViewById(R.id.tv_tiwen_info)

    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener:SearchAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int)
    }
}
