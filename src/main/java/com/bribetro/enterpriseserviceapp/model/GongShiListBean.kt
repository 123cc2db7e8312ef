package com.bribetro.enterpriseserviceapp.model

/**公示信息列表页面*/
data class GongShiListBean(
    val list: MutableList<RiskQuestion>,// 列表
    val pageCurrent: Int,// 当前第几页
    val pageSize: Int,// 每页的数据
    val totalPage: Int,// 总页数
    val totalRow: Int // 总数据
)
