/*
 * Describes one bottom-menu entry: its target, display and tracking options, plus optional
 * Froomle, Piano and ad lists.
 */
package com.fenrevia.noz_shz.data.app.model.config

import com.fenrevia.noz_shz.data.api.model.config.ApiRessortFroomleEntry
import com.fenrevia.noz_shz.data.api.model.config.BottomMenuRessortPianoEntry

/**
 * Every field is nullable, the three lists default to null, and only adTargeting can be
 * reassigned.
 */
data class MenuBottom(
    val title: String?,
    val id: String?,
    val url: String?,
    val defaultTeaserSize: String?,
    val trackingName: String?,
    val openWeb: Boolean?,
    val openExtern: Boolean?,
    val showLastModifiedDate: Boolean?,
    val showCategory: Boolean?,
    var adTargeting: List<Map<String, String>>?,
    val froomle: List<ApiRessortFroomleEntry>? = null,
    val piano: List<BottomMenuRessortPianoEntry>? = null,
    val ads: List<AdModels.Ad>? = null,
)
