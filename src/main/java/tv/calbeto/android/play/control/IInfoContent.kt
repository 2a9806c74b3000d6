package tv.calbeto.android.play.control

import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult

/**
 * The texts and awards shown in the info overlay and on the start screen.
 */
interface IInfoContent {
    var description: String
    var title: String
    var subtitle: String
    var releaseDate: String
    var awardData: Array<MediaResult.AwardData>
    var language: String

    /**
     * Takes over every field of the given content.
     */
    fun update(infoContent: IInfoContent)
}
