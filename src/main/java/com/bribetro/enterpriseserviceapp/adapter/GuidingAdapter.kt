/*
 * Lists guidance entries with a title, a time text and a cover image loaded by Glide, one inflated
 * row per entry. Data arrives through the constructor or setData, and row count follows the list's
 * size, with a null list giving no rows. Clicks reach the stored listener only on rows bound after
 * setOnItemClickListener has been called.
 */
package com.bribetro.enterpriseserviceapp.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.model.GuiDingBean

/**
 * 合规指引adapter
 */
class GuidingAdapter(
        list: List<GuiDingBean.ListBean>?, context: Context
) : RecyclerView.Adapter<GuidingAdapter.Viewholder>() {

    var list: List<GuiDingBean.ListBean>? = null
    var context:Context? = null
    private var mOnItemClickListener: SearchAdapter.OnItemClickListener? = null
    //构建方法
    init {
        this.list = list
        this.context = context
    }

    override fun getItemCount(): Int {
        return if(list == null) 0 else list?.size as Int
    }

    override fun onBindViewHolder(holder: Viewholder?, position: Int) {
        holder?.tv_title?.text = list?.get(position)?.riskTitle
        holder?.tv_time?.text = list?.get(position)?.nowAndRepliesTime
        // The image loads asynchronously through Glide into the holder's ImageView, cropped to
        // fill it and faded in, so a recycled row may briefly keep its previous picture.
        Glide.with(context).load(list?.get(position)?.riskCover).centerCrop().crossFade().into(holder?.img_bg)
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            // Rows bound before a listener exists get no click handler until they are rebound.
            holder?.itemView?.setOnClickListener {
                val position = holder.layoutPosition
                mOnItemClickListener!!.onItemClick(holder.itemView, position)
            }

        }
    }
    fun setData(list: List<GuiDingBean.ListBean>?){
        // The adapter stores the caller's list reference, so later changes to that list appear
        // only after another notify.
        this.list = list
        this.notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Viewholder {
        // With attachToRoot set to false, the parent only supplies layout params, and the
        // RecyclerView attaches the row itself.
        return Viewholder(LayoutInflater.from(context).inflate(R.layout.prevention_item_layout,parent,false))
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
        var tv_title: TextView = view.findViewById(R.id.tv_title)
        var tv_time:TextView = view.findViewById(R.id.tv_time)
        /**
         * The cover view is found under the id iv_news.
         */
        var img_bg:ImageView = view.findViewById(R.id.iv_news)
    }
}
