/*
 * Binds a nullable list of SearchItem records to RecyclerView rows built from one layout that
 * holds two alternative blocks. onBindViewHolder reads each item's pnaType string. Types "1" and
 * "3" show the text block, and type "2" shows the picture block, whose cover image Glide loads.
 * setData swaps the whole list and redraws every row. An optional click listener is attached to
 * each row while it is bound, so it reaches only rows bound after it is registered.
 */
package com.bribetro.enterpriseserviceapp.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.model.SearchItem

/**
 * Shows SearchItem rows in one layout that holds two alternative blocks; pnaType decides which block is
 * visible.
 */
class SearchAdapter(list: List<SearchItem>?, context: Context) : RecyclerView.Adapter<SearchAdapter.ViewHodler>() {
    var context: Context? = context
    var list: List<SearchItem>? = list
    private var mOnItemClickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHodler {
        // Inflating with no parent means the root element's layout_ attributes are not resolved
        // against the RecyclerView.
        return ViewHodler(View.inflate(parent?.context, R.layout.list_item_search, null))
    }

    init {
        Log.e("hahha", list.toString())
        notifyDataSetChanged()
    }

    /**
     * Replaces the list wholesale; null is accepted and makes getItemCount report 0.
     */
    fun setData(list: List<SearchItem>?) {
        this.list = list
        Log.e("listsize", "" + list?.size)
        notifyDataSetChanged()

    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    override fun onBindViewHolder(holder: ViewHodler?, position: Int) {

        // The list is assumed non-null here because RecyclerView only binds positions below
        // getItemCount, which is 0 while list is null.
        val pnaType = list!![position].pnaType
        // A pnaType other than "1", "2" or "3" changes no view, including block visibility.
        if (pnaType == "1") {
            holder?.realone?.visibility = View.VISIBLE
            holder?.realone2?.visibility = View.GONE
            holder?.tvLeft?.setText(list!![position].pnaIntro)
            holder?.tvRight?.setText(list!![position].nowAndRepliesTime)
            holder?.name?.setText(list!![position].pnaTitle)
        } else if (pnaType == "2") {
            holder?.realone?.visibility = View.GONE
            holder?.realone2?.visibility = View.VISIBLE
            holder?.tvRight2?.setText(list!![position].nowAndRepliesTime)
            holder?.name2?.setText(list!![position].pnaTitle)
            // Loads pnaCoverPic as a Bitmap into iv_news, with the request tied to the adapter's
            // context.
            Glide.with(context).load(list!![position].pnaCoverPic)
                    .asBitmap()
                    .into(holder?.iv_news)
        } else if (pnaType == "3") {
            holder?.realone?.visibility = View.VISIBLE
            holder?.realone2?.visibility = View.GONE
            // Type "3" reuses the text block without an intro, so the left text is cleared rather
            // than keeping a recycled row's intro.
            holder?.tvLeft?.setText("")
            holder?.tvRight?.setText(list!![position].nowAndRepliesTime)
            holder?.name?.setText(list!![position].pnaTitle)
        }
        // The listener is checked at bind time, so rows bound before setOnItemClickListener get no
        // click handler until they are bound again.
        if (mOnItemClickListener != null) {
            holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    // layoutPosition is read when the click happens, so the index follows the
                    // row's current place rather than the position it was bound with.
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

    /**
     * name, tvLeft and tvRight are filled for types "1" and "3"; name2, tvRight2 and iv_news only
     * for type "2".
     */
    class ViewHodler(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView = view.findViewById<TextView>(R.id.tv_title)
        var tvLeft: TextView = view.findViewById<TextView>(R.id.tv_date)
        var tvRight: TextView = view.findViewById<TextView>(R.id.tv_time)
        var realone: RelativeLayout = view.findViewById<RelativeLayout>(R.id.real_one)
        var realone2: RelativeLayout = view.findViewById<RelativeLayout>(R.id.real_one2)
        var iv_news: ImageView = view.findViewById<ImageView>(R.id.iv_news)
        var name2: TextView = view.findViewById<TextView>(R.id.tv_title2)
        var tvRight2: TextView = view.findViewById<TextView>(R.id.tv_time2)
    }
}
