/*
 * Shows a paged list for the category given by the intent type, ten rows per page, and opens a
 * tapped row in WebInfoActivity. onCreate sets the title, the adapter, a pull-to-refresh that
 * restarts at page 1, and a scroll listener that asks for the next page when scrolling stops on
 * the last row. getIntroduction posts a request for the current pager value. Its reply replaces
 * the list for page 1, appends to it for later pages, and updates total, which the scroll listener
 * compares with pager to decide whether more pages exist. The loading flag and the page captured
 * per request allow one page request at a time and drop replies that a refresh has made stale.
 */
package com.bribetro.enterpriseserviceapp.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.Toast

import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.adapter.GuidingAdapter
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils
import com.bribetro.enterpriseserviceapp.model.GuiDingBean
import com.bribetro.enterpriseserviceapp.utils.GsonUtil
import com.lzy.okgo.cache.CacheMode
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog

import kotlinx.android.synthetic.main.activity_guiding.*
import qiu.niorgai.StatusBarCompat

class GuidingActivity : AppCompatActivity() {
    private var mHttpUtils: HttpUtils? = null
    /**
     * This is the list object given to the adapter at creation. A page-1 reply replaces the
     * reference with the reply's list, and later pages append to it. Clicks read rows by position
     * from mlist, so it must match what the adapter shows.
     */
    private var mlist: MutableList<GuiDingBean.ListBean>? = mutableListOf()
    private var progressDialog: SweetAlertDialog? = null
    private var adapterGuiding: GuidingAdapter? = null
    /**
     * totalRow from the latest reply. It stays 0 until the first reply, so a scroll to the bottom
     * before then is treated as no more data.
     */
    private var total = 0
    private var type: String? = ""
    /**
     * The last dy from onScrolled, which is positive when the list moved toward its end.
     */
    private var mdy = 0
    /**
     * Keeps the "no more data" toast to one showing until a refresh resets it to 0.
     */
    private var scroltemp: Int = 0//到底部的次数
    var pager: Int = 1//分页的页码
    /**
     * True from sending a page request until its reply or failure arrives; no further page is asked
     * for meanwhile.
     */
    private var loading = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guiding)
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.colorAccent))
        // The category is sent as "type" with every request and passed as "from" to
        // WebInfoActivity. Values other than "4" to "7" keep the title from the layout.
        type = intent.type
        type?.also {
            when (it) {
                "4" -> {
                    tv_title.text = "指导性案例"
                }
                "5" -> {
                    tv_title.text = "典型案例"
                }
                "6" -> {
                    tv_title.text = "精品课堂"
                }
                "7" -> {
                    tv_title.text = "疫情防控"
                }
            }
        }
        tv_left.setOnClickListener {
            finish()
        }
        // The dialog is shown now for the first load. The showLoadingDialog callback shows it
        // again for later requests if it is hidden.
        progressDialog = SweetDialogUtils.showProgressDialog(this@GuidingActivity, "正在努力加载...", R.color.colorAccent)
        progressDialog?.also {
            it.show()
        }
        mHttpUtils = HttpUtils(this)
        recyclerview.layoutManager = LinearLayoutManager(this)
        adapterGuiding = GuidingAdapter(mlist, this)
        recyclerview.adapter = adapterGuiding
        adapterGuiding?.also {
            it.setOnItemClickListener(object : GuidingAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    var intent = Intent(this@GuidingActivity, WebInfoActivity::class.java)
                    intent.putExtra("from", type)
                    Log.e("数据qqq", "###" + mlist?.get(position)?.id)
                    intent.putExtra("id", "" + mlist?.get(position)?.id)
                    startActivity(intent)
                }
            })
        }
        //下拉刷新
        main_srl.setOnRefreshListener {
            // The refresh reuses getIntroduction, which captures pager = 1, so the reply to any
            // earlier page request is then dropped as stale.
            pager = 1//刷新 重置页
            scroltemp = 0
            getIntroduction()
            // The spinner is cleared right away by the handler, not when the reply arrives.
            handler.sendEmptyMessage(257)
        }

        //上拉加载
        recyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast holds because only this RecyclerView, with its LinearLayoutManager, has
                // this listener.
                val layoutmanager: LinearLayoutManager = recyclerView!!.getLayoutManager() as LinearLayoutManager//获取当前的layoutManager
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滚动时判断是否已到底部
                    val lastVisibleItem = layoutmanager.findLastVisibleItemPosition()//最后一个可见的位置
                    val totalItemCount = layoutmanager.itemCount//总数量
                    Log.e("上拉加载成功", lastVisibleItem.toString() + "***" + totalItemCount.toString())
                    // Load more only when the last row is visible, the last scroll moved down by
                    // more than 2px and no request is pending. Since mdy starts at 0, nothing loads
                    // before the first scroll.
                    if ((!(lastVisibleItem >= totalItemCount - 1)) || mdy <= 2 || loading) {
                        return
                    }
                    //由于前面已经获取了totalItemCount和lastVisibleItem,因此这里可以不用获取,直接进行判断
                    if (pager * 10 >= total) {
                        if (scroltemp == 0) {
                            scroltemp++
                            Toast.makeText(this@GuidingActivity, "暂无更多数据", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        pager++//先递增页码再请求
                        Toast.makeText(this@GuidingActivity, "数据加载中", Toast.LENGTH_SHORT).show()
                        getIntroduction()

                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mdy = dy

            }
        })
        getIntroduction()
    }

    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                257 -> {
                    // The view is looked up on each message, and the handler does nothing if the
                    // layout has no such view.
                    if (findViewById<SwipeRefreshLayout>(R.id.main_srl) == null) {
                        return
                    } else if (findViewById<SwipeRefreshLayout>(R.id.main_srl).isRefreshing) {
                        findViewById<SwipeRefreshLayout>(R.id.main_srl).isRefreshing = false
                    }
                }

            }
        }
    }

    private fun getIntroduction() {
        // The page this request asks for. Its reply is dropped if a refresh has moved pager since.
        val page = pager
        // This is set before the request so the scroll listener cannot start a second page while
        // this one is pending.
        loading = true
        var hashmap = hashMapOf<String, String>()
        hashmap.put("type", "" + type)
        // Pages are 1-based. The scroll check assumes the 10 rows per page requested here.
        hashmap.put("pageCurrent", "" + pager)
        hashmap.put("pageSize", "10")
        mHttpUtils?.doPost("https://server4.example/minorEnterprises/fourApi/getInfoList", hashmap, CacheMode.DEFAULT, false, object : HttpCallBack {
            override fun showLoadingDialog() {
                if (progressDialog != null && !progressDialog!!.isShowing) {
                    progressDialog?.also {
                        it.show()
                    }
                }
            }

            override fun onSuccess(res: String, msg: String) {
                Log.e("返回数据qqq", "***" + res)
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                // The dialog is closed even for a stale reply. For example, if page 3 is pending
                // when a refresh sets pager to 1, the page-3 reply is dropped here and loading is
                // left to the refresh's own request.
                if (page != pager) return
                loading = false
                var bean = GsonUtil.GsonToBean(res, GuiDingBean::class.java)
                total = bean.totalRow
                // Page 1 replaces the whole list, so a refresh discards rows appended from earlier
                // pages.
                if (pager == 1) {
                    mlist = bean.list
                } else {
                    mlist?.also {
                        it.addAll(bean.list)
                    }
                }
                if (adapterGuiding != null) {
                    adapterGuiding!!.setData(mlist)
                }
            }

            // On failure the dialog is closed and the list shown stays as it was. A page that
            // failed is asked for again on the next scroll.
            override fun onFail(errno: Int, s: String) {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                if (page == pager) {
                    loading = false
                    // Going back one page makes the next scroll ask for the same page again. Page
                    // 1 is never decremented.
                    if (pager > 1) pager--
                }
            }

        })

    }
}
