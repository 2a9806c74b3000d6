/*
 * Groups the ad configuration types: app-wide ad settings, and single slots placed by position.
 */
package com.fenrevia.noz_shz.data.app.model.config

sealed class AdModels {
    data class GeneralAd(
        val showAds: Boolean,
        val adserverId: String,
        val interstitialContainer: String,
        val mrContainer: String,
        val zone: String,
        val appIdAndroid: String,
        val nozmhnZone: String
    )

    /**
     * Pos places the slot; the zones are optional and can be reassigned after construction.
     */
    data class Ad(
        val pos: Int,
        val id: String,
        var zone: String? = null,
        var nozmhn_zone: String? = null
    )
}
