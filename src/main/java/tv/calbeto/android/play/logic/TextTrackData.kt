package tv.calbeto.android.play.logic

import com.google.gson.annotations.SerializedName

/**
 * One cue of a text track delivered as data: shown from fromms to toms (milliseconds, inclusive),
 * with an optional speaker.
 */
class TextTrackData(
    @SerializedName("fromms")
    val fromms: Long = 0,
    @SerializedName("toms")
    val toms: Long = 0,
    @SerializedName("caption")
    val caption: String? = null,
    @SerializedName("speaker")
    val speaker: String? = null
)
