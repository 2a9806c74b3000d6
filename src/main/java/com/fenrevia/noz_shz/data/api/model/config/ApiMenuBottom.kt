/*
 * Describes one menu entry decoded by Gson from configuration JSON: display data such as title,
 * URL and teaser size, Boolean display flags, and nested lists of Froomle, Piano and ad entries.
 */
package com.fenrevia.noz_shz.data.api.model.config

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.fenrevia.noz_shz.data.app.model.config.AdModels

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson leaves a
 * missing key at its default, null or false.
 */
data class ApiMenuBottom(

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("url")
    val url: String? = null,

    @SerializedName("defaultTeaserSize")
    val defaultTeaserSize: String? = null,

    @SerializedName("trackingName")
    val trackingName: String? = null,

    @SerializedName("openWeb")
    val openWeb: Boolean? = false,

    @SerializedName("openExtern")
    val openExtern: Boolean? = false,

    @SerializedName("showLastModifiedDate")
    val showLastModifiedDate: Boolean? = false,

    @SerializedName("showCategory")
    val showCategory: Boolean? = false,

    @Expose
    @SerializedName("adTargeting")
    private var adTargeting: List<Map<String, String>>? = null,

    @SerializedName("froomle")
    val froomle: List<ApiRessortFroomleEntry>? = null,

    @SerializedName("piano")
    val piano: List<BottomMenuRessortPianoEntry>? = null,

    @SerializedName("ads")
    val ads: List<AdModels.Ad>? = null,
)
