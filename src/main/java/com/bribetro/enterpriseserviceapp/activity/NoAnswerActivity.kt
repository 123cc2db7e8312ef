/*
 * Shows a paged list of questions, 14 per page, and opens a tapped row in ExplainInfoActivity by
 * its questionId. It follows the same flow: a refresh resets pageIndex to 1, a scroll that stops
 * on the last row requests the next page, and getList replaces or appends rows while a loading
 * flag and a captured page number drop stale replies. Unlike the request setup in onCreate, the
 * first getList runs before the refresh and scroll listeners are attached. The dialog is created
 * here but is shown only through the showLoadingDialog callback. Each reply also clears the
 * refresh spinner and sets pageIndex from the reply's pageCurrent.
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
import com.bribetro.enterpriseserviceapp.adapter.ExplainAdapter
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils
import com.bribetro.enterpriseserviceapp.model.GongShiListBean
import com.bribetro.enterpriseserviceapp.model.RiskQuestion
import com.bribetro.enterpriseserviceapp.utils.GsonUtil
import com.lzy.okgo.cache.CacheMode
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog

import kotlinx.android.synthetic.main.activity_explain.*
import qiu.niorgai.StatusBarCompat

class NoAnswerActivity : AppCompatActivity() {
    private var pageIndex = 1//分页的页码从小到大加载 默认为1开始
    /**
     * This stays null until the first reply, and the adapter is built with null. Rows, and so
     * clicks that read list!!, appear only after a reply has set it.
     */
    private var list: MutableList<RiskQuestion>? = null
    private var adapter: ExplainAdapter? = null
    /**
     * totalRow from the latest reply. It is 0 before any reply, so the scroll check then reports
     * no more data.
     */
    private var count: Int = 0
    /**
     * Starting at 1 and the check against 1 mean nothing loads until a scroll has moved down by
     * more than 1px.
     */
    private var mdy: Int = 1//滚动的距离
    /**
     * Limits the "no more data" toast to one showing until a refresh resets it.
     */
    private var scroltemp: Int = 0
    private var progressDialog: SweetAlertDialog? = null
    private var mHttpUtils: HttpUtils? = null
    /**
     * True from sending a page request until its reply or failure arrives; no further page is asked
     * for meanwhile.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explain)
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.colorAccent))
        tv_title.setText("解答列表")
        tv_left.setOnClickListener { finish() }

        recycler.setLayoutManager(LinearLayoutManager(this))
        adapter = ExplainAdapter(list, this)
        recycler.adapter = adapter
        progressDialog = SweetDialogUtils.showProgressDialog(this, "正在努力加载...", R.color.colorAccent)
        mHttpUtils = HttpUtils(this)
        adapter?.setOnItemClickListener(object : ExplainAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val mintent = Intent(this@NoAnswerActivity, ExplainInfoActivity::class.java)
                mintent.putExtra("questionId", "" + list!![position].questionId)
                startActivity(mintent)
            }
        })
        getList()
        main_srl.setOnRefreshListener {
            pageIndex = 1//刷新 重置页码为1开始
            scroltemp = 0
            getList()
            handler.sendEmptyMessage(257)
        }
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutmanager: LinearLayoutManager = recyclerView!!.getLayoutManager() as LinearLayoutManager//获取当前的layoutManager
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滚动时判断是否已到底部
                    val lastVisibleItem = layoutmanager.findLastVisibleItemPosition()//最后一个可见的位置
                    val totalItemCount = layoutmanager.itemCount//总数量
                    Log.e("上拉加载成功", lastVisibleItem.toString() + "***" + totalItemCount.toString())
                    // Load more only when the last row is visible, the last scroll moved down by
                    // more than 1px and no request is pending.
                    if ((!(lastVisibleItem >= totalItemCount - 1)) || mdy <= 1 || loading) {
                        return
                    }
                    //由于前面已经获取了totalItemCount和lastVisibleItem,因此这里可以不用获取,直接进行判断
                    if (pageIndex * 14 >= count) {
                        if (scroltemp == 0) {
                            scroltemp++
                            Toast.makeText(this@NoAnswerActivity, "暂无更多数据", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // Must run before getList, which reads pageIndex when building the
                        // request.
                        pageIndex++//先递增页码再请求
                        Toast.makeText(this@NoAnswerActivity, "数据加载中", Toast.LENGTH_SHORT).show()
                        getList()

                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mdy = dy

            }
        })
    }

    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                257 -> {
                    if (findViewById<SwipeRefreshLayout>(R.id.main_srl) == null) {
                        return
                    } else if (findViewById<SwipeRefreshLayout>(R.id.main_srl).isRefreshing) {
                        findViewById<SwipeRefreshLayout>(R.id.main_srl).isRefreshing = false
                    }
                }

            }
        }
    }


    private fun getList() {
        // The page this request asks for. Its reply is dropped if a refresh has moved pageIndex
        // since.
        val page = pageIndex
        // This is set before the request so the scroll listener starts no further page until the
        // reply or failure arrives.
        loading = true
        var params: HashMap<String, String>? = hashMapOf()
        params!!.put("pageCurrent", "" + pageIndex)
        // The scroll check assumes 14 rows per page.
        params.put("pageSize", " 14")
        mHttpUtils?.doPost("https://server4.example/minorEnterprises/fourApi/getAnswerFount", params, CacheMode.DEFAULT, false, object : HttpCallBack {
            override fun onSuccess(res: String, msg: String) {
                Log.e("返回数据", "***" + res)
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                // The spinner is cleared on every reply, stale ones included.
                handler.sendEmptyMessage(257)
                // A refresh sets pageIndex back to 1, so a reply to an earlier page request no
                // longer matches and is dropped.
                if (page != pageIndex) return
                loading = false
                var bean = GsonUtil.GsonToBean(res, GongShiListBean::class.java)
                count = bean.totalRow
                if (pageIndex == 1) {
                    list = bean.list
                } else {
                    list?.addAll(bean.list)
                }
                // Later page numbers follow the server's pageCurrent rather than the value that
                // was sent.
                pageIndex = bean.pageCurrent
                adapter?.setData(list)
                // All rows are redrawn after the adapter is given the current list.
                adapter?.notifyDataSetChanged()
            }

            override fun showLoadingDialog() {
                if (progressDialog != null && !progressDialog!!.isShowing) {
                    progressDialog?.also {
                        it.show()
                    }
                }
            }

            override fun onFail(errno: Int, s: String) {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                // A page that failed is asked for again on the next scroll.
                if (page == pageIndex) {
                    loading = false
                    // Page 1 is never decremented, so a failed refresh leaves pageIndex at 1.
                    if (pageIndex > 1) pageIndex--
                }
            }

        })
    }
}
