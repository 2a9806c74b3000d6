package tv.calbeto.android.play.logic.user_texttrack_style

import android.view.accessibility.CaptioningManager

/**
 * The caption style the user set in the system settings. While it is enabled the player keeps
 * the system style instead of colouring captions from its palette.
 */
class NexxUserTextTrackStyle(private val captioningManager: CaptioningManager?) {

    /**
     * Read from the system each time, so a change in the settings applies at once.
     */
    val isEnabled: Boolean
        get() = captioningManager?.isEnabled ?: false
}
