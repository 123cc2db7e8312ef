/*
 * Shows one answered question. onCreate wires the back button, creates the progress dialog and
 * HttpUtils, then passes the Intent's questionId extra to getInfo, which posts it to the details
 * endpoint. The HttpCallBack shows the shared progress dialog when asked to, and closes it on
 * success or failure. On success the JSON is parsed into QuestionInfoBean, and both avatars plus
 * six text views are filled from it. A failure only closes the dialog, so the page stays empty.
 */
package com.bribetro.enterpriseserviceapp.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils
import com.bribetro.enterpriseserviceapp.model.QuestionInfoBean
import com.bribetro.enterpriseserviceapp.utils.GsonUtil
import com.lzy.okgo.cache.CacheMode
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog

import jp.wasabeef.glide.transformations.CropCircleTransformation

import qiu.niorgai.StatusBarCompat

class ExplainInfoActivity : AppCompatActivity() {
    /**
     * Created in onCreate and reused by each callback below; every callback checks isShowing
     * first, so a show or dismiss is not repeated.
     */
    private var progressDialog: SweetAlertDialog? = null

    private var mHttpUtils: HttpUtils? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explain_info)
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.colorAccent))
        findViewById<TextView>(R.id.tv_title).text = "解答详情"
        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            finish()
        }
        progressDialog = SweetDialogUtils.showProgressDialog(this, "正在努力加载...", R.color.colorAccent)
        // Must exist before getInfo runs, because getInfo calls doPost through a safe call and
        // would skip the request while this is null.
        mHttpUtils = HttpUtils(this)

        var questionId = intent.getStringExtra("questionId")
        getInfo(questionId)

    }

    private fun getInfo(questionId: String) {
        var map = HashMap<String, String>()
        map.put("questionId", questionId)

        mHttpUtils?.doPost("https://api.example/minorEnterprises/secondApi/getRiskQuestionDetails", map, CacheMode.DEFAULT, false, object : HttpCallBack {
            override fun showLoadingDialog() {
                // Shows the dialog only when it exists and is not already on screen, so repeated
                // calls do not stack it.
                if (progressDialog != null && !progressDialog!!.isShowing()) {
                    if (progressDialog != null) {
                        progressDialog!!.show()
                    }
                }
            }

            override fun onSuccess(res: String, msg: String) {
                Log.e("返回数据", "***" + res)
                if (progressDialog != null && progressDialog!!.isShowing()) {
                    progressDialog!!.dismiss()
                }
                // The raw response string is mapped straight to QuestionInfoBean, whose fields
                // feed the image and text views below.
                var info = GsonUtil.GsonToBean(res, QuestionInfoBean::class.java)
                // thumbnail(0.1f) first shows a copy at a tenth of full size while the full image
                // loads, and CropCircleTransformation crops the result to a circle; the next call
                // does the same for the expert's picture.
                Glide.with(this@ExplainInfoActivity)
                        .load(info.userPic)
                        .thumbnail(0.1f)
                        .bitmapTransform(CropCircleTransformation(this@ExplainInfoActivity))
                        .into(findViewById<ImageView>(R.id.iv_head))  //头像
                Glide.with(this@ExplainInfoActivity)
                        .load(info.specialistPic)
                        .thumbnail(0.1f)
                        .bitmapTransform(CropCircleTransformation(this@ExplainInfoActivity))
                        .into(findViewById<ImageView>(R.id.iv_zhuanjia_head))  //头像
                findViewById<TextView>(R.id.tv_name).text = info.userName
                findViewById<TextView>(R.id.tv_date).text = info.questionTime
                findViewById<TextView>(R.id.tv_q_content).text = info.questionTitle
                findViewById<TextView>(R.id.tv_zhuanjia_name).text = info.specialistName
                findViewById<TextView>(R.id.tv_zhicheng).text = info.specialistPosition
                findViewById<TextView>(R.id.tv_jieshao).text = info.answerContent

            }

            override fun onFail(errno: Int, s: String) {
                if (progressDialog != null && progressDialog!!.isShowing()) {
                    progressDialog!!.dismiss()
                }
            }
        })
    }
}
