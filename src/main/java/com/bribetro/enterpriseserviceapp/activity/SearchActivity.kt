/*
 * Runs a paged keyword search: the query is prefilled from the launching intent's type, posted to
 * the homePageSearch endpoint ten rows at a time, and shown in a RecyclerView whose taps open a
 * detail screen chosen by result type. The keyboard search action, the search button and
 * pull-to-refresh restart at page 1, while stopping at the end of the list asks for the next page
 * until totalRow is covered. pagerNum, loading and totalRow are shared by the scroll listener and
 * the HTTP callbacks. Each request records its page, and a reply is applied only while pagerNum
 * still equals that page. Message 257 to the handler ends the refresh animation.
 */
package com.bribetro.enterpriseserviceapp.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import android.content.Intent

import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.adapter.SearchAdapter
import com.bribetro.enterpriseserviceapp.common.AppConfig
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils
import com.bribetro.enterpriseserviceapp.model.SearchBean
import com.bribetro.enterpriseserviceapp.model.SearchItem
import com.bribetro.enterpriseserviceapp.utils.GsonUtil
import com.lzy.okgo.cache.CacheMode
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_search.*
import qiu.niorgai.StatusBarCompat

/**
 *搜索界面
 */
class SearchActivity: AppCompatActivity() {

    /**
     * Null until the first reply arrives; a page-1 reply replaces the whole object, and later
     * pages append to it. Click positions index into this list.
     */
    private var list: MutableList<SearchItem>? = null
    private var adapter: SearchAdapter? = null
    private var progressDialog: SweetAlertDialog? = null
    private var mHttpUtils: HttpUtils?= null
    /**
     * Holds the launching intent's type field, used as the starting query.
     */
    private var searchword: String?=""

    private var manager:InputMethodManager?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        searchword = intent.type

        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.colorAccent))
        // The field is filled only when the value differs from the empty string.
        if(searchword!=""){
            et_search.setText(searchword)
        }
        lv_list.layoutManager = LinearLayoutManager(this)
        iv_search.setOnClickListener { finish() }
        // The adapter starts with a null list; setData in homePageSearch supplies rows later.
        adapter = SearchAdapter(list, this)
        lv_list.adapter = adapter
        adapter?.setOnItemClickListener(object : SearchAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                Log.e("hahah,","sssss"+position)
                    // pnaType picks the target: 1 and 3 open PolicyServicesDetailActivity, and 2
                    // opens WebDetailActivity flagged as news detail, each with pnaId as the "id"
                    // extra. Any other type does nothing.
                    if(list?.get(position)?.pnaType == "1"){
                        val intent = Intent(this@SearchActivity, PolicyServicesDetailActivity::class.java)
                        intent.putExtra("id",list?.get(position)?.pnaId as Serializable?)
                        startActivity(intent)
                   }else if(list?.get(position)?.pnaType=="2"){
                        val intent = Intent(this@SearchActivity, WebDetailActivity::class.java)
                        intent.putExtra("from", AppConfig.NEWS_DETAIL)
                        intent.putExtra("id",list?.get(position)?.pnaId as Serializable?)
                        startActivity(intent)
                    }else if(list?.get(position)?.pnaType=="3"){
                        val intent = Intent(this@SearchActivity, PolicyServicesDetailActivity::class.java)
                        intent.putExtra("id",list?.get(position)?.pnaId as Serializable?)
                        startActivity(intent)
                   }
            }
        })
        // The dialog is created here but shown only through showLoadingDialog; both callbacks
        // dismiss it.
        progressDialog = SweetDialogUtils.showProgressDialog(this@SearchActivity, "正在努力加载...", R.color.colorAccent)
        mHttpUtils = HttpUtils(this@SearchActivity)

        if(et_search.getText().toString() != null){
            // Runs the first search on opening, with whatever text the field holds.
            homePageSearch()
        }

         manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        et_search.setOnEditorActionListener { textView, actionId, keyEvent ->

            if(actionId == EditorInfo.IME_ACTION_SEARCH){
            //隐藏软键盘
                if(manager!!.isActive){
                    manager!!.hideSoftInputFromWindow(et_search.getApplicationWindowToken(), 0)
                }
            pagerNum = 1
            homePageSearch()
            }
            // Returning false leaves the editor action unconsumed.
            false
        }

        btn_search.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                pagerNum = 1
                homePageSearch()
            }
        })

        main_srl.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                pagerNum = 1
                // Clearing scroltemp lets the no-more-data toast appear again after a refresh.
                scroltemp = 0
                homePageSearch()
                // Sent at once, this stops the spinner before the reply arrives; onSuccess sends
                // it again.
                handler.sendEmptyMessage(257)
            }
        })

        lv_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutmanager = recyclerView!!.layoutManager as LinearLayoutManager
                //当RecyclerView停止滚动的时候
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lastVisiblePosition = layoutmanager.findLastVisibleItemPosition()
                    //加载更多
                    Log.e("上拉加载成功",lastVisiblePosition.toString()+"***"+layoutmanager.itemCount)
                    // mdy>2 requires the last scroll to have moved down by more than 2 px, so
                    // coming to rest at the end after scrolling up does not page. The loading flag
                    // blocks a second request while one is pending.
                    if (lastVisiblePosition >= layoutmanager.itemCount - 1 &&mdy>2 && !loading) {
                        // The 10 must match pageSize in homePageSearch. For example, with totalRow
                        // 23, page 3 gives 30 >= 23, so no further page is requested.
                        if (pagerNum*10>=totalRow){
                            // scroltemp makes the toast show only once, until a pull-to-refresh
                            // clears it.
                            if (scroltemp==0){
                                scroltemp++
                                Toast.makeText(this@SearchActivity,"暂无更多数据",Toast.LENGTH_SHORT).show()
                            }
                        }else {
                            // pagerNum is advanced before the call so that homePageSearch reads
                            // and records the new page.
                            pagerNum++
                            Toast.makeText(this@SearchActivity,"数据加载中",Toast.LENGTH_SHORT).show()
                            homePageSearch()
                        }
                    }

                }

            }
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mdy = dy
            }
        })

    }

    /**
     * One-based page last requested; every new search and every refresh resets it to 1.
     */
    private var pagerNum = 1

    /**
     * Last vertical delta from onScrolled; a positive value means the list moved toward its end.
     */
    private var mdy:Int = 0

    /**
     * 0 until the no-more-data toast has been shown; only pull-to-refresh sets it back to 0.
     */
    private var scroltemp:Int = 0

    /**
     * Total matching rows from the last applied reply; 0 before any reply.
     */
    private var totalRow:Int = 0

    // True from sending a page request until its reply or failure arrives; no further page is
    // asked for meanwhile.
    private var loading = false

    // Stops the pull-to-refresh animation when message 257 arrives
    private val handler = object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                257 -> {
                    // The view is looked up again here, and a null result is skipped.
                    val srl = this@SearchActivity.findViewById<SwipeRefreshLayout>(R.id.main_srl)
                    if (srl != null) {
                        if (srl.isRefreshing) {
                            srl.isRefreshing = false
                        }
                    }
                }
            }
        }
    }

    private fun homePageSearch(){
        // The page this request asks for. Its reply is dropped if a new search or a refresh has
        // moved pagerNum since.
        val page = pagerNum
        // Set before posting, so the scroll listener will not ask for another page meanwhile.
        loading = true
        val  params = HashMap<String,String>()
        params.put("searchTitle", et_search.getText().toString())
        params.put("pageCurrent", ""+pagerNum)
        // Must match the 10 used in the scroll listener's end-of-results check.
        params.put("pageSize", "10")
        mHttpUtils?.doPost("https://api.example/minorEnterprises/secondApi/homePageSearch",params, CacheMode.DEFAULT,false,object : HttpCallBack {
            override fun onSuccess(res: String, msg: String) {
                Log.e("返回数据","***"+res)
                if(progressDialog != null && progressDialog!!.isShowing){
                    progressDialog!!.dismiss()
                }
                // The dialog and the refresh spinner are ended even for a stale reply, because
                // this runs before the page check.
                handler.sendEmptyMessage(257)
                if (page != pagerNum) return
                loading = false
                val obj= GsonUtil.GsonToBean(res, SearchBean::class.java)
                // A page-1 reply clears and replaces the list; later pages append. For example,
                // after pages 1 and 2 with totalRow 23, the list holds 20 rows.
                if(pagerNum==1){
                list?.clear()
                list=obj.list
                }else{
                    list?.addAll(obj.list!!)
                }
                totalRow = obj.totalRow
                // The current reference is passed again because a page-1 reply swaps in a new list
                // object.
                adapter?.setData(list)
                adapter?.notifyDataSetChanged()
            }

            override fun showLoadingDialog() {
                // Called through the HttpCallBack interface; the dialog is shown only if it is not
                // already showing.
                if(progressDialog != null && !progressDialog!!.isShowing){
                    progressDialog?.show()
                }
            }

            override fun onFail(errno: Int, s: String) {
                if(progressDialog != null && progressDialog!!.isShowing){
                    progressDialog!!.dismiss()
                }
                // A page that failed is asked for again on the next scroll.
                if (page == pagerNum) {
                    loading = false
                    // For example, if page 3 fails, pagerNum drops to 2 and the next end-of-list
                    // scroll raises it back to 3. A failed page 1 stays at 1.
                    if (pagerNum > 1) pagerNum--
                }
            }
        })
    }
}
