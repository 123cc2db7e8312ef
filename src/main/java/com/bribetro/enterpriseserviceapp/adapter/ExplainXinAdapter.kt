/*
 * Shows question-and-answer entries in a RecyclerView, one row per entry, with a coloured "Q: "
 * before the title and the answer text beneath. The list comes from the constructor or from
 * setData, which swaps the reference and redraws every row. A click callback is optional and must
 * be set before rows are bound for it to reach them.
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
import com.bribetro.enterpriseserviceapp.model.TiWenBean

/**
 * 提问adapter
 */
class ExplainXinAdapter(
        list: List<TiWenBean.RiskQuestionListBean>?, context: Context
) : RecyclerView.Adapter<ExplainXinAdapter.Viewholder>() {

    var list: List<TiWenBean.RiskQuestionListBean>? = null
    var context:Context? = null
    private var mOnItemClickListener: SearchAdapter.OnItemClickListener? = null
    //构建方法
    init {
        this.list = list
        this.context = context
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so nothing is bound until setData supplies one.
        return if(list == null) 0 else list?.size as Int
    }

    override fun onBindViewHolder(holder: Viewholder?, position: Int) {
        // Html.fromHtml makes the font tag colour the prefix instead of showing it as literal
        // text.
        holder?.tv_title?.text = Html.fromHtml("<font color='#FEA863'>Q: </font>"+list?.get(position)?.questionTitle)
        holder?.tv_tiwen_info?.text = list?.get(position)?.answerContent

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            holder?.itemView?.setOnClickListener {
                // layoutPosition is read at click time rather than captured at bind, so a row that
                // has since moved reports where it now sits.
                val position = holder.layoutPosition
                mOnItemClickListener!!.onItemClick(holder.itemView, position)
            }

        }
    }
    fun setData(list: List<TiWenBean.RiskQuestionListBean>?){
        this.list = list
        // Every row is redrawn, because the adapter keeps no record of which entries changed.
        this.notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Viewholder {
        return Viewholder(LayoutInflater.from(context).inflate(R.layout.explain_item,parent,false))
    }

    //提供一个 设置监听的方法
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }

    //创建一个回调接口
    interface OnItemClickListener : SearchAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int)
    }

    class Viewholder(view: View):RecyclerView.ViewHolder(view){
        /**
         * The views are looked up once per holder and reused on each rebind.
         */
        var tv_title: TextView = view.findViewById(R.id.tv_title)
        var tv_tiwen_info:TextView = view.findViewById(R.id.tv_tiwen_info)
    }
}
