/*
 * Shows a question still waiting for an expert answer and lets the expert submit one. onCreate
 * reads the questionId extra and calls getInfo, which posts it with MainApp's userId; the success
 * callback fills the header views and stores specialistId. The send button then calls saveAnswer
 * with the question id, that specialistId and the typed text, and a successful save shows a toast
 * and closes the screen. One progress dialog is shared by both requests, and a text watcher
 * recolours the send button as the input changes.
 */
package com.bribetro.enterpriseserviceapp.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bribetro.enterpriseserviceapp.MainApp
import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils
import com.bribetro.enterpriseserviceapp.model.WeiJieDaBean
import com.bribetro.enterpriseserviceapp.utils.GsonUtil
import com.lzy.okgo.cache.CacheMode
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog

import jp.wasabeef.glide.transformations.CropCircleTransformation

import qiu.niorgai.StatusBarCompat

class ExplainWeiActivity : AppCompatActivity() {
    private var progressDialog: SweetAlertDialog? = null

    private var mHttpUtils: HttpUtils? = null
    /**
     * Set from the getInfo response. It stays 0 until that request succeeds, and a send before then
     * does nothing.
     */
    private var specialistId: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explain_me)
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.colorAccent))
        findViewById<TextView>(R.id.tv_title).text = "解答详情"
        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            finish()
        }
        progressDialog = SweetDialogUtils.showProgressDialog(this, "正在努力加载...", R.color.colorAccent)
        mHttpUtils = HttpUtils(this)

        var questionId = intent.getStringExtra("questionId")
        getInfo(questionId)

        // The checks run in order: empty text only shows a toast, and the id check comes second
        // without any message of its own. Text made only of spaces is not equal to "" and passes
        // the first check.
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            if (findViewById<EditText>(R.id.et_neirong).text.toString().equals("")) {
                Toast.makeText(this, "请输入你的回答", Toast.LENGTH_SHORT).show()
            } else if (specialistId != 0) {
                // The Int id becomes a String because the request map holds only strings; the
                // answer text is read again from the field at click time.
                saveAnswer(questionId, "" + specialistId, findViewById<EditText>(R.id.et_neirong).text.toString())
            }
        }
        findViewById<EditText>(R.id.et_neirong).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Uses the current length: one character or more gives the accent colour, and an
                // emptied field goes back to gray. Only the colour changes here; the click handler
                // does its own empty check.
                if (findViewById<EditText>(R.id.et_neirong).text.toString().length > 0) {
                    findViewById<TextView>(R.id.tv_send).setTextColor(resources.getColor(R.color.colorAccent))
                } else {
                    findViewById<TextView>(R.id.tv_send).setTextColor(resources.getColor(R.color.actionsheet_gray))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

    }

    private fun getInfo(questionId: String) {
        var map = HashMap<String, String>()
        map.put("questionId", questionId)
        // Besides the question id, the request carries the userId held by MainApp.theApp, turned
        // into a string the same way.
        map.put("userId", "" + MainApp.theApp.userId)

        mHttpUtils?.doPost("https://api.example/minorEnterprises/fourApi/getAnswerFount", map, CacheMode.DEFAULT, false, object : HttpCallBack {
            override fun showLoadingDialog() {
                if (progressDialog != null && !progressDialog!!.isShowing()) {
                    if (progressDialog != null) {
                        progressDialog!!.show()
                    }
                }
            }

            override fun onSuccess(res: String, msg: String) {
                Log.e("返回数据aaa", "***" + res)
                // The dialog is closed before parsing, so it is gone even if filling the views
                // fails afterwards.
                if (progressDialog != null && progressDialog!!.isShowing()) {
                    progressDialog!!.dismiss()
                }
                var info = GsonUtil.GsonToBean(res, WeiJieDaBean::class.java)
                Glide.with(this@ExplainWeiActivity)
                        .load(info.specialistPic)
                        .thumbnail(0.1f)
                        .bitmapTransform(CropCircleTransformation(this@ExplainWeiActivity))
                        .into(findViewById<ImageView>(R.id.iv_head))  //头像
                // The specialist name fills both tv_name and tv_zhuanjia_name, and only the
                // specialist avatar is loaded.
                findViewById<TextView>(R.id.tv_name).text = info.specialistName
                findViewById<TextView>(R.id.tv_date).text = info.questionTime
                findViewById<TextView>(R.id.tv_q_content).text = info.questionTitle
                findViewById<TextView>(R.id.tv_zhuanjia_name).text = info.specialistName
                // This is the value that saveAnswer later posts as specialistId.
                specialistId = info.specialistId
            }

            override fun onFail(errno: Int, s: String) {
                if (progressDialog != null && progressDialog!!.isShowing()) {
                    progressDialog!!.dismiss()
                }
            }
        })
    }

    /**
     * Posts the answer for the question. On success it shows a toast and finishes the activity; on
     * failure it only closes the dialog, so the typed text stays and the user can send again.
     */
    private fun saveAnswer(questionId: String, specialistId: String, answerContent: String) {
        var map = HashMap<String, String>()
        map.put("questionId", questionId)
        map.put("specialistId", specialistId)
        map.put("answerContent", answerContent)

        mHttpUtils?.doPost("https://api.example/minorEnterprises/fourApi/saveAnswer", map, CacheMode.DEFAULT, false, object : HttpCallBack {
            override fun showLoadingDialog() {
                if (progressDialog != null && !progressDialog!!.isShowing()) {
                    if (progressDialog != null) {
                        progressDialog!!.show()
                    }
                }
            }

            override fun onSuccess(res: String, msg: String) {
                Log.e("返回数据", "ww***" + res)
                if (progressDialog != null && progressDialog!!.isShowing()) {
                    progressDialog!!.dismiss()
                }
                Toast.makeText(this@ExplainWeiActivity, "提交成功", Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun onFail(errno: Int, s: String) {
                if (progressDialog != null && progressDialog!!.isShowing()) {
                    progressDialog!!.dismiss()
                }
            }
        })
    }

}
