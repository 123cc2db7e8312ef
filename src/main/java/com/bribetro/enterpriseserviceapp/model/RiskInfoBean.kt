package com.bribetro.enterpriseserviceapp.model

/** 风险自查 详情页面 Bean*/
data class RiskInfoBean(
    val riskIntroduce: String// 风险详情
)
