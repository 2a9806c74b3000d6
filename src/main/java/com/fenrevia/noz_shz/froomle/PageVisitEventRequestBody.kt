package com.fenrevia.noz_shz.froomle

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The body posted to the Froomle event URL: every event kind is sent as an "events" batch.
 */
class PageVisitEventRequestBody(
    @Expose
    @SerializedName("events")
    val events: List<FroomleBaseEvent>
)
