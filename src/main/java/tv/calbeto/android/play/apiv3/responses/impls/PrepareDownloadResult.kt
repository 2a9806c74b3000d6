/*
 * Carries the message, filename and token of a prepare-download reply; any field may be null.
 */
package tv.calbeto.android.play.apiv3.responses.impls

import com.google.gson.annotations.SerializedName

data class PrepareDownloadResult(
        @SerializedName("message")
        val message: String?,
        @SerializedName("filename")
        val filename: String?,
        @SerializedName("token")
        val token: String?
)
