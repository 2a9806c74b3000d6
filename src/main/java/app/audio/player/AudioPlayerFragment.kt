/*
 * Shows the full-screen audio player. It inflates the layout, binds the views, builds an
 * AudioPlaybackController wired to the activity's MainViewModel, the play service and
 * PlaylistManager, and sends clicks and seek-bar drags to it. The lifecycle hooks come in pairs:
 * onResume registers receivers for "playlist_updated" and "player_finished", a property-change
 * listener and a 300 ms progress timer, and attaches the paywall presenter; onPause and onStop
 * undo this. The menu entries share the article, open audio settings, or open the article after an
 * access check by ArticlePaywallPresenter.
 */
package app.audio.player

import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import contract.CompositeTask
import app.article.presenter.ArticlePaywallPresenter
import app.base.BaseFragment
import app.logging.Logger
import app.main.viewmodel.MainViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.auth.AuthViewModel
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItemArticleMetadata
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity
import com.fenrevia.noz_shz.presentation.lib.ui.DoubleClickListener
import de.shz.R
import androidx.core.content.ContextCompat
import java.beans.PropertyChangeListener
import java.util.Timer
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class AudioPlayerFragment() : BaseFragment(), PlayerView2, View.OnClickListener {
    /**
     * When this holds a non-empty id at onDestroyView, playback is paused, the widget is hidden
     * and the item is removed from the player; it is reset to null every time the view is
     * destroyed.
     */
    var downloadedItemId: String? = null
    /**
     * Assigned only in onCreateView; onResume, onStop and the click handlers dereference it, so
     * they rely on the view having been created.
     */
    lateinit var presenter: AudioPlaybackController
    /**
     * Keeps the exact instance added in onResume so that onPause can remove it; it is null
     * whenever the fragment is not resumed.
     */
    private var propertyListener: PropertyChangeListener? = null

    /**
     * True from the moment a seek-bar touch starts until it ends, whether or not a seek was
     * issued.
     */
    var isSeeking: Boolean = false
    lateinit var mainImage: ImageView
    lateinit var trackTitle: TextView
    lateinit var trackSubtitle: TextView
    lateinit var playPauseButton: ImageView
    lateinit var trackProgress: TextView
    lateinit var trackRemaining: TextView
    lateinit var seekForwardButton: ImageView
    lateinit var seekBackButton: ImageView
    lateinit var nextButton: ImageView
    lateinit var prevButton: ImageView
    lateinit var hidePlayerButton: ImageView

    lateinit var shareButton: TextView
    lateinit var audioSettingsButton: TextView
    lateinit var connectDeviceButton: TextView
    lateinit var progressBar: SeekBar
    lateinit var optionsMenu: ViewGroup

    /**
     * Inside this class the plain name PlayerClickListener resolves to this nested type, which is
     * why onCreateView writes app.audio.player.PlayerClickListener in full.
     */
    class PlayerClickListener(val fragment: AudioPlayerFragment) : DoubleClickListener()

    private val onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        /**
         * Last value reported by onProgressChanged; onStopTrackingTouch seeks to it.
         */
        private var progress: Int = 0

        /**
         * Records every change, including programmatic ones, so the stored value is the bar
         * position at the moment the finger lifts.
         */
        override fun onProgressChanged(sb: SeekBar, progress: Int, fromUser: Boolean) {
            this.progress = progress
        }

        override fun onStartTrackingTouch(sb: SeekBar) {
            isSeeking = true
        }

        /**
         * On release it seeks to the stored progress as a Float, resumes playback and sets the
         * playlist flag; a bar released at 4500 gives seekTo(4500f).
         */
        override fun onStopTrackingTouch(sb: SeekBar) {
            val presenter = presenter
            val progress = progress
            val playService = presenter.getPlayer()
            // Seeking is only possible once playback has been set up
            if (playService.player.currentPlaybackState != null) {
                playService.player.seekTo(progress.toFloat())
                playService.player.play()
                playService.playlist.setShowPlaylist(true)
            }

            // Cleared on both branches, so the flag never stays set after a drag.
            isSeeking = false
        }
    }

    lateinit var authHelper: ArticlePaywallPresenter

    /**
     * Fills the image, title and subtitle from the current playlist item; when there is no item
     * the views keep their previous content.
     */
    fun updateArticleInfo() {
        val presenter = presenter

        var item: PlaylistItem?
        try {
            // Any exception while fetching the item is logged and treated as having no item.
            item = if (presenter.getPlayer() != null) presenter.getPlayer().getCurrentPlaylistItem() else null
        } catch (e: Exception) {
            Logger.logError(e)
            item = null
        }

        if (item != null) {

            val data: PlaylistItemArticleMetadata = item.articleMetaData
            val imageUrl = data.image
            // The placeholder shows while the image loads; both callback methods are empty.
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(ContextCompat.getDrawable(mainImage.context, R.drawable.ic_default_image_big_teaser)!!)
                    .into(mainImage, object : Callback {
                        override fun onSuccess() {
                        }

                        override fun onError(e: Exception) {
                        }
                    })

            trackSubtitle.setText(data.subtitle)
            trackTitle.setText(data.title)
        }
    }

    /**
     * Dispatches on view id. It is registered only between onResume and onPause, for the five text
     * views; tvConnectDevice has no branch and falls through to else.
     */
    override fun onClick(v: View) {
        val presenter = presenter
        when (v.getId()) {
            R.id.tvAudioSettings -> {
                presenter.logOption("open")
                (presenter.view as AudioPlayerFragment).optionsMenu.visibility = View.GONE
                val viewModel: MainViewModel = presenter.widget
                if (AudioRepository.HAS_AUDIO_FEATURE) {
                    // PropertyChangeSupport skips events only when old and new values are equal
                    // and non-null, so this null/null event is always delivered.
                    viewModel.propertyChangeSupport.firePropertyChange("pcsOpenAudioSettingsAction", null, null)
                }
            }
            R.id.tvShareArticle -> {
                presenter.logOption("share")
                // Without a current item nothing happens and the options menu stays open.
                val item: PlaylistItem? = presenter.getPlayer().getCurrentPlaylistItem()
                if (item != null) {
                    val articleMetaData: PlaylistItemArticleMetadata = item.articleMetaData
                    val title = articleMetaData.title
                    val shareLink = articleMetaData.shareLink
                    val fragment = presenter.view as AudioPlayerFragment
                    fragment.optionsMenu.visibility = View.GONE
                    // The safe call skips sharing when the fragment is no longer attached to an
                    // activity.
                    val activity = fragment.activity as BaseActivity?
                    activity?.shareText(title, shareLink)
                }
            }
            // Tapping either the Dachzeile text or the title wraps the current item in a
            // CompositeTask with OpenArticleAction and hands it to the paywall presenter's
            // checkAccess.
            R.id.tvTrackDachzeile, R.id.tvTrackDetails -> {
                val fragment = presenter.view as AudioPlayerFragment
                val item: PlaylistItem? = presenter.getPlayer().getCurrentPlaylistItem()
                if (item != null) {
                    val request = CompositeTask(
                            { item },
                            OpenArticleAction(fragment, item),
                            { false })
                    fragment.authHelper.checkAccess(request)
                }
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Each view lookup uses `!!`, so a missing id in the layout throws here during inflation
     * rather than later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_audio_player, container, false)

        this.progressBar = view.findViewById<SeekBar>(R.id.pbTrack)!!
        this.progressBar.isIndeterminate = false
        // The colour is resolved against the application theme from App.instance, not the
        // activity's theme.
        val color: Int = resources.getColor(R.color.audio_player_progress_bar_color, App.instance.getTheme())
        progressBar.progressTintList = ColorStateList.valueOf(color)
        this.progressBar.setOnSeekBarChangeListener(onSeekBarChangeListener)

        this.mainImage = view.findViewById<ImageView>(R.id.ivMainImage)!!

        this.trackSubtitle = view.findViewById<TextView>(R.id.tvTrackDachzeile)!!
        this.trackTitle = view.findViewById<TextView>(R.id.tvTrackDetails)!!

        this.playPauseButton = view.findViewById<ImageView>(R.id.ivPlayPause)!!

        this.trackProgress = view.findViewById<TextView>(R.id.tvTrackProgress)!!
        this.trackRemaining = view.findViewById<TextView>(R.id.tvTrackRemaining)!!

        this.seekForwardButton = view.findViewById<ImageView>(R.id.ivSeekForward)!!
        this.seekBackButton = view.findViewById<ImageView>(R.id.ivSeekBack)!!

        this.nextButton = view.findViewById<ImageView>(R.id.ivNext)!!
        this.prevButton = view.findViewById<ImageView>(R.id.ivPrev)!!

        this.hidePlayerButton = view.findViewById<ImageView>(R.id.ivHidePlayer)!!


        this.optionsMenu =  view.findViewById<ViewGroup>(R.id.menuOptions)!!

        // View.findViewById matches the view itself first, so this returns hidePlayerButton.
        hidePlayerButton.findViewById<View>(R.id.ivHidePlayer)!!.setOnClickListener {
            app.audio.player.PlayerClickListener(this, 0).onClick(it)
        }

        seekForwardButton.setOnClickListener {
            SeekClickListener(this, 0).onClick(it)
        }
        // presenter is assigned further down in this method, but a click can only arrive after
        // onCreateView returns.
        seekBackButton.setOnClickListener { v: View ->
            presenter.onSeekBackClicked(v)
        }

        this.audioSettingsButton = view.findViewById<TextView>(R.id.tvAudioSettings)!!
        this.shareButton = view.findViewById<TextView>(R.id.tvShareArticle)!!
        this.connectDeviceButton = view.findViewById<TextView>(R.id.tvConnectDevice)!!

        // Scoped to the activity, so this is the same MainViewModel instance that onViewCreated
        // observes; `activity!!` throws if the fragment is detached.
        val viewModel: MainViewModel = ViewModelProvider(activity!!).get(MainViewModel::class.java)


        val nexxPlayService = App.instance.applicationComponent.dataModule.getNexxPlayService(activity)

        App.instance.applicationComponent.dataModule.audioRepository
        App.instance.applicationComponent.sharedPreferencesModule
        App.instance.applicationComponent.threadingModule

        // The timer starts as null; onResume creates it and onStop cancels it.
        val presenterInstance = AudioPlaybackController()
        presenterInstance.timer = null
        presenterInstance.handler = Handler()
        presenterInstance.widget = viewModel
        presenterInstance.player = nexxPlayService
        presenterInstance.store = PlaylistManager
        this.presenter = presenterInstance

        val authViewModel = ViewModelProvider(requireActivity()).get(AuthViewModel::class.java)
        this.authHelper = ArticlePaywallPresenter(authViewModel)
        // Attached here too: the audioPlayerVisible observer can dispose before onResume runs.
        this.authHelper.attachView(this)

        // Toggles the options menu between VISIBLE and GONE.
        view.findViewById<ImageView>(R.id.ivMenu)!!.setOnClickListener { v ->
            optionsMenu.visibility = if (optionsMenu.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        val pager: ViewPager2 = view.findViewById<ViewPager2>(R.id.viewPager)!!
        // When SHOW_PLAYLIST is false only the pager is hidden; its adapter and the tab mediator
        // are still set up.
        if (!AudioRepository.SHOW_PLAYLIST) {
            pager.setVisibility(View.GONE)
        }


        val adapter = SingleItemAdapter(activity)
        pager.setAdapter(adapter)

        val tabs: TabLayout = view.findViewById<TabLayout>(R.id.tabLayout)!!
        // The strategy leaves each tab without text or icon.
        val observer: TabLayoutMediator.TabConfigurationStrategy = object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            }
        }
        val tabMediator: TabLayoutMediator = TabLayoutMediator(tabs, pager, observer)
        tabMediator.attach()

        playPauseButton.setOnClickListener {
            app.audio.player.PlayerClickListener(this, 1).onClick(it)
        }

        return view
    }

    /**
     * Cleanup runs only for a non-empty id and only if presenter was assigned, so a view destroyed
     * before onCreateView finished does not touch the player.
     */
    override fun onDestroyView() {
        if (downloadedItemId != null && !downloadedItemId!!.isEmpty()) {
            if (this::presenter.isInitialized) {
                presenter.getPlayer().pausePlayback()

                App.instance.audioPlayerWidget?.setVisibile(false)
                presenter.getPlayer().removeDownloadedItem(this.downloadedItemId!!)
            }
        }
        this.downloadedItemId = null

        super.onDestroyView()
    }

    /**
     * Removing the click listeners here means onClick cannot fire while the fragment is paused.
     */
    override fun onPause() {
        shareButton.setOnClickListener(null)
        connectDeviceButton.setOnClickListener(null)
        audioSettingsButton.setOnClickListener(null)
        trackSubtitle.setOnClickListener(null)
        trackTitle.setOnClickListener(null)

        // The stored reference is needed because removal matches the listener instance that was
        // added.
        propertyListener?.let { presenter.widget.propertyChangeSupport.removePropertyChangeListener(it) }
        propertyListener = null

        super.onPause()
    }

    /**
     * presenter.view is set before the receivers, the property listener and the timer are started.
     */
    override fun onResume() {
        super.onResume()
        this.updateArticleInfo()

        val presenter: AudioPlaybackController = presenter
        presenter.view = this
        presenter.widget.notifyAudioPlayerWidget( false)

        // New receivers are created on every resume; onStop unregisters them and sets them back to
        // null.
        presenter.stateReceiver = PlayerStateReceiver(this)
        presenter.itemReceiver = PlaylistItemReceiver(this)
        App.instance.registerLocalReceiver(presenter.stateReceiver, IntentFilter("playlist_updated"))
        App.instance.registerLocalReceiver(presenter.itemReceiver, IntentFilter("player_finished"))
        presenter.logOpenPlayerEvent("open")

        val store: PlaylistManager = presenter.store

        // Each event is handed to a new PlayerPropertyListener built with the controller and 0.
        val listener = PropertyChangeListener { event ->
            PlayerPropertyListener(presenter, 0).propertyChange(event)
        }
        propertyListener = listener
        presenter.widget.propertyChangeSupport.addPropertyChangeListener(listener)

        // Any earlier timer is cancelled first, so only one progress task runs at a time.
        var timer: Timer? = presenter.timer
        if (timer != null) {
            timer.cancel()

            presenter.timer = null
        }

        timer = Timer()
        presenter.timer = timer

        // java.util.Timer runs ProgressTimerTask on its own background thread, first at once and
        // then every 300 ms.
        timer.schedule(ProgressTimerTask(presenter), 0L, 300L)

        this.authHelper.attachView(this)

        // Click listeners are attached last, after the presenter and the paywall helper are ready.
        shareButton.setOnClickListener(this)
        connectDeviceButton.setOnClickListener(this)
        audioSettingsButton.setOnClickListener(this)
        trackSubtitle.setOnClickListener(this)
        trackTitle.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Mirrors onResume: it passes true where onResume passed false, unregisters both receivers,
     * cancels the timer, logs "close" and disposes the paywall subscriptions.
     */
    override fun onStop() {
        val presenter: AudioPlaybackController = presenter
        presenter.widget.notifyAudioPlayerWidget( true)
        val stateReceiver = presenter.stateReceiver
        if (stateReceiver != null) {
            App.instance.unregisterLocalReceiver(stateReceiver)
            presenter.stateReceiver = null
        }
        val itemReceiver = presenter.itemReceiver
        if (itemReceiver != null) {
            App.instance.unregisterLocalReceiver(itemReceiver)
            presenter.itemReceiver = null
        }

        val timer: Timer? = presenter.timer
        if (timer != null) {
            timer.cancel()
            presenter.timer = null
        }

        presenter.logOpenPlayerEvent("close")

        val store: PlaylistManager = presenter.store

        this.authHelper.disposeSubscriptions()

        super.onStop()
    }

    /**
     * Each observer is tied to viewLifecycleOwner, so it is removed automatically at
     * onDestroyView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)

        mainViewModel.selectedPlaylistItem.observe(viewLifecycleOwner) { playlistItem: PlaylistItem? ->
            this.presenter.onSelectionChanged(playlistItem)
        }

        mainViewModel.playingPlaylistItem.observe(viewLifecycleOwner) { playlistItem: PlaylistItem? ->
            this.presenter.onPlaylistItemChanged(playlistItem)
        }

        // The play/pause icon follows the playing state (PlaylistManager.setShowPlaylist).
        mainViewModel.audioPlayerVisible.observe(viewLifecycleOwner, app.article.pager.ActionObserver(this, 1))

        // Only a true value disposes the paywall subscriptions; false does nothing.
        mainViewModel.audioPlayerVisible.observe(viewLifecycleOwner) { isOpen: Boolean ->
            if (isOpen)
                this.authHelper.disposeSubscriptions()

        }
    }


    companion object {
        const val DEFAULT_STATE = 0
    }
}
