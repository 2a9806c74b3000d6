package audiowidget

import app.audio.player.PlaylistManager
import app.audio.player2.PlaybackController
import com.fenrevia.noz_shz.component.module.ThreadingModule
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

/**
 * Presenter of the audio player bar (AudioPlayerWidget). The widget sets the modules and the
 * playback controller; MainActivity sets the view, the disposables and the playlist receiver.
 */
class AudioPlayerPresenter {
    @JvmField
    var view: WeakReference<PageListener>? = null

    @JvmField
    var configResortUseCase: ConfigResortUseCase? = null

    @JvmField
    var threadingModule: ThreadingModule? = null

    @JvmField
    var playlistManager: PlaylistManager = PlaylistManager

    lateinit var playbackController: PlaybackController

    @JvmField
    var disposables: CompositeDisposable? = null

    @JvmField
    var playlistReceiver: PlaylistReceiver? = null

    fun hasPlaybackController(): Boolean = this::playbackController.isInitialized

    /** Pauses a playing item; otherwise plays the playlist's current (or first) item. */
    fun togglePlayPause() {
        if (!hasPlaybackController()) return
        val controller = playbackController
        if (controller.player.isPlaying) {
            controller.player.pause()
        } else {
            val item = playlistManager.currentItem ?: playlistManager.getItemAt(0)
            if (item != null) {
                controller.playItem(item)
            }
        }
        view?.get()?.updateAudioPlayer()
    }

    /** Takes the audio settings of the config for the playlist, then updates the bar. */
    fun onConfigLoaded(config: Config) {
        val audioConfig = config.audioConfigs?.firstOrNull()
        if (audioConfig != null) {
            playlistManager.audioConfig = audioConfig
        }
        view?.get()?.updateAudioPlayer()
    }
}
