/*
 * Holds rating configuration where every field is nullable, so readers must handle missing values.
 */
package com.fenrevia.noz_shz.data.app.model.config

data class Rating (
    val btn1: String?,
    val btn2: String?,
    val btn3: String?,
    val h1: String?,
    val show: Boolean?,
    val time: Int?,
    val timeReminder: Int?,
    val txt: String?
)
