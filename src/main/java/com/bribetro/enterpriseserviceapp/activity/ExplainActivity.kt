/*
 * Shows a paged list of questions of one type, fetched 14 at a time by POST. Pull-to-refresh and
 * scrolling to the bottom both trigger requests. Each getList call records the page it asked for,
 * and a reply whose page no longer equals pageIndex is ignored. The loading flag blocks further
 * page requests until the matching reply or failure arrives. A page-1 reply replaces the list, and
 * later pages are appended to it. A handler message with what 257 stops the refresh spinner. Item
 * clicks open one of two detail screens, chosen by type.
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
import com.bribetro.enterpriseserviceapp.adapter.ExplainAdapter
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils
import com.bribetro.enterpriseserviceapp.model.GongShiListBean
import com.bribetro.enterpriseserviceapp.model.RiskQuestion
import com.bribetro.enterpriseserviceapp.utils.GsonUtil
import com.lzy.okgo.cache.CacheMode
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog

import qiu.niorgai.StatusBarCompat

class ExplainActivity : AppCompatActivity() {
    /**
     * Message 257 turns off the pull-to-refresh spinner. It is sent right after a refresh starts
     * and on every reply, including replies that are then dropped.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                257 -> {
                if (findViewById<SwipeRefreshLayout>(R.id.main_srl) != null && findViewById<SwipeRefreshLayout>(R.id.main_srl).isRefreshing) {
                    findViewById<SwipeRefreshLayout>(R.id.main_srl).isRefreshing = false
                }
            }
            }
        }
    }
    /**
     * Null until the first page-1 reply; that reply replaces it, and later pages are appended to
     * it.
     */
    private var list:MutableList<RiskQuestion>?=null
    private var progressDialog: SweetAlertDialog?=null
    private var mHttpUtils: HttpUtils?=null
    private var adapter:ExplainAdapter?=null
    /**
     * 1-based number of the page last asked for; it is stepped back by one when a later page
     * fails.
     */
    private var pageIndex=1
    private var type: String? = "1"
    /**
     * Vertical delta from the latest onScrolled call; a value above 2 counts as scrolling down
     * when the scroll comes to rest.
     */
    private var mdy: Int = 0
    /**
     * Limits the "no more data" toast to one showing; only pull-to-refresh resets it to 0.
     */
    private var scroltemp: Int = 0
    /**
     * True from sending a page request until its reply or failure arrives; no further page is asked
     * for meanwhile.
     */
    private var loading = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explain)
        StatusBarCompat.setStatusBarColor(this,resources.getColor(R.color.colorAccent))
        // The mode comes from the intent's MIME type field; without one the default "1" stays.
        type=intent.type ?: type
        findViewById<TextView>(R.id.tv_title).text="解答列表"
        findViewById<TextView>(R.id.tv_left).setOnClickListener {finish() }
        findViewById<RecyclerView>(R.id.recycler).layoutManager=LinearLayoutManager(this)
        // Built while list is still null; replies pass the list in through setData.
        adapter= ExplainAdapter(list,this)
        findViewById<RecyclerView>(R.id.recycler).adapter=adapter
        progressDialog = SweetDialogUtils.showProgressDialog(this, "正在努力加载...", R.color.colorAccent)
        mHttpUtils= HttpUtils(this)
        adapter?.setOnItemClickListener(object : ExplainAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // Type "1" opens ExplainInfoActivity. Any other value opens
                        // ExplainWeiActivity.
                        if(type.equals("1")){
                            var  mintent =Intent(this@ExplainActivity,ExplainInfoActivity::class.java)
                            // The question id at the clicked position is sent as a string extra;
                            // the same id goes to either screen.
                            mintent.putExtra("questionId",""+list!![position].questionId)
                            startActivity(mintent)
                        }else{
                            var  mintent =Intent(this@ExplainActivity,ExplainWeiActivity::class.java)
                            mintent.putExtra("questionId",""+list!![position].questionId)
                            startActivity(mintent)
                        }
                    }
                })
        // Restarts at page 1 and re-enables the end-of-list toast; 257 is sent at once, so the
        // spinner can stop before the reply arrives.
        findViewById<SwipeRefreshLayout>(R.id.main_srl).setOnRefreshListener {
            pageIndex=1
            scroltemp=0
            getList()
            handler.sendEmptyMessage(257)
        }

        findViewById<RecyclerView>(R.id.recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutmanager = recyclerView!!.layoutManager as LinearLayoutManager
                val lastVisiblePosition: Int
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取可视的最后一个View
                    lastVisiblePosition = layoutmanager.findLastVisibleItemPosition()
                    Log.e("上拉加载成功", "" + lastVisiblePosition + "***" + layoutmanager.getItemCount())
                    // 判断是否滚动到底部，并且是向下滚动
                    if (lastVisiblePosition >= layoutmanager.getItemCount()-1&& mdy > 2 && !loading) {
                        // count is totalRow from the last accepted reply. For example, count 30
                        // with 14 per page: at page 2, 28 < 30, so page 3 is fetched; at page 3,
                        // 42 >= 30, so only the toast shows.
                        if(pageIndex*14 >= count){
                            if(scroltemp == 0) {
                                scroltemp ++
                                    Toast.makeText(this@ExplainActivity, "暂无更多数据", Toast.LENGTH_SHORT).show()
                            }
                        }else{
                            // Incremented before getList so the request and its recorded page both
                            // carry the new number.
                            pageIndex ++
                            Toast.makeText(this@ExplainActivity, "数据加载中", Toast.LENGTH_SHORT).show()
                            getList()
                        }
                    }

                }
            }
            //滑动的时候调用
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mdy = dy
            }
        })
    }
    /**
     * Total rows from the latest accepted reply; it stays 0 before then, so the end check treats
     * any page as the last.
     */
    private var count=0
    override fun onResume() {
        super.onResume()
        // This runs on first start and on every return. It reloads from page 1, which replaces the
        // list.
        pageIndex=1
        getList()
    }


    private fun getList() {
        // The page this request asks for. Its reply is dropped if a refresh or a return has moved
        // pageIndex since.
        val page = pageIndex
        loading = true
        val params = HashMap<String, String>()
        params["pageCurrent"] = "" + pageIndex
        // Must match the 14 used in the end-of-list check, or paging would stop too early or too
        // late.
        params["pageSize"] = "14"
        params["type"] = "" + type
        mHttpUtils?.doPost("https://api.example/minorEnterprises/secondApi/getRiskQuestionList", params, CacheMode.DEFAULT, false, object : HttpCallBack {
            override fun onSuccess(res: String, msg: String) {
                Log.e("返回数据", "***" + res)
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                // The dialog and spinner are closed before the page check, so a dropped reply
                // still ends them.
                handler.sendEmptyMessage(257)
                if (page != pageIndex) return
                // Only the matching reply clears the flag; a dropped reply leaves it set for the
                // newer request to clear.
                loading = false
                val bean = GsonUtil.GsonToBean(res, GongShiListBean::class.java)
                count= bean.totalRow
                // A page-1 reply replaces the whole list, so a refresh or return discards every
                // appended page.
                if(pageIndex==1){
                    list=bean.list
                }else{
                    list?.addAll(bean.list)
                }
                adapter?.setData(list)
                // Called after setData so the view redraws with the replaced or extended list.
                adapter?.notifyDataSetChanged()
            }

            override fun showLoadingDialog() {
                if (progressDialog != null && !progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
            }

            override fun onFail(errno: Int, s: String) {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                // A page that failed is asked for again on the next scroll.
                if (page == pageIndex) {
                    loading = false
                    // For example, a failed page 3 sets pageIndex back to 2, and the next bottom
                    // scroll asks for 3 again; a failed page 1 stays at 1.
                    if (pageIndex > 1) pageIndex--
                }
            }
        })
    }
}
