/*
 * Holds the collaborators and mutable state shared by the player logic state machine:
 * constructor-injected managers, use cases, player and layout, plus flags for pending reports,
 * casting, picture-in-picture, foreground and screen status. Most flags are plain fields that
 * other code reads and writes. Three setters push changes outward: casting and PiP go to the text
 * track handler, and foreground state goes to the reporting manager. Audio description support is
 * worked out on each read rather than stored.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine

import android.os.Build
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.CaptioningManager
import io.reactivex.rxjava3.disposables.CompositeDisposable

import tv.calbeto.android.play.control.NexxLayout
import tv.calbeto.android.play.logic.AudioMuteController
import tv.calbeto.android.play.logic.AutoResumeManager
import tv.calbeto.android.play.logic.GlobalPlayerSettings
import tv.calbeto.android.play.logic.IAdvertisingManager
import tv.calbeto.android.play.logic.IHotSpotDisplayingFilter
import tv.calbeto.android.play.logic.MediaManagerInterface
import tv.calbeto.android.play.logic.PlayerLogic
import tv.calbeto.android.play.logic.PlayerViewStyle
import tv.calbeto.android.play.logic.Sequencer
import tv.calbeto.android.play.logic.texttracks.ITextTrackHandler
import tv.calbeto.android.play.media.ThumbUrlBuilder
import tv.calbeto.android.play.persistant.UserData
import tv.calbeto.android.play.player.IPlayer
import tv.calbeto.android.play.reporting.IEpisodeContainerReportingHelper
import tv.calbeto.android.play.reporting.ReportingManager
import tv.calbeto.android.play.screen_on_off.ScreenOnOffReceiver
import tv.calbeto.android.play.use_cases.IAddToWatchedUseCase
import tv.calbeto.android.play.use_cases.IPremiereJoinUseCase
import tv.calbeto.android.play.use_cases.IPrepareDownloadUseCase
import tv.calbeto.android.play.use_cases.IUpdateMediaFavoriteStateUseCase
import tv.calbeto.android.play.use_cases.IUpdateMediaLikeStateUseCase
import tv.calbeto.android.play.use_cases.IUpdateMediaRateStateUseCase
import tv.calbeto.android.play.use_cases.IUpdateMediaReactStateUseCase

/**
 * thumbUrlBuilder, layout and audioMuteController are var, so callers can swap them after
 * construction while the other dependencies stay fixed.
 */
class PlayerLogicStateMachineVariables(
    val globalPlayerSettings: GlobalPlayerSettings,
    val autoResumeManager: AutoResumeManager,
    val updateMediaFavoriteStateUseCase: IUpdateMediaFavoriteStateUseCase,
    val updateMediaLikeStateUseCase: IUpdateMediaLikeStateUseCase,
    val updateMediaReactStateUseCase: IUpdateMediaReactStateUseCase,
    val updateMediaRateStateUseCase: IUpdateMediaRateStateUseCase,
    val addToWatchedUseCase: IAddToWatchedUseCase,
    val prepareDownloadUseCase: IPrepareDownloadUseCase,
    val premiereJoinUseCase: IPremiereJoinUseCase,
    val userData: UserData,
    var thumbUrlBuilder: ThumbUrlBuilder,
    val reportingManager: ReportingManager,
    val episodeContainerReportingHelper: IEpisodeContainerReportingHelper,
    val logic: PlayerLogic,
    val player: IPlayer,
    var layout: NexxLayout,
    val hotSpotDisplayingFilter: IHotSpotDisplayingFilter,
    val mediaManager: MediaManagerInterface,
    val adManager: IAdvertisingManager,
    var audioMuteController: AudioMuteController,
    val sequencer: Sequencer,
    val captioningManager: CaptioningManager,
    val textTrackHandler: ITextTrackHandler,

    /**
     * only used for Api >= 33
     */
    private val accessibilityManager: AccessibilityManager?,
) {

    // player variables
    var isNeedAutoPause: Boolean = true
    /**
     * These report flags all start true, and nothing in this class resets them, so each keeps
     * whatever value callers last assigned.
     */
    var needReportReady: Boolean = true
    var needReportDisplay: Boolean = true
    var needReportStart: Boolean = true
    var needReportPlay: Boolean = true
    var needSendMainInteraction: Boolean = true
    /**
     * isHeadset holds the current state, while headsetReported separately tracks whether that
     * state has been reported.
     */
    var isHeadset: Boolean = false
    var headsetReported: Boolean = false
    var isCasting: Boolean = false
        set(value) {
            // The backing field is set before forwarding, so the text track handler sees the same
            // value. The forward runs on every assignment, even when the value is unchanged.
            field = value
            textTrackHandler.isCasting = value
        }

    var castingReported: Boolean = false
    var screenOffReported: Boolean = false
    var playerInForeground: Boolean = true
        set(value) {
            field = value
            // The value is inverted: setting playerInForeground to false calls
            // setInBackground(true). The initial true is not forwarded, because a Kotlin
            // initializer writes the field without calling the setter.
            reportingManager.setInBackground(!value)
        }
    /**
     * Starts as SCREEN_ON; the name keeps the enum's spelling.
     */
    var screenSate = ScreenOnOffReceiver.ScreenSate.SCREEN_ON
    var fullscreenReported: Boolean = false
    var pipReported: Boolean = false
    var isAlwaysFullscreen: Boolean = false
    var needsPreparePlayer: Boolean = false
    var isFirstInit: Boolean = true
    var needLoadLocalMediaPlay: Boolean = true
    var isPiPMode: Boolean = false
        set(value) {
            field = value
            // Mirrors isCasting: the field is stored first, then passed to the text track handler.
            textTrackHandler.isPiPMode = value
        }

    var isLandingPage: Boolean = false
    var isADBumper: Boolean = false
    var isBumper: Boolean = false
    var currentAudioLanguage: String = ""

    var playerViewStyle: PlayerViewStyle = PlayerViewStyle.NORMAL
    val isAudioDescriptionRequested: Boolean
        get() = if (accessibilityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            accessibilityManager.isAudioDescriptionRequested
        } else {
            false
        }

    /**
     * Declared var so a fresh instance can replace it. In RxJava, a disposed CompositeDisposable
     * immediately disposes anything added to it later.
     */
    var compositeDisposable: CompositeDisposable = CompositeDisposable()

    var isWaitingForPremiere: Boolean = false
    var showLoseConnectionUiAfterLeavePip: Boolean = false

}
