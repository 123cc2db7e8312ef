/*
 * Holds a specialist's id, name, picture and position, compared by value.
 */
package com.bribetro.enterpriseserviceapp.model

data class Specialist(
    val specialistId: Int,
    val specialistName: String,
    val specialistPic: String,
    val specialistPosition: String
)
