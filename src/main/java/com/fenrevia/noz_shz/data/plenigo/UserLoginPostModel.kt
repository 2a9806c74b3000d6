/*
 * Groups the URL and login form values that mirror the userLogin parameters.
 */
package com.fenrevia.noz_shz.data.plenigo

data class UserLoginPostModel(
    val fullUrl: String,
    val email: String,
    val password: String,
    val browser: String,
    val os: String,
    val source: String,
)
