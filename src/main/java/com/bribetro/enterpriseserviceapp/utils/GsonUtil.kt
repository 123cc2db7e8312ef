package com.bribetro.enterpriseserviceapp.utils

import com.google.gson.Gson

/**
 * Gson helper. Java callers reach it through GsonUtil.INSTANCE.
 */
object GsonUtil {
    private val gson = Gson()

    /**
     * Parses a JSON string into cls; field names are the JSON keys.
     */
    fun <T> GsonToBean(gsonString: String?, cls: Class<T>): T {
        return gson.fromJson(gsonString, cls)
    }
}
