/*
 * Manages subtitle and caption tracks for a player. It builds the selection buttons for a media
 * item's text tracks, restores the language and role the user saved, and applies the track that
 * gets chosen. Button lists are built on a computation thread through an Rx Single and handed to
 * the layout on the main thread. Picking a track sets it straight away, except for
 * "languages"-format tracks, which are fetched first through a use case. setCaption and
 * removeCaption keep the shared selection fields in step and restart a main-looper Handler that
 * polls every 30 ms, matching cue data against the player position.
 */
package tv.calbeto.android.play.logic.texttracks

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import tv.calbeto.android.play.DataModeUpdateListener
import tv.calbeto.android.play.ITextTrack
import tv.calbeto.android.play.Media
import tv.calbeto.android.play.TextTrack
import tv.calbeto.android.play.cast.CastListener
import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.control.tv.NexxTVControllerView
import tv.calbeto.android.play.device.DeviceManager
import tv.calbeto.android.play.domain.model.DomainData
import tv.calbeto.android.play.enums.DataMode
import tv.calbeto.android.play.enums.MutedMode
import tv.calbeto.android.play.enums.PlayMode
import tv.calbeto.android.play.enums.TileStyle
import tv.calbeto.android.play.enums.TrackRoles
import tv.calbeto.android.play.logic.TextTrackButton
import tv.calbeto.android.play.logic.TextTrackData
import tv.calbeto.android.play.logic.user_texttrack_style.NexxTextTrackChangeListener
import tv.calbeto.android.play.logic.user_texttrack_style.NexxUserTextTrackStyle
import tv.calbeto.android.play.model.UserMessages
import tv.calbeto.android.play.persistant.UserData
import tv.calbeto.android.play.player.IPlayer
import tv.calbeto.android.play.reporting.ReportingManager
import tv.calbeto.android.play.use_cases.texttrack.IGetTextTrackUseCase
import tv.calbeto.android.play.use_cases.texttrack.ILoadTextTrackCacheUseCase

/**
 * Most public vars (domainData, dataMode, playMode, castListener and the rest) are plain settable
 * state that the caller fills in. The button and menu logic reads them at the time it runs, so
 * later changes only take effect on the next rebuild.
 */
class TextTrackHandler(private val player: IPlayer,
                       private val layout: NexxLayout,
                       private val userData: UserData,
                       override val nexxTextTrackChangeListener: NexxTextTrackChangeListener,
                       override val nexxUserTextTrackStyle: NexxUserTextTrackStyle,
                       private val reportingManager: ReportingManager,
                       private val getTextTrackUseCase: IGetTextTrackUseCase,
                       private val loadTextTrackCacheUseCase: ILoadTextTrackCacheUseCase
) : ITextTrackHandler {

    override var domainData: DomainData? = null
    /**
     * Holds the track fetch that changeTextTrackLanguage started and that may still be running;
     * each new selection or clear disposes it first.
     */
    private var disposable: Disposable? = null
    override var playMode: PlayMode? = null
    override var textTracksOnMute: Boolean = false
    override var castListener: CastListener? = null
    override var overrideMutedMode: MutedMode? = null
    override var textTracksOverridden = false
    override var isPiPMode = false
    override var isCasting: Boolean = false
    override var dataModeUpdateListener: DataModeUpdateListener? = null

    /**
     * A new Handler on the main looper is created on every restart of cue polling; this field
     * keeps only the latest one.
     */
    private var updateCaptionsHandler: Handler? = null
    /**
     * Lets changeTextTrackLanguage ignore a repeated request for the track that is already
     * applied.
     */
    private var lastSelectedCaption: ITextTrack? = null
    override var currentTextTrack: ITextTrack? = null
    override var dataMode: DataMode = DataMode.API
    /**
     * Button index of the selected track: 0 is the "none" button and tracks count from 1, so the
     * player index is this value minus one.
     */
    private var activeTextTrackIndex: Int = 0

    /**
     * The menu is enabled only when there are more than one button, meaning at least one real
     * track besides "none"; for example, one subtitle track gives two buttons and enables it. If
     * building the buttons fails, the menu is disabled with an empty list.
     */
    private fun enableCaptions(enable: Boolean, addCaptionButtons: Boolean, media: Media?) {
        getTextTrackButtons(media).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ textTrackButtons ->
                    layout.enableTextTracks(enable && textTrackButtons.size > 1, textTrackButtons, UserMessages.getInstance().optionSubtitlesMessage)
                    if (addCaptionButtons) {
                        addCaptionButtons(true, media)
                    }
                }
                ) { layout.enableTextTracks(false, listOf(), UserMessages.getInstance().optionSubtitlesMessage) }
    }

    /**
     * A null media gives an empty list. Only IOException is turned into an error signal here.
     */
    private fun getTextTrackButtons(media: Media?): Single<List<TextTrackButton>> {
        return Single.create<List<TextTrackButton>> { emitter ->
            try {
                val buttons = media?.let {
                    if (it.isFormatLanguagesTextTrack) {
                        getLanguagesDataTextTrackButtons(it)
                    } else {
                        getFormatDataTextTrackButtons(it)
                    }
                } ?: emptyList()
                emitter.onSuccess(buttons)
            } catch (e: IOException) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Forced-role tracks are left out. When the media has no other tracks, the player's own tracks
     * are used instead. The saved track's position is counted from 1 to match button indices: with
     * [de subtitles, en captions] and saved en captions, the index becomes 2. With no match,
     * activeTextTrackIndex keeps its earlier value.
     */
    private fun getFormatDataTextTrackButtons(media: Media): List<TextTrackButton> {
        val savedLanguage = getToSavedLanguage(media)
        val captions = media.textTracks.asSequence().filter { textTrack -> textTrack.role != TrackRoles.FORCED.comparisonName }.toList()
        val textTrackList = if (captions.isEmpty()) player.run { textTracks } else captions
        val textTrackButtonList = ArrayList<TextTrackButton>()

        if (savedLanguage != null) {
            var i = 1
            for (track in textTrackList) {
                if (TextUtils.isEmpty(track.language).not() && track.language == savedLanguage.language
                        && track.role == savedLanguage.role) {
                    activeTextTrackIndex = i
                    break
                }
                i++
            }
        }

        // Button 0 is the "none" choice. Clicking it clears the caption and saves "none" with role
        // flag 0.
        textTrackButtonList.add(TextTrackButton(0, activeTextTrackIndex == 0
                , UserMessages.getInstance().noMessage, TrackRoles.SUBTITLES.comparisonName
                , { _ ->
            changeTextTrackLanguage(0, null, true, TrackRoles.SUBTITLES.comparisonName, media)
            userData.saveSelectedTextTrackLanguage("none", 0)
        })
        )
        textTrackButtonList.addAll(createTextTrackButtons(textTrackList, media))
        return textTrackButtonList
    }

    /**
     * Same as the format path, except that in OFFLINE data mode only tracks with a cached copy are
     * listed, and there is no fallback to the player's tracks.
     */
    private fun getLanguagesDataTextTrackButtons(media: Media): List<TextTrackButton> {
        val savedLanguage = getToSavedLanguage(media)
        val captions = media.textTracks
                .asSequence()
                .filter { textTrack -> textTrack.role != TrackRoles.FORCED.comparisonName && (dataMode != DataMode.OFFLINE || media.offlineTextTrackExist(textTrack)) }
                .toList()
        val textTrackList = captions
        val textTrackButtonList = ArrayList<TextTrackButton>()

        if (savedLanguage != null) {
            var i = 1
            for (track in textTrackList) {
                if (TextUtils.isEmpty(track.language).not() && track.language == savedLanguage.language
                        && track.role == savedLanguage.role &&
                        (dataMode != DataMode.OFFLINE || media.offlineTextTrackExist(track))) {
                    activeTextTrackIndex = i
                    break
                }
                i++
            }
        }

        textTrackButtonList.add(TextTrackButton(0, activeTextTrackIndex == 0
                , UserMessages.getInstance().noMessage, TrackRoles.SUBTITLES.comparisonName
                , { _ ->
            changeTextTrackLanguage(0, null, true, TrackRoles.SUBTITLES.comparisonName, media)
            userData.saveSelectedTextTrackLanguage("none", 0)
        })
        )
        textTrackButtonList.addAll(createTextTrackButtons(textTrackList, media))
        return textTrackButtonList
    }

    /**
     * True only in OFFLINE data mode when the cache holds an entry for this media id, taken as a
     * string, and this track id.
     */
    private fun Media.offlineTextTrackExist(textTrack: TextTrack): Boolean {
        return dataMode == DataMode.OFFLINE && loadTextTrackCacheUseCase.getOrNull(id.toString(), textTrack.id) != null
    }

    /**
     * A null track clears the caption; a non-null track equal to lastSelectedCaption does nothing.
     * "languages"-format tracks carry no cues yet, so they are fetched first. A fetch failure
     * removes the caption, and a null media is sent as id "0".
     */
    override fun changeTextTrackLanguage(index: Int, textTrack: ITextTrack?, manual: Boolean, role: String?, media: Media?) {
        if (textTrack != null && (lastSelectedCaption == null || lastSelectedCaption != textTrack)) {
            // A fetch still running for an earlier selection is dropped, so it can't override this one.
            disposable?.dispose()
            if (textTrack is TextTrack && textTrack.format == "languages") {
                this.checkDataMode()
                disposable = Single.fromCallable {
                    getTextTrackUseCase.execute(
                            textTrack.id,
                            getCaptionPlayMode(media),
                            (media?.id ?: 0).toString(),
                            textTrack.language.orEmpty(),
                            textTrack.role ?: TrackRoles.SUBTITLES.comparisonName
                    )
                }
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { setCaption(index, it, manual, role) },
                                { removeCaption() }
                        )
            } else {
                setCaption(index, textTrack, manual, role)
            }
        } else if (textTrack == null) {
            disposable?.dispose()
            removeCaption()
        }
    }

    /**
     * Only reports API to the listener when the mode is STATIC; the dataMode field itself is not
     * changed here.
     */
    private fun checkDataMode() {
        if (dataMode == DataMode.STATIC) {
            dataModeUpdateListener?.update(DataMode.API)
        }
    }


    /**
     * savedRole 1 means captions and 0 means subtitles. A track matching both language and role
     * wins, then the first track with the language, otherwise null.
     */
    private fun checkSavedCaption(savedLanguage: String, savedRole: Int, tempTextTrack: List<ITextTrack>): ITextTrack? {
        val selectedLang = tempTextTrack.filter { track -> track.language != null && track.language == savedLanguage }
        return selectedLang.firstOrNull { track -> track.language != null && track.language == savedLanguage
                && (savedRole == 1 && track.role == TrackRoles.CAPTIONS.comparisonName
                || savedRole == 0 && track.role == TrackRoles.SUBTITLES.comparisonName)
        } ?: selectedLang.find { track -> track.language != null && track.language == savedLanguage }
    }

    /**
     * Indices start at 1 because 0 is taken by the "none" button.
     */
    private fun createTextTrackButtons(captions: List<ITextTrack>, media: Media): List<TextTrackButton> {
        val buttons = ArrayList<TextTrackButton>()
        var i = 1
        captions.forEach { textTrack ->
            val captionIndex = i
            buttons.add(TextTrackButton(
                    i,
                    activeTextTrackIndex == i, textTrack.language, textTrack.role, { _ ->
                userData.saveSelectedTextTrackLanguage(textTrack.language,
                        if (textTrack.role == TrackRoles.CAPTIONS.comparisonName) 1 else 0)
                changeTextTrackLanguage(captionIndex, textTrack, true, textTrack.role, media)
            }
            ))
            // The button that matches the active index is also applied at once as an automatic
            // selection. If it is already the last selected caption, changeTextTrackLanguage skips
            // it.
            if (activeTextTrackIndex == i) {
                changeTextTrackLanguage(i, textTrack, false, textTrack.role, media)
            }
            i++
        }
        return buttons
    }

    /**
     * Returns "audio" when either the play mode or the media's stream type is audio, audiolist or
     * audioalbum, otherwise "videos".
     */
    private fun getCaptionPlayMode(media: Media?): String {
        return if (playMode == PlayMode.audio || playMode == PlayMode.audiolist || playMode == PlayMode.audioalbum ||
                (media != null && (PlayMode.audio.name == media.streamType || PlayMode.audiolist.name == media.streamType || PlayMode.audioalbum.name == media.streamType)))
            "audio"
        else "videos"
    }

    /**
     * fetches saved language from UserData, checks for the language name and role
     * based on priority return it from the textTracks list.
     */
    private fun getToSavedLanguage(media: Media): ITextTrack? {
        // The saved value is a pair: the language string, and the role flag (1 for captions, 0 for
        // subtitles).
        val savedLanguagePair = userData.selectedCaptionLanguage
        val savedLanguage = savedLanguagePair.first
        val savedRole = savedLanguagePair.second

        var tempTextTrack: List<ITextTrack> = media.textTracks.asList()
        if (tempTextTrack.isEmpty()) {
            tempTextTrack = player.run { textTracks }
        }
        // True when the text tracks aren't overridden and the player reports tracks of its own.
        val useMediaTextTracks = textTracksOverridden.not() && player.run { textTracks }.isNotEmpty()
        var defaultCaption: ITextTrack? = null

        when {

            // A saved "none" clears the caption and rebuilds the buttons, and null is returned;
            // this does not happen when player tracks are in use.
            savedLanguage == "none" && useMediaTextTracks.not() -> {
                changeTextTrackLanguage(0, null, false, TrackRoles.SUBTITLES.comparisonName, media)
                addCaptionButtons(true, media)
            }
            // With nothing saved, the first available track becomes the default.
            savedLanguage.isEmpty() -> {
                if (tempTextTrack.isNotEmpty()) {
                    defaultCaption = tempTextTrack[0]
                }
            }
            else -> defaultCaption = checkSavedCaption(savedLanguage, savedRole, tempTextTrack)
        }

        return defaultCaption
    }

    /**
     * The reporting call gets "manual" or "auto" and a style flag, which is 1 only when the user
     * style is enabled and the domain sets allowSystemCaptionStyle to 1.
     */
    private fun setCaption(index: Int, textTrack: ITextTrack, manual: Boolean, role: String?) {
        lastSelectedCaption = textTrack
        currentTextTrack = textTrack
        activeTextTrackIndex = index
        reportingManager.executeCaptionsEvent(textTrack.id ?: 0, textTrack.language, if (manual) "manual" else "auto", role,
                if (nexxUserTextTrackStyle.isEnabled && domainData?.allowSystemCaptionStyle == 1) 1 else 0)

        // The cast listener always learns the current language, but it is told to switch captions
        // only while casting.
        castListener?.setCurrentTextTrackLanguage(textTrack.language)
        if (isCasting) {
            castListener?.setCaptionLanguage(textTrack.language)
        }

        // Button indices are 1-based, so button 1 maps to player track 0. Polling then restarts so
        // the new cues appear.
        player.setCaptionLanguage(index - 1, textTrack)
        initUpdateCaptionsHandler()
    }

    /**
     * With reset set, the menu is not enabled again at the end; only the buttons and style are
     * refreshed.
     */
    override fun addCaptionButtons(reset: Boolean, media: Media?) {

        // On TV, old buttons are removed first so repeated calls don't add duplicates.
        if(DeviceManager.getInstance().isTV) {
            this.layout.removeAllTextTracksButtons()
        }

        val selectedCaptionString = "none"

        // A media with an empty track list on a non-reset call skips button building and goes
        // straight to the "none" enabling rule.
        if (media?.textTracks != null && media.textTracks.isEmpty() && !reset) {
            enableTextTracks("none", media)
            return
        }

        val tvView = getTvView()
        if (null != tvView) {

            this.layout.setTextTrackSelectText(UserMessages.getInstance().optionSubtitlesMessage)
            tvView.addTextTrackButton(
                    activeTextTrackIndex == 0,
                    UserMessages.getInstance().noMessage,
                    "",
                    "",
                    {
                        userData.saveSelectedTextTrackLanguage("none", 0)
                        changeTextTrackLanguage(0, null, true, TrackRoles.SUBTITLES.comparisonName, media)
                    }
            )

            if (media != null) {
                // Every media track gets a button here, forced ones included. Index i + 1 lines up
                // with the "none" button at 0.
                media.textTracks.forEachIndexed { i, textTrack ->
                    tvView.addTextTrackButton(
                            activeTextTrackIndex == i + 1,
                            textTrack.language,
                            if (textTrack.role == TrackRoles.CAPTIONS.comparisonName) UserMessages.getInstance().withAudioDescription else "",
                            textTrack.flagUrl,
                            {
                                userData.saveSelectedTextTrackLanguage(textTrack.language,
                                        if (textTrack.role == TrackRoles.CAPTIONS.comparisonName) 1 else 0)
                                changeTextTrackLanguage(i + 1, textTrack, true, textTrack.role, media)
                            }
                    )
                }
            }
        }

        // The style is applied now and again each time the system captioning settings change.
        setCaptionStyle()

        nexxTextTrackChangeListener.setCaptioningChangeListener { setCaptionStyle() }

        // A tile style is set only when it is non-empty and the device is not a TV.
        domainData?.let { domainData ->
            if (null != domainData.tilestyle) {
                domainData.tilestyle?.let { tileStyleDomain ->
                    if (tileStyleDomain.isNotEmpty() && !DeviceManager.getInstance().isTV) {
                        layout.setTileStyle(TileStyle.parse(this@TextTrackHandler.domainData?.tilestyle))
                    }
                }
            }
        }

        // When domainData or its allowCaptions is missing, "none" is used.
        if (!textTracksOverridden && !reset)
            enableTextTracks(domainData?.allowCaptions ?: selectedCaptionString, media)
    }

    /**
     * PiP mode always disables the menu. "none" enables it only when the tracks aren't overridden
     * and the player has tracks of its own. "selectandstart" turns on captions-on-mute when the
     * overriding muted mode is StartWithoutVolume, and then skips adding the buttons. Unknown
     * values return without changing textTracksOnMute; the other known modes reset it to false.
     */
    override fun enableTextTracks(allowCaptions: String, media: Media?) {
        when (allowCaptions) {
            "select" -> enableCaptions((isPiPMode).not(), true, media)
            "always" -> enableCaptions((isPiPMode).not(), false, media)
            "none" -> enableCaptions((isPiPMode).not() && textTracksOverridden.not() && player.run { textTracks }.isNotEmpty(), false, media)
            "selectandstart" -> {
                textTracksOnMute = MutedMode.StartWithoutVolume == overrideMutedMode
                enableCaptions((isPiPMode).not(), textTracksOnMute.not(), media)
                return
            }
            else -> return
        }
        textTracksOnMute = false
    }

    /**
     * The first media track is applied as an automatic selection at index 1. The buttons are then
     * rebuilt with reset, so the menu enabling step is not repeated.
     */
    override fun setToDefaultLanguage(media: Media?) {
        if (media?.textTracks != null && media.textTracks.isNotEmpty()) {
            val firstTextTrack = media.textTracks[0]
            changeTextTrackLanguage(1, firstTextTrack, false, firstTextTrack?.role ?: TrackRoles.SUBTITLES.comparisonName, media)
            addCaptionButtons(true, media)
        }
    }

    private fun setCaptionStyle() {
        layout.setTextTrackStyle(domainData?.uicaptionstyle, nexxUserTextTrackStyle)
    }

    // Refreshes the cues every 30 ms while a text track is selected.
    private val updateCaptionsRunnable = object : Runnable {
        override fun run() {
            // With no track, one last update clears the cues if needed, and the loop is not
            // scheduled again.
            if (currentTextTrack != null) {
                updateCaptions()
                updateCaptionsHandler?.postDelayed(this, 30)
            } else {
                updateCaptions()
            }
        }
    }

    private fun initUpdateCaptionsHandler() {
        // The old callbacks are removed before a new loop starts, so two polling loops never run
        // at once.
        stopUpdateCaptionsHandler()
        updateCaptionsHandler = Handler(Looper.getMainLooper())
        updateCaptionsHandler?.postDelayed(updateCaptionsRunnable, 30)
    }

    override fun stopUpdateCaptionsHandler() {
        updateCaptionsHandler?.removeCallbacks(updateCaptionsRunnable)
    }

    private fun updateCaptions() {
        // Cues are cleared only when the player reports no tracks of its own, whether the track
        // data is empty or missing.
        currentTextTrack?.data?.let { textTrackData ->
            if (textTrackData.isNotEmpty()) {
                layout.seTextTrackCues(buildCues(textTrackData))
            } else if (player.run { textTracks }.isEmpty()) {
                layout.seTextTrackCues(null)
            }
        } ?: run {
            if (player.run { textTracks }.isEmpty()) {
                layout.seTextTrackCues(null)
            }
        }
        // On TV, each tick also refreshes the pause/play control.
        if (DeviceManager.getInstance().isTV)
            layout.updatePausePlay()
    }

    /**
     * The data is expected to be ordered by start time, and both bounds count as inside. For cues
     * [0–2000, 2500–4000] at 2200 ms, the first doesn't cover 2200; the second starts after it, so
     * null is returned without checking further.
     */
    private fun buildCues(textTrackData: List<TextTrackData>): String? {
        val currentPosition = player.run { currentPosition_ms }
        textTrackData.forEach {

            if (it.fromms <= currentPosition && it.toms >= currentPosition) {
                // A speaker is shown as "Speaker : text" when the user style is on. Otherwise the
                // speaker is wrapped in a font tag with the domain accent colour, falling back to
                // ffffff.
                return if (!it.speaker.isNullOrEmpty()) {
                    if (nexxUserTextTrackStyle.isEnabled) {
                        "${it.speaker} : ${it.caption}"
                    } else "<font color=\"#${domainData?.accentColor ?: "ffffff"}\">" + it.speaker + "</font> " + it.caption
                } else it.caption
            } else if (it.fromms > currentPosition) {
                return null
            }
        }
        return null
    }

    /**
     * Returns the TV controller only when the device is a TV and the layout actually is that view.
     */
    private fun getTvView(): NexxTVControllerView? {
        if (DeviceManager.getInstance().isTV) {
            if (layout is NexxTVControllerView) {
                return layout as NexxTVControllerView
            }
        }

        return null
    }

    private fun removeCaption() {
        currentTextTrack = null
        lastSelectedCaption = null
        activeTextTrackIndex = 0
        // Index -1 with a null track tells the player to show no caption.
        player.run { setCaptionLanguage(-1, null) }

        // Restarting polling with no current track makes the runnable run once, clear the cues,
        // and stop.
        initUpdateCaptionsHandler()
    }


    companion object {
        /**
         * Runs a callback handed to an Rx subscription with the emitted value.
         */
        @JvmStatic
        fun invokeCallback(callback: Function1<Any?, Any?>, value: Any?) {
            callback.invoke(value)
        }

        /**
         * The captioning settings changed: the caption style is applied again.
         */
        @JvmStatic
        fun handleClick(handler: TextTrackHandler) {
            handler.setCaptionStyle()
        }
    }
}
