/*
 * Shows one specialist's detail page. onCreate reads the "specialistId" extra and passes it to
 * getInfo, which posts it through HttpUtils. The HttpCallBack object drives the shared progress
 * dialog, showing it when loading starts and closing it on success or failure. On success the JSON
 * body becomes a ZhuanJiaInfoBean: its name and position fill the text views, Glide loads its
 * picture circle-cropped into iv_head, and setWebView wraps its intro HTML in a styled page for
 * the tv_jieshao WebView.
 */
package com.bribetro.enterpriseserviceapp.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.bumptech.glide.Glide
import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils
import com.bribetro.enterpriseserviceapp.model.ZhuanJiaInfoBean
import com.bribetro.enterpriseserviceapp.utils.GsonUtil
import com.lzy.okgo.cache.CacheMode
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog
import android.support.v7.app.AppCompatActivity
import jp.wasabeef.glide.transformations.CropCircleTransformation
import kotlinx.android.synthetic.main.activity_zhuan_jia.*
import qiu.niorgai.StatusBarCompat

/**
 * Covers the deprecated single-argument resources.getColor call in onCreate.
 */
@Suppress("DEPRECATION")
class ZhuanJiaActivity : AppCompatActivity() {
    /**
     * Created in onCreate before getInfo runs; getInfo calls it with ?., so while it is null no
     * request is sent.
     */
    private var mHttpUtils: HttpUtils? = null
    /**
     * Shared by onCreate and all three callbacks; each callback checks isShowing first, so show
     * and dismiss are not repeated.
     */
    private var progressDialog: SweetAlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zhuan_jia)
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.colorAccent))
        progressDialog = SweetDialogUtils.showProgressDialog(this, "正在努力加载...", R.color.colorAccent)
        mHttpUtils = HttpUtils(this)
        tv_title.text = "专家详情"
        // These fixed texts stay on screen when the request fails, since onFail only closes the
        // dialog.
        tv_name.text = "王明华"
        tv_zhicheng.text = "办公室主任"
        tv_left.setOnClickListener { finish() }
        val specialistId = intent.getStringExtra("specialistId")
        getInfo(specialistId)
    }

    //获取专家信息
    private fun getInfo(specialistId: String) {
        val params = HashMap<String, String>()
        params.put("specialistId", specialistId)
        mHttpUtils?.doPost("https://server.example/minorEnterprises/secondApi/getRiskSpecialistDetails", params, CacheMode.DEFAULT, false, object : HttpCallBack {
            override fun onSuccess(res: String, msg: String) {
                Log.e("返回数据", "***" + res)
                // The dialog is closed before parsing, so it is gone even if GsonToBean throws on
                // a malformed body.
                if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
                val info = GsonUtil.GsonToBean(res, ZhuanJiaInfoBean::class.java)
                setWebView(info.specialistIntro)
                tv_name.text = info.specialistName
                tv_zhicheng.text = info.specialistPosition
                // thumbnail(0.1f) first shows the image at a tenth of its size, then
                // CropCircleTransformation crops the full result to a circle.
                Glide.with(this@ZhuanJiaActivity)
                        .load(info.specialistPic)
                        .thumbnail(0.1f)
                        .bitmapTransform(CropCircleTransformation(this@ZhuanJiaActivity))
                        .into(iv_head)
            }

            override fun showLoadingDialog() {
                if (progressDialog != null && !progressDialog!!.isShowing) progressDialog?.show()
            }

            override fun onFail(errno: Int, s: String) {
                if (progressDialog != null && progressDialog!!.isShowing) progressDialog!!.dismiss()
            }

        })
    }

    // 向WebView中添加文字或图片
    private fun setWebView(content: String) {
        val webSettings = tv_jieshao.getSettings()
        webSettings.setJavaScriptEnabled(true)
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true)
        webSettings.setDisplayZoomControls(false)
        tv_jieshao.setHorizontalScrollBarEnabled(false)//水平不显示小方块
        tv_jieshao.setVerticalScrollBarEnabled(false) //垂直不显示小方块
        tv_jieshao.setWebChromeClient(WebChromeClient())
        tv_jieshao.setWebViewClient(WebViewClient())
        tv_jieshao.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        tv_jieshao.getSettings().setDefaultTextEncodingName("UTF-8") //设置编码格式
        tv_jieshao.getSettings().setBlockNetworkImage(false)
        tv_jieshao.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        val head = "<head><style>* {font-size:15px}{color:#212121;}" +  //此处可对文字字号和文字颜色等一些样式进行设置，因为网页内容是浏览器默认的样式，若不进行设置，会显示很小字号的文字和照片
                "img{max-width: 100%; width:auto; height: auto;}" + "</style></head>"
        val resultStr = "<html>" + head + "<body>" + content + "</body></html>"
        // With a null base URL, relative image or link paths in the intro have nothing to resolve
        // against.
        tv_jieshao.loadDataWithBaseURL(null, resultStr, "text/html", "utf-8", null)
    }
}
