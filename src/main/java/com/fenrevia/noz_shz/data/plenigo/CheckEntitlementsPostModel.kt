/*
 * Bundles the URL, customer ID and product IDs, mirroring the checkEntitlements parameters.
 */
package com.fenrevia.noz_shz.data.plenigo

data class CheckEntitlementsPostModel(
    val fullUrl: String,
    val customerId: String,
    val productId: List<String>
)
