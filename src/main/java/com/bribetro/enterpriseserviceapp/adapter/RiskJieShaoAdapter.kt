/*
 * Lists Specialist entries in a RecyclerView, each row showing the specialist's name, title and a
 * circle-cropped picture loaded by Glide. Rows are inflated from list_item_icon, and setData swaps
 * in a new list and redraws every row. A click callback registered through setOnItemClickListener
 * is attached to a row only when that row is bound, so rows bound earlier get no handler. Item
 * count and binding both read the same nullable list, which gives zero rows when null.
 */
package com.bribetro.enterpriseserviceapp.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.model.Specialist

import jp.wasabeef.glide.transformations.CropCircleTransformation

class RiskJieShaoAdapter(var list:List<Specialist>?, context:Context) :RecyclerView.Adapter<RiskJieShaoAdapter.ViewHodler>(){
    var context:Context? = context

    init {
        Log.e("hahha",list.toString())
        notifyDataSetChanged()

    }



    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHodler {
        var view=View.inflate(parent?.context, R.layout.list_item_icon,null)
        return ViewHodler(view)
    }

    fun setData(list:List<Specialist>?){
        // The cast requires the argument to be an ArrayList or null, and any other List
        // implementation throws here.
        this.list=list as ArrayList<Specialist>?
        notifyDataSetChanged()
    }
    private var mOnItemClickListener: RiskJieShaoAdapter.OnItemClickListener?=null
    //    处理点击事件
    interface OnItemClickListener{
        fun onItemClick(view:View,position: Int)

    }
    fun setOnItemClickListener(onItemClickListener:OnItemClickListener){
        mOnItemClickListener=onItemClickListener

    }
    /**
     * list!! assumes a non-null list, which holds because getItemCount returns zero when the list
     * is null, so no bind is requested.
     */
    override fun onBindViewHolder(holder: ViewHodler?, position: Int) {
        if (null!=holder){
            holder.name.text=list!![position].specialistName
        }
        if (null!=holder){
            holder.zhicheng.text=list!![position].specialistPosition
        }
        // Glide.with ties the load to the context's lifecycle. thumbnail(0.1f) first shows a copy
        // at a tenth of full size while the full picture loads, and CropCircleTransformation crops
        // the result to a circle.
        var manager: RequestManager = Glide.with(context)
        manager.load(list!![position].specialistPic)
                .thumbnail(0.1f)
                .bitmapTransform(CropCircleTransformation(context))
                .into(holder?.ivHead)
        if (mOnItemClickListener!=null&&holder!=null){
            holder.itemView?.setOnClickListener { view->
                var position=holder.layoutPosition
                mOnItemClickListener!!.onItemClick(holder.itemView,position)

            }

        }
    }
    override fun getItemCount(): Int {
        return if (list!=null){
            list!!.size
        }else{
            0
        }

    }
    class ViewHodler(view:View):RecyclerView.ViewHolder(view){
        var name:TextView = itemView.findViewById(R.id.tv_name)
        var zhicheng:TextView = itemView.findViewById(R.id.tv_zhicheng)
        var ivHead:ImageView=itemView.findViewById(R.id.iv_head)
    }
}
