package com.bribetro.enterpriseserviceapp.model

/**风险自查页面*/
data class RiskDataBean(
    val intro: String,// 专家信息注解
    val riskQuestionList: List<RiskQuestion>,// 推荐公示信息列表
    val specialist: List<Specialist>// 专家信息
)
