package tv.calbeto.android.play.logic.user_texttrack_style

import android.view.accessibility.CaptioningManager
import java.util.Locale

/**
 * Tells the player when the user changes the system caption settings (on/off, style, size or
 * locale). Only the last listener set is kept.
 */
class NexxTextTrackChangeListener(private val captioningManager: CaptioningManager?) {

    private var listener: CaptioningManager.CaptioningChangeListener? = null

    fun setCaptioningChangeListener(onChange: () -> Unit) {
        listener?.let { captioningManager?.removeCaptioningChangeListener(it) }
        val newListener = object : CaptioningManager.CaptioningChangeListener() {
            override fun onEnabledChanged(enabled: Boolean) = onChange()
            override fun onUserStyleChanged(userStyle: CaptioningManager.CaptionStyle) = onChange()
            override fun onLocaleChanged(locale: Locale?) = onChange()
            override fun onFontScaleChanged(fontScale: Float) = onChange()
        }
        listener = newListener
        captioningManager?.addCaptioningChangeListener(newListener)
    }
}
