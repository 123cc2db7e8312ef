/*
 * Shows a list of risk specialists that is fetched from the server ten at a time, with
 * pull-to-refresh and loading of further pages on scrolling to the bottom. onCreate wires the
 * views and requests page 1. The scroll listener advances pageIndex and calls getList, while the
 * refresh listener resets it to 1. getList posts the page number, and its callback parses
 * RiskExpertBean, updates count and list, and hands list to the adapter. A tap on an entry opens
 * ZhuanJiaActivity with that entry's specialistId, and handler message 257 ends the refresh
 * animation.
 */
package com.bribetro.enterpriseserviceapp.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.Toast

import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.adapter.SpeciaAdapter
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils
import com.bribetro.enterpriseserviceapp.model.RiskExpertBean
import com.bribetro.enterpriseserviceapp.model.RiskSpecialist
import com.bribetro.enterpriseserviceapp.utils.GsonUtil
import com.lzy.okgo.cache.CacheMode
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog
import kotlinx.android.synthetic.main.activity_specialist.*

import qiu.niorgai.StatusBarCompat

class SpecialistActivity : AppCompatActivity() {
    private var mHttpUtils: HttpUtils? = null
    private var progressDialog: SweetAlertDialog? = null

    private var adapter: SpeciaAdapter? = null
    private var list: List<RiskSpecialist>? = null
    private var pageIndex = 1
    /**
     * Total row count from the last response. More pages exist while pageIndex * 10 < count. For
     * example, with count 25, pages 1 to 3 load and 3 * 10 >= 25 stops further loading.
     */
    private var count = 0
    /**
     * Vertical delta of the most recent onScrolled call; the bottom check reads it to tell a
     * downward scroll from an upward one.
     */
    private var mdy = 0
    /**
     * 0 until the "no more data" toast has been shown; refresh resets it, so that toast appears at
     * most once per refresh.
     */
    private var scroltemp = 0
    /**
     * True from sending a page request until its reply or failure arrives; no further page is asked
     * for meanwhile.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_specialist)
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.colorAccent))
        tv_title.text = "专家列表"
        progressDialog = SweetDialogUtils.showProgressDialog(this, "正在努力加载...", R.color.colorAccent)
        mHttpUtils = HttpUtils(this)
        tv_left.setOnClickListener {
            finish()
        }
        recycler.layoutManager = LinearLayoutManager(this)
        // list is still null here, so the adapter starts empty until onSuccess calls setData.
        adapter = SpeciaAdapter(list, this)
        recycler.adapter = adapter

        main_srl.setOnRefreshListener {
            pageIndex = 1
            scroltemp = 0
            getList()
            handler.sendEmptyMessage(257)
        }
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                var layoutmanager = recyclerView!!.layoutManager
                as LinearLayoutManager
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    var lastVisiblePosition = layoutmanager.findLastVisibleItemPosition()
                    Log.e("上拉加载成功",""+lastVisiblePosition+"***"+layoutmanager.itemCount)
                    // Load the next page once the last item is reached while scrolling down
                    if (lastVisiblePosition >= layoutmanager.itemCount - 1) {
                        // mdy > 2 means the last scroll step moved down by more than 2 pixels, so
                        // reaching the bottom while scrolling up does not load a page.
                        if (mdy > 2 && !loading) {
                            if (pageIndex * 10 >= count) {
                                if (scroltemp == 0) {
                                    scroltemp++

                                    Toast.makeText(this@SpecialistActivity, "暂无更多数据", Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                // Incremented before getList, which sends pageIndex; onFail undoes
                                // this, so with pageIndex 2 a failed page 3 request leaves
                                // pageIndex at 2 and the next scroll asks for 3 again.
                                pageIndex++
                                Toast.makeText(this@SpecialistActivity, "数据加载中", Toast.LENGTH_SHORT)
                                        .show()
                                getList()
                            }

                        }

                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only the last delta is kept; each callback overwrites it.
                mdy = dy

            }
        })

        adapter?.setOnItemClickListener(object : SpeciaAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                var mintent= Intent(this@SpecialistActivity,ZhuanJiaActivity::class.java)
                // position indexes list, the same list given to the adapter in setData.
                mintent.putExtra("specialistId", list!!.get(position).specialistId.toString())
                startActivity(mintent)
            }

        })
        getList()
    }

    private fun getList() {
        // The page this request asks for. Its reply is dropped if a refresh has moved pageIndex
        // since.
        val page = pageIndex
        loading = true
        var params = HashMap<String, String>()
        // pageIndex is read here, so it must be updated before calling getList.
        params.put("pageCurrent", pageIndex.toString() + "")
        params.put("pageSize", "10" + "")
        mHttpUtils?.doPost(
            "https://server.example/minorEnterprises/secondApi/getRiskSpecialist",
            params,
            CacheMode.DEFAULT,
            false,
            object : HttpCallBack {
                override fun onSuccess(res: String, msg: String) {
                    Log.e("返回数据", "***" + res)
                    // The dialog is dismissed for every reply, including a stale one that is
                    // dropped below.
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    // Sent before the stale check, so the refresh animation also stops when the
                    // reply is dropped.
                    handler.sendEmptyMessage(257)
                    if (page != pageIndex) return
                    loading = false
                    var bean = GsonUtil.GsonToBean(
                        res,
                        RiskExpertBean::class.java
                    )
                    count = bean.totalRow!!
                    // Page 1 replaces list and later pages are appended to it. Click positions index
                    // this list.
                    list = if (pageIndex == 1) bean.list else list.orEmpty() + bean.list
                   adapter?.setData(list!!)
                    adapter?.notifyDataSetChanged()
                }

                // Shows the dialog only when it exists and is not already visible, so repeated
                // calls do not stack it.
                override fun showLoadingDialog() {
                    if (progressDialog != null && !progressDialog!!.isShowing) {
                        progressDialog?.show()
                    }
                }

                override fun onFail(errno: Int, s: String) {
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    // A page that failed is asked for again on the next scroll.
                    if (page == pageIndex) {
                        loading = false
                        // The check keeps pageIndex from falling below 1 when page 1 fails.
                        if (pageIndex > 1) pageIndex--
                    }
                }
            })

    }

    // Message 257 stops the pull-to-refresh indicator
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Any other message code is ignored.
            when (msg.what) {
                257 -> {
                    // main_srl is checked first, so a message that arrives when the view is absent
                    // does nothing.
                    if (main_srl != null && main_srl.isRefreshing) {
                        main_srl.isRefreshing = false
                    }
                }
            }
        }
    }

}
