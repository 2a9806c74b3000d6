/*
 * Mutable holder for info panel content, defaulting to empty strings, an empty award array and
 * language "de". update overwrites all six fields from another IInfoContent, and the award array
 * is shared by reference rather than copied.
 */
package tv.calbeto.android.play.control

import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult

class InfoContent (
    override var description: String = "",
    override var title: String = "",
    override var subtitle: String = "",
    override var releaseDate: String = "",
    override var awardData: Array<MediaResult.AwardData> = arrayOf(),
    override var language: String = "de"
) : IInfoContent {

    override fun update(infoContent: IInfoContent) {
        description = infoContent.description
        title = infoContent.title
        subtitle = infoContent.subtitle
        releaseDate = infoContent.releaseDate
        awardData = infoContent.awardData
        language = infoContent.language
    }
}
