package com.bribetro.enterpriseserviceapp.model

/**
 * Every property is non-null; equals, hashCode and copy include specialistIntro.
 */
data class ZhuanJiaInfoBean(
    val specialistId: Int, //专家id
    val specialistIntro: String, //专家介绍
    val specialistName: String,//专家名字
    val specialistPic: String, //图片
    val specialistPosition: String //专家职位
)
