/*
 * Drives one player through a media list and keeps its PlaybackState. receivedDomainData stores
 * the domain settings and builds the controller skin. receivedMediaData stores the list and asks
 * the media manager for the pay status; only a validated media is prepared by startMediaOrGetReady
 * and then either started through the Sequencer or held behind a start screen. IPlayer state
 * changes arrive in onPlayerStateChanged, which forwards them to the Control proxy of the UI state
 * machine, updates the PlaybackState, and fires player events to the registered listeners. Host
 * overrides are kept in fields where -1 or null means "not set", and layout work waits until
 * skinReady, which only initPlayerSkin sets.
 */
package tv.calbeto.android.play.logic.player_logic_state_machine;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Rational;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.CaptioningManager;

import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import org.apache.mina.statemachine.StateMachineFactory;
import org.apache.mina.statemachine.StateMachineProxyBuilder;
import org.apache.mina.statemachine.annotation.Transition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import tv.calbeto.android.play.AudioTrack;
import tv.calbeto.android.play.DataModeUpdateListener;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.NexxPLAYNotification;
import tv.calbeto.android.play.PlayerEvent;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.PremiereJoin;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.PlayerActionAdapter;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.AudioSkin;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.enums.MenuVisibilityMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PlayedVia;
import tv.calbeto.android.play.logic.AudioMuteController;
import tv.calbeto.android.play.logic.AutoResumeManager;
import tv.calbeto.android.play.logic.Control;
import tv.calbeto.android.play.logic.ControlContext;
import tv.calbeto.android.play.logic.ControlHandler;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.HotSpotDisplayingFilter;
import tv.calbeto.android.play.logic.IAdvertisingManager;
import tv.calbeto.android.play.logic.LocalHistory;
import tv.calbeto.android.play.logic.MediaManagerInterface;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.logic.ProgressCallReporter;
import tv.calbeto.android.play.logic.ReturnButtonData;
import tv.calbeto.android.play.logic.Sequencer;
import tv.calbeto.android.play.logic.texttracks.TextTrackHandler;
import tv.calbeto.android.play.logic.user_texttrack_style.NexxTextTrackChangeListener;
import tv.calbeto.android.play.logic.user_texttrack_style.NexxUserTextTrackStyle;
import tv.calbeto.android.play.media.ThumbUrlBuilder;
import tv.calbeto.android.play.media.ThumbUrlBuilderProvider;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.persistant.UserData;
import tv.calbeto.android.play.player.ExoPlayerAdapter;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.provider.AddToWatchedUseCaseProvider;
import tv.calbeto.android.play.provider.GetTextTrackUseCaseProvider;
import tv.calbeto.android.play.provider.LoadTextTrackUseCaseProvider;
import tv.calbeto.android.play.provider.PremiereJoinUseCaseProvider;
import tv.calbeto.android.play.provider.PrepareDownloadUseCaseProvider;
import tv.calbeto.android.play.provider.UpdateMediaFavoriteStateUseCaseProvider;
import tv.calbeto.android.play.provider.UpdateMediaLikeStateUseCaseProvider;
import tv.calbeto.android.play.provider.UpdateMediaRateStateUseCaseProvider;
import tv.calbeto.android.play.provider.UpdateMediaReactStateUseCaseProvider;
import tv.calbeto.android.play.reporting.EpisodeContainerReportingHelper;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.screen_on_off.ScreenOnOffReceiver;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * The player's logic: it holds the playback state of the current media list (idle, loading,
 * ready, playing, paused, ended, error), takes the commands PlayerLogic forwards, drives the
 * IPlayer through the Sequencer, keeps the layout in step (through ControlHandler's UI states) and
 * reports player events and errors to the PlayerLogic.Listeners.
 */
public class PlayerLogicStateMachine implements ControlContext, AudioMuteController.MuteListener {

    /**
     * Log tag passed to Utils.log by the cast and error handlers.
     */
    private static final String TAG = "PlayerLogicStateMachine";

    /**
     * The playback state of the current media.
     */
    public enum PlaybackState {
        /**
         * The starting state, and the state again after onDestroy.
         */
        IDLE,
        /**
         * Set by uiLoadingSpinner when a new load begins.
         */
        LOADING,
        /**
         * Reached when the start screen is shown, or when the player pauses while the state is
         * still LOADING or IDLE.
         */
        READY,
        /**
         * Set by the first PLAYING report of the player; later PLAYING reports keep it without
         * firing events again.
         */
        PLAYING,
        /**
         * Entered only from PLAYING, so a pause before playback began does not fire a pause event.
         */
        PAUSED,
        /**
         * Guards against repeated ENDED reports, so the ended event and Sequencer.end run once per
         * ending.
         */
        ENDED,
        /**
         * Set by Error; onDestroy sends no exit report while in this state.
         */
        ERROR
    }

    /**
     * Index of the current media in the media list; the Sequencer moves it.
     */
    public int currentMediaIndex = 0;
    /**
     * Set when an IMA ad was clicked while the activity went to the background.
     */
    public boolean needsClickImaWorkAround = false;

    /**
     * Bundles the collaborators built in the constructor (player, layout, sequencer, use cases,
     * reporting, settings) and the flags they share with this class.
     */
    private final PlayerLogicStateMachineVariables variables;
    /**
     * Calls on this proxy become events of the ControlHandler state machine, which starts in
     * LOADING.
     */
    private final Control control;
    /**
     * Main-thread handler: callbacks from background work, such as the pay status check, post
     * their layout changes here so views are touched only on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every dispatch loops over a copy of this list, so a listener may add another listener during
     * a callback without breaking the loop.
     */
    private final List<PlayerLogic.Listener> listeners = new ArrayList<>();
    private final ProgressCallReporter progressCallReporter;
    private final ReturnButtonData returnButtonData = new ReturnButtonData();
    /**
     * Kept as one instance so that removeCallbacks can cancel the delayed post from
     * uiFinishedMedia; uiLoadingSpinner, Error, the coming-up-next removal and exit-list clicks
     * all cancel it.
     */
    private final Runnable autoPlayNextAction = new DeferredActionRunnable(this, 1);

    private PlaybackState state = PlaybackState.IDLE;
    /**
     * Null until receivedDomainData; the mode getters fall back to fixed defaults while it is
     * null.
     */
    private DomainData domainData;
    private General sessionData;
    /**
     * Copied into GlobalPlayerSettings and the TextTrackHandler by receivedDomainData.
     */
    private PlayMode playMode = PlayMode.video;
    /**
     * Null until receivedMediaData, so getCurrentMedia returns null before that; the shuffle
     * action replaces it with a reordered copy.
     */
    private List<Media> mediaList;
    /**
     * Filled by ExitPlayMediaListAvailable; its first entry is the target of auto play next.
     */
    private List<Media> exitPlayMediaList;
    private MediaResult.StreamData streamData;
    /**
     * Set by startMediaOrGetReady and not cleared when the index moves, so it can lag behind
     * getCurrentMedia.
     */
    private Media mediaContent;
    /**
     * Seconds played, from onTick; reset to 0 for each newly prepared media and reported in the
     * exit event.
     */
    private long playTime = 0;
    /**
     * False after each startMediaOrGetReady, so the first PLAYING report counts as started and
     * later ones count as resumed.
     */
    private boolean progressStarted = false;

    /**
     * Becomes the via value of the play and exit reports; startMediaOrGetReady turns a null into
     * "".
     */
    private String startedVia = "";
    /**
     * Passed to the Sequencer on the next start and reset to 0 right after, so it only affects one
     * start; auto resume fills it from AutoResumeManager.getDelay.
     */
    private float startDelay = 0f;
    private DataMode dataMode = DataMode.API;
    /**
     * Passed to the premiere join use case and replaced by whether its result is JOINED.
     */
    private boolean premiereJoined = false;
    /**
     * When set, the next onForeground drops the PiP layout and clears the flag.
     */
    private boolean resumeFromPiP = false;
    /**
     * Without a cast context, handleCastCommand only logs the command.
     */
    private CastContext castContext;
    private ViewGroup rootView;

    /**
     * Null means the host did not override, and the getters take the domain value or a default
     * instead.
     */
    private AutoPlayMode overrideAutoPlayMode;
    private AutoPlayNextMode overrideAutoPlayNextMode;
    private ExitPlayMode overrideExitPlayMode;
    private MenuVisibilityMode overrideMenuMode;
    private AudioSkin audioSkin;
    /**
     * For these int overrides -1 means "not set"; each check reads the other values in its own
     * way, e.g. prev/next is forced only by 1, seek buttons are disabled only by 0, and the
     * watermark is hidden only by 0.
     */
    private int overrideDisableErrorExit = -1;
    private int overrideEnableDownloads = -1;
    private int overrideEnableScenes = -1;
    private int overrideEnableSeekingButtons = -1;
    private int overrideEnableSidebar = -1;
    private int overrideEnableTrickPlay = -1;
    private int overrideForcePrevNext = -1;
    private int overrideHidePrevNext = -1;
    private int overrideWatermarkMode = -1;
    private int overrideEnableStartScreenTitle = -1;
    private int overrideAllowChromecast = -1;
    private int overrideAllowPiP = -1;
    private int overrideEnableSwipeToSkip = -1;
    private int overrideTitles = -1;
    /**
     * 1 applies the layout's safe area padding; 0 and any other value do not.
     */
    private int applySafeAreaPadding = 0;
    private boolean showCloseButtonOnFullscreen = false;
    /**
     * Set by initPlayerSkin; until then the layout has no controller views, and the ui* handlers,
     * applyLayoutSettings and error views do nothing.
     */
    private boolean skinReady = false;
    /**
     * Null keeps the layout's own loader; a value set before the skin exists is applied by
     * initPlayerSkin.
     */
    private LoaderSkin loaderSkin;
    private String seekbarColor;
    /**
     * Hex color, with or without a leading '#'; null or empty keeps the domain background.
     */
    private String backgroundColor;
    private int playOnExistingCastSession = 0;
    /**
     * Passed to AutoResumeManager.isEnable, which decides whether auto resume runs.
     */
    private int enableAutoResume = -1;
    /**
     * Only 0 turns the like and favourite buttons off; -1 leaves them to the domain.
     */
    private int enableInteractions = -1;
    private int interactionsOnContainer = -1;
    private int respectAutoPlayDataSaver = -1;
    private String imageScaleMode;
    private String contentIDTemplate;
    private String contentURITemplate;
    private String podcastURL;

    /**
     * Builds all collaborators from the player's context and control layout, so the player must
     * already have both when this runs.
     */
    public PlayerLogicStateMachine(PlayerLogic logic,
                                   IPlayer player,
                                   MediaManagerInterface mediaManager,
                                   IAdvertisingManager adManager,
                                   ReportingManager reportingManager,
                                   EpisodeContainerReportingHelper episodeContainerReportingHelper,
                                   HotSpotDisplayingFilter hotSpotDisplayingFilter) {
        final Context context = player.getContext();
        final NexxLayout layout = player.getPlayerControl();
        // One UserData is shared by the variables and the TextTrackHandler, so stored playback
        // speed, AB test version and caption settings come from one place.
        final UserData userData = new UserData(context);
        // The same CaptioningManager feeds the caption change listener and the user caption style.
        final CaptioningManager captioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);

        // ControlHandler is the UI state machine (Loading, ReadyToPlay, PlayingMedia, BufferingMedia,
        // FinishedMedia); its states call back the ui* methods of this class.
        this.control = new StateMachineProxyBuilder().create(Control.class,
                StateMachineFactory.getInstance(Transition.class).create(ControlHandler.LOADING, new ControlHandler(this)));

        // control is assigned first because the Sequencer built here receives it; this class is
        // handed over as the AudioMuteController's mute listener, which is how onMute and onUnMute
        // get called.
        this.variables = new PlayerLogicStateMachineVariables(
                GlobalPlayerSettings.getInstance(),
                new AutoResumeManager(),
                UpdateMediaFavoriteStateUseCaseProvider.get(context),
                UpdateMediaLikeStateUseCaseProvider.get(context),
                UpdateMediaReactStateUseCaseProvider.get(context),
                UpdateMediaRateStateUseCaseProvider.get(context),
                AddToWatchedUseCaseProvider.get(context),
                PrepareDownloadUseCaseProvider.Companion.get(context),
                PremiereJoinUseCaseProvider.Companion.get(context),
                userData,
                new ThumbUrlBuilder(1),
                reportingManager,
                episodeContainerReportingHelper,
                logic,
                player,
                layout,
                hotSpotDisplayingFilter,
                mediaManager,
                adManager,
                new AudioMuteController(player, layout, this),
                new Sequencer(player, control, this),
                captioningManager,
                new TextTrackHandler(player, layout, userData,
                        new NexxTextTrackChangeListener(captioningManager),
                        new NexxUserTextTrackStyle(captioningManager),
                        reportingManager,
                        GetTextTrackUseCaseProvider.Companion.get(context),
                        LoadTextTrackUseCaseProvider.Companion.get(context)),
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE));
        // Reports progress start, resume, position, stop and end for the current media, driven by
        // onPlayerStateChanged and onTick.
        this.progressCallReporter = new ProgressCallReporter(reportingManager, this);

        // the return button swaps back with the PlayerLogic's own swap calls
        returnButtonData.setSwapNormal(new PlayerActionAdapter(logic));
        // Media loaded by global ID return through the same adapter type as normal media.
        returnButtonData.setSwapGlobal(new PlayerActionAdapter(logic));
        // Remote media return through BoundActionHandler instead.
        returnButtonData.setSwapRemote(new BoundActionHandler(logic));
    }

    /**
     * Builds the controller layout of the player skin (its views exist only from here on), then
     * applies the domain's and the host's settings and wires the controls.
     */
    private void initPlayerSkin() {
        // Must not run before receivedDomainData has stored domainData, since the palette and the
        // total time mode are read from it.
        final NexxLayout layout = variables.getLayout();
        // A loader skin chosen by the host before the skin existed is applied here.
        if (loaderSkin != null) {
            layout.setLoaderSkin(loaderSkin);
        }
        // TV devices get the TV controller layout, all others the regular one.
        layout.setLayoutVariant(DeviceManager.getInstance().isTV() ? R.layout.media_controller_tv : R.layout.media_controller);
        // Set before applyLayoutSettings below, which returns at once while skinReady is false.
        skinReady = true;
        layout.setPalette(new NexxLayout.Palette(domainData));
        layout.setIsAudio(variables.getGlobalPlayerSettings().isAudio());
        // Live and radio get no time bar and show the live badge instead.
        layout.timeBarEnabled(!PlayMode.isLive(playMode), domainData.getTotalTimeMode());
        layout.liveBadgeEnabled(PlayMode.isLive(playMode));
        // Applies host settings made before the skin existed; setters called later re-run
        // applyLayoutSettings themselves.
        applyLayoutSettings();
        // Controls are wired only after their views exist.
        initLayoutListeners(layout);
    }

    /**
     * The settings the host made before or after the skin was built.
     */
    private void applyLayoutSettings() {
        // Each setter calls this; before the skin exists the values are only kept in fields and
        // applied later by initPlayerSkin.
        if (!skinReady) {
            return;
        }
        final NexxLayout layout = variables.getLayout();
        // "" stands for no icon when the domain is not known yet.
        final String fullScreenIcon = domainData != null ? domainData.getFullScreenIcon() : "";
        layout.setPlayerViewStyle(variables.getPlayerViewStyle());
        layout.setShowCloseButtonOnFullscreen(showCloseButtonOnFullscreen);
        layout.applySafeAreaPadding(applySafeAreaPadding == 1);
        // A set override wins, e.g. 0 disables swiping even if the domain allows it; -1 defers to
        // the domain, and with no domain swiping is off.
        layout.setAllowSwipe(overrideEnableSwipeToSkip != -1 ? overrideEnableSwipeToSkip == 1 : domainData != null && domainData.isAllowSwipe());
        // The host's menu mode wins over the domain's; the menu is hidden only when the chosen
        // mode is Hidden, so no domain and no override leaves it visible.
        layout.setMenuShouldBeVisible((overrideMenuMode != null ? overrideMenuMode : domainData != null ? domainData.getMenuMode() : null) != MenuVisibilityMode.Hidden);
        // The fullscreen button shows only when the player is not always fullscreen and the
        // fullscreen override is on.
        layout.buttonFullscreenEnabled(!variables.isAlwaysFullscreen() && variables.getGlobalPlayerSettings().overrideEnableFullscreen, fullScreenIcon);
        layout.setOverrideAllowChromecast(overrideAllowChromecast);
        layout.setOverrideAllowPiP(overrideAllowPiP);
        // -1 leaves the sidebar as the layout has it.
        if (overrideEnableSidebar != -1) {
            layout.enableSidebar(overrideEnableSidebar == 1);
        }
        if (overrideTitles != -1) {
            layout.overrideTitles(overrideTitles);
        }
        if (seekbarColor != null) {
            layout.setSeekBarColor(seekbarColor);
        }
        if (backgroundColor != null && !backgroundColor.isEmpty()) {
            // A missing '#' is added, so "ff0000" becomes "#ff0000"; Color.parseColor throws
            // IllegalArgumentException for text that is not a color.
            layout.setOverrideBackgroundColor(Color.parseColor(backgroundColor.startsWith("#") ? backgroundColor : "#" + backgroundColor));
        }
        // Only 0 hides the watermark; other values leave it as it is and never show a hidden one
        // again.
        if (overrideWatermarkMode == 0) {
            layout.hideWatermark();
        }
    }

    /**
     * Each listener object gets this state machine and a number, and the listener class uses the
     * number to pick which action to run.
     */
    private void initLayoutListeners(NexxLayout layout) {
        layout.buttonInitPlayReplayOnClickListener(new MediaActionListener(this, 0));
        layout.buttonBigPlayPauseReplayOnClickListener(new IndexActionListener(this, 2));
        layout.buttonNextMediaOnClickListener(new IndexActionListener(this, 0));
        layout.buttonPreviousMediaOnClickListener(new SwitchClickListener(this, 2));
        layout.buttonMuteOnClickListener(new SwitchClickListener(this, 3));
        layout.buttonBigReplayOnClickListener(new SwitchClickListener(this, 4));
        // The revolver cancel, the coming-up-next removal and the start screen callback share one
        // listener type and number.
        layout.buttonRevolverCancelOnClickListener(new SwitchClickListener(this, 0));
        layout.setRemoveComingUpNextListener(new SwitchClickListener(this, 0));
        // The exit view's click listener needs its similar media first (setSimilarMedias), which
        // this state machine does not set; its items stay without a listener.
        layout.setStartScreenEventCallback(new SwitchClickListener(this, 0));
        // Shuffle, like and favourite use the media action listener with their own numbers.
        layout.setShuffleOnClickListener(new MediaActionListener(this, 3));
        layout.setLikeClick(new MediaActionListener(this, 4));
        layout.setFavoriteClick(new MediaActionListener(this, 5));
    }

    // --- state and media

    public PlayerLogicStateMachineVariables getVariables() {
        return variables;
    }

    public PlaybackState getState() {
        return state;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public long getPlayTime() {
        return playTime;
    }

    public String getPlayedVia() {
        return startedVia;
    }

    /**
     * The media of the list at the current index, null while no list is loaded.
     */
    public Media getCurrentMedia() {
        // Null before any list is loaded or when the index is out of range.
        if (mediaList == null || currentMediaIndex < 0 || currentMediaIndex >= mediaList.size()) {
            return null;
        }
        return mediaList.get(currentMediaIndex);
    }

    /**
     * The media last handed to the player.
     */
    public Media getMediaContent() {
        return mediaContent;
    }

    public AutoPlayMode getAutoPlayMode() {
        // Precedence is host override, then domain value, then ShowStartScreen.
        if (overrideAutoPlayMode != null) {
            return overrideAutoPlayMode;
        }
        return domainData != null && domainData.getAutoPlayMode() != null ? domainData.getAutoPlayMode() : AutoPlayMode.ShowStartScreen;
    }

    private AutoPlayNextMode getAutoPlayNextMode() {
        // Precedence is host override, then domain value, then no auto play next.
        if (overrideAutoPlayNextMode != null) {
            return overrideAutoPlayNextMode;
        }
        return domainData != null && domainData.getAutoPlayNext() != null ? domainData.getAutoPlayNext() : AutoPlayNextMode.DisableAutoPlayNext;
    }

    private ExitPlayMode getExitPlayMode() {
        // Precedence is host override, then domain value, then replay.
        if (overrideExitPlayMode != null) {
            return overrideExitPlayMode;
        }
        return domainData != null && domainData.getExitPlayMode() != null ? domainData.getExitPlayMode() : ExitPlayMode.replay;
    }

    public AudioTrack[] getAudioLanguages() {
        IPlayer player = variables.getPlayer();
        // Only the ExoPlayer adapter exposes audio tracks; any other player gives an empty array.
        if (player instanceof ExoPlayerAdapter) {
            return ((ExoPlayerAdapter) player).getAudioTracks().toArray(new AudioTrack[0]);
        }
        return new AudioTrack[0];
    }

    public boolean isPlaying() {
        return state == PlaybackState.PLAYING;
    }

    public boolean isImaPlaying() {
        return variables.getGlobalPlayerSettings().adsSettings.imaPlaying;
    }

    public boolean isPlayingAd() {
        // Only IMA ads are counted here.
        return isImaPlaying();
    }

    public boolean isPreview() {
        return variables.getGlobalPlayerSettings().payPreview;
    }

    public boolean isMuted() {
        return variables.getAudioMuteController().isMuted();
    }

    public boolean isWaitingForPremiere() {
        return variables.isWaitingForPremiere();
    }

    /**
     * 1 when the current media plays from a downloaded file, else 0.
     */
    public int isLocalPlayback() {
        Media media = getCurrentMedia();
        Uri uri = media != null ? media.getContentUri() : null;
        return uri != null && ("file".equals(uri.getScheme()) || "content".equals(uri.getScheme())) ? 1 : 0;
    }

    public boolean isButtonNextPrevMediaEnabled() {
        // Forcing wins over hiding: force 1 with hide 1 still shows prev/next.
        if (overrideForcePrevNext == 1) {
            return true;
        }
        // Without force, prev/next needs hide not set to 1 and at least two media, e.g. a list of
        // one gives false.
        return overrideHidePrevNext != 1 && mediaList != null && mediaList.size() > 1;
    }

    public boolean isButtonSeekMediaEnabled() {
        // Live and radio never get seek buttons; otherwise only an override of 0 removes them.
        return !PlayMode.isLive(playMode) && overrideEnableSeekingButtons != 0;
    }

    public boolean isButtonPlayMediaEnabled() {
        // The play button stays off while the media waits for its premiere.
        return !variables.isWaitingForPremiere();
    }

    public boolean isStartScreenActive() {
        return variables.getLayout().isStartScreenActive();
    }

    public boolean isSmallInformationPartViewActive() {
        return variables.getLayout().isSmallInformationPartViewActive();
    }

    // --- loading

    public void uiLoadingSpinner() {
        // Cancels a pending auto play next so that the new load is not followed by a swap to the
        // exit media.
        state = PlaybackState.LOADING;
        handler.removeCallbacks(autoPlayNextAction);
        handler.post(new DeferredActionRunnable(this, 0));
    }

    /**
     * Must arrive before the media data for the start screen and titles to show, as the skin is
     * built here.
     */
    public void receivedDomainData(DomainData domainData, General sessionData, PlayMode playMode) {
        this.domainData = domainData;
        this.sessionData = sessionData;
        this.playMode = playMode;
        // Shared settings and text tracks get the new play mode before the skin reads it.
        variables.getGlobalPlayerSettings().playMode = playMode;
        variables.getTextTrackHandler().setDomainData(domainData);
        variables.getTextTrackHandler().setPlayMode(playMode);
        initPlayerSkin();
    }

    public void ExitPlayMediaListAvailable(List<Media> mediaList) {
        this.exitPlayMediaList = mediaList;
    }

    public void reportMediaValidated(Media media, boolean fullscreen) {
        // The auto play flag is reported as 1 for StartImmediately and 0 otherwise.
        variables.getReportingManager().mediaValidated(playMode, getAutoPlayMode() == AutoPlayMode.StartImmediately ? 1 : 0, media, fullscreen);
    }

    /**
     * The media is started (or its start screen shown) only after the pay status check of the
     * media manager validated it.
     */
    public void receivedMediaData(List<Media> mediaList, MediaResult.StreamData streamData, int startPosition) {
        this.mediaList = mediaList;
        this.streamData = streamData;
        // A start position outside the list falls back to the first media, e.g. 5 for a list of 3
        // gives 0; a null list throws here.
        this.currentMediaIndex = startPosition >= 0 && startPosition < mediaList.size() ? startPosition : 0;
        // The Sequencer gets the list first, then whether prev/next are allowed for it.
        variables.getSequencer().setMedia(mediaList, domainData);
        variables.getSequencer().setDisablePrevNext(!isButtonNextPrevMediaEnabled());

        final Media media = getCurrentMedia();
        // The data mode for the check is taken from GlobalPlayerSettings, not from this class's
        // dataMode field.
        variables.getMediaManager().checkPayStatusAsync(media, Utils.playModeToStreamType(playMode), variables.getGlobalPlayerSettings().dataMode,
                new MediaManagerInterface.PayStatusResponseHandler() {
                    @Override
                    public void onValidated(String reason) {
                        // The check may answer off the main thread, so the start is posted; media
                        // is the one checked, even if the index moved meanwhile.
                        handler.post(() -> startValidatedMedia(media));
                    }

                    @Override
                    public void onFailed(String reason) {
                        handler.post(() -> {
                            // The error view is set up first, then the listeners get the code
                            // "pay" with the reason.
                            Error(reason);
                            firePlayerLogicError("pay", reason);
                        });
                    }
                });
    }

    private void startValidatedMedia(Media media) {
        // Prepares the media before it is played or shown on the start screen.
        startMediaOrGetReady(startedVia);
        // Auto play or a media that should only be prepared goes straight to the Sequencer, which
        // uses the pending auto resume delay once.
        if (getAutoPlayMode() == AutoPlayMode.StartImmediately || media.shouldOnlyPrepare()) {
            variables.getSequencer().startMedia(currentMediaIndex, startDelay);
            startDelay = 0f;
        } else if (skinReady) {
            // With a skin and no auto play the state is READY and the start screen waits; an
            // override of 0 shows it without a title.
            state = PlaybackState.READY;
            variables.getLayout().enableStartScreen(overrideEnableStartScreenTitle == 0 ? "" : media.getTitle(), true, false,
                    new MediaActionListener(this, 0));
        } else {
            // no skin to show a start screen on: the media is prepared and waits for play()
            variables.getSequencer().startMediaWithoutAutoplay(currentMediaIndex, startDelay);
            startDelay = 0f;
        }
    }

    /**
     * Gets the current media ready: the player content, the layout's media data, reporting flags,
     * captions and the auto resume position.
     */
    public void startMediaOrGetReady(String via) {
        final Media media = getCurrentMedia();
        if (media == null) {
            return;
        }
        // A null via is stored as "" so that reports never carry null.
        startedVia = via == null ? "" : via;
        mediaContent = media;
        // Reset so the first PLAYING of this media reports a start, not a resume.
        playTime = 0;
        progressStarted = false;
        variables.getSequencer().setMediaContent(media);
        // Consumed by sendPlay, so each prepared media reports its start and play once.
        variables.setNeedReportStart(true);
        variables.setNeedReportPlay(true);
        returnButtonData.prepare();

        // The thumbnail builder is renewed per media with its AB test version before showMediaData
        // reads thumbnails from it.
        int abTestVersion = ThumbUrlBuilderProvider.getInstance().getABTestVersion(domainData, media, variables.getUserData(), variables.getReportingManager());
        variables.setThumbUrlBuilder(new ThumbUrlBuilder(abTestVersion));
        if (skinReady) {
            showMediaData(media);
        }

        // Captions are only set up when the domain has a caption setting.
        if (domainData != null && domainData.getAllowCaptions() != null) {
            variables.getTextTrackHandler().enableTextTracks(domainData.getAllowCaptions(), media);
        }

        AutoResumeManager autoResumeManager = variables.getAutoResumeManager();
        // Auto resume needs domain data and a LocalHistory, and AutoResumeManager.isEnable gets
        // the override, play mode, casting state and list mode to decide.
        if (domainData != null && LocalHistory.getInstance() != null && autoResumeManager.isEnable(enableAutoResume, playMode, null,
                variables.isCasting(), false, PlayMode.isList(playMode), domainData)) {
            // History is looked up by client ID, play mode and media ID, the same key
            // saveLastPosition writes.
            autoResumeManager.setHistoryData(LocalHistory.getInstance().getHistoryData(getClid(), playMode, media.getId()));
            if (autoResumeManager.checkPosition(media)) {
                // A found position becomes the start delay of the next start and an auto resume
                // hint shows with a delay of 5000.
                startDelay = autoResumeManager.getDelay();
                variables.getLayout().resetHintViewWithDelay(HintType.AUTO_RESUME, 5000);
            }
        }

        // The display is reported only while the flag is set; firstInit is cleared after the first
        // report so later ones are not counted as first.
        if (variables.getNeedReportDisplay()) {
            variables.setNeedReportDisplay(false);
            variables.getLogic().reportDisplay(variables.isFirstInit(), !variables.getPlayerInForeground());
            variables.setFirstInit(false);
        }
    }

    private void showMediaData(Media media) {
        final NexxLayout layout = variables.getLayout();
        final ThumbUrlBuilder thumbUrlBuilder = variables.getThumbUrlBuilder();
        final String thumb = thumbUrlBuilder.getThumbUrl(media);
        final String thumbDescription = thumbUrlBuilder.getThumbDescription(media);
        // Only an explicit 0 turns interactions off.
        final boolean interactions = enableInteractions != 0;

        layout.setTitleFirstLine(media.getTitle());
        layout.setTitleSecondLine(media.getSubtitle());
        layout.setStartScreenTitleFirstLine(media.getTitle());
        layout.setStartScreenTitleSecondLine(media.getSubtitle());
        // Audio uses the thumb both as cover and background; video gets only the media thumb.
        if (variables.getGlobalPlayerSettings().isAudio()) {
            layout.setAudioThumbUrl(thumb, thumbDescription, thumb, thumbDescription, false);
        } else {
            layout.setMediaThumbUrl("", thumb, "", thumbDescription, false, false);
        }
        layout.buttonNextMediaEnabled(isButtonNextPrevMediaEnabled());
        layout.buttonPrevMediaEnabled(isButtonNextPrevMediaEnabled());
        layout.seekButtonsEnabled(isButtonSeekMediaEnabled(), domainData != null ? domainData.getSeekIcon() : "");
        // Favourite and like need interactions and the domain's setting; like also needs the media
        // to allow it.
        layout.buttonFavoriteEnabled(interactions && domainData != null && domainData.useFavourites());
        layout.buttonFavorite(media.isFavourite());
        layout.buttonLikeEnabled(interactions && domainData != null && domainData.useLikes() && media.canBeLiked());
        layout.buttonLike(media.isLike());
        // Shuffle needs at least two media.
        layout.buttonShuffleEnabled(mediaList != null && mediaList.size() > 1);
    }

    private String getClid() {
        // Without session data the client ID is "", which also becomes part of the history key.
        return sessionData != null ? String.valueOf(sessionData.getClid()) : "";
    }

    public void mediaIndexChanged() {
        final Media media = getCurrentMedia();
        if (media == null) {
            return;
        }
        // Reporting switches to the new media before it is reported as validated.
        variables.getReportingManager().setCurrentMedia(media);
        reportMediaValidated(media, variables.getLogic().isFullScreen());
    }

    public void sendPlay() {
        final Media media = getCurrentMedia();
        if (media == null) {
            return;
        }
        // Start and play are each reported once per prepared media; startplay is fired together
        // with the play report.
        if (variables.getNeedReportStart()) {
            variables.setNeedReportStart(false);
            variables.getReportingManager().executeStartEvent();
        }
        if (variables.getNeedReportPlay()) {
            variables.setNeedReportPlay(false);
            variables.getReportingManager().executePlayEvent(false, media, startedVia, "", "");
            createAndFirePlayerEvent(Event.startplay);
        }
    }

    public void onMediaError(Exception exception) {
        // Falls back to the not-found message when the exception carries none.
        final String message = exception.getMessage() != null ? exception.getMessage() : UserMessages.getInstance().getNotFoundMessage();
        // A message mentioning DRM in any case fires an extra error player event, with the values
        // of that map, before the generic error handling.
        if (message != null && message.toLowerCase(Locale.ROOT).contains("drm")) {
            createAndFirePlayerEvent(Event.error, new PlayerLogicStateMachine$30(this));
        }
        Error(message);
        firePlayerLogicError(UserMessages.getInstance().getErrorOccured(), message);
    }

    /**
     * The media of a running ad failed (PlayerLogic.onError while an ad plays): the ad is given up
     * and the content media starts in its place; the content retry/error path is not taken.
     */
    public void handleAdMediaError() {
        // Clearing the IMA flag makes isPlayingAd false again before the content starts with any
        // pending start delay.
        variables.getGlobalPlayerSettings().adsSettings.imaPlaying = false;
        variables.getSequencer().startMedia(currentMediaIndex, startDelay);
        startDelay = 0f;
    }

    public void Error(String message) {
        // The state changes at once; only the views are posted, and without a skin nothing is
        // shown.
        state = PlaybackState.ERROR;
        // A failed media must not be followed by a pending auto play next.
        handler.removeCallbacks(autoPlayNextAction);
        handler.post(() -> {
            if (!skinReady) {
                return;
            }
            NexxLayout layout = variables.getLayout();
            layout.hideLayoutBufferingView();
            layout.setLayoutErrorView(null);
            layout.setLayoutHintView(HintType.ERROR, message);
        });
    }

    // --- events for the listeners

    public void addListener(PlayerLogic.Listener listener) {
        // The listener is also registered with the Sequencer; there is no duplicate check, so one
        // added twice is told twice.
        listeners.add(listener);
        variables.getSequencer().addListener(listener);
    }

    public NexxPLAYNotification.IPlayerEvent createPlayerEvent(Event event, Map<String, Object> eventValues) {
        // The body always has the event name, the media index, the remote device ("chromecast"
        // when casting, else "") and a data map; media IDs and stream type are added only when
        // known.
        final Map<String, Object> body = new HashMap<>();
        body.put(PlayerEvent.EVENT, event.name());
        final Media media = getCurrentMedia();
        if (media != null) {
            body.put(PlayerEvent.MEDIA_ID, media.getId());
            body.put(PlayerEvent.GLOBAL_ID, media.getGlobalId());
        }
        body.put(PlayerEvent.MEDIA_INDEX, currentMediaIndex);
        if (playMode != null) {
            body.put(PlayerEvent.STREAMTYPE, Utils.playModeToStreamType(playMode).name());
            body.put(PlayerEvent.PLAYER_MODE, playMode.name());
        }
        body.put(PlayerEvent.REMOTE_DEVICE, variables.isCasting() ? "chromecast" : "");
        // A null map becomes an empty one, so listeners never get null data.
        body.put(PlayerEvent.DATA, eventValues != null ? eventValues : new HashMap<String, Object>());
        return new PlayerEvent(body);
    }

    public void createAndFirePlayerEvent(Event event, Map<String, Object> eventValues) {
        final NexxPLAYNotification.IPlayerEvent playerEvent = createPlayerEvent(event, eventValues);
        // Listeners are called on the calling thread, in the order they were added.
        for (PlayerLogic.Listener listener : new ArrayList<>(listeners)) {
            listener.onPlayerEvent(playerEvent);
        }
    }

    public void createAndFirePlayerEvent(Event event) {
        createAndFirePlayerEvent(event, new HashMap<>());
    }

    public void firePlayerLogicError(String code, String message) {
        for (PlayerLogic.Listener listener : new ArrayList<>(listeners)) {
            listener.onPlayerLogicError(code, message);
        }
    }

    // --- player state

    public void onPlayerStateChanged(IPlayer.State newState) {
        // Each state is forwarded to the UI state machine; the PlaybackState changes and events
        // follow only on real transitions.
        switch (newState) {
            case PREPARING:
            case BUFFERING:
                // Preparing and buffering are both buffering for the UI; the PlaybackState stays
                // as it was.
                control.exoBuffering();
                break;
            case PLAYING:
                control.exoPlaying();
                if (state != PlaybackState.PLAYING) {
                    long duration = variables.getPlayer().getDuration();
                    // The first PLAYING after preparing reports started(duration); a PLAYING after
                    // a pause reports resumed(duration).
                    if (progressStarted) {
                        progressCallReporter.resumed(duration);
                    } else {
                        progressStarted = true;
                        progressCallReporter.started(duration);
                    }
                    state = PlaybackState.PLAYING;
                    createAndFirePlayerEvent(Event.play);
                }
                break;
            case PAUSED:
                // From PLAYING this is a pause with an event; from LOADING or IDLE it means the
                // media is ready; from other states only the UI is told.
                control.exoReady();
                if (state == PlaybackState.PLAYING) {
                    state = PlaybackState.PAUSED;
                    progressCallReporter.stop();
                    createAndFirePlayerEvent(Event.pause);
                } else if (state == PlaybackState.LOADING || state == PlaybackState.IDLE) {
                    state = PlaybackState.READY;
                }
                break;
            case ENDED:
                // A repeated ENDED is ignored, so the ended event and the Sequencer's end run
                // once.
                if (state != PlaybackState.ENDED) {
                    state = PlaybackState.ENDED;
                    progressCallReporter.ended();
                    createAndFirePlayerEvent(Event.ended);
                    // advances in the list, or tells the UI state machine that playback finished
                    variables.getSequencer().end(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called each played second.
     */
    public void onTick(long seconds) {
        // The position is read in milliseconds, fed to the progress reporter and the Sequencer,
        // and saved each tick for auto resume.
        playTime = seconds;
        final long position = variables.getPlayer().getCurrentPosition_ms();
        progressCallReporter.current(position);
        variables.getSequencer().tick();
        saveLastPosition(position);
    }

    private void saveLastPosition(long positionMs) {
        final Media media = getCurrentMedia();
        // Live and radio keep no resume position.
        if (media != null && LocalHistory.getInstance() != null && !PlayMode.isLive(playMode)) {
            // Milliseconds become seconds, e.g. 12345 ms is stored as 12.345.
            LocalHistory.getInstance().addHistoryLastPosition(new LocalHistory.HistoryData(getClid(), playMode, media.getId(), positionMs / 1000f));
        }
    }

    // --- commands

    public void next() {
        variables.getSequencer().playNext();
    }

    public void previous() {
        variables.getSequencer().playPrev();
    }

    public void SwapToPos(int position) {
        // Without a list or with an index out of range nothing happens and no event fires.
        if (mediaList == null || position < 0 || position >= mediaList.size()) {
            return;
        }
        // Fired before the index moves, so the event's media index is the old one and its data
        // carries the new position.
        createAndFirePlayerEvent(Event.changeplaypos, new HashMap<String, Object>() {
            {
                put("position", position);
            }
        });
        // The new index is reported, the media prepared with via "swap" and started with a delay
        // of 0 rather than startDelay.
        currentMediaIndex = position;
        mediaIndexChanged();
        startMediaOrGetReady(PlayedVia.swap.name());
        variables.getSequencer().startMedia(position, 0f);
    }

    public void mute() {
        variables.getAudioMuteController().setMuted(true, true);
    }

    public void unMute() {
        variables.getAudioMuteController().setMuted(false, true);
    }

    @Override
    public void onMute(boolean fromUser) {
        // The reporting manager reports the mute state as 1 or 0.
        variables.getReportingManager().mute = 1;
    }

    @Override
    public void onUnMute(boolean fromUser) {
        variables.getReportingManager().mute = 0;
    }

    public void startFromStartScreen() {
        variables.getLayout().disableStartScreen();
        // The start screen is left with the pending auto resume delay, which is then cleared.
        variables.getSequencer().startMedia(currentMediaIndex, startDelay);
        startDelay = 0f;
    }

    public void hideStartScreen() {
        if (variables.getLayout().isStartScreenActive()) {
            variables.getLayout().disableStartScreen();
        }
    }

    public void hideOverlayIcons() {
        if (!skinReady) {
            return;
        }
        variables.getLayout().setMobileOverlays(View.GONE);
        variables.getLayout().updatePausePlay();
    }

    public void showOverlayIcons() {
        if (!skinReady) {
            return;
        }
        // Mobile overlays show only when the domain's allowmobileoverlays is 1.
        boolean allowed = domainData != null && domainData.getAllowmobileoverlays() == 1;
        variables.getLayout().setMobileOverlays(allowed ? View.VISIBLE : View.GONE);
        variables.getLayout().updatePausePlay();
    }

    /**
     * Sends play, pause and seeks ("+delta" relative, ">time" absolute, in seconds) to the cast
     * session.
     */
    public void handleCastCommand(String command, String value) {
        final CastSession session = castContext != null ? castContext.getSessionManager().getCurrentCastSession() : null;
        final RemoteMediaClient client = session != null ? session.getRemoteMediaClient() : null;
        // Without a remote media client the command is only logged and the layout is not told.
        if (client == null) {
            Utils.log(TAG, "no cast session for " + command);
            return;
        }
        switch (command) {
            case "play":
                client.play();
                break;
            case "pause":
                client.pause();
                break;
            case "seek":
                // The first character is a prefix and is dropped; "+10" adds 10000 ms to the
                // current stream position, ">90.5" seeks to 90500 ms, and any other prefix also
                // counts as absolute; a value that is not a number throws NumberFormatException.
                long ms = (long) (Float.parseFloat(value.substring(1)) * 1000);
                long position = value.startsWith("+") ? client.getApproximateStreamPosition() + ms : ms;
                client.seek(new MediaSeekOptions.Builder().setPosition(position).build());
                break;
            default:
                break;
        }
        // The layout is told about each command that reached a session, unknown ones included.
        variables.getLayout().onCastEvent(command, value);
    }

    public void handleLoseConnectionUI(boolean lose) {
        // In picture-in-picture the offline hint is only remembered and shown when PiP ends.
        if (lose && variables.isPiPMode()) {
            variables.setShowLoseConnectionUiAfterLeavePip(true);
            return;
        }
        variables.setShowLoseConnectionUiAfterLeavePip(false);
        handler.post(() -> {
            if (!skinReady) {
                return;
            }
            if (lose) {
                // The offline hint replaces the controls as an error hint; a regained connection
                // resets that hint.
                variables.getLayout().setLayoutHintView(HintType.ERROR, UserMessages.getInstance().getOfflineMessage());
            } else {
                variables.getLayout().resetHintView(HintType.ERROR);
            }
        });
    }

    public void noInternet(boolean isNoInternetPresence) {
        // Without internet the layout is disabled, and it is enabled again when the connection
        // returns.
        variables.getLayout().enableLayout(!isNoInternetPresence);
    }

    // --- lifecycle

    public void onPause() {
        // An IMA ad that was clicked while playing marks the work-around flag for the resume.
        if (isImaPlaying() && variables.getGlobalPlayerSettings().adsSettings.imaClicked) {
            needsClickImaWorkAround = true;
        }
        // Runs at once on the calling thread, not posted.
        new LifecycleRunnable(this, 0).run();
    }

    public void onResume() {
        new LifecycleRunnable(this, 1).run();
    }

    public void onForeground() {
        variables.setPlayerInForeground(true);
        if (resumeFromPiP) {
            resumeFromPiP = false;
            variables.getLayout().setIsPipLayout(false);
        }
    }

    public void onDestroy() {
        // Drops every pending post, including auto play next and queued layout updates.
        handler.removeCallbacksAndMessages(null);
        // Pending use case results are dropped, so no view is updated after destruction.
        variables.getCompositeDisposable().clear();
        variables.getTextTrackHandler().stopUpdateCaptionsHandler();
        final Media media = getCurrentMedia();
        // The exit report is skipped after an error; the percent is position * 100 / duration,
        // e.g. 30000 of 120000 ms gives 25, and an unknown duration of 0 gives 0.
        if (media != null && state != PlaybackState.ERROR) {
            long duration = variables.getPlayer().getDuration();
            long position = variables.getPlayer().getCurrentPosition_ms();
            int percent = duration > 0 ? (int) (position * 100 / duration) : 0;
            variables.getReportingManager().executeExitEvent("close", startedVia, isPlayingAd() ? 1 : 0, position / 1000f, percent, playTime);
        }
        // Listeners are removed, so nothing is told after destruction, and the state returns to
        // IDLE.
        listeners.clear();
        state = PlaybackState.IDLE;
    }

    public void setAppScreenState(ScreenOnOffReceiver.ScreenSate screenState) {
        variables.setScreenSate(screenState);
        if (screenState == ScreenOnOffReceiver.ScreenSate.SCREEN_OFF) {
            // "screenoff" is reported once per screen-off, and only while playing; any other
            // screen state allows the next report.
            if (!variables.getScreenOffReported() && isPlaying()) {
                variables.setScreenOffReported(true);
                variables.getReportingManager().executeNoScreen("screenoff");
            }
        } else {
            variables.setScreenOffReported(false);
        }
    }

    public void setPiPMode(boolean pipMode) {
        // A repeated call with the same mode does nothing, so each enter and exit is reported
        // once.
        if (variables.isPiPMode() == pipMode) {
            return;
        }
        variables.setPiPMode(pipMode);
        variables.getReportingManager().pip = pipMode;
        variables.getReportingManager().executePiPEvent(pipMode ? "enter" : "exit");
        variables.getLayout().setIsPipLayout(pipMode);
        // An offline hint held back during PiP is shown when PiP ends.
        if (!pipMode && variables.getShowLoseConnectionUiAfterLeavePip()) {
            handleLoseConnectionUI(true);
        }
    }

    /**
     * Leaving the app while a video plays enters picture-in-picture when the domain (and the
     * override) allow it on app background.
     */
    public void enterPipMode(boolean fromButton) {
        // PiP needs domain data, Android O or later, a playing video (not audio), no override of 0
        // and the domain's allowPiP of 1; when not started from the button the domain's
        // pipOnAppBackground must also be 1.
        if (domainData == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || variables.getGlobalPlayerSettings().isAudio()
                || !isPlaying() || overrideAllowPiP == 0 || domainData.getAllowPiP() != 1
                || (!fromButton && domainData.getPipOnAppBackground() != 1)) {
            return;
        }
        final Activity activity = InternalUtils.getActivity(variables.getPlayer().getContext());
        if (activity == null) {
            return;
        }
        PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
        // The aspect ratio follows the root view once it has a size; otherwise the default params
        // are used.
        if (rootView != null && rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            builder.setAspectRatio(new Rational(rootView.getWidth(), rootView.getHeight()));
        }
        activity.enterPictureInPictureMode(builder.build());
    }

    // --- ControlContext: entered states of ControlHandler

    @Override
    public void uiLoading() {
        // The UI state handlers are posted, so they run on the main thread after the current state
        // transition returns.
        handler.post(new DeferredActionRunnable(this, 0));
    }

    @Override
    public void uiReady() {
        handler.post(new ReadyToPlayRunnable(this, 1));
    }

    @Override
    public void uiPlaying() {
        handler.post(new DeferredActionRunnable(this, 2));
    }

    @Override
    public void uiFinished() {
        handler.post(this::uiFinishedMedia);
    }

    /**
     * Playing view: the start screen and buffering view are hidden and the play controls shown.
     */
    public void uiPlayingMedia() {
        if (!skinReady) {
            return;
        }
        final NexxLayout layout = variables.getLayout();
        hideStartScreen();
        layout.hideLayoutBufferingView();
        layout.setLayoutPlayControlView();
        layout.updatePausePlay();
    }

    /**
     * Same as playing, but the start screen stays as it is.
     */
    public void uiReadyToPlay() {
        if (!skinReady) {
            return;
        }
        final NexxLayout layout = variables.getLayout();
        layout.hideLayoutBufferingView();
        layout.setLayoutPlayControlView();
        layout.updatePausePlay();
    }

    /**
     * Loop restarts the media; with auto play next and an exit list the first exit media follows
     * after the domain's delay; else the replay view shows.
     */
    private void uiFinishedMedia() {
        if (!skinReady) {
            return;
        }
        final NexxLayout layout = variables.getLayout();
        layout.hideLayoutBufferingView();
        // Loop takes precedence over auto play next.
        if (getExitPlayMode() == ExitPlayMode.loop) {
            restartMedia2(this);
        } else if (getAutoPlayNextMode() != AutoPlayNextMode.DisableAutoPlayNext && exitPlayMediaList != null && !exitPlayMediaList.isEmpty()) {
            layout.revolverNextTitle(exitPlayMediaList.get(0).getTitle());
            layout.setLayoutRevolverPlay();
            // The domain's seconds are turned into milliseconds, e.g. 5 gives 5000; negative
            // values and a missing domain give 0, so the swap follows at once.
            handler.postDelayed(autoPlayNextAction, Math.max(0, domainData != null ? domainData.getAutoPlayNextSeconds() : 0) * 1000L);
        } else {
            layout.setLayoutReplay();
        }
    }

    // --- settings and overrides

    public void setStartedVia(String startedVia) {
        this.startedVia = startedVia;
    }

    /**
     * Called before a swap: the media being left (and its position) is what the return button
     * goes back to.
     */
    public void setShowReturnButton(Boolean showReturnButton) {
        // Records the media being left, with its source type, IDs, list index and position in
        // milliseconds, before the swap replaces it.
        final Media media = getCurrentMedia();
        if (media != null) {
            returnButtonData.updateReturnData(variables.getGlobalPlayerSettings().mediaSourceType, playMode, media.getId(), media.getGlobalId(),
                    media.getRemoteReference(), variables.getGlobalPlayerSettings().remoteMediaProvider, currentMediaIndex,
                    variables.getPlayer().getCurrentPosition_ms());
        }
        // Null counts as false.
        returnButtonData.setShowReturnButton(showReturnButton != null && showReturnButton);
    }

    public void setStartDelay(float startDelay) {
        this.startDelay = startDelay;
    }

    public void setDataMode(DataMode dataMode, DataModeUpdateListener listener) {
        this.dataMode = dataMode;
        variables.getTextTrackHandler().setDataMode(dataMode);
        variables.getTextTrackHandler().setDataModeUpdateListener(listener);
    }

    public void setABTestVersion(int abTestVersion) {
        variables.getUserData().saveABTestVersion(abTestVersion);
    }

    public void disableFullscreenButton() {
        // Always fullscreen removes the fullscreen button.
        variables.setAlwaysFullscreen(true);
        applyLayoutSettings();
    }

    public void setApplySafeAreaPadding(int applySafeAreaPadding) {
        this.applySafeAreaPadding = applySafeAreaPadding;
        applyLayoutSettings();
    }

    public void setContentIDTemplate(String contentIDTemplate) {
        this.contentIDTemplate = contentIDTemplate;
    }

    public void setContentURITemplate(String contentURITemplate) {
        this.contentURITemplate = contentURITemplate;
    }

    public void setCastContext(CastContext castContext) {
        this.castContext = castContext;
    }

    /**
     * A media session of the host app is shared with the player instead of its own.
     */
    public void setMediaSession(MediaSessionCompat mediaSession) {
        variables.getGlobalPlayerSettings().globalMediaSession = mediaSession;
    }

    public void setEnableAutoResume(int enableAutoResume) {
        this.enableAutoResume = enableAutoResume;
    }

    public void setEnableInteractions(int enableInteractions) {
        this.enableInteractions = enableInteractions;
    }

    public void setInteractionsOnContainer(int interactionsOnContainer) {
        this.interactionsOnContainer = interactionsOnContainer;
    }

    public void setLoaderSkin(LoaderSkin loaderSkin) {
        this.loaderSkin = loaderSkin;
        if (skinReady) {
            // Before the skin exists the value is only stored and applied by initPlayerSkin.
            variables.getLayout().setLoaderSkin(loaderSkin);
        }
    }

    public void setOverrideEnableStartScreenTitle(int value) {
        this.overrideEnableStartScreenTitle = value;
    }

    public void setPlayerViewStyle(PlayerViewStyle style) {
        // The style goes to reporting as well as the layout.
        variables.setPlayerViewStyle(style);
        variables.getReportingManager().setPlayerViewStyle(style);
        applyLayoutSettings();
    }

    public void setPodcastURL(String podcastURL) {
        this.podcastURL = podcastURL;
    }

    public void setRespectAutoPlayDataSaver(int respectAutoPlayDataSaver) {
        this.respectAutoPlayDataSaver = respectAutoPlayDataSaver;
    }

    public void setResumeFromPiP(boolean resumeFromPiP) {
        this.resumeFromPiP = resumeFromPiP;
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    public void setSSL(boolean useSSL) {
        variables.getReportingManager().setIsSSL(useSSL);
    }

    public void setShowCloseButtonOnFullscreen(boolean showCloseButtonOnFullscreen) {
        this.showCloseButtonOnFullscreen = showCloseButtonOnFullscreen;
        applyLayoutSettings();
    }

    public void setUseContainerMetadata(int useContainerMetadata) {
        // Only 1 turns container metadata on.
        variables.getGlobalPlayerSettings().useContainerMetadata = useContainerMetadata == 1;
    }

    public void setOverrideAllowChromecast(int value) {
        this.overrideAllowChromecast = value;
        applyLayoutSettings();
    }

    public void setOverrideAllowPiP(int value) {
        this.overrideAllowPiP = value;
        applyLayoutSettings();
    }

    public void setPlayOnExistingCastSesion(int playOnExistingCastSesion) {
        this.playOnExistingCastSession = playOnExistingCastSesion;
    }

    public void overrideAudioSkin(AudioSkin audioSkin) {
        this.audioSkin = audioSkin;
    }

    public void SetOverrideAutoPlayMode(AutoPlayMode autoPlayMode) {
        // Override modes are read at each use by the mode getters, so changing them takes effect
        // on the next decision.
        this.overrideAutoPlayMode = autoPlayMode;
    }

    public void SetOverrideAutoPlayNextMode(AutoPlayNextMode autoPlayNextMode) {
        this.overrideAutoPlayNextMode = autoPlayNextMode;
    }

    public void SetOverrideExitPlayMode(ExitPlayMode exitPlayMode) {
        this.overrideExitPlayMode = exitPlayMode;
    }

    public void SetOverrideMenuMode(MenuVisibilityMode menuMode) {
        this.overrideMenuMode = menuMode;
        applyLayoutSettings();
    }

    public void overrideBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        applyLayoutSettings();
    }

    public void overrideDisableErrorExit(int disableErrorExit) {
        this.overrideDisableErrorExit = disableErrorExit;
    }

    public void overrideEnableDownloads(int enableDownloads) {
        this.overrideEnableDownloads = enableDownloads;
    }

    public void overrideEnableFullscreen(int enableFullscreen) {
        // Any non-zero value, -1 included, allows the fullscreen button.
        variables.getGlobalPlayerSettings().overrideEnableFullscreen = enableFullscreen != 0;
        applyLayoutSettings();
    }

    public void overrideEnableScenes(int enableScenes) {
        this.overrideEnableScenes = enableScenes;
    }

    public void overrideEnableSeekingButtons(int enableSeekingButtons) {
        this.overrideEnableSeekingButtons = enableSeekingButtons;
    }

    public void overrideEnableSidebar(int enableSidebar) {
        this.overrideEnableSidebar = enableSidebar;
        applyLayoutSettings();
    }

    public void overrideEnableSwipeToSkip(int enableSwipeToSkip) {
        this.overrideEnableSwipeToSkip = enableSwipeToSkip;
        applyLayoutSettings();
    }

    public void overrideEnableTrickPlay(int enableTrickPlay) {
        this.overrideEnableTrickPlay = enableTrickPlay;
    }

    public void overrideForcePrevNext(int forcePrevNext) {
        this.overrideForcePrevNext = forcePrevNext;
        // The Sequencer is updated at once; the layout buttons follow when the next media's data
        // is shown.
        variables.getSequencer().setDisablePrevNext(!isButtonNextPrevMediaEnabled());
    }

    public void overrideHidePrevNext(int hidePrevNext) {
        this.overrideHidePrevNext = hidePrevNext;
        variables.getSequencer().setDisablePrevNext(!isButtonNextPrevMediaEnabled());
    }

    public void overrideImageScaleMode(String scaleMode) {
        this.imageScaleMode = scaleMode;
    }

    public void overrideSeekbarColor(String color) {
        this.seekbarColor = color;
        applyLayoutSettings();
    }

    public void overrideTitles(int titles) {
        this.overrideTitles = titles;
        applyLayoutSettings();
    }

    public void overrideWatermarkMode(int watermarkMode) {
        this.overrideWatermarkMode = watermarkMode;
        applyLayoutSettings();
    }

    // --- the steps run by the merged dispatchers (DeferredActionRunnable, ReadyToPlayRunnable,
    // LifecycleRunnable, IndexActionListener, SwitchClickListener, MediaActionListener,
    // ErrorHandlerConsumer, BoundActionHandler) and by PlayerActionAdapter, PlayerCallbackAdapter

    static void runUiLoading(PlayerLogicStateMachine sm) {
        // The progress view is shown with a null argument.
        sm.variables.getLayout().setLayoutInProgressView(null);
    }

    /**
     * Auto play next: swaps to the first media of the exit play list.
     */
    static void onDeferredAction(PlayerLogicStateMachine sm) {
        // Without an exit list, auto play next does nothing.
        if (sm.exitPlayMediaList == null || sm.exitPlayMediaList.isEmpty()) {
            return;
        }
        final Media next = sm.exitPlayMediaList.get(0);
        // Swaps to the first exit media by ID with the current play mode, position 0, time 0, via
        // "swap" and Boolean.FALSE as last argument.
        sm.variables.getLogic().swapToMediaItem(String.valueOf(next.getId()), sm.playMode.name(), 0, 0, PlayedVia.swap.name(), Boolean.FALSE);
    }

    static void restartMedia2(PlayerLogicStateMachine sm) {
        // Restarts the current media with the same via and no start delay.
        sm.startMediaOrGetReady(sm.startedVia);
        sm.variables.getSequencer().startMedia(sm.currentMediaIndex, 0f);
    }

    /**
     * The activity goes to the background: the position is kept for auto resume.
     */
    static void runLifecycleTask(PlayerLogicStateMachine sm) {
        sm.variables.setPlayerInForeground(false);
        // The position is saved when going to the background so auto resume can use it.
        sm.saveLastPosition(sm.variables.getPlayer().getCurrentPosition_ms());
    }

    /**
     * The activity is back: a player released meanwhile is prepared again.
     */
    static void runLifecycleCheck(PlayerLogicStateMachine sm) {
        sm.variables.setPlayerInForeground(true);
        // The player is prepared once and the flag cleared, so a later resume does not prepare
        // again.
        if (sm.variables.getNeedsPreparePlayer()) {
            sm.variables.setNeedsPreparePlayer(false);
            sm.variables.getPlayer().prepare();
        }
        // The controls exist once the skin is built (initPlayerSkin).
        if (sm.skinReady) {
            sm.variables.getLayout().updatePausePlay();
        }
    }

    static void onIndexValueReceived(PlayerLogicStateMachine sm, Integer index) {
        // A null index is ignored.
        if (index != null) {
            sm.SwapToPos(index);
        }
    }

    static void swapRackAt(PlayerLogicStateMachine sm, int index) {
        sm.SwapToPos(index);
    }

    static void onIndexViewClick(PlayerLogicStateMachine sm) {
        sm.variables.getLogic().toggle();
    }

    static void runCheckDataModeForDownload(PlayerLogicStateMachine sm) {
        // In offline mode only the offline hint shows and no download starts.
        if (sm.dataMode == DataMode.OFFLINE) {
            sm.variables.getLayout().setLayoutHintView(HintType.DOWNLOAD, UserMessages.getInstance().getOfflineMessage());
        } else {
            runDownloadEvent(sm);
        }
    }

    static void runDownloadEvent(PlayerLogicStateMachine sm) {
        final Media media = sm.getCurrentMedia();
        // Downloads are blocked only by an override of 0.
        if (media == null || sm.overrideEnableDownloads == 0) {
            return;
        }
        sm.variables.getReportingManager().executeDownloadEvent(media.getId(), Utils.playModeToStreamType(sm.playMode).name());
        sm.variables.getLayout().showDownloadOverlay();
    }

    /**
     * The start screen was shown: the display is reported once per media list.
     */
    static void onSwitchLayoutEvent(PlayerLogicStateMachine sm) {
        // Unlike startMediaOrGetReady, this leaves firstInit as it is.
        if (sm.variables.getNeedReportDisplay()) {
            sm.variables.setNeedReportDisplay(false);
            sm.variables.getLogic().reportDisplay(sm.variables.isFirstInit(), !sm.variables.getPlayerInForeground());
        }
    }

    static void runRemoveComingUpNext(PlayerLogicStateMachine sm) {
        // Cancels a pending auto play next; after the end of playback the replay view replaces the
        // coming-up-next view.
        sm.handler.removeCallbacks(sm.autoPlayNextAction);
        if (sm.state == PlaybackState.ENDED) {
            sm.variables.getLayout().setLayoutReplay();
        }
    }

    static void initPlayerSkinFirst(PlayerLogicStateMachine sm) {
        sm.variables.getAudioMuteController().toggleMuted();
    }

    static void onSwitchButtonClick(PlayerLogicStateMachine sm) {
        // The UI state machine gets the replay click before the media is prepared and started
        // again.
        sm.control.clickedReplay();
        restartMedia2(sm);
    }

    static void createTrickPlayButtons2(PlayerLogicStateMachine sm, float speed) {
        // The speed is applied, stored as the user's choice and reported.
        sm.variables.getPlayer().setPlaybackSpeed(speed);
        sm.variables.getUserData().saveSelectedPlaybackSpeed(speed);
        sm.variables.getReportingManager().executeTrickPlayEvent(speed);
    }

    static void onSwitchPositionClick(PlayerLogicStateMachine sm, int position) {
        // An index outside the exit list is ignored.
        if (sm.exitPlayMediaList == null || position < 0 || position >= sm.exitPlayMediaList.size()) {
            return;
        }
        // A pending auto play next is cancelled so it cannot swap after the chosen media.
        sm.handler.removeCallbacks(sm.autoPlayNextAction);
        final Media media = sm.exitPlayMediaList.get(position);
        sm.variables.getLogic().swapToMediaItem(String.valueOf(media.getId()), sm.playMode.name(), 0, 0, PlayedVia.swap.name(), Boolean.FALSE);
    }

    static void uiSidebarFirst(PlayerLogicStateMachine sm, int position) {
        sm.SwapToPos(position);
    }

    static boolean isMediaContentListItem(PlayerLogicStateMachine sm, Media media) {
        // Membership uses Media.equals.
        return sm.mediaList != null && sm.mediaList.contains(media);
    }

    static void onMediaPositionClick(PlayerLogicStateMachine sm, int position) {
        sm.SwapToPos(position);
    }

    static void hideStartScreen2(PlayerLogicStateMachine sm) {
        sm.startFromStartScreen();
    }

    /**
     * Joins (or leaves) the premiere of the current media.
     */
    static void runPremiereJoin(PlayerLogicStateMachine sm) {
        final Media media = sm.getCurrentMedia();
        if (media == null) {
            return;
        }
        final String streamtype = Utils.playModeToStreamType(sm.playMode).name();
        // The use case runs on the io scheduler and gets the current joined flag; its result is
        // handled on the main thread, and errors go to the layout's error consumer.
        sm.variables.getCompositeDisposable().add(Single.fromCallable(() -> sm.variables.getPremiereJoinUseCase().execute(sm.premiereJoined, streamtype, String.valueOf(media.getId())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> sm.premiereJoined = result == PremiereJoin.JOINED, new ErrorHandlerConsumer(sm.variables.getLayout(), 1)));
    }

    /**
     * Shuffles the media list; the current media stays first.
     */
    static void uiMediaListControlSecond(PlayerLogicStateMachine sm) {
        // Lists of fewer than two media are left unchanged.
        if (sm.mediaList == null || sm.mediaList.size() < 2) {
            return;
        }
        final List<Media> shuffled = new ArrayList<>(sm.mediaList);
        // For [A, B, C] with B current, B is removed, A and C are shuffled and B goes back in
        // front, so the current media is at index 0.
        final Media current = shuffled.remove(sm.currentMediaIndex);
        Collections.shuffle(shuffled);
        shuffled.add(0, current);
        sm.mediaList = shuffled;
        sm.currentMediaIndex = 0;
        // The Sequencer gets the new order with 0 as its current position.
        sm.variables.getSequencer().setShuffleMedia(shuffled, sm.domainData, 0);
    }

    /**
     * Like button: toggles the like of the current media.
     */
    static void onMediaButtonClick(PlayerLogicStateMachine sm) {
        final Media media = sm.getCurrentMedia();
        if (media == null) {
            return;
        }
        final PlayMode playMode = sm.playMode;
        // Requests the opposite of the current like state; the use case's result, not the request,
        // becomes the media's state and the button.
        final boolean like = !media.isLike();
        sm.variables.getCompositeDisposable().add(Single.fromCallable(() -> sm.variables.getUpdateMediaLikeStateUseCase().execute(media, playMode, like))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    media.setLike(result);
                    sm.variables.getLayout().buttonLike(result);
                }, new ErrorHandlerConsumer(sm.variables.getLayout(), 1)));
    }

    /**
     * Favourite button: toggles the favourite state of the current media.
     */
    static void runUpdateMediaFavorite(PlayerLogicStateMachine sm) {
        final Media media = sm.getCurrentMedia();
        if (media == null) {
            return;
        }
        final PlayMode playMode = sm.playMode;
        // Requests the opposite favourite state; the use case's result sets the media and the
        // button.
        final boolean favourite = !media.isFavourite();
        sm.variables.getCompositeDisposable().add(Single.fromCallable(() -> sm.variables.getUpdateMediaFavoriteStateUseCase().execute(media, playMode, favourite))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    media.setFavourite(result);
                    sm.variables.getLayout().buttonFavorite(result);
                }, new ErrorHandlerConsumer(sm.variables.getLayout(), 1)));
    }

    static void onAttachmentsDownloadError(NexxLayout layout, Throwable throwable) {
        Utils.log(TAG, "download failed: " + throwable);
        // Download failures show a download hint, not an error hint.
        layout.setLayoutHintView(HintType.DOWNLOAD, UserMessages.getInstance().getErrorOccured());
    }

    static void onLayoutTaskError(NexxLayout layout, Throwable throwable) {
        Utils.log(TAG, "layout task failed: " + throwable);
        // Layout task failures show the generic error hint.
        layout.setLayoutHintView(HintType.ERROR, UserMessages.getInstance().getErrorOccured());
    }

    static void onLayoutActionError(NexxLayout layout, Throwable throwable) {
        Utils.log(TAG, "layout action failed: " + throwable);
        // Layout action failures only hide the buffering view.
        layout.hideLayoutBufferingView();
    }

    public static void onAutoplayError(NexxLayout layout, Throwable throwable) {
        Utils.log(TAG, "autoplay failed: " + throwable);
        layout.hideLayoutBufferingView();
        // After a failed autoplay the play button is enabled again so playback can be started by
        // hand.
        layout.enablePlayButton(true);
    }

    /**
     * Return button of a remote media.
     */
    static void setShowReturnButton2(PlayerLogic logic, String remoteId, String remoteMode, String remoteSource, double timeToRestart) {
        // Swaps back to a remote media by its ID, mode and source, restarting at timeToRestart.
        logic.swapToRemoteMedia(remoteId, remoteMode, remoteSource, timeToRestart, PlayedVia.swap.name(), Boolean.FALSE);
    }

    /**
     * Return button of a media loaded by global ID.
     */
    public static void handleSwap(PlayerLogic logic, String globalId, int position, double timeToRestart) {
        // Swaps back to the global ID at the given list position and time.
        logic.swapToGlobalID(globalId, position, timeToRestart, PlayedVia.swap.name(), Boolean.FALSE);
    }

    /**
     * Return button of a media loaded by ID and play mode.
     */
    public static void handleSwapWithReference(PlayerLogic logic, String id, String playMode, int position, double timeToRestart) {
        // Swaps back to the media ID in the given play mode, list position and time.
        logic.swapToMediaItem(id, playMode, position, timeToRestart, PlayedVia.swap.name(), Boolean.FALSE);
    }
}
