package com.fenrevia.noz_shz.data.plenigo

import com.google.gson.annotations.SerializedName

/**
 * One product the user holds, as listed in CheckEntitlementsPostResponse.userProducts.
 */
data class UserProduct(
    @SerializedName("productId") val productId: String? = null,
    @SerializedName("title") val title: String? = null,
)
