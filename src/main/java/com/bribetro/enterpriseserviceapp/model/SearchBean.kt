/*
 * Wraps one page of SearchItem results with paging counts; copy() shares the mutable list.
 */
package com.bribetro.enterpriseserviceapp.model

data class SearchBean(
        val list: MutableList<SearchItem>,
        val pageCurrent: Int,
        val pageSize: Int,
        val totalPage: Int,
        val totalRow: Int
)
