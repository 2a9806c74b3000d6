/*
 * A RelativeLayout for the sticky mini player: it shows the current or first playlist track,
 * toggles playback, and hides or shows itself while mirroring that state into the activity's
 * shared MainViewModel. The constructors build an AudioPlayerPresenter and fetch the view model
 * from the enclosing activity. setup must run next: it sets the presenter's playback controller,
 * binds the child views and wires the click handlers. refreshTrackInfo and setVisibile both depend
 * on that. Visibility combines three flags: the requested state, a global switch set by
 * setVisibilityGloballyEnabled, and a paywall preference.
 */
package com.fenrevia.noz_shz.presentation.page.audioplayer.widget

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import audiowidget.AudioPlayerPresenter
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem
import de.shz.R
import app.audio.player.PlaylistManager
import tooltip.StickyPlayerTooltipDialog
import app.main.viewmodel.MainViewModel

class AudioPlayerWidget : RelativeLayout {

    @JvmField
    val preferences = App.instance.applicationComponent.sharedPreferencesModule
    /**
     * Created in initPresenter, but its playbackController is only set in setup, so playback calls
     * fail before setup runs.
     */
    lateinit var presenter: AudioPlayerPresenter

    lateinit var trackTitle: TextView
    lateinit var playPauseButton: ImageView

    /**
     * Holds the last requested visibility even while the widget is hidden by the other flags, so
     * that it can be reapplied later.
     */
    @JvmField
    var visible = false

    lateinit var viewModel: MainViewModel
    @JvmField
    var refreshing: Boolean = false

    /**
     * Global switch that can hide the widget without losing the requested state in visible.
     */
    @JvmField
    var visibilityEnabled = true
    fun setVisibilityGloballyEnabled(enabled: Boolean) {
        this.visibilityEnabled = enabled
        // Reapplies the stored request, so turning the switch back on restores the widget only if
        // it was meant to be shown.
        setVisibile(getVisible())
    }

    fun getVisible(): Boolean {
        return visible
    }

    constructor(context: Context?) : super(context) {
        initPresenter()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        initPresenter()
    }

    constructor(context: Context?, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPresenter()
    }

    fun initPresenter() {
        val component = App.instance.applicationComponent

        // The lookup walks the context chain; without a ComponentActivity it returns null and the
        // !! throws during construction.
        val activity = getComponentActivity()
        // Scoping the provider to the activity gives the same MainViewModel instance the activity
        // and its fragments use.
        this.viewModel =
            ViewModelProvider(activity!!).get(MainViewModel::class.java)

        presenter = AudioPlayerPresenter().apply {
            this.view = null
            this.configResortUseCase = component.dataModule.configResortUseCase
            this.threadingModule = component.threadingModule
            component.dataModule.audioRepository
            this.playlistManager = PlaylistManager
        }
    }

    fun refreshTrackInfo() {
        refreshing = false

        // Falls back to the first playlist entry, so after a restart the widget still offers the
        // queued track; with an empty playlist the widget is hidden. trackTitle must already be
        // bound by setup.
        var item = presenter.playbackController.getCurrentPlaylistItem()
        if (item == null) {
            item = presenter.playlistManager.getItemAt(0)
        }

        var showWidget = false
        item?.let {
            trackTitle.text = it.articleMetaData.title
            presenter.playlistManager.setCurrentItem(it)
            showWidget = true
        }
        setVisibile(showWidget)
    }

    /**
     * Remaining time as mm:ss, from the duration minus the current position (0 when there is no
     * playback state); for example a duration of 125 s at position 20 gives 105 s, which formats
     * as "01:45".
     */
    fun getCountDownTimeCode(): String {
        val playbackController = presenter.playbackController
        val duration = playbackController.durationSeconds()
        val currentPlaybackState = playbackController.player.currentPlaybackState
        val current = currentPlaybackState?.currentTime?.toInt() ?: 0

        val countdown = duration - current
        val minutes = countdown / 60
        val seconds = countdown % 60

        return String.format(
            "%02d:%02d",
            minutes, seconds
        )
    }

    fun getCurrentPlayingItem(): PlaylistItem? {
        return presenter.playbackController.getCurrentPlaylistItem()
    }

    /**
     * Shows the widget only if the global switch, the paywall preference (true when unset) and the
     * request all allow it; otherwise the view is GONE. Either way audioPlayerVisible in the view
     * model is updated to match.
     */
    fun setVisibile(visible: Boolean) {
        this.visible = visible

        val paywallPermission: Boolean = preferences.getBooleanSynchronously(
            "audio_show_widget_by_paywall", true)

        if (visibilityEnabled && paywallPermission && this.visible) {
            setVisibility(View.VISIBLE)

            // The tooltip is only offered when the view's context is the activity itself, not a
            // wrapper around it.
            if (visible && context is FragmentActivity) {
                val fragManager = (context as FragmentActivity).supportFragmentManager
                val tooltipPreferences = App.instance.applicationComponent.sharedPreferencesModule
                // Show the sticky player tooltip unless its preference flag is set
                if (!tooltipPreferences.getBooleanSynchronously("Audio.StickyPlayer.Tooltip", false)) {
                    // Pending transactions are run first, so a tooltip already committed but not
                    // yet added is found by tag and not shown twice.
                    fragManager.executePendingTransactions()
                    val tag = StickyPlayerTooltipDialog.TAG
                    if (fragManager.findFragmentByTag(tag) == null) {
                        val transaction = fragManager.beginTransaction()
                        transaction.addToBackStack(null)
                        val dialog = StickyPlayerTooltipDialog()
                        dialog.isCancelable = false
                        // show can throw, for example after the activity has saved its state, so
                        // the failure is printed instead of stopping the visibility update.
                        try {
                            dialog.show(transaction, tag)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            viewModel.audioPlayerVisible.value = true

        } else {
            setVisibility(View.GONE)
            viewModel.audioPlayerVisible.value = false
        }
    }

    fun setup(activity: AppCompatActivity) {
        val mainViewModel = ViewModelProvider(activity).get(MainViewModel::class.java)

        presenter.playbackController =
            App.instance.applicationComponent.dataModule.getNexxPlayService(activity)

        // The player is paused and then given its activity-resume call before any controls are
        // wired.
        presenter.playbackController?.let {
            it.player.pause()
            it.player.onActivityResume()
        }

        val expandPlayerButton = findViewById<ImageView>(R.id.ivExpandPlayer)
        // These views must exist in the inflated layout, or the !! throws here.
        this.playPauseButton = findViewById<ImageView>(R.id.ivPlayPause)!!
        this.trackTitle = findViewById<TextView>(R.id.tvTrackTitle)!!
        val closePlayerButton = findViewById<ImageView>(R.id.ivClosePlayer)!!

        closePlayerButton.setOnClickListener {
            presenter.playbackController?.player?.pause()
            setVisibile(false)
        }
        playPauseButton.setOnClickListener {
            presenter.togglePlayPause()
        }
        setOnClickListener { mainViewModel.openAudioPlayer() }
        // The drawer state reaches the widget through pcsShowAudioPlayerWidgetAction:
        // MainActivity.onDrawerOpened/onDrawerClosed -> MainViewModel.notifyAudioPlayerWidget ->
        // MainFragmentPresenter -> setVisibilityGloballyEnabled(show).
    }

    /**
     * Unwraps ContextWrapper layers until it finds a ComponentActivity, and returns null if the
     * chain ends first.
     */
    private fun getComponentActivity(): ComponentActivity? {
        var context = this.context
        while (context is ContextWrapper) {
            if (context is ComponentActivity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
