/*
 * Shows a paged list of documents of one kind, chosen by the intent's type string, and opens a
 * detail screen for a tapped row. getIntroduction posts the type, the page number and a page size
 * of 10. Its reply replaces the list on page 1 and is appended on later pages, then handed to the
 * adapter. Pulling down to refresh resets pager to 1, and stopping a scroll at the bottom asks for
 * the next page while more rows remain. The fields pager, total, loading and scroltemp are shared
 * between the scroll listener and the request callbacks.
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
import android.widget.TextView
import android.widget.Toast

import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.adapter.PreventionAdapter
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils
import com.bribetro.enterpriseserviceapp.model.PreventionBean
import com.bribetro.enterpriseserviceapp.utils.GsonUtil
import com.lzy.okgo.cache.CacheMode
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog

import qiu.niorgai.StatusBarCompat

class PreventionActivity : AppCompatActivity() {
    private var adapterPrevent: PreventionAdapter? = null
    private var mHttpUtils: HttpUtils? = null
    private var progressDialog: SweetAlertDialog? = null
    /**
     * Overwritten in onCreate with the intent's type. The values "1", "2" and "3" pick the title,
     * and the same value is sent as the type parameter and passed on as the "from" extra.
     */
    private var type: String? = "0"
    /**
     * Rows the adapter shows: replaced by the reply's list on page 1, extended on later pages, and
     * read by position on item clicks.
     */
    var list: MutableList<PreventionBean.ListBean>? = ArrayList()
    /**
     * Page last asked for, counting from 1.
     */
    var pager: Int = 1
    /**
     * totalRow from the last accepted reply, compared with pager * 10 to tell whether more pages
     * exist.
     */
    private var total: Int = 0
    /**
     * Set to 1 after the "no more data" toast so it shows once, until a refresh resets it to 0.
     */
    private var scroltemp: Int = 0
    /**
     * dy of the latest onScrolled call. A value above 2 means the last move was downward, which
     * the bottom check needs.
     */
    private var mdy = 0
    /**
     * True from sending a page request until its reply or failure arrives; no further page is asked
     * for meanwhile.
     */
    private var loading = false

    /**
     * Only message 0x0101 is handled: it stops the pull-down spinner if the layout has one and it
     * is still spinning.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0x0101 -> if (findViewById<SwipeRefreshLayout>(R.id.main_srl) != null) {
                    //结束下拉刷新动画
                    if (findViewById<SwipeRefreshLayout>(R.id.main_srl).isRefreshing) {
                        findViewById<SwipeRefreshLayout>(R.id.main_srl).setRefreshing(false)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prevention)
        type = intent.type
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.colorAccent))
        when (type) {
            "1" -> findViewById<TextView>(R.id.tv_title).text = "法律法规"
            "2" -> findViewById<TextView>(R.id.tv_title).text = "司法解释"
            "3" -> findViewById<TextView>(R.id.tv_title).text = "规范性文件"
        }
        findViewById<TextView>(R.id.tv_left).setOnClickListener { finish() }
        // Shown before the first request, and dismissed by both the success and the failure
        // callbacks.
        progressDialog = SweetDialogUtils.showProgressDialog(this, "正在努力加载...", R.color.colorAccent)
        if (progressDialog != null) {
            progressDialog!!.show()
        }
        mHttpUtils = HttpUtils(this)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        // The adapter gets the same list object, and later replies reach it through setData.
        adapterPrevent = PreventionAdapter(list, this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapterPrevent
        if (adapterPrevent != null) {
            adapterPrevent!!.setOnItemClickListener(object : PreventionAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The extras carry the type as "from" and the tapped row's id as a string,
                    // read from list at the adapter position.
                    val intent = Intent(this@PreventionActivity, PreventionDetailActivity::class.java)
                    intent.putExtra("from", type)
                    Log.e("数据qqq", "###" + (list?.get(position))?.id)
                    intent.putExtra("id", "" + (list?.get(position))?.id)
                    startActivity(intent)
                }

            })
        }

        //为SwipeRefreshLayout 设置监听事件
        findViewById<SwipeRefreshLayout>(R.id.main_srl).setOnRefreshListener {
            // Reset so the reply is treated as page 1 and replaces the list, and so the "no more
            // data" toast can show again.
            pager = 1
            scroltemp = 0
            getIntroduction()

            // The spinner is stopped as soon as the request is sent, not when its reply arrives.
            handler.sendEmptyMessage(0x0101)
        }
        findViewById<RecyclerView>(R.id.recyclerview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutmanager = recyclerView!!.layoutManager as LinearLayoutManager
                // Checks run only when scrolling stops, so one fling asks for at most one page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见的ItemPosition
                    val lastVisibleItem = layoutmanager.findLastVisibleItemPosition()
                    Log.e("上拉加载成功", lastVisibleItem.toString() + "***" + layoutmanager.itemCount)

                    // A page is asked for when the last row is visible, the last scroll step moved
                    // down by more than 2 pixels and no request is pending. Example: with total 25
                    // and pager 2, 20 < 25, so pager becomes 3. At pager 3, 30 >= 25 and only the
                    // toast shows.
                    val totalItemCount = layoutmanager.itemCount
                    // 判断是否滚动到底部，并且是向下滚动
                    if (lastVisibleItem >= totalItemCount - 1 && mdy > 2 && !loading) {
                        //获取数据
                        if (pager * 10 >= total) {
                            if (scroltemp == 0) {
                                scroltemp++
                                Toast.makeText(this@PreventionActivity, "暂无更多数据", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            // pager is raised before the request so getIntroduction sends the new
                            // number, and onFail lowers it again.
                            pager++
                            Toast.makeText(this@PreventionActivity, "数据加载中", Toast.LENGTH_SHORT).show()
                            getIntroduction()
                        }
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

    private fun getIntroduction() {
        // The page this request asks for. Its reply is dropped if a refresh has moved pager since.
        val page = pager
        // Cleared by the reply for this same page or by its failure. A dropped reply leaves it set
        // for the newer request.
        loading = true
        val hashmap = HashMap<String, String>()
        hashmap.put("type", "" + type)
        hashmap.put("pageCurrent", "" + pager)
        hashmap.put("pageSize", "10")
        if (mHttpUtils != null) {
            mHttpUtils!!.doPost("https://server4.example/minorEnterprises/fourApi/getInfoList",
                    hashmap,
                    CacheMode.DEFAULT,
                    false,
                    object : HttpCallBack {
                        override fun onSuccess(res: String, msg: String) {
                            Log.e("返回数据qqq", "***" + res)
                            if (progressDialog != null) {
                                if (progressDialog!!.isShowing) {
                                    progressDialog!!.dismiss()
                                }
                            }
                            // Example: page 3 was pending when a refresh set pager to 1. The
                            // page-3 reply stops here, so it cannot be appended to the fresh
                            // page-1 list, though the dialog is already dismissed.
                            if (page != pager) return
                            loading = false
                            val obj = GsonUtil.GsonToBean(res, PreventionBean::class.java)
                            total = obj.totalRow
                            // Page 1 swaps in the reply's list object, so later pages are appended
                            // to it and item clicks read it.
                            if (pager == 1) {
                                list = obj.list
                            } else {
                                list?.addAll(obj.list)
                            }
                            if (adapterPrevent != null) {
                                adapterPrevent!!.setData(list)
                            }
                        }

                        // Keeps the progress dialog up while a request runs, without showing it
                        // twice.
                        override fun showLoadingDialog() {
                            if (progressDialog != null) {
                                if (!progressDialog!!.isShowing) {
                                    progressDialog!!.show()
                                }
                            }
                        }

                        override fun onFail(errno: Int, s: String) {
                            if (progressDialog != null) {
                                if (progressDialog!!.isShowing) {
                                    progressDialog!!.dismiss()
                                }
                            }
                            // A page that failed is asked for again on the next scroll.
                            if (page == pager) {
                                loading = false
                                // Example: page 3 fails, pager drops to 2, and the next bottom
                                // scroll raises it to 3 again. A failed page 1 leaves pager at 1.
                                if (pager > 1) pager--
                            }
                        }
                    })
        }
    }
}
