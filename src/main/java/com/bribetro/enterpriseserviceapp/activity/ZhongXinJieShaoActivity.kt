/*
 * Shows an introduction page for a district procuratorate. onCreate sets up the title bar and
 * progress dialog and then calls getInfo. getInfo posts to getRiskIntro with no parameters and, on
 * success, parses the reply into RiskInfoBean and renders its riskIntroduce text as HTML in
 * tv_info. A failed request only closes the dialog and leaves the page empty.
 */
package com.bribetro.enterpriseserviceapp.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log

import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils
import com.bribetro.enterpriseserviceapp.model.RiskInfoBean
import com.bribetro.enterpriseserviceapp.utils.GsonUtil
import com.lzy.okgo.cache.CacheMode
import com.moral.andbrickslib.utils.StringUtils
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog
import kotlinx.android.synthetic.main.activity_zhong_xin_jie_shao.*

import qiu.niorgai.StatusBarCompat

class ZhongXinJieShaoActivity : AppCompatActivity() {
    private var mHttpUtils: HttpUtils? = null
    private var progressDialog: SweetAlertDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zhong_xin_jie_shao)
        // The dialog is kept so that the callbacks below can show and dismiss it.
        progressDialog = SweetDialogUtils.showProgressDialog(this, "正在努力加载...", R.color.colorAccent)
        mHttpUtils = HttpUtils(this)
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.colorAccent))
        tv_title.text="铜山区人民检察院及其职能部门介绍详情"
        // The right-hand title view is cleared, so this screen shows no action there.
        tv_right.text=""
        tv_left.setOnClickListener {
            finish()
        }

        getInfo()
    }

    /**
     * There is a single request with no paging and no retry; the content is loaded once per
     * onCreate.
     */
    private fun getInfo() {
        mHttpUtils?.doPost(
            "https://server.example/minorEnterprises/secondApi/getRiskIntro",
            null,
            CacheMode.DEFAULT,
            false,
            object : HttpCallBack {
                override fun onSuccess(res: String, msg: String) {
                    Log.e("返回数据", "***" + res)
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                // riskIntroduce is taken from the parsed bean and wrapped by
                // StringUtils.getHtmlData before it is loaded.
                var bean=GsonUtil.GsonToBean(res,RiskInfoBean::class.java)
                    // With about:blank as the base URL, the HTML carries no page origin, and the
                    // text is decoded as UTF-8 because of the encoding argument.
                    tv_info.loadDataWithBaseURL(
                        "about:blank", StringUtils.getHtmlData(
                            bean.riskIntroduce
                        ), "text/html", "utf-8", null
                    )
                }

                // Shows the dialog only when it exists and is not already visible.
                override fun showLoadingDialog() {
                    if (progressDialog != null && !progressDialog!!.isShowing) {
                        progressDialog?.show()
                    }
                }

                // errno and s are not used; the dialog is closed, and tv_info keeps whatever the
                // layout gave it.
                override fun onFail(errno: Int, s: String) {
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                }
            })
    }
}
