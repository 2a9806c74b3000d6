/*
 * Wraps a single non-null active flag as a configuration value.
 */
package com.fenrevia.noz_shz.data.app.model.config

data class SmartLookConfig (
    val active: Boolean
)
