/*
 * Averaged red, green and blue values, stamped by default with the creation time in milliseconds.
 */
package com.pritevik.bloodpressure.bloodsugartracking.domain.model.heartrate

data class HeartRateFrame(
    val averageRed: Int,
    val averageGreen: Int,
    val averageBlue: Int,
    val timestamp: Long = System.currentTimeMillis()
)
