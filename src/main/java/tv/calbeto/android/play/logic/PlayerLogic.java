/*
 * Coordinates playback for one player instance by routing public commands (start, swap, play,
 * pause, seek, mute and many overrides) to the state machine sm, the ad manager, the media manager
 * or the player itself, while the player reports state changes, errors and control events back
 * through the IPlayer.Listener methods. Each start path stores the request in cid, domain, param
 * and startPosition, releases the player, shows the loading spinner and asks the media manager
 * asynchronously. Its callbacks forward domain, exit-play and media data to sm, and media lists
 * pass through processMediaData, which restarts the timer. The MessageHandler timer ticks each
 * second while the player is PLAYING; it drives onTick, a reporting call on every multiple of 15
 * seconds, and it clears the one-shot error retry flag. setEnvironment must be called before the
 * public start and swap methods, since they read the session and domain IDs from env.
 */
package tv.calbeto.android.play.logic;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import tv.calbeto.android.play.CurrentPlaybackState;
import tv.calbeto.android.play.DataModeUpdateListener;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.MediaData;
import tv.calbeto.android.play.MediaParentData;
import tv.calbeto.android.play.NexxPLAYConfiguration;
import tv.calbeto.android.play.NexxPLAYEnvironment;
import tv.calbeto.android.play.NexxPLAYInstance;
import tv.calbeto.android.play.NexxPLAYNotification;
import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.AudioSkin;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.InitMode;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.enums.MenuVisibilityMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.PlayedVia;
import tv.calbeto.android.play.exception.MediaCacheFileNotFoundException;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachine;
import tv.calbeto.android.play.logic.player_logic_state_machine.PlayerLogicStateMachineProvider;
import tv.calbeto.android.play.logic.player_performance.IPlayerPerformanceSystem;
import tv.calbeto.android.play.logic.player_performance.PlayerPerformanceSystemProvider;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.offline.LocalMediaManager;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.system.NexxPlayModelInterface;
import tv.calbeto.android.play.system.cache.MediaCacheRepositoryProvider;
import tv.calbeto.android.play.system.cache.SessionInitCacheRepositoryProvider;
import tv.calbeto.android.play.system.cache.TextTrackCacheRepositoryProvider;
import tv.calbeto.android.play.system.cache.configs.GlobalCacheConfigsProvider;
import tv.calbeto.android.play.util.Utils;

public class PlayerLogic implements IPlayer.Listener, NexxPLAYInstance {
    private final String TAG = "PlayerLogic";
    /**
     * Mode requested by the last start call; retries and the audio, live and radio checks in
     * overrideMenu, setDelay and setDataMode use it, while currentPlayMode can later switch to
     * live.
     */
    PlayMode playMode;
    /**
     * Kept from the last request so onError and swap can restart it; param holds the media or
     * playlist id as text and is parsed as an int for playlists.
     */
    String cid, domain, param;
    private final NexxPlayModelInterface playModel;
    private final ReportingManager reportingManager;
    private final IPlayer player;
    private final MediaManagerInterface mediaManager;
    private final PlayerLogicStateMachine sm;
    private final IAdvertisingManager adManager;
    private boolean fullScreen = false;
    /**
     * Counts played seconds for the current media; acceptedMediaData and PLAYING transitions
     * restart it, and ENDED stops it.
     */
    public MessageHandler timer = new MessageHandler(this);
    /**
     * Last tick count, written only by onTick.
     */
    private long playedDuration = 0L;
    /**
     * Index into the media list to start from; processMediaData falls back to 0 when it is past
     * the end of the list.
     */
    private int startPosition = 0;
    /**
     * When true, play, pause and seeks become cast commands and toggle does nothing.
     */
    private boolean isCasting = false;
    private final GlobalPlayerSettings globalPlayerSettings;
    /**
     * Effective mode; it differs from playMode after the backend answers with live for another
     * requested mode.
     */
    private PlayMode currentPlayMode;
    /**
     * Last non-empty fullscreen "via" value, reused when a later request passes an empty one.
     */
    private String lastFullScreeType = "";
    /**
     * Previous player state, so reaching PLAYING again after ENDED restarts the second count.
     */
    private IPlayer.State lastState = IPlayer.State.IDLE;
    /**
     * One-shot retry flag: the first error sets it and restarts the request, a second error
     * reports and clears it, and every timer tick clears it again.
     */
    private boolean didRetry = false;
    private NexxPLAYEnvironment env;
    /**
     * Ensures the fullscreen event is reported at most once until setReportedFullscreen(false) is
     * called.
     */
    private boolean reportedFullscreen = false;
    /**
     * Passed to every media request and to sm through setSSL; it defaults to true.
     */
    private boolean useSSL = true;
    private LocalMediaManager localMediaManager;
    /**
     * Assigned only when the data mode is STATIC at the time media data arrives.
     */
    private List<Media> helperMediaList;

    /**
     * Registers itself as a player listener, then rebuilds the shared state machine. reset runs
     * before build so that the provider's instance is bound to this object and these
     * collaborators, and sm is read only after build.
     */
    public PlayerLogic(NexxPlayModelInterface playModel,
                       IPlayer player,
                       MediaManagerInterface mediaManager,
                       IAdvertisingManager adManager,
                       ReportingManager reportingManager){
        this.playModel = playModel;
        this.player = player;
        this.mediaManager = mediaManager;
        this.reportingManager = reportingManager;
        this.globalPlayerSettings = GlobalPlayerSettings.getInstance();
        this.adManager = adManager;
        this.player.addListener(this);
        PlayerLogicStateMachineProvider.reset();
        PlayerLogicStateMachineProvider.build(this,player,mediaManager,adManager,this.reportingManager);
        sm = PlayerLogicStateMachineProvider.getInstance();
    }

    /**
     * Marks the init mode NORMAL in the global cache config, converts the mode string with
     * Utils.getPlayMode and uses the configuration's start position as the media list index.
     */
    @Override
    public void startPlay(String playMode, String param, NexxPLAYConfiguration configuration) {
        GlobalCacheConfigsProvider.get().setInitMode(InitMode.NORMAL);
        startPlay(env.getSessionId(), env.getDomainID(), Utils.getPlayMode(playMode), param, configuration.getStartPosition());
    }

    /**
     * Marks the init mode REMOTE; the configuration's start position is not passed on, because the
     * private overload always starts at index 0.
     */
    @Override
    public void startPlayWithRemoteMedia(String playMode, String mediaId, String provider, NexxPLAYConfiguration configuration) {
        GlobalCacheConfigsProvider.get().setInitMode(InitMode.REMOTE);
        startPlayWithRemoteMedia(env.getSessionId(), env.getDomainID(), Utils.getPlayMode(playMode), provider, mediaId);
    }

    /**
     * Marks the init mode GLOBAL_ID; globalID must be a decimal integer string, or
     * Integer.parseInt throws NumberFormatException before any request starts.
     */
    @Override
    public void startPlayWithGlobalID(String globalID, NexxPLAYConfiguration configuration) {
        GlobalCacheConfigsProvider.get().setInitMode(InitMode.GLOBAL_ID);
        startPlayWithGlobalID(env.getSessionId(), env.getDomainID(), Integer.parseInt(globalID));
    }

    /**
     * Always requests video mode with an empty param and start index 0; the play mode the domain
     * data reports is passed to sm as is, and currentPlayMode is not updated from it.
     */
    private void startPlayWithGlobalID(String cid, String domain, int globalId)
    {
        this.cid = cid;
        this.domain = domain;
        this.param = "";
        this.startPosition = 0;

        // Releasing the player first stops the previous stream while the new request is loading.
        player.release();

        playMode = currentPlayMode = PlayMode.video;
        globalPlayerSettings.playMode = playMode;

        sm.uiLoadingSpinner();

        if (playMode == PlayMode.playlist)
            reportingManager.playlistID = Integer.parseInt(param);

        // Every callback forwards to sm; media lists go through processMediaData with the
        // startPosition field, which this method has just set to 0.
        mediaManager.getGlobalMediaAsync(cid, domain, globalId, useSSL, new MainThreadResponseHandler(new MediaManagerInterface.ResponseHandler() {
            @Override
            public void onDomainDataAvailable(DomainData domainData, General resultGeneral, PlayMode playMode) {
                Utils.log(TAG, "got domain data, play mode is " + playMode);
                sm.receivedDomainData(domainData, resultGeneral, playMode);
            }

            @Override
            public void onExitPlayMediaDataAvailable(List<Media> mediaList) {
                Utils.log(TAG, "got exit play data, items: " + (mediaList == null ? 0 : mediaList.size()));
                sm.ExitPlayMediaListAvailable(mediaList);
            }

            @Override
            public void onMediaDataAvailable(List<Media> mediaList, MediaResult.StreamData streamData) {
                Utils.log(TAG, "got media data, items: " + (mediaList == null ? 0 : mediaList.size()));
                processMediaData(mediaList, startPosition, streamData);
            }

            @Override
            public void onMediaError(Exception exception) {
                Utils.log(TAG, "got an error: " + exception.getMessage());
                sm.onMediaError(exception);
            }
        }));
    }

    /**
     * Shared by startPlay, swap, swapToMediaItem and the non-cache retry in onError. It stores the
     * whole request so it can be repeated, with startPosition used as an index into the returned
     * media list.
     */
    private void startPlay(String cid, String domain, PlayMode playMode, String param, int startPosition)
    {
        this.cid = cid;
        this.domain = domain;
        this.param = param;
        this.playMode = playMode;
        globalPlayerSettings.playMode = playMode;
        this.startPosition = startPosition;

        player.release();

        this.param = param;
        this.currentPlayMode = playMode;

        sm.uiLoadingSpinner();

        // In playlist mode, param must parse as an integer playlist id, or NumberFormatException
        // is thrown before the request is sent.
        if (playMode == PlayMode.playlist)
            reportingManager.playlistID = Integer.parseInt(param);

        mediaManager.getMediaAsync(cid, domain, playMode, param, useSSL, new MainThreadResponseHandler(new MediaManagerInterface.ResponseHandler() {
            @Override
            public void onDomainDataAvailable(DomainData domainData, General resultGeneral, PlayMode playMode) {
                Utils.log(TAG, "got domain data, play mode is " + playMode);
                //mark the playmode exchange
                if (currentPlayMode != playMode && playMode == PlayMode.live) {
                    currentPlayMode = playMode;
                    sm.setStartedVia(PlayedVia.liveexchange.name());
                }
                sm.receivedDomainData(domainData, resultGeneral, playMode);
            }

            @Override
            public void onExitPlayMediaDataAvailable(List<Media> mediaList) {
                Utils.log(TAG, "got exit play data, items: " + (mediaList == null ? 0 : mediaList.size()));
                sm.ExitPlayMediaListAvailable(mediaList);
            }

            @Override
            public void onMediaDataAvailable(List<Media> mediaList, MediaResult.StreamData streamData) {
                Utils.log(TAG, "got media data, items: " + (mediaList == null ? 0 : mediaList.size()));
                // startPosition here is the captured method parameter, which holds the same value
                // assigned to the field above.
                processMediaData(mediaList, startPosition, streamData);
            }

            @Override
            public void onMediaError(Exception exception) {
                sm.onMediaError(exception);
            }
        }));
    }

    /**
     * Resets param and start index, then requests the item named by provider and mediaId; the
     * onError retry for a missing cache file also ends up here.
     */
    private void startPlayWithRemoteMedia(String cid,
                                          String domain,
                                          PlayMode playMode,
                                          String remoteProvider,
                                          String mediaId) {
        this.cid = cid;
        this.domain = domain;
        this.param = "";
        this.startPosition = 0;

        player.release();

        this.playMode = playMode;
        this.currentPlayMode = playMode;
        globalPlayerSettings.playMode = playMode;

        sm.uiLoadingSpinner();

        if (playMode == PlayMode.playlist && !param.isEmpty()) {
            reportingManager.playlistID = Integer.parseInt(param);
        }

        mediaManager.getRemoteMediaAsync(cid, domain, mediaId, playMode, remoteProvider, useSSL, new MainThreadResponseHandler(new MediaManagerInterface.ResponseHandler() {
            @Override
            public void onDomainDataAvailable(DomainData domainData, General resultGeneral, PlayMode playMode) {
                Utils.log(TAG, "got domain data, play mode is {}" + playMode);
                sm.receivedDomainData(domainData, resultGeneral, playMode);
            }

            @Override
            public void onExitPlayMediaDataAvailable(List<Media> mediaList) {
                Utils.log(TAG, "got exit play data, items: " + (mediaList == null ? 0 : mediaList.size()));
                sm.ExitPlayMediaListAvailable(mediaList);
            }

            @Override
            public void onMediaDataAvailable(List<Media> mediaList, MediaResult.StreamData streamData) {
                Utils.log(TAG, "got media data, items: " + (mediaList == null ? 0 : mediaList.size()));
                // No parameter named startPosition exists in this method, so the field read here
                // is the 0 assigned at the start.
                processMediaData(mediaList, startPosition, streamData);
            }

            @Override
            public void onMediaError(Exception exception) {
                Utils.log(TAG, "got an error: " + exception);
                sm.onMediaError(exception);
            }
        }));
    }

    /**
     * Passes the unclamped startPosition field to sm, then restarts the timer so the second count
     * for the new media begins at zero.
     */
    private void acceptedMediaData(List<Media> mediaList, MediaResult.StreamData streamData)
    {
        sm.receivedMediaData(mediaList, streamData, startPosition);
        timer.restart();
    }

    /**
     * Both resets need the player's context; clearCache runs this on a background thread.
     */
    private void resetCacheRepositories() {
        MediaCacheRepositoryProvider.reset(player.getContext());
        TextTrackCacheRepositoryProvider.Companion.reset(player.getContext());
    }

    /**
     * Clamps the start index before reading the list. Example: 3 items with startPosition 5 gives
     * index 0, and startPosition 2 stays 2. An empty list makes get(0) throw
     * IndexOutOfBoundsException, and a null list throws NullPointerException.
     */
    private void processMediaData(List<Media> mediaList, int startPosition, MediaResult.StreamData streamData)
    {
        int startPos = startPosition >= mediaList.size() ? 0 : startPosition;

        // The validation report uses the current fullscreen flag.
        sm.reportMediaValidated(mediaList.get(startPos), isFullScreen());

        if (playModel.getDataMode() == DataMode.STATIC) {
            this.helperMediaList = mediaList;
        }

        acceptedMediaData(mediaList, streamData);
    }

    /**
     * Sends the tick count together with the player position in milliseconds.
     */
    private void reportMinuteCall(long duration)
    {
        reportingManager.executeTimeEvent(duration, player.getCurrentPosition_ms());
    }

    /**
     * An empty type reuses the last stored one: a call with "button" stores it, and a later call
     * with "" reports "button". Only entering fullscreen is reported, once until
     * reportedFullscreen is reset from outside; leaving fullscreen changes nothing here.
     */
    private void reportViewChangeCallFullScreen(boolean fullscreen, String newFullScreeType) {
        String s;
        if (newFullScreeType.isEmpty()) {
            s = lastFullScreeType;
        } else {
            lastFullScreeType = newFullScreeType;
            s = newFullScreeType;
        }

        if (!reportedFullscreen && fullscreen) {
            reportedFullscreen = true;
            reportingManager.executeFullScreenEvent(s);
        }
    }

    public void addListener(Listener listener)
    {
        sm.addListener(listener);
    }

    /**
     * The session cache is reset on the calling thread, while the media and text track caches are
     * reset on a new pool thread, so they may finish after this returns.
     */
    @Override
    public void clearCache() {
        SessionInitCacheRepositoryProvider.reset(player.getContext());

        // the media and text track caches are reset in the background
        Executors.newCachedThreadPool().execute(this::resetCacheRepositories);
    }

    public NexxPLAYNotification.IPlayerEvent createPlayerEvent(Event event, Map<String,Object> eventValues)
    {
        return sm.createPlayerEvent(event,eventValues);
    }

    public void disableAds(int disable)
    {
        adManager.overrideDisableAds(disable);
    }

    public void disabledMidRolls(int value)
    {
        adManager.disabledMidRolls(value);
    }

    public void disabledPostRolls(int value)
    {
        adManager.disabledPostRolls(value);
    }

    public void disabledPreRolls(int value)
    {
        adManager.disabledPreRolls(value);
    }

    public boolean existMedia()
    {
        return sm.getCurrentMedia() != null;
    }

    /**
     * Returns null when sm has no media content, otherwise a MediaData built from it.
     */
    @Override
    public MediaData getCurrentMedia() {
        Media media = sm.getMediaContent();
        return media == null ? null : media.createMediaData();
    }

    /**
     * Returns null when there is no current media or it carries no container data; the parent data
     * is built with the requested playMode.
     */
    @Override
    public MediaParentData getCurrentMediaParent() {
        Media myMedia = sm.getCurrentMedia();
        if (myMedia == null) {
            return null;
        }

        if (myMedia.getContainerData() == null) {
            return null;
        }

        return myMedia.createMediaParentData(playMode);
    }

    /**
     * Returns null until sm has a current media. Live modes report time 0 and duration -1. HDR is
     * true only when both the display and the media support it. Protocol and codec are lower-cased
     * with the default locale. The media content, its original result and its interaction data are
     * dereferenced without null checks.
     */
    @Override
    public CurrentPlaybackState getCurrentPlaybackState()
    {
        if (sm == null || timer == null || reportingManager == null || sm.getCurrentMedia() == null) {
            return null;
        }

        return new CurrentPlaybackState(
                sm.getPlayedVia(),
                sm.getVariables().getTextTrackHandler().getCurrentTextTrack(),
                sm.getVariables().getCurrentAudioLanguage(),
                sm.getAutoPlayMode(),
                reportingManager.mediaSessionID,
                timer.getSeconds(),
                PlayMode.isLive(currentPlayMode) ? 0 : getCurrentTime(),
                PlayMode.isLive(currentPlayMode) ? -1 : player.getDuration(),
                player.getPlaybackSpeed(),
                sm.isPlaying(),
                sm.isPlayingAd(),
                sm.isLocalPlayback() == 1,
                sm.getVariables().isCasting(),
                sm.getVariables().isPiPMode(),
                sm.isMuted(),
                DisplayObserver.getInstance().hasHDR() && sm.getCurrentMedia().isHDR(),
                isFullScreen(),
                sm.getMediaContent().getOriginalResult().getInteractiondata().getCanBeCommented() == 1,
                reportingManager.getCurrentABTestConfig(),
                sm.getCurrentMedia().isReLive(),
                sm.isWaitingForPremiere(),
                sm.getMediaContent().getOriginalResult().getProtectiondata() == null ? "" :
                        sm.getMediaContent().getOriginalResult().getProtectiondata().method,
                globalPlayerSettings.streamingFilter,
                sm.getCurrentMedia().getProtocol().toString().toLowerCase(Locale.getDefault()),
                sm.getCurrentMedia().getCodec().toString().toLowerCase(Locale.getDefault()),
                reportingManager.playbackMode,
                sm.getCurrentMedia().getPlaybackState()
        );
    }

    /**
     * Converts milliseconds to seconds, for example 1500 ms to 1.5.
     */
    @Override
    public float getCurrentTime() {
        return player.getCurrentPosition_ms() / 1000f;
    }

    public PlayMode getPlayMode()
    {
        return currentPlayMode;
    }

    public PlayerLogicStateMachine getPlayerLogicStateMachine() {
        return sm;
    }

    /**
     * Always returns an empty array.
     */
    @Override
    public TextTrack[] getTextTracks() {
        return new TextTrack[0];
    }

    public void handleLoseConnectionUI(boolean lose)
    {
        sm.handleLoseConnectionUI(lose);
    }

    public void hideVideoSurface()
    {
    }

    public boolean isBumper()
    {
        return sm.getVariables().isBumper();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public boolean isMuted() {
        return sm.isMuted();
    }

    public boolean isPreview()
    {
        return sm.isPreview();
    }

    @Override
    public void mute() {
        sm.mute();
    }

    /**
     * Ignored while the small information part view is active; previous, play, pause, seeks,
     * swapToPosition and toggle use the same guard.
     */
    @Override
    public void next() {
        if (sm.isSmallInformationPartViewActive()) return;

        sm.next();
    }

    public void noInternet(boolean isNoInternetPresence)
    {
        sm.noInternet(isNoInternetPresence);
    }

    public void onActivityDestroyed() {
        sm.onDestroy();
    }

    /**
     * Retry logic for playback errors. The first error sets didRetry and restarts the request. A
     * second error before any timer tick shows the not-found message, fires a logic error and
     * clears the flag. An exception whose message contains "MediaSource == null" sets the flag
     * first, so that error is reported at once without a retry. During ads, sm handles the error
     * instead.
     */
    @Override
    public void onError(String errorCode, String errorMessage, Exception exception)
    {
        if (exception != null && exception.getMessage() != null && exception.getMessage().contains("MediaSource == null")) {
            didRetry = true;
        }

        if (sm.isPlayingAd()) {
            sm.handleAdMediaError();
        } else {
            //the first error triggers a retry
            if (didRetry) {
                sm.Error(UserMessages.getInstance().getNotFoundMessage());

                sm.firePlayerLogicError(errorCode, errorMessage);

                didRetry = false;
            } else {
                didRetry = true;

                // A missing cache file removes the local copy, when a local media manager is set,
                // and refetches the item remotely under the same id and provider.
                if (exception instanceof MediaCacheFileNotFoundException) {
                    MediaCacheFileNotFoundException e = (MediaCacheFileNotFoundException) exception;
                    if (localMediaManager != null) {
                        localMediaManager.deleteMedia(e.getMediaId(), Utils.playModeToStreamType(currentPlayMode), e.getRemoteProvider());
                    }
                    startPlayWithRemoteMedia(cid, domain, currentPlayMode, e.getRemoteProvider(), e.getMediaId());
                } else {
                    // Restarts with the requested mode and param at the list index sm is currently
                    // playing, so the same item is loaded again from its beginning in the list.
                    startPlay(cid, domain, playMode, param, sm.currentMediaIndex);
                }
            }
        }
    }

    public void onForeground()
    {
        if (sm != null) sm.onForeground();
    }

    public void onPause()
    {
        if (sm != null) sm.onPause();
    }

    @Override
    public void onPlayerControlEvent(Event event, HashMap<String, Object> eventValues) {
        sm.createAndFirePlayerEvent(event, eventValues);
    }

    /**
     * sm sees the state first, then the timer is adjusted: ENDED stops it, and PLAYING restarts it
     * from zero when it is not running or when the previous state was ENDED. Pausing does not stop
     * it; ticks are just skipped while the player is not PLAYING.
     */
    @Override
    public void onPlayerStateChanged(IPlayer.State state)
    {
        sm.onPlayerStateChanged(state);

        if (state == IPlayer.State.ENDED) {
            timer.stop();
        } else if (state == IPlayer.State.PLAYING && (!timer.isRunning() || lastState == IPlayer.State.ENDED)) {
            timer.restart();
        }

        this.lastState = state;
    }

    /**
     * The reporting flag is set after setFullScreen has had its chance to report the change.
     */
    @Override
    public void onRequestFullScreen(boolean enable, String via)
    {
        setFullScreen(enable, via);

        reportingManager.fullscreen = enable;
    }

    public void onResume()
    {
        if (sm != null) sm.onResume();
    }

    /**
     * Every tick clears the retry flag, so after at least one played second the next error gets a
     * fresh retry. Reports go out at seconds 15, 30, 45 and so on.
     */
    public void onTick(long seconds)
    {
        playedDuration = seconds;
        didRetry = false;

        if (seconds % 15 == 0) {
            reportMinuteCall(seconds);
        }

        sm.onTick(seconds);
    }

    public void overrideAdBumper(String value)
    {
        adManager.overrideBumper(value);
    }

    public void overrideAdBumperThreshold(int value)
    {
        adManager.overrideAdBumperThreshold(value);
    }

    public void overrideAdMediaTimeout(int value)
    {
        adManager.overrideAdMediaTimeout(value);
    }

    public void overrideAdMinimalDistance(int value)
    {
        adManager.overrideAdMinimalDistance(value);
    }

    public void overrideAdProvider(String value)
    {
        adManager.overrideAdProvider(value);
    }

    public void overrideAudioSkin(AudioSkin audioSkin)
    {
        getPlayerLogicStateMachine().overrideAudioSkin(audioSkin);
    }

    public void overrideAutoPlay(AutoPlayMode autoPlayMode)
    {
        sm.SetOverrideAutoPlayMode(autoPlayMode);
    }

    public void overrideAutoPlayNext(AutoPlayNextMode autoPlayNextMode)
    {
        sm.SetOverrideAutoPlayNextMode(autoPlayNextMode);
    }

    public void overrideBackgroundColor(String backgroundColor)
    {
        sm.overrideBackgroundColor(backgroundColor);
    }

    public void overrideBumperMode(int bumperMode)
    {
        mediaManager.overrideBumperMode(bumperMode);
    }

    public void overrideDisableErrorExit(int disableErrorExit)
    {
        sm.overrideDisableErrorExit(disableErrorExit);
    }

    public void overrideEmitter(String emitter)
    {
        reportingManager.overrideEmitter(emitter);
    }

    public void overrideEnableDownloads(int enableDownloads) { sm.overrideEnableDownloads(enableDownloads);}

    public void overrideEnableFullscreen(int enableFullscreen)
    {
        sm.overrideEnableFullscreen(enableFullscreen);
    }

    public void overrideEnableScenes(int enableScenes)
    {
        sm.overrideEnableScenes(enableScenes);
    }

    public void overrideEnableSeekingButtons(int enableSeekingButtons)
    {
        sm.overrideEnableSeekingButtons(enableSeekingButtons);
    }

    public void overrideEnableSidebar(int enableSidebar)
    {
        sm.overrideEnableSidebar(enableSidebar);
    }

    public void overrideEnableSwipeToSkip(int enableSwipeToSkip)
    {
        sm.overrideEnableSwipeToSkip(enableSwipeToSkip);
    }

    public void overrideEnableTrickPlay(int enableTrickPlay)
    {
        sm.overrideEnableTrickPlay(enableTrickPlay);
    }

    public void overrideExitPlayMode(ExitPlayMode exitPlayMode)
    {
        sm.SetOverrideExitPlayMode(exitPlayMode);
    }

    public void overrideForcePrevNext(int forcePrevNext)
    {
        sm.overrideForcePrevNext(forcePrevNext);
    }

    public void overrideHidePrevNext(int hidePrevNext)
    {
        sm.overrideHidePrevNext(hidePrevNext);
    }

    public void overrideImageScaleMode(String scaleMode)
    {
        sm.overrideImageScaleMode(scaleMode);
    }

    /**
     * Menu overrides are ignored in audio mode.
     */
    public void overrideMenu(MenuVisibilityMode menuMode)
    {
        if (playMode != PlayMode.audio) {
            sm.SetOverrideMenuMode(menuMode);
        }
    }

    public void overrideMidroll(String value)
    {
        adManager.overrideMidroll(value);
    }

    public void overrideMidrollInterval(int value)
    {
        adManager.overrideMidrollInterval(value);
    }

    public void overridePostroll(String value)
    {
        adManager.overridePostroll(value);
    }

    public void overridePreroll(String value)
    {
        adManager.overridePreroll(value);
    }

    public void overrideTitles(int titles)
    {
        getPlayerLogicStateMachine().overrideTitles(titles);
    }

    public void overrideWatermarkMode(int watermarkMode)
    {
        sm.overrideWatermarkMode(watermarkMode);
    }

    /**
     * While casting, a "pause" command with a null value is sent instead of pausing the local
     * player.
     */
    @Override
    public void pause() {
        if (sm.isSmallInformationPartViewActive()) return;

        if (!isCasting) {
            player.pause();
            sm.hideOverlayIcons();
        } else {
            sm.handleCastCommand("pause", null);
        }
    }

    /**
     * Prepares the player first; if the start screen is active, sm starts from it, otherwise the
     * start screen is hidden, playback starts and the overlay icons are shown.
     */
    @Override
    public void play() {
        if (sm.isSmallInformationPartViewActive()) return;

        if (!isCasting) {
            player.prepare();
            if (sm.isStartScreenActive()) {
                sm.startFromStartScreen();
            } else {
                sm.hideStartScreen();
                player.play();
                sm.showOverlayIcons();
            }
        } else {
            sm.handleCastCommand("play", null);
        }
    }

    /**
     * Works like a remote start, but the first returned item is flagged prepare-only. Only
     * currentPlayMode is set, not playMode or the global setting, and the cache init mode is not
     * changed.
     */
    public void prepareMediaWithRemoteId(String cid, String domain, PlayMode playMode, String remoteProvider, String mediaId) {
        this.cid = cid;
        this.domain = domain;
        this.param = "";
        this.startPosition = 0;

        player.release();

        this.currentPlayMode = playMode;

        sm.uiLoadingSpinner();

        if (playMode == PlayMode.playlist && !param.isEmpty()) {
            reportingManager.playlistID = Integer.parseInt(param);
        }

        mediaManager.getRemoteMediaAsync(cid, domain, mediaId, playMode, remoteProvider, useSSL, new MainThreadResponseHandler(new MediaManagerInterface.ResponseHandler() {
            @Override
            public void onDomainDataAvailable(DomainData domainData, General general, PlayMode playMode) {
                Utils.log(TAG, "got domain data, play mode is " + playMode);
                sm.receivedDomainData(domainData, general, playMode);
            }

            @Override
            public void onExitPlayMediaDataAvailable(List<Media> mediaList) {
                Utils.log(TAG, "got exit play data, items: " + (mediaList == null ? 0 : mediaList.size()));
                sm.ExitPlayMediaListAvailable(mediaList);
            }

            @Override
            public void onMediaDataAvailable(List<Media> mediaList, MediaResult.StreamData streamData) {
                Utils.log(TAG, "got media data, items: " + (mediaList == null ? 0 : mediaList.size()));

                if (mediaList != null && !mediaList.isEmpty()) {
                    // Only the first item is flagged; with start index 0 it is also the item
                    // processMediaData starts from.
                    mediaList.get(0).setShouldOnlyPrepare(true);
                }

                processMediaData(mediaList, startPosition, streamData);
            }

            @Override
            public void onMediaError(Exception exception) {
                sm.onMediaError(exception);
            }
        }));
    }

    @Override
    public void previous() {
        if (sm.isSmallInformationPartViewActive()) return;

        sm.previous();
    }

    /**
     * Sends mute as 1 or 0 with the display event; the performance display time is always
     * initialised, but its payload is sent only when the performance system is enabled.
     */
    public void reportDisplay(boolean firstStart, boolean background)
    {
        reportingManager.mute = sm.isMuted() ? 1 : 0;
        reportingManager.executeDisplayEvent();

        IPlayerPerformanceSystem ps = PlayerPerformanceSystemProvider.get();
        ps.initDisplayTime();
        if (ps.isEnable()) {
            ps.setDataMode(playModel.getDataMode());
            reportingManager.executePlayerPerformance(ps.getPayload());
        }
    }

    /**
     * Non-Exception throwables are wrapped in a new Exception that keeps only the message.
     */
    public void rxError(Throwable throwable)
    {
        if (throwable instanceof Exception) {
            sm.onMediaError((Exception)throwable);
        } else {
            sm.onMediaError(new Exception(throwable.getMessage()));
        }
    }

    /**
     * Seconds become whole milliseconds by truncation: 2.5 gives 2500, and -0.0015 gives -1. Cast
     * commands prefix "+", so a delta of -5 is sent as "+-5.0".
     */
    @Override
    public void seekBy(float delta) {
        if (sm.isStartScreenActive() || sm.isSmallInformationPartViewActive()) return;

        if (!isCasting) {
            player.seekBy((int)(delta*1000));
        } else {
            sm.handleCastCommand("seek","+" + delta);
        }
    }

    /**
     * Seconds become milliseconds, for example 12.75 gives 12750; cast commands use a ">" prefix.
     */
    @Override
    public void seekTo(float time) {
        if (sm.isStartScreenActive() || sm.isSmallInformationPartViewActive()) return;

        if (!isCasting) {
            player.seekTo((int)(time * 1000));
        } else {
            sm.handleCastCommand("seek", ">" + time);
        }
    }

    public void setABTestVersion(int abTestVersion)
    {
        sm.setABTestVersion(abTestVersion);
    }

    public void setAlwaysFullscreen()
    {
        sm.disableFullscreenButton();
    }

    public void setApplySafeAreaPadding(int applySafeAreaPadding)
    {
        sm.setApplySafeAreaPadding(applySafeAreaPadding);
    }

    /**
     * A non-empty string sets tcfVersion to -1, an empty one leaves it unchanged, and null throws
     * NullPointerException.
     */
    public void setConsentString(String consentString)
    {
        if (!consentString.isEmpty()) {
            reportingManager.tcfVersion = -1;
        }
    }

    public void setContentIDTemplate(String contentIDTemplate)
    {
        sm.setContentIDTemplate(contentIDTemplate);
    }

    public void setContentURITemplate(String contentURITemplate)
    {
        sm.setContentURITemplate(contentURITemplate);
    }

    /**
     * Audio album and playlist modes force API data mode whatever is passed in; the result goes to
     * the global settings, the model and sm, in that order.
     */
    public void setDataMode(DataMode dataMode, final DataModeUpdateListener listener)
    {
        DataMode newDataMode = playMode == PlayMode.audioalbum || playMode == PlayMode.playlist ? DataMode.API : dataMode;

        globalPlayerSettings.dataMode = newDataMode;
        playModel.setDataMode(newDataMode);

        sm.setDataMode(newDataMode, listener);
    }

    /**
     * Only positive delays are applied, and never in live or radio mode; a positive delay needs
     * playMode to be set, since equals is called on it.
     */
    public void setDelay(double delay)
    {
        if (delay > 0 && !playMode.equals(PlayMode.live) && !playMode.equals(PlayMode.radio)) {
            player.setDelay(delay);
        }
    }

    public void setEnableAutoResume(int enableAutoResume)
    {
        sm.setEnableAutoResume(enableAutoResume);
    }

    public void setEnableInteractions(int enableInteractions)
    {
        sm.setEnableInteractions(enableInteractions);
    }

    /**
     * Must run before the public start and swap methods, which read the session and domain IDs
     * from env.
     */
    @Override
    public void setEnvironment(NexxPLAYEnvironment environment) {
        this.env = environment;

        sm.setContentURITemplate(environment.getContentURITemplate());
        sm.setContentIDTemplate(environment.getContentIDTemplate());
        sm.setCastContext(environment.getCastContext());
        sm.setMediaSession(environment.getMediaSession());
    }

    /**
     * The flag is always updated, but reporting is skipped in picture-in-picture mode.
     */
    public void setFullScreen(boolean fullScreen, String via)
    {
        this.fullScreen = fullScreen;

        if (!sm.getVariables().isPiPMode()) {
            reportViewChangeCallFullScreen(this.fullScreen, via);
        }
    }

    public void setInteractionsOnContainer(int interactionsOnContainer)
    {
        sm.setInteractionsOnContainer(interactionsOnContainer);
    }

    public void setIsCasting(boolean cast) {
        this.isCasting = cast;
    }

    public void setLoaderSkin(LoaderSkin loaderSkin)
    {
        getPlayerLogicStateMachine().setLoaderSkin(loaderSkin);
    }

    public void setLocalMediaManager(LocalMediaManager localMediaManager) {
        this.localMediaManager = localMediaManager;
    }

    public void setOverrideEnableStartScreenTitle(int value)
    {
        sm.setOverrideEnableStartScreenTitle(value);
    }

    public void setPlayMode(PlayMode playMode)
    {
        this.currentPlayMode = playMode;
        this.playMode = playMode;
    }

    public void setPlayerViewStyle(PlayerViewStyle style) {
        sm.setPlayerViewStyle(style);
    }

    public void setPodcastURL(String podcastURL) {
        sm.setPodcastURL(podcastURL);
    }

    public void setReportedFullscreen(boolean reportedFullscreen) {
        this.reportedFullscreen = reportedFullscreen;
    }

    public void setRespectAutoPlayDataSaver(int respectAutoPlayDataSaver)
    {
        sm.setRespectAutoPlayDataSaver(respectAutoPlayDataSaver);
    }

    public void setResumeFromPiP(boolean resumeFromPiP)
    {
        sm.setResumeFromPiP(resumeFromPiP);
    }

    public void setRootView(ViewGroup rootView)
    {
        sm.setRootView(rootView);
    }

    public void setSSL(boolean useSSL) {
        this.useSSL = useSSL;
        sm.setSSL(useSSL);
    }

    public void setSeekbarColor(String color)
    {
        sm.overrideSeekbarColor(color);
    }

    public void setShowCloseButtonOnFullscreen(boolean showCloseButtonOnFullscreen)
    {
        sm.setShowCloseButtonOnFullscreen(showCloseButtonOnFullscreen);
    }

    public void setStartDelay(float startDelay) {
        sm.setStartDelay(startDelay);
    }

    public void setStreamingFilter(String platforms)
    {
        mediaManager.setStreamingFilter(platforms);
    }

    public void setStreamingFilterDataSaver(String platforms)
    {
        mediaManager.setStreamingFilterDataSaver(platforms);
    }

    public void setUseContainerMetadata(int useContainerMetadata)
    {
        sm.setUseContainerMetadata(useContainerMetadata);
    }

    public void setUserIsTrackingOptOuted()
    {
        adManager.setUserIsTrackingOptOuted();
    }

    public void showErrorHint(String message)
    {
        sm.Error(message);
    }

    public void showVideoSurface()
    {
    }

    /**
     * Uses the model's cid and domain instead of env, the effective mode from getPlayMode (live
     * after an exchange) and start index 0.
     */
    public void swap(String newParam)
    {
        param = newParam;
        startPlay(playModel.getCid(), playModel.getDomainId(), getPlayMode(), param, 0);
    }

    /**
     * Defaults the start reason to "swap", pauses playback if it is running and stores the delay
     * as a float before starting the global-id request.
     */
    @Override
    public void swapToGlobalID(String globalID, int startPosition, double delay, String via, Boolean showReturnButton) {
        String mVia = via == null || via.isEmpty() ? PlayedVia.swap.name() : via;

        sm.setStartedVia(mVia);
        sm.setShowReturnButton(showReturnButton);

        if (player.isPlaying()) {
            pause();
        }

        sm.setStartDelay((float)delay);

        startPlayWithGlobalID(env.getSessionId(), env.getDomainID(), Integer.parseInt(globalID));
    }

    /**
     * A null playMode keeps the requested mode; startPosition is passed on as the list index.
     */
    @Override
    public void swapToMediaItem(String mediaId, String playMode, int startPosition, double delay, String via, Boolean showReturnButton) {
        PlayMode mPlayMode = playMode == null ? this.playMode : Utils.getPlayMode(playMode);
        String mVia = via == null || via.isEmpty() ? PlayedVia.swap.name() : via;

        sm.setStartedVia(mVia);
        sm.setShowReturnButton(showReturnButton);

        if (player.isPlaying()) {
            pause();
        }

        sm.setStartDelay((float)delay);

        startPlay(env.getSessionId(), env.getDomainID(), mPlayMode, mediaId, startPosition);
    }

    @Override
    public void swapToPosition(int position) {
        if (sm.isSmallInformationPartViewActive()) return;

        sm.SwapToPos(position);
    }

    /**
     * Same order as the other swaps: reason, return button, pause and delay, then the remote
     * request.
     */
    @Override
    public void swapToRemoteMedia(String mediaId, String playMode, String provider, double delay, String via, Boolean showReturnButton) {
        PlayMode mPlayMode = playMode == null ? this.playMode : Utils.getPlayMode(playMode);
        String mVia = via == null || via.isEmpty() ? PlayedVia.swap.name() : via;

        sm.setStartedVia(mVia);
        sm.setShowReturnButton(showReturnButton);

        if (player.isPlaying()) {
            pause();
        }

        sm.setStartDelay((float)delay);

        startPlayWithRemoteMedia(env.getSessionId(), env.getDomainID(), mPlayMode, provider, mediaId);
    }

    /**
     * Does nothing while casting; otherwise it pauses when playing, starts from the start screen
     * when active, or else resumes rather than starting anew.
     */
    @Override
    public void toggle() {
        if (sm.isSmallInformationPartViewActive() || isCasting) return;

        if (player.isPlaying()) {
            player.pause();
            sm.hideOverlayIcons();
        } else if (sm.isStartScreenActive()) {
            sm.startFromStartScreen();
        } else {
            sm.hideStartScreen();

            player.resume();
            sm.showOverlayIcons();
        }
    }

    @Override
    public void unmute() {
        sm.unMute();
    }

    public interface Listener {

        void onPlayerEvent(NexxPLAYNotification.IPlayerEvent playerEvent);
        void onPlayerLogicError(String code, String message);
    }

    /**
     * One-second tick loop on the looper of the thread that creates PlayerLogic, through the
     * no-argument Handler constructor. The weak reference keeps pending messages from holding
     * PlayerLogic alive; once it is collected, a message returns early without rescheduling and
     * the loop ends.
     */
    public static class MessageHandler extends Handler {
        private static final int TIMEOUT = 0;
        private long seconds = 0;
        private boolean isRunning;

        private final WeakReference<PlayerLogic> playerLogicWeakReference;

        public MessageHandler(PlayerLogic playerLogic) {
            super();
            playerLogicWeakReference = new WeakReference<>(playerLogic);
        }

        public long getSeconds() {
            return seconds;
        }

        @Override
        public void handleMessage(Message msg) {
            PlayerLogic playerLogic = playerLogicWeakReference.get();

            if (playerLogic == null) return;

            // Process each message notification depending on its type
            switch (msg.what) {
                // Reschedules before checking state, so the loop keeps running during pauses but
                // counts only playing seconds: 3 s playing, 2 s paused and 1 s playing give 4.
                case TIMEOUT:
                    sendMessageDelayed(obtainMessage(TIMEOUT), 1000);

                    if (playerLogic.player.getCurrentState() == IPlayer.State.PLAYING) {
                        playerLogic.onTick(++seconds);
                    }

                    break;
                default:
                    break;
            }
        }

        public boolean isRunning() {
            return isRunning;
        }

        /**
         * Stopping before sending leaves exactly one pending TIMEOUT message, and the count
         * restarts at zero.
         */
        public void restart() {
            seconds = 0;
            stop();
            isRunning = true;
            sendMessageDelayed(obtainMessage(TIMEOUT), 1000);
        }

        /**
         * Removing pending messages ends the loop, because each message is what schedules the next
         * one.
         */
        public void stop() {
            isRunning = false;
            removeMessages(TIMEOUT);
        }
    }
}
