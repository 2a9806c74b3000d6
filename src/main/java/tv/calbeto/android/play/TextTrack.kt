/*
 * Models a text track that Gson fills from JSON keys or that the constructors set directly; the
 * setters are private, so values stay as built. flagUrl asks FlagUrlProvider for an address based
 * on language, and url joins the OmniaUtils asset root, assetRoot, the id and a .vtt suffix.
 */
package tv.calbeto.android.play

import com.google.gson.annotations.SerializedName

import tv.calbeto.android.play.control.FlagUrlProvider
import tv.calbeto.android.play.enums.TrackRoles
import tv.calbeto.android.play.logic.TextTrackData
import tv.calbeto.android.play.util.OmniaUtils

class TextTrack : ITextTrack {
    @SerializedName("language")
    override var language: String? = null
        private set
    @SerializedName("title")
    var title: String? = null
        private set
    @SerializedName("role")
    override var role: String? = null
        private set
    @SerializedName("ID")
    override var id: Int = 0
        private set
    @SerializedName("format")
    var format: String? = null
        private set
    @SerializedName("data")
    override var data: List<TextTrackData>? = null
        private set
    @SerializedName("hash")
    var hash: String? = null
        private set
    @SerializedName("assetRoot")
    var assetRoot: String? = null
        private set

    val flagUrl: String
        get() = FlagUrlProvider.getUrl(language)

    val url: String?
        get() {
            // Null only when assetRoot is null and id is 0; e.g. assetRoot "/x" with id 7 gives
            // root + "/x/7.vtt", while a null assetRoot with id 7 gives root + "/7.vtt".
            return if (assetRoot == null && id == ZERO_ID) {
                null
            } else OmniaUtils.getAssetRoot() + (assetRoot ?: "") + "/" + Integer.toString(id) + ".vtt"
        }

    constructor(language: String?, id: Int, data: List<TextTrackData>, hash: String?,
                title: String?,
                role: String?,
                assetRoot: String?, format: String?
    ) {
        this.language = language
        this.id = id
        this.data = data
        this.hash = hash
        this.title = title
        this.role = role
        this.assetRoot = assetRoot
        this.format = format
    }

    /**
     * Builds a language-only track with an empty title, the subtitles role, id 0 and format
     * "data"; assetRoot stays null, so url returns null.
     */
    constructor(language: String?) {
        this.language = language
        this.title = TextTrack.EMPTY_TITLE
        this.role = TrackRoles.SUBTITLES.comparisonName
        this.id = ZERO_ID
        this.format = TextTrack.DEFAULT_FORMAT
    }

    constructor()

    companion object {
        private const val EMPTY_TITLE = ""
        private const val ZERO_ID = 0
        private const val DEFAULT_FORMAT = "data"
    }
}
