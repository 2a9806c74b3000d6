/*
 * An impression or click payload: FroomleService builds this class for both, and only the
 * event_type string tells them apart, along with the recommendation's list, request id, version
 * and user group.
 */
package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is a non-null String, so each key is present in the JSON.
 */
open class ImpressionEvent(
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
    @SerializedName("list_name")
    val list_name: String,
    @Expose
    @SerializedName("action_item")
    val action_item: String,
    @Expose
    @SerializedName("action_item_type")
    val action_item_type: String,
    @Expose
    @SerializedName("request_id")
    val request_id: String,
    @Expose
    @SerializedName("version")
    val version: String,
    @Expose
    @SerializedName("user_group")
    val user_group: String,
    @Expose
    @SerializedName("channel")
    val channel: String

) : FroomleBaseEvent()
