/*
 * Holds the widget id of one Piano entry in a bottom-menu section.
 */
package com.fenrevia.noz_shz.data.api.model.config

import com.google.gson.annotations.SerializedName

data class BottomMenuRessortPianoEntry(
    @SerializedName("widget_id") val widgetId: String
)
