/*
 * Shows the enterprise risk-control screen: an intro text, a horizontal row of specialists and a
 * vertical list of risk questions, all filled by one POST to getRisk with no parameters. Both
 * adapters start on lists that are still null. getRisk's success callback replaces listspecia and
 * listquestion from the parsed reply and hands each to its adapter. Item clicks read those same
 * fields by position to put the chosen specialistId or questionId into the next screen's intent.
 * Three header rows and the right title button open other screens, and the left one closes this
 * one.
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

import com.bribetro.enterpriseserviceapp.MainApp
import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.adapter.ExplainAdapter
import com.bribetro.enterpriseserviceapp.adapter.RiskJieShaoAdapter
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils
import com.bribetro.enterpriseserviceapp.model.RiskDataBean
import com.bribetro.enterpriseserviceapp.model.RiskQuestion
import com.bribetro.enterpriseserviceapp.model.Specialist
import com.bribetro.enterpriseserviceapp.ui.AuthenticationDialog
import com.bribetro.enterpriseserviceapp.utils.GsonUtil
import com.lzy.okgo.cache.CacheMode
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog

import qiu.niorgai.StatusBarCompat

class RiskActivity : AppCompatActivity() {
    private var adapter: RiskJieShaoAdapter? = null
    private var adapterExplain: ExplainAdapter? = null
    private var list: List<String>? = null
    /**
     * Specialists from the last successful reply, null until then, and read by the specialist
     * row's click handler.
     */
    private var listspecia: List<Specialist>? = null
    /**
     * Questions from the last successful reply, null until then, and read by the question list's
     * click handler.
     */
    private var listquestion: List<RiskQuestion>? = null
    private var mHttpUtils: HttpUtils? = null
    /**
     * Dismissed by both callbacks, and shown through showLoadingDialog when it is not already
     * showing.
     */
    private var progressDialog: SweetAlertDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_risk)
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.colorAccent))
        findViewById<TextView>(R.id.tv_title).setText("企业风控")
        findViewById<TextView>(R.id.tv_right).setText("提问")
        findViewById<LinearLayout>(R.id.ll_info).setOnClickListener { startActivity(Intent(this, ZhongXinJieShaoActivity::class.java)) }
        findViewById<LinearLayout>(R.id.ll_jianjie).setOnClickListener { startActivity(Intent(this, SpecialistActivity::class.java)) }
        findViewById<LinearLayout>(R.id.ll_gongshi).setOnClickListener { startActivity(Intent(this, ExplainActivity::class.java)) }

        progressDialog = SweetDialogUtils.showProgressDialog(this, "正在努力加载...", R.color.colorAccent)

        mHttpUtils = HttpUtils(this)
        val llmanager = LinearLayoutManager(this)
        // Horizontal so specialists scroll sideways; the question list below uses the default
        // vertical layout.
        llmanager.orientation = RecyclerView.HORIZONTAL
        findViewById<RecyclerView>(R.id.recycler_jianjie).layoutManager = llmanager
        findViewById<TextView>(R.id.tv_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            // The question button opens an AuthenticationDialog with the app-wide userId turned
            // into a string.
            AuthenticationDialog(this@RiskActivity, R.style.ActionSheetDialogStyle,""+ MainApp.theApp.userId).show()
        }
        // Built while listspecia is still null; the rows arrive when getRisk's reply calls
        // setData.
        adapter = RiskJieShaoAdapter(listspecia, this)
        findViewById<RecyclerView>(R.id.recycler_jianjie).adapter = adapter
        if (adapter != null) {
            adapter!!.setData(listspecia)
        }
        if (adapter != null) {
            adapter!!.setOnItemClickListener(object : RiskJieShaoAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val mintent = Intent(this@RiskActivity, ZhuanJiaActivity::class.java)
                    // The position indexes listspecia, the same list last handed to the adapter,
                    // so it names the tapped specialist. The id is passed on as a string.
                    mintent.putExtra("specialistId", "" + listspecia!!.get(position).specialistId)
                    startActivity(mintent)
                }

            })
        }

        findViewById<RecyclerView>(R.id.recycler_gongshi).layoutManager = LinearLayoutManager(this)
        adapterExplain = ExplainAdapter(listquestion, this)
        findViewById<RecyclerView>(R.id.recycler_gongshi).adapter = adapterExplain
        if (adapterExplain != null) {
            adapterExplain!!.setOnItemClickListener(object : ExplainAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val mintent = Intent(this@RiskActivity, ExplainInfoActivity::class.java)
                    // Same pattern as the specialist row: the position indexes listquestion, and
                    // the questionId goes on as a string.
                    mintent.putExtra("questionId", "" + listquestion!!.get(position).questionId)
                    startActivity(mintent)
                }

            })
        }
        // Loaded once, on creation; nothing in this screen reloads it.
        getRisk()
    }

    private fun getRisk() {
        if (mHttpUtils != null) {
            mHttpUtils!!.doPost("https://server4.example/minorEnterprises/secondApi/getRisk",
                    null,
                    CacheMode.DEFAULT,
                    false,
                    object : HttpCallBack {
                        override fun onSuccess(res: String, msg: String) {
                            Log.e("返回数据", "***" + res)
                            if (progressDialog != null) {
                                if (progressDialog!!.isShowing) {
                                    progressDialog!!.dismiss()
                                }
                            }
                            // The reply's specialist, riskQuestionList and intro fields feed the
                            // two lists and the intro text view.
                            val obj = GsonUtil.GsonToBean(res, RiskDataBean::class.java)
                            listspecia = obj.specialist
                            listquestion = obj.riskQuestionList
                            val intro = obj.intro
                            findViewById<TextView>(R.id.tv_content).setText(intro)
                            // notifyDataSetChanged follows setData so both lists redraw whether or
                            // not setData notifies on its own.
                            if (adapter != null) {
                                adapter!!.setData(listspecia)
                            }
                            if (adapter != null) {
                                adapter!!.notifyDataSetChanged()
                            }
                            if (adapterExplain != null) {
                                adapterExplain!!.setData(listquestion)
                            }
                            if (adapterExplain != null) {
                                adapterExplain!!.notifyDataSetChanged()
                            }
                        }

                        override fun showLoadingDialog() {
                            if (progressDialog != null) {
                                if (!progressDialog!!.isShowing) {
                                    progressDialog!!.show()
                                }
                            }
                        }

                        // On failure only the dialog is dismissed. The lists keep their previous
                        // contents, and no retry is made.
                        override fun onFail(errno: Int, s: String) {
                            if (progressDialog != null) {
                                if (progressDialog!!.isShowing) {
                                    progressDialog!!.dismiss()
                                }
                            }
                        }
                    })
        }
    }

}
