package com.bribetro.enterpriseserviceapp.model

/** fourApi/getNewRiskQuestion data: the latest answered questions and the support phone */
data class TiWenBean(
    val riskQuestionList: List<RiskQuestionListBean>,
    val supportPhone: String
) {
    data class RiskQuestionListBean(
        val questionId: Int,
        val questionTitle: String,
        val answerContent: String
    )
}
