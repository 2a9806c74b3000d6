/*
 * Holds three nullable string values; readers must handle each being absent.
 */
package com.fenrevia.noz_shz.data.app.model.config

data class TickerEmpty (
    val h1: String?,
    val txt: String?,
    val btn: String?
)
