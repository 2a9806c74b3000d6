/*
 * Extends the checkpoint event with a progress value; the other parameters go straight to
 * CheckPointEvent, so they appear under the same JSON keys.
 */
package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only progress is a new property here; the rest are plain parameters, so no field is declared
 * twice.
 */
open class CheckPointProgressEvent(
    event_type: String,
    page_type: String,
    device_id: String,
    checkpoint_type: String,
    action_item: String,
    action_item_type: String,
    @SerializedName("progress")
    @Expose
    val progress: Float,
    channel: String
) : CheckPointEvent(
    event_type,
    page_type,
    device_id,
    checkpoint_type,
    action_item,
    action_item_type,
    channel
)
