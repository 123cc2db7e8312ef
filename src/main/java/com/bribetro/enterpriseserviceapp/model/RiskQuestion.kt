/*
 * Pairs a question id and title with its answer text, compared by value.
 */
package com.bribetro.enterpriseserviceapp.model

data class RiskQuestion(
    val answerContent: String,
    val questionId: Int,
    val questionTitle: String
)
