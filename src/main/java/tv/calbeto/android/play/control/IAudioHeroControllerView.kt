package tv.calbeto.android.play.control

/**
 * The audio hero controller: an audio controller that also shows the artwork, the two title
 * lines and its own subtitle view.
 */
interface IAudioHeroControllerView : IAudioControllerView {
    var nexxSubtitleView: NexxSubtitleView?

    fun setAudioThumbUrl(thumbUrl: String, audioThumbDescription: String?)

    fun setTitleFirstLine(text: String?)

    fun setTitleSecondLine(text: String?)
}
