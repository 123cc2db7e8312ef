/*
 * Holds one search result's id, title, type, intro, cover picture and date text, compared by
 * value.
 */
package com.bribetro.enterpriseserviceapp.model

data class SearchItem(
        val nowAndRepliesTime: String,
        val pnaCoverPic: String,
        val pnaId: Int,
        val pnaPubdate: String,
        val pnaTitle: String,
        val pnaType: String,
        val pnaIntro:String
)
