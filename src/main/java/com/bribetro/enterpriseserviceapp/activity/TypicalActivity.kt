/*
 * Shows the typical-cases screen, whose left title view closes the activity, above a vertical
 * list. onCreate gives list to TypicalAdapter and then fills it with six empty strings. No request
 * is made, even though an HttpUtils instance is created.
 */
package com.bribetro.enterpriseserviceapp.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager

import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.adapter.TypicalAdapter
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog
import kotlinx.android.synthetic.main.activity_typical.*

import qiu.niorgai.StatusBarCompat

class TypicalActivity : AppCompatActivity() {
    private var adapterTypical: TypicalAdapter?=null
    private var mHttpUtils: HttpUtils? = null
    private var progressDialog: SweetAlertDialog? = null
    var list:MutableList<String>?= ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_typical)
        StatusBarCompat.setStatusBarColor(this, resources.getColor(R.color.colorAccent))
        tv_title.text = "典型案例"
        tv_left.setOnClickListener {
            finish()
        }
        progressDialog = SweetDialogUtils.showProgressDialog(this, "正在努力加载...", R.color.colorAccent)
        // The progress dialog is shown here and dismissed at the end of this same onCreate, with
        // no work in between that waits on the network.
        progressDialog?.show()
        mHttpUtils = HttpUtils(this)
        recyclerview.layoutManager=LinearLayoutManager(this)
        adapterTypical= TypicalAdapter(list,this)
        recyclerview.adapter = adapterTypical

        // Placeholder entries for the case list
        list?.add("")
        list?.add("")
        list?.add("")
        list?.add("")
        list?.add("")
        list?.add("")
        progressDialog?.dismiss()
    }

}
