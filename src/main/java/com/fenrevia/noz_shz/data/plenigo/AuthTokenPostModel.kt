/*
 * Holds the URL and credentials that mirror the authToken call's parameters.
 */
package com.fenrevia.noz_shz.data.plenigo

data class AuthTokenPostModel(
    val fullUrl: String,
    val username: String,
    val password: String
)
