package com.bribetro.enterpriseserviceapp.model

/**风险问题详情 Bean*/
data class QuestionInfoBean(
    val answerContent: String,// 风险回答 问题
    val questionTime: String,//问题时间
    val questionTitle: String,//问题标题
    val specialistName: String,//专家名称
    val specialistPic: String,//专家头像
    val specialistPosition: String,//专家的职务
    val userName: String,//企业用户
    val userPic: String//企业icon
)
