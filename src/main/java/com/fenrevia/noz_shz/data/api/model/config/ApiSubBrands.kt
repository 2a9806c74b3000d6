/*
 * Gson model of four optional strings read from the neo, kiwi, klima and xl keys, null when
 * absent.
 */
package com.fenrevia.noz_shz.data.api.model.config

import com.google.gson.annotations.SerializedName

data class ApiSubBrands(

    @SerializedName("neo")
    val neo: String? = null,

    @SerializedName("kiwi")
    val kiwi: String? = null,

    @SerializedName("klima")
    val klima: String? = null,

    @SerializedName("xl")
    val xl: String? = null
)
