/*
 * Converts coming-up-next settings into the general, details and image parts of a HotSpotData,
 * filling all three once in init and returning them from the getters.
 */
package tv.calbeto.android.play.apiv3.responses.impls

import tv.calbeto.android.play.enums.ExitDisplayPreloadSkin

data class ComingUpNextHotSpotData(
        private val exitDisplayPreloadSkin: ExitDisplayPreloadSkin,
        private val linkedVideo: String,
        private val thumb: String,
        private val thumbDescription: String,
        private val text: String,
        private val validFrom: Int,
        private val validTo: Int) : HotSpotData() {

    init {
        // text and cover each pick their own skin; every other ExitDisplayPreloadSkin value falls
        // back to the bar skin.
        val skinName = when (exitDisplayPreloadSkin) {
            ExitDisplayPreloadSkin.text -> "coming_up_next_text"
            ExitDisplayPreloadSkin.cover -> "coming_up_next_cover"
            else -> "coming_up_next_bar"
        }

        general = HotSpotGeneral(
                text,
                validFrom,
                validTo,
                skinName,
                1,
                0
        )

        // linkedVideo is the only value carried into the details part.
        details = HotSpotDetails(linkedVideo)

        imagedata = HotSpotImageData("play", thumb, thumbDescription)
    }

    override fun getDetails(): HotSpotDetails = details

    override fun getGeneral(): HotSpotGeneral = general

    override fun getImagedata(): HotSpotImageData = imagedata
}
