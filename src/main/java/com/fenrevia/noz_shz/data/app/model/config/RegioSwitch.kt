/*
 * Holds a required active flag plus three optional string values.
 */
package com.fenrevia.noz_shz.data.app.model.config

data class RegioSwitch (
    val active: Boolean,
    val h1: String?,
    val btn1: String?,
    val btn2: String?
)
