/*
 * Holds a premiere-join reply's message plus an itemupdate value of any JSON shape.
 */
package tv.calbeto.android.play.apiv3.responses.impls

import com.google.gson.annotations.SerializedName

data class PremiereJoinResult(
        @SerializedName("message")
        val message: String,
        @SerializedName("itemupdate")
        val itemupdate: Any)
