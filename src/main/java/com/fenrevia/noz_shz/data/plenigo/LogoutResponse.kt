/*
 * Carries an optional logout success flag that stays null unless set.
 */
package com.fenrevia.noz_shz.data.plenigo

data class LogoutResponse(
    val success: Boolean? = null
)
