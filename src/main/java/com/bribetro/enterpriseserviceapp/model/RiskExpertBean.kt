package com.bribetro.enterpriseserviceapp.model

/**风险自查页面 专家列表*/
data class RiskExpertBean(
    val list: List<RiskSpecialist>,// 专家列表
    val pageCurrent: Int,// 当前第几页
    val pageSize: Int,
    val totalPage: Int,
    val totalRow: Int
)
