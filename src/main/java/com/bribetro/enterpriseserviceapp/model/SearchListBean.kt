package com.bribetro.enterpriseserviceapp.model

/**
 * Same five fields as SearchItem, minus pnaType and pnaIntro; keep shared names aligned.
 */
data class SearchListBean(
        val nowAndRepliesTime: String,
        val pnaCoverPic: String,
        val pnaId: Int,
        val pnaPubdate: String,
        val pnaTitle: String
)
