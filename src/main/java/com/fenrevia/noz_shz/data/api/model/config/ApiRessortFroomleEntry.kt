package com.fenrevia.noz_shz.data.api.model.config

import com.google.gson.annotations.SerializedName

/**
 * The Froomle list a menu ressort or bottom item shows; list_name is sent as the list_name
 * parameter of its teaser request.
 */
data class ApiRessortFroomleEntry(
    @SerializedName("list_name")
    val list_name: String? = null
)
