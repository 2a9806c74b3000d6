/*
 * Holds configuration values: identifiers, API type and base URL, allowed external IDs, debug flag
 * and cookie domain.
 */
package com.fenrevia.noz_shz.data.app.model.config

data class PianoData (
  val aid: String,
  val appName: String,
  val apiType: String,
  val apiBaseUrl: String,
  val allowedExternalIds: List<String>,
  val debug: Boolean,
  val webCookieDomain: String
)
