package tv.calbeto.android.play.control

import android.widget.Button
import tv.calbeto.android.play.logic.PlayerViewStyle

/**
 * The audio (mini) controller as the video controller drives it: its play/pause button, the
 * player style it is drawn in, focus and visibility.
 */
interface IAudioControllerView {
    var buttonPlayPause: Button?
    var playerViewStyle: PlayerViewStyle

    fun requestPlayFocus()

    fun setVisibility(visibility: Int)

    fun showUI()
}
