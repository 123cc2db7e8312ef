/*
 * Builds a screen with three parts: a four-column grid of eight fixed navigation entries, a
 * vertical list of questions loaded from the server, and an answer button whose action depends on
 * a flag fetched for the current user. onCreate creates both adapters before it starts the two
 * POST requests, because their success callbacks write into the question adapter, the phone label
 * and the flag. The two requests share one progress dialog. Each request's loading hook shows the
 * dialog if it is hidden, and whichever request finishes first dismisses it. Grid positions map to
 * target activities by the order in which setData appends entries.
 */
package com.bribetro.enterpriseserviceapp.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.bribetro.enterpriseserviceapp.MainApp
import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.adapter.ExplainXinAdapter
import com.bribetro.enterpriseserviceapp.adapter.RiskControlAdapter
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils
import com.bribetro.enterpriseserviceapp.model.DaoHangBean
import com.bribetro.enterpriseserviceapp.model.IsAnswerBean
import com.bribetro.enterpriseserviceapp.model.TiWenBean
import com.bribetro.enterpriseserviceapp.ui.AuthenticationDialog
import com.bribetro.enterpriseserviceapp.ui.TsDialog
import com.bribetro.enterpriseserviceapp.utils.GsonUtil
import com.lzy.okgo.cache.CacheMode
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog
import kotlinx.android.synthetic.main.activity_risk_control.*

import qiu.niorgai.StatusBarCompat

class RiskControlActivity : AppCompatActivity() {
    /**
     * Navigation entries for the grid. setData fills this list, and the same instance is passed to
     * RiskControlAdapter, so the grid's item count equals the number of entries added.
     */
    var list: MutableList<DaoHangBean>? = ArrayList()

    /**
     * Shared by getNewRiskQuestion and getIsAnswer. It is shown only when it is not already
     * visible, and each success or failure callback dismisses it if it is showing.
     */
    private var progressDialog: SweetAlertDialog? = null
    private var mHttpUtils: HttpUtils? = null
    /**
     * Stays null until getNewRiskQuestion succeeds. The question click handler indexes into this
     * list by adapter position.
     */
    private var listquestion: List<TiWenBean.RiskQuestionListBean>? = null

    private var adapterExplain: ExplainXinAdapter? = null


    /**
     * Starts at 0, and the answer button shows TsDialog while it is 0. Only a successful
     * getIsAnswer reply can change it, so a failed request leaves the dialog behaviour in place.
     */
    private var isAnswer = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_risk_control)
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.colorAccent))
        tv_title.text = "企业风控"
        tv_left.setOnClickListener {
            finish()
        }
        progressDialog = SweetDialogUtils.showProgressDialog(this, "正在努力加载...", R.color.colorAccent)
        mHttpUtils= HttpUtils(this)


        ll_gongshi.setOnClickListener {
            val intent = Intent(this, ExplainActivity::class.java)
            // setType is used here only to carry a tag string to ExplainActivity. Intent.setType
            // also clears any data URI set earlier on the intent.
            intent.type="1"
            startActivity(intent)
        }

        // With four columns, the eight entries from setData fill two rows of four.
        val gridLayoutManager = GridLayoutManager(this, 4)
        recyclerview.layoutManager = gridLayoutManager
        //创建适配器，将数据传递给适配器

        setData()

        // The adapter is built after setData has already appended the eight entries, so no notify
        // call is needed for the initial grid.
        val adapter = RiskControlAdapter(list, this)
        recyclerview.adapter = adapter

        adapter.setOnItemClickListener(object : RiskControlAdapter.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                // Positions follow setData's append order. Position 0 opens CoreInfoActivity with
                // no tag, positions 1 to 3 open PreventionActivity tagged "1" to "3", and
                // positions 4 to 7 open GuidingActivity tagged "4" to "7". Any other position does
                // nothing.
                when(position){
                    0-> {
                        startActivity(Intent(this@RiskControlActivity,CoreInfoActivity::class.java))
                    }
                    1-> {
                        val intent = Intent(this@RiskControlActivity, PreventionActivity::class.java)
                        intent.type="1"
                        startActivity(intent)
                    }
                    2-> {
                        val intent = Intent(this@RiskControlActivity, PreventionActivity::class.java)
                        intent.type="2"
                        startActivity(intent)
                    }
                    3-> {
                        val intent = Intent(this@RiskControlActivity, PreventionActivity::class.java)
                        intent.type="3"
                        startActivity(intent)
                    }
                    4-> {
                        val intent = Intent(this@RiskControlActivity, GuidingActivity::class.java)
                        intent.type="4"
                        startActivity(intent)
                    }
                    5-> {
                        val intent = Intent(this@RiskControlActivity, GuidingActivity::class.java)
                        intent.type="5"
                        startActivity(intent)
                    }
                    6-> {
                        val intent = Intent(this@RiskControlActivity, GuidingActivity::class.java)
                        intent.type="6"
                        startActivity(intent)
                    }
                    7-> {
                        val intent = Intent(this@RiskControlActivity, GuidingActivity::class.java)
                        intent.type="7"
                        startActivity(intent)
                    }
                }

            }

        })

        iv_consultation.setOnClickListener {
            // The user id is concatenated onto an empty string, so the dialog receives it as text.
            val sheetDialog = AuthenticationDialog(
                this,
                R.style.ActionSheetDialogStyle,
                "" + MainApp.theApp.userId

            )
            sheetDialog.show()
        }


    recycler_gongshi.layoutManager = LinearLayoutManager(this)
    // The adapter is created while listquestion is still null. The success callback of
    // getNewRiskQuestion later hands it the loaded list through setData.
    adapterExplain = ExplainXinAdapter(listquestion, this)
    recycler_gongshi.adapter = adapterExplain
    adapterExplain.let {
        it?.setOnItemClickListener(object : ExplainXinAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val mintent = Intent(this@RiskControlActivity, ExplainInfoActivity::class.java)
                // Reads the question at the clicked position from listquestion and passes its id
                // to ExplainInfoActivity as a string extra named "questionId".
                mintent.putExtra("questionId", "" + listquestion!!.get(position).questionId)

                startActivity(mintent)
            }

        })
    }

    // Both requests start only after adapterExplain exists, because getNewRiskQuestion's success
    // callback calls setData on it.
    getNewRiskQuestion()
        getIsAnswer()

        iv_answer?.let {
            it.setOnClickListener {
                // isAnswer is read at click time, so a click made before getIsAnswer returns still
                // sees the initial 0.
                if(isAnswer==0){
                    TsDialog(this,R.style.ActionSheetDialogStyle,"").show()
                }else{
                    val intent = Intent(this, ExplainActivity::class.java)

                    intent.type="2"
                    startActivity(intent)
                }
            }
        }



    }


    /**
     * Appends eight entries in a fixed order that the grid click handler relies on. It is called
     * once, from onCreate. A second call would append another eight, giving sixteen items whose
     * positions 8 to 15 match no branch.
     */
    private fun setData() {
        val daoHangBean1 = DaoHangBean()
        daoHangBean1.img = R.mipmap.zhongxinjianjie
        daoHangBean1.name = "中心简介"
        val daoHangBean2 = DaoHangBean()
        daoHangBean2.img = R.mipmap.falvfagui
        daoHangBean2.name = "法律法规"
        val daoHangBean3 = DaoHangBean()
        daoHangBean3.img = R.mipmap.sifajieshi
        daoHangBean3.name = "司法解释"
        val daoHangBean4 = DaoHangBean()
        daoHangBean4.img = R.mipmap.guifanxingwenjian
        daoHangBean4.name = "规范性文件"
        val daoHangBean5 = DaoHangBean()
        daoHangBean5.img = R.mipmap.zhidaoxinganli
        daoHangBean5.name = "指导性案例"
        val daoHangBean6 = DaoHangBean()
        daoHangBean6.img = R.mipmap.dianxinganli
        daoHangBean6.name = "典型案例"
        val daoHangBean7 = DaoHangBean()
        daoHangBean7.img = R.mipmap.jingpinketang
        daoHangBean7.name = "精品课堂"
        val daoHangBean8 = DaoHangBean()
        daoHangBean8.img = R.mipmap.yiqingfangkong
        daoHangBean8.name = "疫情防控"
        list?.add(daoHangBean1)
        list?.add(daoHangBean2)
        list?.add(daoHangBean3)
        list?.add(daoHangBean4)
        list?.add(daoHangBean5)
        list?.add(daoHangBean6)
        list?.add(daoHangBean7)
        list?.add(daoHangBean8)
    }



    //获取问题
    private fun getNewRiskQuestion() {
        // Sends no parameters. The reply supplies both the question list and the support phone
        // number.
        mHttpUtils?.doPost("https://server.example/minorEnterprises/fourApi/getNewRiskQuestion", null, CacheMode.DEFAULT, false,object : HttpCallBack {
            override fun showLoadingDialog() {
                if (progressDialog != null) {
                    if (!progressDialog!!.isShowing()) {
                        if (progressDialog != null) {
                            progressDialog!!.show()
                        }
                    }
                }
            }

            // Failure only hides the dialog. The question list, the adapter and tv_call keep their
            // previous contents.
            override fun onFail(errno: Int, s: String) {
                if (progressDialog != null) {
                    if (progressDialog!!.isShowing()) {
                        progressDialog!!.dismiss()
                    }
                }
            }

            @SuppressLint("SetTextI18n")
            override fun onSuccess(res: String, msg: String) {
                Log.e("返回数据", "***$res")
                if (progressDialog != null) {
                    if (progressDialog!!.isShowing()) {
                        progressDialog!!.dismiss()
                    }
                }
                // Parses the raw reply into TiWenBean, and the parsed question list replaces the
                // field used by the click handler.
                var infoBean: TiWenBean = GsonUtil.GsonToBean(res, TiWenBean::class.java)
                listquestion = infoBean.riskQuestionList
                val supportPhone = infoBean.supportPhone
                // Kotlin's string plus turns a null supportPhone into the text "null" after the
                // prefix.
                tv_call.text = "咨询电话:"+supportPhone

                // Hands the new list to the adapter and then refreshes it, so the rows match the
                // list that clicks index into.
                adapterExplain?.setData(listquestion)
                adapterExplain?.notifyDataSetChanged()

            }
        })
    }

    private fun getIsAnswer() {
        // The only parameter is userId, converted to a string by concatenation.
        val params: MutableMap<String, String> = HashMap()
        params["userId"] = "" + MainApp.theApp.userId

        mHttpUtils?.doPost("https://server.example/minorEnterprises/fourApi/getIsAnswer", params, CacheMode.DEFAULT, false,object : HttpCallBack {
            override fun showLoadingDialog() {
                if (progressDialog != null) {
                    if (!progressDialog!!.isShowing()) {
                        if (progressDialog != null) {
                            progressDialog!!.show()
                        }
                    }
                }
            }

            // On failure isAnswer keeps its current value, so the answer button goes on showing
            // TsDialog if it was 0.
            override fun onFail(errno: Int, s: String) {
                if (progressDialog != null) {
                    if (progressDialog!!.isShowing()) {
                        progressDialog!!.dismiss()
                    }
                }
            }

            override fun onSuccess(res: String, msg: String) {
                Log.e("返回数据", "sss***$res")
                if (progressDialog != null) {
                    if (progressDialog!!.isShowing()) {
                        progressDialog!!.dismiss()
                    }
                }
                // Only isAnswer is taken from the reply. Any other field in IsAnswerBean is ignored here.
                var infoBean: IsAnswerBean = GsonUtil.GsonToBean(res, IsAnswerBean::class.java)
                 // A nonzero value makes the next answer-button click open ExplainActivity tagged
                 // "2". Nothing is redrawn here, because the flag is read only when the button is
                 // clicked.
                 isAnswer = infoBean.isAnswer



            }
        })
    }

}
