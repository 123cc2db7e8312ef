/*
 * Shows one of two introduction pages, chosen by the launching Intent's type field. onCreate sets
 * the titles, and getIntroduction then posts that type and loads the returned HTML into the
 * WebView. No progress dialog is used, and a failure leaves the page without content.
 */
package com.bribetro.enterpriseserviceapp.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.webkit.WebView
import android.widget.TextView

import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils
import com.bribetro.enterpriseserviceapp.model.DetailsBean
import com.bribetro.enterpriseserviceapp.utils.GsonUtil
import com.lzy.okgo.cache.CacheMode
import com.moral.andbrickslib.utils.StringUtils

import qiu.niorgai.StatusBarCompat

class FangKongActivity : AppCompatActivity() {

    private var type: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fang_kong)
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.colorAccent))
        // The Intent's MIME type field is read here as a page code, not as a content type.
        type = intent.type
        // Must be created before getIntroduction runs, since the safe call on doPost would
        // otherwise skip the request.
        mHttpUtils = HttpUtils(this)
        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            finish()
        }

        // equals on a nullable String returns false for null. So "2" picks the first pair of
        // texts, and any other value, null included, picks the second pair.
        if (type.equals("2")) {
            findViewById<TextView>(R.id.tv_title).text = "协同防控中心介绍详情"
            findViewById<TextView>(R.id.tv_info).text = "协同防控中心介绍详情"

        } else {
            findViewById<TextView>(R.id.tv_title).text = "示范单位及其职能部门介绍详情"
            findViewById<TextView>(R.id.tv_info).text = "示范单位及其职能部门介绍详情"

        }
        getIntroduction()
    }

    private var mHttpUtils: HttpUtils? = null
    private fun getIntroduction() {
        var map = HashMap<String, String>()
        // String concatenation turns a null type into the text "null", so a request is sent in
        // every case.
        map.put("type", "" + type)
        mHttpUtils?.doPost("https://api.example/minorEnterprises/fourApi/getIntroductionDetails", map, CacheMode.DEFAULT, false, object : HttpCallBack {
            override fun showLoadingDialog() {
            }

            override fun onSuccess(res: String, msg: String) {
                Log.e("返回数据qqq", "***" + res)
                var info = GsonUtil.GsonToBean(res, DetailsBean::class.java)
                Log.e("返回数据qqq", "***")

                // The introDetails HTML is passed through StringUtils.getHtmlData and loaded with
                // an about:blank base URL, UTF-8 encoding and no history URL.
                findViewById<WebView>(R.id.webview).loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(info.introDetails), "text/html", "utf-8", null)
            }

            override fun onFail(errno: Int, s: String) {
            }
        })
    }
}
