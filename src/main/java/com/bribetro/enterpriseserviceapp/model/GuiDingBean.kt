package com.bribetro.enterpriseserviceapp.model

/** fourApi/getInfoList data (types 4 to 7): one page of articles */
data class GuiDingBean(
    val list: MutableList<ListBean>,// 列表
    val totalRow: Int // 总数据
) {
    data class ListBean(
        val id: Int,
        val riskTitle: String,
        val nowAndRepliesTime: String,
        val riskCover: String
    )
}
