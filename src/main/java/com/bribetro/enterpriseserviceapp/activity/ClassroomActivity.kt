/*
 * Opens a titled screen with a back button and a vertical list driven by ClassRoomAdapter.
 * onCreate shows a progress dialog and attaches the adapter to the shared list. It then appends
 * six empty strings to the list and dismisses the dialog. No network reply feeds the list.
 */
package com.bribetro.enterpriseserviceapp.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.bribetro.enterpriseserviceapp.R
import com.bribetro.enterpriseserviceapp.adapter.ClassRoomAdapter
import com.bribetro.enterpriseserviceapp.httputils.HttpUtils
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog

import qiu.niorgai.StatusBarCompat

class ClassroomActivity : AppCompatActivity() {
    /**
     * Starts empty and is handed to ClassRoomAdapter before any entries are added; the six entries
     * come later in onCreate.
     */
    var list :MutableList<String>?= mutableListOf()
    private var progressDialog: SweetAlertDialog?=null
    private var adapterClassRoom:ClassRoomAdapter?=null
    private var mHttpUtils: HttpUtils?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_classroom)
        StatusBarCompat.setStatusBarColor(this,resources.getColor(R.color.colorAccent))
        findViewById<TextView>(R.id.tv_title).text="精品课堂"
        findViewById<TextView>(R.id.tv_left).setOnClickListener {finish() }
        // The dialog is shown and dismissed within onCreate, with no request made between the two
        // calls.
        progressDialog = SweetDialogUtils.showProgressDialog(this, "正在努力加载...", R.color.colorAccent)
        progressDialog?.show()
        mHttpUtils= HttpUtils(this)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager=LinearLayoutManager(this)
        adapterClassRoom= ClassRoomAdapter(list,this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter=adapterClassRoom
        // Six entries are added, each an empty string; nothing else ever fills the list.
        list?.add("")
        list?.add("")
        list?.add("")
        list?.add("")
        list?.add("")
        list?.add("")
        progressDialog?.dismiss()
    }
}
