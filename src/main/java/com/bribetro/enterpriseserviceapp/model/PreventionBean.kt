package com.bribetro.enterpriseserviceapp.model

/** fourApi/getInfoList data (types 1 to 3): one page of documents */
data class PreventionBean(
    val list: MutableList<ListBean>,// 列表
    val totalRow: Int // 总数据
) {
    data class ListBean(
        val id: Int,
        val riskTitle: String,
        val riskNumber: String,
        val riskDate: String
    )
}
