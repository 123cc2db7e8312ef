/*
 * Shows CoreInfoBean.SpecialistBean entries in a RecyclerView, binding each row's name and title
 * text and a circle-cropped Glide picture taken from specialistPic. The adapter keeps a nullable
 * list that getItemCount and onBindViewHolder read, with a count of zero when the list is null.
 * setData replaces the list and redraws every row. A click callback set through
 * setOnItemClickListener is attached only during binding, so it reaches only the rows bound after
 * it is set.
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
import com.bribetro.enterpriseserviceapp.model.CoreInfoBean

import jp.wasabeef.glide.transformations.CropCircleTransformation

class RiskZJJieShaoAdapter(
        var list: List<CoreInfoBean.SpecialistBean>?,
        context: Context
) :RecyclerView.Adapter<RiskZJJieShaoAdapter.ViewHodler>(){
    var context: Context? = context

    init {
        Log.e("hahha",list.toString())
        notifyDataSetChanged()

    }



    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHodler {
        var view=View.inflate(parent?.context, R.layout.list_item_icon,null)
        return ViewHodler(view)
    }

    fun setData(list:List<CoreInfoBean.SpecialistBean>?){
        // The cast requires an ArrayList or null, and any other List implementation throws here.
        this.list=list as ArrayList<CoreInfoBean.SpecialistBean>?
        notifyDataSetChanged()
    }
    private var mOnItemClickListener: OnItemClickListener?=null
    //    处理点击事件
    interface OnItemClickListener{
        fun onItemClick(view:View,position: Int)

    }
    fun setOnItemClickListener(onItemClickListener:OnItemClickListener){
        mOnItemClickListener=onItemClickListener

    }
    /**
     * The !! on list relies on getItemCount returning zero for a null list, so this method is
     * never called then.
     */
    override fun onBindViewHolder(holder: ViewHodler?, position: Int) {
        if (null!=holder){
            holder.name.text=list!![position].specialistName
        }
        if (null!=holder){
            holder.zhicheng.text=list!![position].specialistPosition
        }
        // The picture loads at a tenth of full size first, then at full size cropped to a circle,
        // with the request tied to the context's lifecycle.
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
