package com.bribetro.enterpriseserviceapp.model

/** 风险防控导航格: tile picture (a mipmap id) and name, built in code */
class DaoHangBean {
    var img: Int = 0
    var name: String? = null
}
