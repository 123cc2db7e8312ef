/*
 * Binds a nullable list of RiskSpecialist records to rows showing a name, a position title and a
 * round head picture. Each bind sets the two texts and starts a Glide load of the picture. setData
 * swaps the whole list and redraws. An optional click listener, following the contract declared in
 * SearchAdapter, is attached to each row while binding.
 */
package com.bribetro.enterpriseserviceapp.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.model.RiskSpecialist

import jp.wasabeef.glide.transformations.CropCircleTransformation

class SpeciaAdapter(list: List<RiskSpecialist>?, context: Context) : RecyclerView.Adapter<SpeciaAdapter.ViewHolder>() {
    var context: Context? = context
    var list: List<RiskSpecialist>? = list
    /**
     * Typed as the SearchAdapter interface so this adapter's own OnItemClickListener, which
     * extends it, can be stored.
     */
    private var mOnItemClickListener: SearchAdapter.OnItemClickListener? = null

    init {
        Log.e("hahha", list.toString())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // Inflating against parent with attachToRoot false keeps the layout's root layout_
        // attributes without adding the view yet.
        val view = LayoutInflater.from(context).inflate(R.layout.list_specia_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Unlike SearchAdapter.setData, this takes a non-null list.
     */
    fun setData(list: List<RiskSpecialist>) {
        this.list = list
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        // list!! relies on RecyclerView binding only positions below getItemCount, which is 0
        // while list is null.
        holder?.tvName?.setText(list!![position].specialistName)
        holder?.tvZhiCheng?.setText(list!![position].specialistPosition)
        // thumbnail(0.1f) shows a copy at a tenth of the target size while the full image loads,
        // and CropCircleTransformation crops the picture to a circle.
        Glide.with(context).load(list!![position].specialistPic).thumbnail(0.1f).bitmapTransform(CropCircleTransformation(context)).into(holder?.ivHead)
        // Rows bound before setOnItemClickListener get no click handler until they are bound
        // again.
        if (mOnItemClickListener != null) {
            holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    // The position is read at click time, so it reflects the row's current layout
                    // place.
                    val holderPostion = holder.layoutPosition
                    mOnItemClickListener!!.onItemClick(holder.itemView, holderPostion)
                }
            })
        }
    }

    override fun getItemCount(): Int {
        if (list == null)
            return 0
        else
            return list?.size as Int
    }

    interface OnItemClickListener : SearchAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivHead: ImageView = view.findViewById<ImageView>(R.id.iv_head)
        var tvName: TextView = view.findViewById<TextView>(R.id.tv_name)
        var tvZhiCheng: TextView = view.findViewById<TextView>(R.id.tv_zhicheng)
    }
}
