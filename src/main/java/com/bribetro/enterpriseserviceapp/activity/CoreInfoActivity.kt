/*
 * Shows an introduction screen with two text sections and a horizontal row of specialists, all
 * loaded by one POST when the screen is created. Two rows open FangKongActivity with the values
 * "2" and "1" in the intent's type field. A third row opens SpecialistActivity. The adapter starts
 * without data. The reply fills listspecia and passes it to the adapter through setData. Item
 * clicks read listspecia at the clicked position to send specialistId to ZhuanJiaActivity. A
 * progress dialog is shown through the callback's showLoadingDialog and closed on success or
 * failure.
 */
package com.bribetro.enterpriseserviceapp.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.adapter.RiskZJJieShaoAdapter
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils
import com.bribetro.enterpriseserviceapp.model.CoreInfoBean
import com.bribetro.enterpriseserviceapp.utils.GsonUtil
import com.lzy.okgo.cache.CacheMode
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog

import qiu.niorgai.StatusBarCompat

class CoreInfoActivity : AppCompatActivity() {
    private var progressDialog: SweetAlertDialog?=null
    private var mHttpUtils: HttpUtils?=null
    /**
     * Holds xieTongIntro from the latest reply, which is also written to tv_content.
     */
    private var strXieTong=""
    private var adapter:RiskZJJieShaoAdapter?=null
    /**
     * Null until the introduction reply arrives; item clicks index into it, so it must match what
     * the adapter was last given.
     */
    private var listspecia: List<CoreInfoBean.SpecialistBean>?=null
            override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_core_info)
        StatusBarCompat.setStatusBarColor(this,resources.getColor(R.color.colorAccent))
        progressDialog = SweetDialogUtils.showProgressDialog(this, "正在努力加载...", R.color.colorAccent)
        findViewById<TextView>(R.id.tv_title).text="中心简介"
        mHttpUtils= HttpUtils(this)
        findViewById<TextView>(R.id.tv_left).setOnClickListener {finish() }
        findViewById<LinearLayout>(R.id.ll_info).setOnClickListener {
            var fangkong= Intent(this,FangKongActivity::class.java)
            // The value travels in the intent's type field rather than as an extra; the other row
            // passes "1".
            fangkong.type="2"
            startActivity(fangkong)
        }
        findViewById<LinearLayout>(R.id.ll_zhineng_info).setOnClickListener {
            var fangkong= Intent(this,FangKongActivity::class.java)
            fangkong.type="1"
            startActivity(fangkong)
        }
        findViewById<LinearLayout>(R.id.ll_jianjie).setOnClickListener {
            var specialist= Intent(this,SpecialistActivity::class.java)
            startActivity(specialist)
        }
                val llmanager=LinearLayoutManager(this)
                llmanager.setOrientation(LinearLayoutManager.HORIZONTAL)
                findViewById<RecyclerView>(R.id.recycler_jianjie).layoutManager=llmanager
                 // listspecia is still null here; getIntroduction later supplies the real list
                 // through setData.
                 adapter= RiskZJJieShaoAdapter(listspecia,this)
                findViewById<RecyclerView>(R.id.recycler_jianjie).adapter=adapter
                adapter?.setData(listspecia)
        adapter?.setOnItemClickListener(object : RiskZJJieShaoAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                var  mintent = Intent(this@CoreInfoActivity,ZhuanJiaActivity::class.java)
                // The specialist at the clicked position supplies the id, which is converted to a
                // String before being put as an extra.
                mintent.putExtra("specialistId", "" + listspecia!!.get(position).specialistId)
                    startActivity(mintent)
            }
        })

        // The request runs once per creation; coming back to this screen does not reload it.
        getIntroduction()
    }

    private fun getIntroduction() {
        // Posts with no parameters; the callback closes the dialog and fills the texts and the
        // specialist row.
        mHttpUtils?.doPost("https://api.example/minorEnterprises/fourApi/getIntroduction", null, CacheMode.DEFAULT, false, object : HttpCallBack {
            override fun onSuccess(res: String, msg: String) {
                Log.e("返回数据qqq", "***" + res)
                // Closing the dialog comes before parsing, so the dialog is already gone when the
                // fields are read.
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                // jcyIntro goes to tv_tv_zhineng_content, xieTongIntro goes to tv_content and
                // strXieTong, and specialist replaces listspecia.
                var bean = GsonUtil.GsonToBean(res, CoreInfoBean::class.java)
               findViewById<TextView>(R.id.tv_tv_zhineng_content).text=bean.jcyIntro
                strXieTong=bean.xieTongIntro
                findViewById<TextView>(R.id.tv_content).text=strXieTong
                listspecia=bean.specialist
                Log.e("返回数据qqq", "***listspecia"+listspecia?.size)
                // Passes the new list to the adapter so the row shown matches listspecia, which
                // click handling reads.
                adapter?.setData(listspecia)
            }

            // Shows the dialog only when it is not already visible, so repeated calls do not
            // reopen it.
            override fun showLoadingDialog() {
                if (progressDialog != null && !progressDialog!!.isShowing) {
                    progressDialog?.show()
                }
            }
            // On failure only the dialog is closed; the texts and the row keep whatever they held
            // before.
            override fun onFail(errno: Int, s: String) {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        })
    }
}
