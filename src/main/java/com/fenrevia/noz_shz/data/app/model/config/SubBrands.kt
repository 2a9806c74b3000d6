/*
 * Holds four nullable strings, each under a sub-brand key.
 */
package com.fenrevia.noz_shz.data.app.model.config

data class SubBrands (
    val neo: String?,
    val kiwi: String?,
    val klima: String?,
    val xl: String?
)
