/*
 * Immutable value record for a risk specialist, compared field by field.
 */
package com.bribetro.enterpriseserviceapp.model

data class RiskSpecialist(
    val specialistId: Int,
    val specialistName: String,
    val specialistPic: String,
    val specialistPosition: String
)
