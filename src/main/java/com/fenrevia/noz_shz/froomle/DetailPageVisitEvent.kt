/*
 * A detail-page visit event, with the checkpoint field set minus checkpoint_type, each property
 * written under the JSON key named in its SerializedName annotation.
 */
package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class DetailPageVisitEvent(
    @Expose
    @SerializedName("event_type")
    val event_type: String,
    @Expose
    @SerializedName("page_type")
    val page_type: String,
    @Expose
    @SerializedName("device_id")
    val device_id: String,
    @Expose
    @SerializedName("action_item")
    val action_item: String,
    @Expose
    @SerializedName("action_item_type")
    val action_item_type: String,
    @Expose
    @SerializedName("channel")
    val channel: String
) : FroomleBaseEvent()
