/*
 * Wraps a media3 ExoPlayer behind the IPlayer interface. prepare stores the media, domain data and
 * play mode, then preparePlayer builds the load control, track selector and player once, sets up a
 * MediaSessionCompat and an optional notification, and hands an Adapter to the
 * VideoControllerView, which then drives start, pause and seek. ExoPlayer state callbacks are
 * translated into State values and forwarded to the registered listeners; errors that name a
 * cached file become MediaCacheFileNotFoundException. The media source is chosen by protocol
 * (progressive, DASH or HLS), and offline playback can swap in a locally saved file. Quality
 * reporting keeps per-rendition weights fed by an analytics listener and returns a QualityPayload
 * when the dominant rendition changes, while playerPosition and usePreviousPosition carry a
 * position across a release to the next STATE_READY.
 */
package tv.calbeto.android.play.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.media3.common.C;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultAllocator;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.ui.PlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.calbeto.android.play.AudioTrack;
import tv.calbeto.android.play.CustomControlDispatcher;
import tv.calbeto.android.play.CustomPlayerNotificationManager;
import tv.calbeto.android.play.ITextTrack;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.TextTrack;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.drm.DRMMediaManager;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.TrackRoles;
import tv.calbeto.android.play.exception.MediaCacheFileNotFoundException;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.media.ThumbUrlBuilderProvider;
import tv.calbeto.android.play.offline.LocalMediaManager;
import tv.calbeto.android.play.offline.OfflineMediaEntry;
import tv.calbeto.android.play.player.player_info.IVolume;
import tv.calbeto.android.play.player.player_info.Volume;
import tv.calbeto.android.play.player_notification.DescriptionAdapter;
import tv.calbeto.android.play.reporting.payloads.QualityPayload;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * Registers itself on the ExoPlayer as Player.Listener, and most callbacks of both listener
 * interfaces are empty; the ones that matter are the two state callbacks, the error callback, the
 * cue list callback and onDroppedFrames.
 */
public class ExoPlayerAdapter
        implements Player.Listener, IPlayer, VideoRendererEventListener {

    private final String TAG = "ExoPlayerAdapter";
    private final Context context;
    /**
     * Gate for the three-argument prepare, play, pause, resume, seekTo, seekBy and setVolume; it
     * starts false, so those calls do nothing until enable() is called.
     */
    private boolean enabled;
    /**
     * Null until preparePlayer builds it, and null again after releasePlayer.
     */
    public ExoPlayer player;
    private LoadControl loadControl;
    private DefaultTrackSelector trackSelector;
    private AdaptiveTrackSelection.Factory videoTrackSelectionFactory;
    private DefaultBandwidthMeter bandwidthMeter;
    private PlayerView playerView;
    /**
     * Last known position in ms. It is written by pause, the Adapter's pause,
     * releasePlayerSavePosition, setPlayerPosition and the four-argument prepare, and reset to 0
     * by releasePlayer. It is the position reported to the session when no player exists and the
     * seek target when usePreviousPosition is honoured.
     */
    private long playerPosition = 0;
    private Media currentMedia;
    /**
     * Media used for the session metadata and notification; the notification is shown only while
     * it equals currentMedia.
     */
    private Media currentMediaContent;
    private PlayMode playMode;
    /**
     * Domain-level settings read for the subtitle mode, the thumbnail choice and the default
     * system-media rule.
     */
    private DomainData DomainData;
    /**
     * Set by getRendererBuilder from the media codec before any DRMMediaManager is created, and
     * copied into each one by getDrmSessionManager.
     */
    private boolean willUseHEVC = false;
    private final VideoControllerView videoControllerView;
    /**
     * Written by play, resume, pause and the Adapter's pause; isPlaying() instead reads
     * playWhenReady from the player, so the two can differ.
     */
    public boolean isPlaying = false;
    /**
     * When true, getRendererBuilder looks up a locally saved file, which requires
     * localMediaManager to be set beforehand.
     */
    private boolean offlinePlayback = false;
    private LocalMediaManager localMediaManager;
    /**
     * True after a new player is built or after a playback error; preparePlayer then sets a fresh
     * media source, prepares it and clears the flag.
     */
    private boolean playerNeedsPrepare;
    /**
     * When set, the next STATE_READY seeks once to playerPosition and clears this flag and
     * playerSavedPosition.
     */
    private boolean usePreviousPosition = false;
    /**
     * Keeps a repeated releasePlayerSavePosition, made after the player is gone, from overwriting
     * the saved position.
     */
    private boolean playerSavedPosition;
    /**
     * Per-instance override of the system-media rule ("none", "all", "audio" or "video"); null
     * falls back to the domain data value.
     */
    private String enableSystemMedia;

    private static final int PLAYER_NOTIFICATION_ID = 32431;
    // play, pause, play/pause, seek to, skip to next and skip to previous
    public static final long MEDIA_ACTIONS_ALL = 822L;
    // play, pause, play/pause and seek to
    public static final long MEDIA_ACTIONS_PLAY_PAUSE = 774L;
    /**
     * Chooses MEDIA_ACTIONS_ALL over MEDIA_ACTIONS_PLAY_PAUSE and turns on next and previous in
     * the notification, which in turn hides its seek buttons.
     */
    private boolean buttonNextPrevMediaEnabled;
    /**
     * Whether the notification offers play and pause actions.
     */
    private boolean buttonPlayMediaEnabled;
    /**
     * Notification seek buttons, honoured only while next and previous are off.
     */
    private boolean buttonSeekMediaEnabled;
    /**
     * Adapter over the current player. It is null before preparation and after releasePlayer; then
     * the position and duration getters return 0 and the control calls do nothing.
     */
    private VideoControllerView.MediaPlayerControl playerControl;
    /**
     * Either the shared global session, which is never released here, or a session created and
     * owned by this adapter.
     */
    private MediaSessionCompat mediaSession = null;
    private CustomPlayerNotificationManager customPlayerNotificationManager;
    private String subtitle = "";
    private final GlobalPlayerSettings globalPlayerSettings;

    /**
     * Refilled by checkTextTracksFromStream; getTextTracks returns this same list instance, so
     * callers see later refills.
     */
    private final List<ITextTrack> exoTextTracks = new ArrayList<>();
    /**
     * Serialises the two state callbacks so that lastExoPlaybackState and lastPlaybackState are
     * compared and updated together.
     */
    private final Object lock = new Object();
    /**
     * Last raw ExoPlayer state, stored only when its translated State differs from the last one
     * sent; onPlayWhenReadyChanged combines it with the new playWhenReady.
     */
    private int lastExoPlaybackState = Player.STATE_IDLE;
    /**
     * Last State sent to listeners, used to suppress repeated notifications of the same state.
     */
    private State lastPlaybackState = State.IDLE;

    /**
     * Resets the shared fullscreen flag in the global settings singleton, so creating an adapter
     * also affects every other reader of that flag.
     */
    public ExoPlayerAdapter(final Context context, VideoControllerView videoControllerView) {
        this.context = context;
        this.videoControllerView = videoControllerView;

        this.globalPlayerSettings = GlobalPlayerSettings.getInstance();
        this.globalPlayerSettings.isFullScreen = false;
    }

    //////////////////////////////////////
    // OVERRIDDEN METHODS: Player ////////
    //////////////////////////////////////

    private int delay = 0;

    @Override
    public void addListener(Listener listener) {
        // Listeners live in a HashSet, so adding the same listener twice has no effect.
        listeners.add(listener);
    }

    @Override
    public void buttonNextPrevMediaEnabled(boolean buttonNextPrevMediaEnabled) {
        this.buttonNextPrevMediaEnabled = buttonNextPrevMediaEnabled;
    }

    @Override
    public void buttonPlayMediaEnabled(boolean buttonPlayMediaEnabled) {
        this.buttonPlayMediaEnabled = buttonPlayMediaEnabled;
    }

    @Override
    public void buttonSeekMediaEnabled(boolean buttonSeekMediaEnabled) {
        this.buttonSeekMediaEnabled = buttonSeekMediaEnabled;
    }

    @Override
    public void disable() {
        // Only gates later calls; a running player keeps playing.
        this.enabled = false;
    }

    @Override
    public void enable() {
        this.enabled = true;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public Media getCurrentMedia() {
        return currentMedia;
    }

    @Override
    public long getCurrentPosition_ms() {
        // Returns -1 for live content outside DVR mode, so callers can tell a live stream from a
        // real position; in DVR mode the Adapter returns a negative offset instead, and without a
        // player control the result is 0.
        if (playerControl != null) {
            if (PlayMode.isLive(globalPlayerSettings.playMode) && !globalPlayerSettings.isDVRMode()) {
                return -1;
            }
            return playerControl.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public State getCurrentState() {
        // Without a player the state is IDLE instead of a translation of player state.
        if (player == null) {
            return State.IDLE;
        }

        return translate(player.getPlaybackState(), player.getPlayWhenReady());
    }

    public DomainData getDomainData() {
        return this.DomainData;
    }

    @Override
    public long getDuration() {
        // The Adapter truncates the duration to int and returns a negative length in DVR mode.
        if (this.playerControl != null) {
            return this.playerControl.getDuration();
        } else {
            return 0;
        }
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    @Override
    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    @Override
    public NexxLayout getPlayerControl() {
        return videoControllerView;
    }

    /**
     * Get current video format
     * @return {@link androidx.media3.common.Format}
     */
    @Override
    public androidx.media3.common.Format getVideoFormat() {
        // Reads the player directly, so this needs a prepared player.
        ExoPlayer exoPlayer = player;
        return exoPlayer.getVideoFormat();
    }

    /**
     * Get list of available text tracks (captions)
     * @return List of {@link ITextTrack}
     */
    @Override
    public List<ITextTrack> getTextTracks() {
        return this.exoTextTracks;
    }

    @Override
    public IVolume getVolume() {
        // sessionVolume is the player's audio volume (0 to 1) as set by setVolume or setMute;
        // playerVolume is the device volume level.
        if (this.player != null) {
            ExoPlayer exoPlayer = player;
            float sessionVolume = exoPlayer.getVolume();
            float playerVolume = exoPlayer.getDeviceVolume();
            return new Volume(sessionVolume, playerVolume);
        } else {
            return new Volume();
        }
    }

    public boolean isAudioPlayer() {
        // Decided by codec (MP3, OPUS or AAC), unlike isAudio, which goes by play mode.
        return this.currentMedia != null && (Media.Codec.MP3.equals(this.currentMedia.getCodec()) || Media.Codec.OPUS.equals(this.currentMedia.getCodec()) || Media.Codec.AAC.equals(this.currentMedia.getCodec()));
    }

    @Override
    public boolean isFullScreen() {
        return globalPlayerSettings.isFullScreen;
    }

    public boolean isNeedToShowNotification() {
        // Needs currentMedia and a rule, from the override or the domain data, that are not null.
        // The rule decides only for the content item outside a pay preview: "none" never shows,
        // "all" always does, "audio" only for audio play modes, "video" only for the others, and
        // any other value never. For example rule "audio" with PlayMode.radio shows the
        // notification.
        String enableRule = this.enableSystemMedia == null ? DomainData.getEnableSystemMediaApp() : this.enableSystemMedia;
        return currentMedia.equals(currentMediaContent) && !globalPlayerSettings.payPreview && !enableRule.equals("none") && (enableRule.equals("all") || (enableRule.equals("audio") && isAudio()) || (enableRule.equals("video") && !isAudio()));
    }

    public boolean isOfflinePlayback() {
        return offlinePlayback;
    }

    @Override
    public boolean isPlaying() {
        // Reports the intent to play, so it is also true while buffering.
        return player != null && player.getPlayWhenReady();
    }

    /**
     * STATE_READY splits by playWhenReady into PLAYING or PAUSED, the other three states map one
     * to one, and an unknown code throws AssertionError; for example (STATE_READY, false) gives
     * PAUSED.
     */
    public static State translate(int state, boolean playWhenReady) {
        switch (state) {
            case Player.STATE_IDLE:
                return State.IDLE;
            case Player.STATE_BUFFERING:
                return State.BUFFERING;
            case Player.STATE_READY:
                return playWhenReady ? State.PLAYING : State.PAUSED;
            case Player.STATE_ENDED:
                return State.ENDED;
            default:
                throw new AssertionError();
        }
    }

    @Override
    public void onDroppedFrames(final int count, long elapsedMs) {
        Utils.log(this.TAG, "FRAMES DROPPED " + count);
        // Replaces rather than adds to the previous count; checkQualityReporting turns it into a
        // drop ratio.
        this.droppedFrames = count;
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) { }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
        synchronized (lock) {
            Utils.log(this.TAG, "PLAYWHENREADY CHANGED: " + playWhenReady);

            // Pairs the new playWhenReady with the stored raw state: stored STATE_READY with
            // playWhenReady false gives PAUSED, and listeners hear of it only if PAUSED differs
            // from the last State sent.
            if (translate(lastExoPlaybackState, playWhenReady) != lastPlaybackState) {
                lastPlaybackState = translate(lastExoPlaybackState, playWhenReady);
                notifyStateChanged(lastPlaybackState);
            }
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        error.printStackTrace();
        // The player is released and a re-prepare is flagged before listeners are told, so the
        // next preparePlayer builds a new player and media source.
        release();
        playerNeedsPrepare = true;

        // With a local media manager, an error whose cause message contains the local filename of
        // a saved entry, looked up first by numeric id and then by remote reference, is reported
        // as MediaCacheFileNotFoundException carrying that key and the remote provider. Every
        // other error is passed on unchanged. currentMedia must be set at this point.
        if (localMediaManager != null) {
            OfflineMediaEntry offlineMediaEntry = localMediaManager.getSavedMediaData(String.valueOf(currentMedia.getId()));
            OfflineMediaEntry offlineListMediaEntry = localMediaManager.getSavedMediaData(currentMedia.getRemoteReference());
            String currentErrorString = error.getCause() != null ? error.getCause().getMessage() : null;

            if (offlineMediaEntry != null && currentErrorString != null && offlineMediaEntry.getLocalFilename() != null && currentErrorString.contains(offlineMediaEntry.getLocalFilename())) {
                notifyErrorOccurred(new MediaCacheFileNotFoundException(error, String.valueOf(currentMedia.getId()), currentMedia.getOriginalResult().getStreamdata().getRemoteProvider()));
                return;
            } else if (offlineListMediaEntry != null && currentErrorString != null && offlineListMediaEntry.getLocalFilename() != null && currentErrorString.contains(offlineListMediaEntry.getLocalFilename())) {
                notifyErrorOccurred(new MediaCacheFileNotFoundException(error, currentMedia.getRemoteReference(), currentMedia.getOriginalResult().getStreamdata().getRemoteProvider()));
                return;
            }
        }

        notifyErrorOccurred(error);
    }

    @Override
    public void onPlaybackStateChanged(int code) {
        synchronized (lock) {
            Utils.log(this.TAG, "PLAYBACKSTATE CHANGED: " + code);

            // The first READY after usePreviousPosition restores the saved position once: it seeks
            // within the current item, refreshes the session state and reloads the text tracks.
            if(code == Player.STATE_READY && usePreviousPosition) {
                usePreviousPosition = false;
                playerSavedPosition = false;
                ExoPlayer exoPlayer = player;
                exoPlayer.seekTo(exoPlayer.getCurrentMediaItemIndex(), (int) playerPosition);
                updatePlaybackState();
                checkTextTracksFromStream();
            }

            // Uses the player's current playWhenReady; the raw state and the State are stored only
            // when the translated State changes.
            final State newState = translate(code, player.getPlayWhenReady());
            if (newState != lastPlaybackState) {
                lastExoPlaybackState = code;
                lastPlaybackState = newState;
                notifyStateChanged(lastPlaybackState);
            }
        }
    }

    /**
     * Rebuilds exoTextTracks from the track selector's mapped info: for each renderer of type 3,
     * every format of every group adds one TextTrack with its language, so a group with two
     * formats yields two entries. The list ends up empty when no mapped info exists yet.
     */
    private void checkTextTracksFromStream() {
        // Clearing first keeps a repeated READY restore from doubling the entries.
        exoTextTracks.clear();
        List<TrackGroupArray> textTrackGroups = new ArrayList<>();
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                if(3 == mappedTrackInfo.getRendererType(rendererIndex)) {
                    textTrackGroups.add(mappedTrackInfo.getTrackGroups(rendererIndex));
                }
            }
        }

        for (TrackGroupArray trackGroupArray : textTrackGroups) {
            for (int n = 0; n < trackGroupArray.length; ++n) {
                TrackGroup trackGroup = trackGroupArray.get(n);
                for (int c = 0; c < trackGroup.length; ++c) {
                    androidx.media3.common.Format format = trackGroup.getFormat(c);
                    exoTextTracks.add(new TextTrack(format.language));
                }
            }
        }
    }

    /**
     * Audio tracks of the loaded stream, one per audio track group (language of its first format;
     * role "description" for audio description, else "language"). Empty without a player.
     */
    public List<AudioTrack> getAudioTracks() {
        List<AudioTrack> audioTracks = new ArrayList<>();
        if (player != null) {
            for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
                // Groups with no tracks are skipped, and only the first format of each group is
                // read, so a group with several languages yields one entry.
                if (group.getType() == C.TRACK_TYPE_AUDIO && group.length > 0) {
                    androidx.media3.common.Format format = group.getTrackFormat(0);
                    boolean description = (format.roleFlags & C.ROLE_FLAG_DESCRIBES_VIDEO) != 0;
                    audioTracks.add(new AudioTrack(format.language, description ? TrackRoles.DESCRIPTION.getComparisonName() : TrackRoles.LANGUAGE.getComparisonName()));
                }
            }
        }
        return audioTracks;
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) { }

    @Override
    public void onVideoInputFormatChanged(androidx.media3.common.Format format, DecoderReuseEvaluation decoderReuseEvaluation) { }

    @Deprecated
    public void onVideoInputFormatChanged(androidx.media3.common.Format format) { }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { }

    @Override
    public void onRepeatModeChanged(int repeatMode) { }

    @Override
    public void onEvents(Player player, Player.Events events) { }

    @Override
    public void onTracksChanged(Tracks trackGroups) { }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) { }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) { }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) { }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) { }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) { }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) { }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) { }

    @Override
    public void onVolumeChanged(float volume) { }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) { }

    @Override
    public void onSurfaceSizeChanged(int width, int height) { }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) { }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) { }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) { }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) { }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) { }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) { }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) { }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) { }

    @Override
    @Deprecated
    public void onLoadingChanged(boolean isLoading) { }

    @Override
    @Deprecated
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) { }

    @Override
    @Deprecated
    public void onPositionDiscontinuity(int reason) { }

    @Override
    public void onRenderedFirstFrame(Object output, long renderTimeMs) { }

    @Override
    public void onRenderedFirstFrame() { }

    @Deprecated
    public void onSeekProcessed() { }

    @Override
    public void onMetadata(Metadata metadata) { }

    @Override
    public void onVideoCodecError(Exception videoCodecError) { }

    @Override
    public void onVideoDisabled(DecoderCounters decoderCounters) { }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) { }

    @Override
    public void onVideoEnabled(DecoderCounters decoderCounters) { }

    @Override
    public void onCues(List<Cue> cueGroup) {
        // Concatenates the text of every cue without a separator, so cues "Hi" and "there" are
        // shown as "Hithere".
        StringBuilder cues = new StringBuilder();
        if (!cueGroup.isEmpty()) {
            for (Cue cue : cueGroup) {
                cues.append(cue.text);
            }
        }
        // The controller view gets null when captions are switched off or the joined text is
        // empty, and the text otherwise.
        if(!this.displayExoTextTracks || TextUtils.isEmpty(cues.toString())) {
            getPlayerControl().seTextTrackCues(null);
        } else {
            getPlayerControl().seTextTrackCues(cues.toString());
        }
    }

    /**
     * Does nothing; caption text reaches the controller view only through the list overload, which
     * setCaptionLanguage also calls directly.
     */
    @Override
    public void onCues(CueGroup cueGroup) { }

    @Override
    public void onVideoDecoderReleased(String decoderName) { }

    @Override
    public void onAudioAttributesChanged(androidx.media3.common.AudioAttributes audioAttributes) { }

    @Override
    public void onVideoFrameProcessingOffset(long totalProcessingOffsetUs, int frameCount) { }

    @Override
    public void prepare() {
        // Builds or re-prepares without checking enabled, unlike the three-argument prepare.
        preparePlayer();
    }

    @SuppressLint("NewApi")
    public void preparePlayer() {
        // The full setup below runs only when no player exists; with an existing player the call
        // only re-prepares when flagged and then repeats the trailing steps.
        if (this.player == null) {
            notifyStateChanged(State.PREPARING);

            int minBufferMs;
            int backBufferDurationMs;
            boolean retainBackAllBufferMs;

            // Low-RAM devices buffer 35 s with no back buffer; others buffer 60 s and keep 15 s
            // behind the playhead. Max equals min in both cases, so loading aims at a fixed
            // window.
            if (DeviceManager.getInstance().isLowRamDevice()) {
                Utils.log(this.TAG, "OPTIMIZE FOR LOW RAM");
                minBufferMs = 35000;
                backBufferDurationMs = 0;
                retainBackAllBufferMs = false;
            } else {
                minBufferMs = 60000;
                backBufferDurationMs = 15000;
                retainBackAllBufferMs = true;
            }

            // Playback starts with 1.5 s buffered, or with 2.5 s after a rebuffer.
            int minBufferForPlaybackMs = 1500;
            int minBufferForPlaybackAfterRebufferMs = 2500;
            int maxBufferMs = minBufferMs;
            int targetBufferBytes = -1;
            boolean prioritizeTimeOverSizeThresholds = false;

            // validate the buffer settings (DefaultLoadControl.Builder checks them on set)
            // Keep the chosen values in the order these checks pair them. 1500 and 2500 must stay
            // below both 35000 and 60000, and the back buffer must not be negative.
            DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);

            // The builder also requires the max buffer to be no less than the min buffer, which
            // holds because both are the same value.
            this.loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(allocator)
                    .setBufferDurationsMs(minBufferMs, maxBufferMs, minBufferForPlaybackMs, minBufferForPlaybackAfterRebufferMs)
                    .setTargetBufferBytes(targetBufferBytes)
                    .setPrioritizeTimeOverSizeThresholds(prioritizeTimeOverSizeThresholds)
                    .setBackBuffer(backBufferDurationMs, retainBackAllBufferMs)
                    .build();

            // Kept in a field because getRendererBuilder later attaches it to the data source
            // factories as their transfer listener.
            DefaultBandwidthMeter.Builder bandwidthMeterBuilder = new DefaultBandwidthMeter.Builder(this.context);
            this.bandwidthMeter = bandwidthMeterBuilder.build();
            this.videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            // Kept in a field for checkTextTracksFromStream, setCaptionLanguage and
            // setAudioLanguage, which read and rewrite its parameters; those methods need
            // preparePlayer to have run once.
            this.trackSelector = new DefaultTrackSelector(context, this.videoTrackSelectionFactory);

            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
            // Enables extension renderers when they are bundled with the app, alongside the
            // built-in ones.
            renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
            ExoPlayer.Builder builder = new ExoPlayer.Builder(context, renderersFactory);

            builder.setTrackSelector(trackSelector);
            builder.setLoadControl(loadControl);
            ExoPlayer exoPlayer = builder.build();
            this.player = exoPlayer;
            exoPlayer.addListener(this);

            // Feeds quality reporting. Each video format with a positive height sets
            // currentRendition, and its frame rate, or 24 when the format has none, sets
            // currentFramerate; formats without a known height are ignored entirely.
            final AnalyticsListener eventLogger = new AnalyticsListener() {
                @Override
                public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, androidx.media3.common.Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
                    int height = format.height;
                    Utils.log(TAG, "VIDEO FORMAT CHANGED");
                    if (height > 0) {
                        Utils.log(TAG, "RENDITION QUALITY UPDATED TO " + height + "p");
                        setCurrentRendition(ExoPlayerAdapter.this, height);
                        float frameRate = format.frameRate;
                        if (frameRate > 0) {
                            Utils.log(TAG, "RENDITION FRAMERATE UPDATED TO " + frameRate + "FPS");
                            setCurrentFramerate(ExoPlayerAdapter.this, (int) frameRate);
                        } else {
                            setCurrentFramerate(ExoPlayerAdapter.this, 24);
                        }
                    }
                }
            };

            player.addAnalyticsListener(eventLogger);
            // keeps the CPU and Wi-Fi awake while streaming
            player.setWakeMode(C.WAKE_MODE_NETWORK);

            // Forces the media source to be built below for each freshly built player.
            playerNeedsPrepare = true;

            // The media-button broadcast is only handed to a newly created session; the shared
            // global session is reused as it is.
            Intent mediaButtonReceiverIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            PendingIntent mediaButtonReceiverPendingIntent;
            mediaButtonReceiverPendingIntent = PendingIntent.getBroadcast(context, 0, mediaButtonReceiverIntent, PendingIntent.FLAG_IMMUTABLE);
            if (GlobalPlayerSettings.getInstance().globalMediaSession != null) {
                mediaSession = GlobalPlayerSettings.getInstance().globalMediaSession;
                Utils.log(TAG, "MEDIASESSION CREATED FROM GLOBAL");
            } else {
                // A session this adapter created earlier is released before it is replaced.
                if (mediaSession != null) {
                    mediaSession.release();
                }
                mediaSession = new MediaSessionCompat(context, TAG, null, mediaButtonReceiverPendingIntent);
                Utils.log(TAG, "MEDIASESSION CREATED FROM NULL");
            }
            _setMediaSessionActive(true);

            // Attaches the session's controller to the running activity's decor view and as its
            // MediaController. Any failure, including no running activity, is printed and setup
            // continues; runningActivity is non-null afterwards only if getRunningActivity
            // returned one.
            Activity runningActivity = null;
            try {
                runningActivity = InternalUtils.getRunningActivity();
                MediaControllerCompat controllerCompat = mediaSession.getController();
                runningActivity.getWindow().getDecorView().setTag(androidx.media.R.id.media_controller_compat_view_tag, controllerCompat);
                MediaController controller = controllerCompat != null
                        ? new MediaController(runningActivity, (MediaSession.Token) controllerCompat.getSessionToken().getToken())
                        : null;
                runningActivity.setMediaController(controller);
                Utils.log(TAG, "MEDIASESSION CONTROLLER INITIATED");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Metadata exists only once currentMediaContent is set, and only then is the
            // notification considered.
            MediaMetadataCompat metadata = this.createMediaSessionMetadata();

            if (metadata != null) {
                mediaSession.setMetadata(metadata);
                setNotificationManager();
            }

            // The callback routes transport commands from the system back into the controller
            // view's buttons.
            MediaSessionCompat.Callback mediaSessionCallback = new MediaSessionCallback();
            mediaSession.setCallback(mediaSessionCallback, null);
            Utils.log(TAG, "MEDIASESSION CALLBACK INITIATED");

            // The session starts as PLAYING with the action mask from getMediaActions; during ads
            // or a pay preview it is deactivated first, and the state is still written.
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, getMediaActions(), globalPlayerSettings.adsSettings.imaPlaying || globalPlayerSettings.payPreview);

            // Tapping the session opens a new intent for the running activity's class;
            // FLAG_UPDATE_CURRENT refreshes an existing pending intent with its extras.
            if (runningActivity != null) {
                Context appContext = this.context;
                Class<?> runningActivityClass = runningActivity.getClass();

                Intent sessionIntent = new Intent(appContext, runningActivityClass);
                PendingIntent sessionActivityPendingIntent = PendingIntent.getActivity(
                        this.context, 0, sessionIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                mediaSession.setSessionActivity(sessionActivityPendingIntent);
            }

            // Both branches install an Adapter over the new player; only non-TV devices also
            // enable the controller view.
            if (!DeviceManager.getInstance().isTV()) {
                playerControl = new Adapter(this.player);
                videoControllerView.setMediaPlayer(playerControl);
                videoControllerView.setEnabled(true);
            } else {
                playerControl = new Adapter(this.player);
                videoControllerView.setMediaPlayer(playerControl);
            }

            player.addListener(this);

            // The PlayerView only renders, with its built-in controller off in favour of
            // VideoControllerView, so setPlayerView must be called before preparation.
            playerView.setUseController(false);
            playerView.setPlayer(this.player);
        }

        // A null source (no current media) is reported as an error, and the method returns before
        // touching the subtitle view, the pause state and the secure flag.
        if (playerNeedsPrepare) {
            MediaSource mediaSource = getRendererBuilder(currentMedia);

            if (mediaSource == null) {
                notifyErrorOccurred(new RuntimeException("MediaSource == null"));
                return;
            }

            player.setMediaSource(mediaSource);
            player.prepare();
            playerNeedsPrepare = false;
        }

        // The PlayerView's own subtitle view is hidden; captions appear through onCues in the
        // controller view instead.
        View subtitleView = playerView.getSubtitleView();

        if (subtitleView != null) {
            subtitleView.setVisibility(View.GONE);
        }
        // A completed preparation leaves the player paused; play() or the Adapter's start must
        // follow to begin playback.
        player.setPlayWhenReady(false);

        setScreenshotSecure();
    }

    public void releaseMediaSession() {
        // Stops the notification, then either detaches the callback from the shared global
        // session, leaving it alive for other users, or releases the session this adapter owns.
        // The field keeps its reference in both cases.
        if (customPlayerNotificationManager != null) {
            customPlayerNotificationManager.stopNotification(false);
        }
        if (mediaSession != null) {
            if (GlobalPlayerSettings.getInstance().globalMediaSession != null) {
                mediaSession.setCallback(null, null);
                Utils.log(TAG, "REMOVED MEDIASESSION CALLBACK");
            } else {
                mediaSession.release();
                Utils.log(TAG, "RELEASED MEDIASESSION");
            }
        }
    }

    @SuppressLint("NewApi")
    public void prepare(Media currentMedia, DomainData domainData, PlayMode playMode) {
        // Does nothing while disabled. Otherwise the media, domain data and mode are stored before
        // preparePlayer, which reads currentMedia and DomainData.
        if (!this.enabled) {
            return;
        }

        this.currentMedia = currentMedia;
        this.DomainData = domainData;
        this.playMode = playMode;
        preparePlayer();
        // Activates the session again here, because a player that already exists skips the
        // activation inside preparePlayer.
        _setMediaSessionActive(true);
    }

    @Override
    public void prepare(Media media, DomainData domainData, PlayMode playMode, long startPosition) {
        Utils.log(TAG, "prepare " + media.getContentUri() + ", start position " + startPosition);
        // Stored even while disabled, but applied only if usePreviousPosition is set when the next
        // READY arrives.
        this.playerPosition = startPosition;
        prepare(media, domainData, playMode);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @SuppressLint("NewApi")
    public void releasePlayer() {
        // Resets playerPosition to 0 and drops playerControl, so the position getters return 0
        // until the next preparation; the session is deactivated but not released, and the
        // notification is invalidated.
        if (player != null) {
            playerPosition = 0;

            if (customPlayerNotificationManager != null) {
                customPlayerNotificationManager.invalidate();
            }

            player.release();
            player = null;
            playerControl = null;
            _setMediaSessionActive(false);
        }
    }

    public void releasePlayerSavePosition() {
        // Releases the player and session but keeps the position for the next READY; a second call
        // after the player is gone returns here, so the saved value is not overwritten with 0.
        if (playerSavedPosition && player == null) {
            return;
        }
        playerSavedPosition = true;
        long position = player != null ? player.getCurrentPosition() : 0;
        releasePlayer();
        releaseMediaSession();
        // Assigned after releasePlayer because that call resets playerPosition to 0; for example,
        // 42000 ms is read first, zeroed by the release and restored here.
        playerPosition = position;
        usePreviousPosition = true;
    }

    @Override
    public void release() {
        Utils.log(this.TAG, "release");
        // Only the player is released; the media session stays, unlike in
        // releasePlayerSavePosition.
        releasePlayer();
    }

    @Override
    public void resume() {
        Utils.log(this.TAG, "resume");
        if (!this.enabled) {
            return;
        }

        // Goes through the Adapter's resume, which runs prepare() and then play().
        if (this.playerControl != null) {
            this.playerControl.resume();
            this.isPlaying = true;
        }
    }

    @Override
    public void pause() {
        Utils.log(this.TAG, "pause");
        // The position is saved even while disabled, because this runs before the enabled check.
        this.playerPosition = player != null ? player.getCurrentPosition() : 0;
        if (!this.enabled) {
            return;
        }

        // The Adapter's canPause returns true, so only a missing player control skips the pause.
        if (this.playerControl != null && this.playerControl.canPause()) {
            this.isPlaying = false;
            this.playerControl.pause();
        }
    }

    @Override
    public void play() {
        Utils.log(this.TAG, "play");
        if (!this.enabled) {
            return;
        }

        if (this.playerControl != null) {
            this.playerControl.start();
            this.isPlaying = true;
            // A pending delay from setDelay is applied once as an absolute seek after starting and
            // then cleared; setDelay(2.5) leads to a seek to 2500 ms.
            if (this.delay > 0) {
                this.playerControl.seekTo(this.delay);
                this.delay = 0;
            }
        }
    }

    @Override
    public void stop() {
        Utils.log(this.TAG, "stop");
    }

    @Override
    public void seekTo(long position) {
        if (!this.enabled) {
            return;
        }

        // Either direction is enough: at position 0 of a 60 s item canSeekBackward is false but
        // canSeekForward is true, so the seek proceeds.
        if (this.playerControl != null
                && (this.playerControl.canSeekForward()
                || this.playerControl.canSeekBackward())) {
            Utils.log(this.TAG, "seekTo: " + position);
            this.playerControl.seekTo(position);
        } else {
            Utils.log(this.TAG, "Trying to seek in TV mode or if seeking is disabled");
        }
    }

    @Override
    public void seekBy(long delta) {
        if (!this.enabled) {
            return;
        }

        // Needs both directions, so at position 0 a relative seek is refused. The target is
        // relative to getCurrentPosition_ms, which is -1 for live content outside DVR mode.
        if (this.playerControl != null
                && (this.playerControl.canSeekForward()
                && this.playerControl.canSeekBackward())) {
            Utils.log(this.TAG, "seekBy: " + delta);
            long previousDuration = this.getCurrentPosition_ms();
            this.playerControl.seekTo(previousDuration + delta);
        } else {
            Utils.log(this.TAG, "Trying to seek in TV mode or if seeking is disabled");
        }
    }

    @Override
    public void setCaptionLanguage(int index, ITextTrack track) {
        // Without a player nothing changes. A negative index switches captions off by pushing an
        // empty cue list; otherwise the track, which must not be null, supplies the preferred text
        // language and the current cues are pushed to the view at once.
        if (player != null) {
            this.displayExoTextTracks = index >= 0;
            if (this.displayExoTextTracks) {
                DefaultTrackSelector.Parameters currentParams = this.trackSelector.getParameters();
                String newLang = track.getLanguage();
                DefaultTrackSelector.Parameters.Builder newParams = currentParams.buildUpon();
                newParams.setPreferredTextLanguage(newLang);
                this.trackSelector.setParameters(newParams.build());
                this.onCues(player.getCurrentCues());
            } else {
                this.onCues(new ArrayList<>());
            }
        }
    }

    public void setAudioLanguage(String code) {
        DefaultTrackSelector.Parameters currentParams = this.trackSelector.getParameters();
        DefaultTrackSelector.Parameters.Builder newParams = currentParams.buildUpon();
        // null clears the preference and leaves the choice to the selector; any other code becomes
        // the single preferred audio language.
        if (code == null) {
            newParams.setPreferredAudioLanguages(new String[]{});
        } else {
            newParams.setPreferredAudioLanguages(new String[]{code});
        }
        this.trackSelector.setParameters(newParams.build());
    }

    @Override
    public void setCurrentMediaContent(Media currentMediaContent) {
        this.currentMediaContent = currentMediaContent;
    }

    @Override
    public void setDelay(double sec) {
        // Converts seconds to ms with truncation, so 1.9999 becomes 1999; play() consumes the
        // value.
        this.delay = (int) (sec * 1000);
    }

    public void setEnableSystemMedia(String enableSystemMedia) {
        this.enableSystemMedia = enableSystemMedia;
    }

    public void setLocalMediaManager(LocalMediaManager localMediaManager) {
        this.localMediaManager = localMediaManager;
    }

    @Override
    public void setMute(boolean mute) {
        if (player != null) {
            // Muting sets the player volume to 0 and unmuting to 1, not back to an earlier
            // setVolume value; the enabled flag is not checked.
            player.setVolume(mute ? 0f : 1f);
        }
    }

    public void setOfflinePlayback(boolean offlinePlayback) {
        this.offlinePlayback = offlinePlayback;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        // Stored for getPlaybackSpeed and applied to the player only if one exists at the time,
        // keeping its current pitch.
        this.playbackSpeed = speed;
        if (player != null) {
            PlaybackParameters currentParams = player.getPlaybackParameters();
            player.setPlaybackParameters(new PlaybackParameters(speed, currentParams.pitch));
        }
    }

    public void setPlayerView(PlayerView playerView) {
        this.playerView = playerView;
    }

    public void setSubtitle(String subtitle) {
        // Only a non-null, changed subtitle triggers a rebuild of the session metadata and
        // notification, and that rebuild recomputes the subtitle field from currentMedia. The
        // session must exist when metadata is built.
        if (subtitle != null && !this.subtitle.equals(subtitle)) {
            this.subtitle = subtitle;

            MediaMetadataCompat metadata = this.createMediaSessionMetadata();

            if (metadata != null) {
                mediaSession.setMetadata(metadata);
                setNotificationManager();
            }
        }
    }

    @Override
    public void setUsePreviousPosition(boolean value) {
        usePreviousPosition = value;
    }

    @Override
    public void usePreviousPosition() {
        usePreviousPosition = true;
    }

    @Override
    public void setVolume(float volume) {
        if (!this.enabled) {
            return;
        }

        if (player != null) {
            player.setVolume(volume);
        }
    }

    @Override
    public void updatePlaybackState() {
        // Maps the player's playWhenReady to STATE_PLAYING or STATE_PAUSED while keeping the
        // actions already published.
        updatePlaybackState(isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED);
    }

    private void updatePlaybackState(int state) {
        // Reuses the actions of the session's current playback state, so the mask first set in
        // preparePlayer carries over; the session must already hold a playback state.
        long actions = mediaSession.getController().getPlaybackState().getActions();
        updatePlaybackState(state, actions, globalPlayerSettings.adsSettings.imaPlaying || globalPlayerSettings.payPreview);
    }

    private void updatePlaybackState(int state, long actions, boolean deactivateSession) {
        // During ads or a pay preview the session is deactivated, yet its state is still written.
        if (deactivateSession) {
            _setMediaSessionActive(false);
        }
        // Without a player the position falls back to playerPosition and the speed to 1; the
        // elapsedRealtime timestamp lets controllers extrapolate the position from these two
        // values.
        long position = player != null ? player.getCurrentPosition() : playerPosition;
        float speed = player != null ? player.getPlaybackParameters().speed : 1f;
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder().setState(state, position, speed, SystemClock.elapsedRealtime()).setActions(actions).build());
        Utils.log(TAG, "MEDIASESSION SET PLAYBACKSTATE TO " + state);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) { }

    public void onAudioSessionIdChanged(int sessionId) { }

    public void overrideBackgroundColor(String colorHex) {
        // Expects hex digits without the leading "#", such as "FF0000"; Color.parseColor throws
        // IllegalArgumentException for an invalid value.
        playerView.setBackgroundColor(Color.parseColor("#" + colorHex));
    }

    // --------------------------------------------------------------------------------------------
    // region: Quality reporting
    // --------------------------------------------------------------------------------------------

    private int currentRendition = 0;
    /**
     * Last rendition returned in a payload; a new payload is produced only when the dominant
     * rendition differs from it.
     */
    private int lastReportedRendition = 0;
    /**
     * Frames per second of the current video format, or 24 when it has none; used for the expected
     * frame count.
     */
    private int currentFramerate = 0;
    private int droppedFrames = 0;
    /**
     * Last accepted live latency in seconds, kept when a new reading is rejected.
     */
    private Float liveLatency = 0F;
    /**
     * Weight per rendition key such as "720p"; a regular check adds 15 and an immediate check sets
     * it to 2.
     */
    private Map<String, Integer> renditionStates = new HashMap<>();
    private float playbackSpeed = 1f;
    /**
     * Set by setCaptionLanguage; onCues shows nothing while it is false, as it is initially.
     */
    private boolean displayExoTextTracks = false;

    private long getMediaActions() {
        return buttonNextPrevMediaEnabled ? MEDIA_ACTIONS_ALL : MEDIA_ACTIONS_PLAY_PAUSE;
    }

    private long getMediaDuration(Media media) {
        // The result of runtimeToDuration is multiplied by 1000 for the metadata duration.
        return InternalUtils.runtimeToDuration(media.getRuntime()) * 1000;
    }

    /**
     * Returns quality object if reporting should happen
     * @param reportNow Should report now (e.g. true if recovering from stall)
     * @return Quality data object
     */
    public QualityPayload checkQualityReporting(boolean reportNow) {

        // Needs a player. For live items the offset is the current wall-clock time, corrected by
        // the window's epoch offset, minus the window start, minus the content position; for
        // example now 100000, start 40000 and position 30000 give 30000 ms.
        if (player.isCurrentMediaItemLive()) {
            ExoPlayer exoPlayer = player;
            Timeline timeline = exoPlayer.getCurrentTimeline();
            // Starting from the same sentinel that marks an unknown window start keeps the offset
            // negative, so no latency is taken unless the window start is known.
            long liveOffset = -9223372036854775807L;
            // offset of the current position from the live edge of the window
            if (!timeline.isEmpty()) {
                int windowIndex = exoPlayer.getCurrentMediaItemIndex();
                Timeline.Window window = new Timeline.Window();
                if (timeline.getWindow(windowIndex, window, 0L).windowStartTimeMs != -9223372036854775807L) {
                    liveOffset = Util.getNowUnixTimeMs(window.elapsedRealtimeEpochOffsetMs) - window.windowStartTimeMs - exoPlayer.getContentPosition();
                }
            }
            if (liveOffset >= 0) {
                // The offset is divided by 1000 in long arithmetic before the float
                // conversion, so 30000 becomes 30. Results outside 0..120 are only logged, and
                // the previous latency stays.
                Float latency = (float) (liveOffset / 1000);
                if (latency >= 0 && latency <= 120) {
                    liveLatency = latency;
                    Utils.log(this.TAG, "LIVE LATENCY: " + liveLatency);
                } else {
                    Utils.log(this.TAG, "LIVE LATENCY IS " + latency + " - INVALID");
                }
            }
        }
        // check if we have an active stream & current rendition is set
        if (this.currentRendition > 0) {
            String rendition = this.currentRendition + "p";
            String rotatedRendition = "";
            int rotatedRenditionValue = 0;
            int renditionValue = 0;
            if (this.renditionStates.containsKey(rendition)) {
                //noinspection ConstantConditions
                renditionValue = this.renditionStates.get(rendition);
            }
            String duplicateMessage = "QUALITY IS CONSTANT";

            // stuck in loading/error
            if (reportNow) {
                // An immediate check replaces this rendition's accumulated weight with 2, while a
                // regular check adds 15; three regular checks at 720p give 45.
                renditionValue = 2;
                this.renditionStates.put(rendition, renditionValue);
            // check if normal reporting interval triggered
            } else {
                renditionValue += 15;
                this.renditionStates.put(rendition, renditionValue);
            }

            // calculate the mostly triggered rendition
            for (Map.Entry<String, Integer> entry : this.renditionStates.entrySet()) {
                //noinspection ConstantConditions
                if (entry.getValue().intValue() > rotatedRenditionValue) {
                    //noinspection ConstantConditions
                    rotatedRenditionValue = entry.getValue().intValue();
                    rotatedRendition = entry.getKey();
                }
            }

            // The loop picks the rendition with the highest weight; among equal weights the first
            // one met in HashMap iteration wins, and that order is not defined. For example, 720p
            // at 45 and 1080p at 30, followed by an immediate check at 1080p that sets it to 2,
            // leaves 720p dominant. The name stays empty only if no weight is above 0.
            if (rotatedRendition.isEmpty()) {
                return null;
            }

            // Strips the "p" suffix, turning "720p" into 720.
            int calcRendition = Integer.parseInt(rotatedRendition.replace("p", ""));

            // Repeated checks with the same dominant rendition return null, so a payload goes out
            // only on a change.
            if (calcRendition != this.lastReportedRendition) {
                Utils.log(this.TAG, "REPORTING QUALITY: " + calcRendition);
                this.lastReportedRendition = calcRendition;
                QualityPayload payload = new QualityPayload();
                payload.setQuality(calcRendition);
                payload.setLiveLatency(this.liveLatency);
                // The drop ratio is dropped frames over the frames expected for the whole duration
                // at the current frame rate: 30 fps over 600000 ms expects 18000 frames, so 90
                // dropped frames give 0.005. It stays unset when nothing was dropped or the
                // duration is not positive, as happens in DVR mode.
                if (this.droppedFrames > 0 && this.playerControl.getDuration() > 0) {
                    long exspectedFrames = ((long) this.currentFramerate * this.playerControl.getDuration()) / 1000;
                    Float dropRatio = (float) this.droppedFrames / exspectedFrames;
                    Utils.log(this.TAG, "QUALITY DROP RATIO IS " + dropRatio);
                    payload.setDropRatio(dropRatio);
                }
                return payload;
            } else {
                duplicateMessage = "QUALITY IS CONSTANT";
            }

            Utils.log(this.TAG, duplicateMessage);
        } else {
            Utils.log(this.TAG, "NO CURRENT QUALITY");
        }

        return null;
    }

    public void resetQualityReporting() {
        // Resets only when something has been recorded; currentFramerate is kept, and since
        // currentRendition becomes 0, reporting resumes only after the next video format change.
        if (this.renditionStates.size() > 0) {
            Utils.log(this.TAG, "RESETTING QUALITY REPORTING");
            this.lastReportedRendition = 0;
            this.currentRendition = 0;
            this.droppedFrames = 0;
            this.liveLatency = 0F;
            this.renditionStates = new HashMap<>();
        }
    }

    /**
     * Called from the analytics listener in preparePlayer with the adapter instance.
     */
    public static void setCurrentFramerate(ExoPlayerAdapter exoPlayerAdapter, int currentFramerateValue) {
        exoPlayerAdapter.currentFramerate = currentFramerateValue;
    }

    public static void setCurrentRendition(ExoPlayerAdapter exoPlayerAdapter, int currentRenditionHeight) {
        exoPlayerAdapter.currentRendition = currentRenditionHeight;
    }

    public static void updatePlaybackStateByCode(ExoPlayerAdapter exoPlayerAdapter, int playbackState) {
        // Used by MediaSessionCallback to publish a state while keeping the current actions.
        exoPlayerAdapter.updatePlaybackState(playbackState);
    }

    public static void setPlayerPosition(ExoPlayerAdapter exoPlayerAdapter, long playerPositionValue) {
        exoPlayerAdapter.playerPosition = playerPositionValue;
    }

    public static VideoControllerView.MediaPlayerControl getMediaPlayerControl(ExoPlayerAdapter exoPlayerAdapter) {
        return exoPlayerAdapter.playerControl;
    }

    public static Set getListeners(ExoPlayerAdapter exoPlayerAdapter) {
        return exoPlayerAdapter.listeners;
    }

    public static GlobalPlayerSettings getGlobalPlayerSettings(ExoPlayerAdapter exoPlayerAdapter) {
        return exoPlayerAdapter.globalPlayerSettings;
    }

    public static VideoControllerView getVideoControllerView(ExoPlayerAdapter exoPlayerAdapter) {
        return exoPlayerAdapter.videoControllerView;
    }


    // endregion

    // --------------------------------------------------------------------------------------------
    // region: Private helpers
    // --------------------------------------------------------------------------------------------

    private void _setMediaSessionActive(boolean active) {
        // Does nothing before a session exists.
        if (mediaSession != null) {
            Utils.log(TAG, "MEDIASESSION " + (active ? "ACTIVATED" : "DISABLED"));
            mediaSession.setActive(active);
        }
    }

    private MediaMetadataCompat createMediaSessionMetadata() {
        // Title, artwork and duration come from currentMediaContent, while the subtitle is
        // currentMedia's second line and is also stored in the subtitle field. The same string
        // fills DISPLAY_SUBTITLE and ARTIST, and the same thumbnail fills the icon and album art.
        if (this.currentMediaContent != null) {
            subtitle = currentMedia.getSecondLine(DomainData.getPlayersubtitlemode());
            MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, currentMediaContent.getTitle());
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle);
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, this.getThumbUrl(currentMediaContent));
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentMediaContent.getTitle());
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, this.getThumbUrl(currentMediaContent));
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subtitle);
            metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getMediaDuration(currentMediaContent));
            return metadataBuilder.build();
        }
        return null;
    }

    private String getThumbUrl(Media media) {
        String mediaThumb = "";
        // An auto-play image setting of 0 selects the domain's player thumbnail. Otherwise the
        // media thumbnail is used, replaced by the A/B image when the test version is 2 and that
        // image is not empty, and then passed through checkThumbUrl.
        if (DomainData.getAutoPlayImage() == 0) {
            Utils.log(this.TAG, "using domain thumb");
            mediaThumb = DomainData.getThumbPlayerThumbUrl();
        } else {
            Utils.log(this.TAG, "using media thumb");
            int thumbVersion = ThumbUrlBuilderProvider.getInstance().getABTestVersion(DomainData, media, null, null);

            mediaThumb = media.getThumb();
            String thumbAB = media.getThumbABT();

            if (thumbVersion == 2 && !Utils.imageIsEmpty(thumbAB)) {
                mediaThumb = thumbAB;
            }

            mediaThumb = checkThumbUrl(media, mediaThumb);
        }

        return mediaThumb;
    }

    public String checkThumbUrl(Media media, String mediaThumb) {
        String sep = ".";
        String format = CodecManager.getInstance().getImageFormat();
        // An empty image only gets its dark-mode variant when dark mode is on. A non-empty one
        // without "xL." has ".<format>" replaced by "xL.<format>" when an XL variant exists, and
        // on TV that becomes "x3." or, failing that, "x2.". With format "jpg", "a/b.jpg" becomes
        // "a/bxL.jpg", then "a/bx3.jpg" on a TV with an x3 variant.
        if (Utils.imageIsEmpty(mediaThumb)) {
            if (DisplayObserver.getInstance().isInDarkmode()) {
                mediaThumb = Utils.imageToDarkmode(mediaThumb);
            }
        } else if (!mediaThumb.contains("xL.") && media.getOriginalResult().getImagedata().getThumb_hasXL() == 1) {
            mediaThumb = mediaThumb.replace(sep + format, "xL." + format);
            if (DeviceManager.getInstance().isTV()) {
                if (media.getOriginalResult().getImagedata().getThumb_hasX3() == 1) {
                    mediaThumb = mediaThumb.replace("xL.", "x3.");
                } else if (media.getOriginalResult().getImagedata().getThumb_hasX2() == 1) {
                    mediaThumb = mediaThumb.replace("xL.", "x2.");
                }
            }
        }

        return mediaThumb;
    }

    private boolean isAudio() {
        // Decided by play mode, unlike isAudioPlayer, which goes by codec.
        return PlayMode.audio.equals(playMode)
                || PlayMode.audiolist.equals(playMode)
                || PlayMode.audioalbum.equals(playMode)
                || PlayMode.radio.equals(playMode);
    }

    private void notifyErrorOccurred(Exception e) {
        // Flattens the stack trace into one newline-separated string and reports the error to each
        // listener under the code "novalidstream", with the exception attached.
        StringBuilder stackTrace = new StringBuilder();
        for (int c = 0; c < e.getStackTrace().length; c++) {
            stackTrace.append(e.getStackTrace()[c]);
            stackTrace.append("\n");
        }
        for (Listener listener : listeners) {
            listener.onError("novalidstream", stackTrace.toString(), e);
        }
    }

    private void notifyStateChanged(State state) {
        // Also carries PREPARING from preparePlayer, a state translate never produces.
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(state);
        }
    }

    private void setScreenshotSecure() {
        // Applies only when constructed with an Activity: a protection method of "drm" adds
        // FLAG_SECURE, which blocks screenshots and non-secure displays, and anything else clears
        // it. Any exception, such as missing protection data, is swallowed and leaves the flag
        // unchanged.
        if (context instanceof Activity) {
            try {
                if (currentMediaContent.getOriginalResult().getProtectiondata().method.equals("drm")) {
                    ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            } catch (Exception e) {
            }
        }
    }

    private void setNotificationManager() {
        // Rebuilds the notification manager on each call. The old one is invalidated, and a new
        // one is created with the title, second line and thumbnail, whose control dispatcher
        // routes actions back into this adapter; when no notification is wanted, an existing one
        // is stopped.
        if (isNeedToShowNotification()) {
            if (customPlayerNotificationManager != null) {
                customPlayerNotificationManager.invalidate();
            }

            this.customPlayerNotificationManager = CustomPlayerNotificationManager.createWithNotificationChannel(
                    context,
                    "nexx_channel_id",
                    R.string.mediasession_notification_channel,
                    PLAYER_NOTIFICATION_ID,
                    new DescriptionAdapter(
                            context,
                            currentMediaContent.getTitle(),
                            currentMedia.getSecondLine(DomainData.getPlayersubtitlemode()),
                            getThumbUrl(currentMediaContent)
                    )
            );

            customPlayerNotificationManager.setButtonNextPrevMediaEnabled(buttonNextPrevMediaEnabled);
            // Seek buttons appear only when next and previous are off, matching the two action
            // masks.
            customPlayerNotificationManager.setButtonSeekMediaEnabled(!buttonNextPrevMediaEnabled && buttonSeekMediaEnabled);
            // Each dispatch below does its own work, or nothing, and returns false; seek goes
            // through seekTo, so the enabled and seekability checks apply.
            customPlayerNotificationManager.setControlDispatcher(new CustomControlDispatcher() {
                @Override
                public boolean dispatchSeekTo(Player player, int windowIndex, long position) {
                    ExoPlayerAdapter.this.seekTo((int) position);
                    return false;
                }

                @Override
                public boolean dispatchPrevious(Player player) {
                    return false;
                }

                @Override
                public boolean dispatchNext(Player player) {
                    return false;
                }

                @Override
                public boolean dispatchRewind(Player player) {
                    return false;
                }

                @Override
                public boolean dispatchFastForward(Player player) {
                    return false;
                }

                @Override
                public boolean isRewindEnabled() {
                    return false;
                }

                @Override
                public boolean isFastForwardEnabled() {
                    return false;
                }

                @Override
                public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
                    // Play and pause from the notification are ignored while the small information
                    // view is active. Otherwise listeners get a play or pause control event with
                    // byUserAction 0, the start screen is hidden, playWhenReady is set on the
                    // player and the session state is refreshed.
                    if (!videoControllerView.isSmallInformationPartViewActive()) {
                        Event event = playWhenReady ? Event.play : Event.pause;
                        for(IPlayer.Listener l : (Set<IPlayer.Listener>) getListeners(ExoPlayerAdapter.this)) {
                            l.onPlayerControlEvent(event, new HashMap<String, Object>() {
                                { put("byUserAction", 0); }
                            });
                        }

                        ExoPlayerAdapter.getVideoControllerView(ExoPlayerAdapter.this).hideLayoutStartScreen();
                        player.setPlayWhenReady(playWhenReady);
                        ExoPlayerAdapter.this.updatePlaybackState();
                    }
                    return false;
                }

                @Override
                public boolean dispatchNext() {
                    // Next and previous replay a click on the controller's buttons, so the same
                    // navigation runs as for on-screen taps.
                    ExoPlayerAdapter.getVideoControllerView(ExoPlayerAdapter.this).hideLayoutStartScreen();
                    ExoPlayerAdapter.getVideoControllerView(ExoPlayerAdapter.this).getButtonNext().performClick();
                    return false;
                }

                @Override
                public boolean dispatchPrevious() {
                    ExoPlayerAdapter.getVideoControllerView(ExoPlayerAdapter.this).hideLayoutStartScreen();
                    ExoPlayerAdapter.getVideoControllerView(ExoPlayerAdapter.this).getButtonPrev().performClick();
                    return false;
                }

                @Override
                public boolean dispatchStop(Player player, boolean reset) {
                    player.stop();
                    return false;
                }

                @Override
                public boolean dispatchSetPlaybackParameters(Player player, PlaybackParameters playbackParameters) {
                    return false;
                }

                @Override
                public boolean dispatchSetRepeatMode(Player player, int repeatMode) {
                    return false;
                }

                @Override
                public boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled) {
                    return false;
                }

                @Override
                public boolean dispatchPrepare(Player player) {
                    return false;
                }
            });
            customPlayerNotificationManager.setUseNavigationActions(true);
            customPlayerNotificationManager.setUseNavigationActionsInCompactView(true);
            customPlayerNotificationManager.setUseStopAction(false);
            customPlayerNotificationManager.setUseCloseAction(true);
            // Play and pause follow buttonPlayMediaEnabled; the stop action is off and a close
            // action is offered instead.
            customPlayerNotificationManager.setUsePlayPauseActions(buttonPlayMediaEnabled);
            customPlayerNotificationManager.setPlayer(player);
            // Passing the session token ties the notification to the media session for the system
            // media controls.
            customPlayerNotificationManager.setMediaSessionToken(mediaSession.getSessionToken());
        } else if (customPlayerNotificationManager != null) {
            customPlayerNotificationManager.stopNotification(false);
        }
    }

    private MediaSource getRendererBuilder(final Media media) {
        // Builds the media source for the given media, or returns null for null media. HTTP data
        // sources carry the SDK user agent and report transfers to the bandwidth meter, MP3
        // streams use index seeking, and the protocol picks progressive, DASH or HLS.
        if (media != null) {
            String userAgent = InternalUtils.getUserAgent();

            DefaultBandwidthMeter bandwidthMeter = this.bandwidthMeter;
            DefaultHttpDataSource.Factory upstreamFactory = new DefaultHttpDataSource.Factory();
            upstreamFactory.setUserAgent(userAgent);
            upstreamFactory.setTransferListener(bandwidthMeter);
            DefaultDataSource.Factory httpDataSourceFactory = new DefaultDataSource.Factory(context, upstreamFactory);
            httpDataSourceFactory.setTransferListener(bandwidthMeter);

            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // Index seeking builds a seek index while reading, which makes MP3 seeking precise.
            extractorsFactory.setMp3ExtractorFlags(Mp3Extractor.FLAG_ENABLE_INDEX_SEEKING);

            // Change MediaItem / Uri with cached version
            // offlinePlayback can be true in case we managed to save more than one source for the same media
            Uri contentUri = media.getContentUri();
            // Offline mode resolves a local filename from the saved entries, trying the numeric
            // id, then the global id, then the remote reference.
            if (isOfflinePlayback()) {
                String entryIdPrefString = String.valueOf(media.getId());
                String entryGlobalIdPrefString = String.valueOf(media.getGlobalId());
                String remoteReference = media.getRemoteReference();
                Map<String, Integer> savedEntries = localMediaManager.getCurrentDownloadedReferences();

                // Without a remote reference, the downloaded references are scanned for a value
                // equal to the id or global id, and that entry's key is turned back into a media
                // id.
                if (TextUtils.isEmpty(remoteReference)) {
                    Iterator it = savedEntries.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry item = (Map.Entry) it.next();
                        String pref = (String) item.getKey();
                        String entryPref = String.valueOf(item.getValue());
                        if (entryPref.equals(entryIdPrefString) || entryPref.equals(entryGlobalIdPrefString)) {
                            remoteReference = localMediaManager.getMediaIdFromPreferenceKey(pref);
                            break;
                        }
                    }
                }

                // Each lookup falls through to the next only when it produced no name or an empty
                // one.
                String fileLocalName = null;
                if (localMediaManager != null) {
                    fileLocalName = localMediaManager.getSavedMediaData(entryIdPrefString) != null ? localMediaManager.getSavedMediaData(entryIdPrefString).getLocalFilename() : "";
                    if (fileLocalName == null || fileLocalName.isEmpty()) {
                        fileLocalName = localMediaManager.getSavedMediaData(entryGlobalIdPrefString) != null ? localMediaManager.getSavedMediaData(entryGlobalIdPrefString).getLocalFilename() : "";
                    }
                    if (fileLocalName == null || fileLocalName.isEmpty()) {
                        fileLocalName = localMediaManager.getSavedMediaData(remoteReference) != null ? localMediaManager.getSavedMediaData(remoteReference).getLocalFilename() : "";
                    }
                }

                File outputFile = context.getFileStreamPath(fileLocalName);
                Uri fileUri = Uri.fromFile(outputFile);

                // The local file replaces the content URI when it has a name and exists, and
                // otherwise only when the content URI is empty; a missing file with a remote URI
                // keeps the remote URI.
                if (fileLocalName == null || fileLocalName.isEmpty() || !outputFile.exists()) {
                    if (contentUri.toString().isEmpty()) {
                        contentUri = fileUri;
                    }
                } else {
                    contentUri = fileUri;
                }
            }

            Media.Protocol contentProtocol = media.getProtocol();
            Media.Codec contentCodec = media.getCodec();

            Utils.log(this.TAG, "GOT CONTENT URL: " + contentUri + "(" + contentProtocol + "/" + contentCodec + ")");

            // Must be set before getDrmSessionManager, which copies it into the DRM manager.
            willUseHEVC = Media.Codec.HEVC == contentCodec;
            MediaSource contentMediaSource;

            // The offline URI is used only by the HTTP branch; the other branches build their
            // items from media.getContentUri().
            switch (contentProtocol) {
                case HTTP:
                    MediaItem httpMediaItem = MediaItem.fromUri(contentUri);
                    // Progressive loading reads through the shared data source and extractors,
                    // with a default DRM provider and load-error policy.
                    contentMediaSource = new ProgressiveMediaSource.Factory(httpDataSourceFactory, extractorsFactory).setDrmSessionManagerProvider(new DefaultDrmSessionManagerProvider()).setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy()).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(httpMediaItem);
                    break;
                case DASH:
                    // DASH and HLS take their DRM sessions from a new DRMMediaManager bound to
                    // currentMedia and the HEVC flag.
                    DashMediaSource.Factory dashFactory = new DashMediaSource.Factory(httpDataSourceFactory);
                    DRMMediaManager dashDrmSessionManager = getDrmSessionManager();
                    if (dashDrmSessionManager == null) {
                        throw new NullPointerException("MediaSource.Factory#setDrmSessionManagerProvider no longer handles null by instantiating a new DefaultDrmSessionManagerProvider. Explicitly construct and pass an instance in order to retain the old behavior.");
                    }
                    dashFactory.setDrmSessionManagerProvider(dashDrmSessionManager);
                    contentMediaSource = dashFactory.createMediaSource(MediaItem.fromUri(media.getContentUri()));
                    break;
                case HLS:
                    HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(httpDataSourceFactory);
                    DRMMediaManager hlsDrmSessionManager = getDrmSessionManager();
                    if (hlsDrmSessionManager == null) {
                        throw new NullPointerException("MediaSource.Factory#setDrmSessionManagerProvider no longer handles null by instantiating a new DefaultDrmSessionManagerProvider. Explicitly construct and pass an instance in order to retain the old behavior.");
                    }
                    hlsFactory.setDrmSessionManagerProvider(hlsDrmSessionManager);
                    // allow chunkless preparation
                    hlsFactory.setAllowChunklessPreparation(true);
                    // An empty clipping configuration plays the stream from start to end.
                    MediaItem.ClippingConfiguration.Builder clippingBuilder = new MediaItem.ClippingConfiguration.Builder();
                    List streamKeys = Collections.emptyList();
                    List<MediaItem.SubtitleConfiguration> subtitleConfigurations = Collections.emptyList();
                    MediaItem.RequestMetadata requestMetadata = MediaItem.RequestMetadata.EMPTY;
                    Uri hlsUri = media.getContentUri();
                    // With a null content URI the item has no local configuration.
                    // Built with an empty media id and unset live offsets and speeds.
                    MediaItem hlsMediaItem = new MediaItem.Builder()
                            .setMediaId("")
                            .setClippingConfiguration(clippingBuilder.build())
                            .setUri(hlsUri)
                            .setStreamKeys(streamKeys)
                            .setSubtitleConfigurations(subtitleConfigurations)
                            .setLiveConfiguration(new MediaItem.LiveConfiguration.Builder().setTargetOffsetMs(C.TIME_UNSET).setMinOffsetMs(C.TIME_UNSET).setMaxOffsetMs(C.TIME_UNSET).setMinPlaybackSpeed(C.RATE_UNSET).setMaxPlaybackSpeed(C.RATE_UNSET).build())
                            .setMediaMetadata(MediaMetadata.EMPTY) // empty metadata
                            .setRequestMetadata(requestMetadata)
                            .build();
                    contentMediaSource = hlsFactory.createMediaSource(hlsMediaItem);
                    break;
                default:
                    // Any other protocol is loaded progressively, as HTTP is.
                    MediaItem defaultMediaItem = MediaItem.fromUri(media.getContentUri());
                    contentMediaSource = new ProgressiveMediaSource.Factory(httpDataSourceFactory, extractorsFactory).setDrmSessionManagerProvider(new DefaultDrmSessionManagerProvider()).setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy()).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(defaultMediaItem);
            }

            return contentMediaSource;
        }

        return null;
    }

    private DRMMediaManager getDrmSessionManager() {
        // A new manager is built on each call, so DASH and HLS sources each get their own.
        DRMMediaManager drmSessionManager = new DRMMediaManager();
        drmSessionManager.setMedia(currentMedia);
        drmSessionManager.setWillUseHEVC(willUseHEVC);
        return drmSessionManager;
    }

    // endregion

    // --------------------------------------------------------------------------------------------
    // region: Player wrapper
    // --------------------------------------------------------------------------------------------

    public class Adapter implements VideoControllerView.MediaPlayerControl {

        private final ExoPlayer exoPlayer;
        /**
         * Set by the first seek; until then DVR mode reports the window's default position instead
         * of the player's.
         */
        private boolean positionUpdated = false;

        public Adapter(ExoPlayer exoPlayer) {
            this.exoPlayer = exoPlayer;
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            // Backward seeking needs a position above 0 and a positive duration.
            return exoPlayer.getCurrentPosition() > 0 && exoPlayer.getDuration() > 0;
        }

        @Override
        public boolean canSeekForward() {
            // An unknown duration, C.TIME_UNSET, is negative, so forward seeking then reports
            // false.
            return exoPlayer.getDuration() > exoPlayer.getCurrentPosition();
        }

        @Override
        public int getBufferPercentage() {
            ExoPlayer exoPlayer = this.exoPlayer;
            long bufferedPosition;
            // During an ad the buffered position of the ad is used, otherwise that of the content.
            if (exoPlayer.isPlayingAd()) {
                bufferedPosition = exoPlayer.getBufferedPosition();
            } else {
                bufferedPosition = exoPlayer.getContentBufferedPosition();
            }
            long totalDuration = exoPlayer.getDuration();
            // Percentage of the duration buffered, clamped to 0..100: 45000 buffered of 60000
            // gives 75, unknown values give 0 and a zero duration gives 100.
            return bufferedPosition != C.TIME_UNSET && totalDuration != C.TIME_UNSET
                    ? totalDuration == 0 ? 100 : Util.constrainValue((int) (bufferedPosition * 100L / totalDuration), 0, 100)
                    : 0;
        }

        @Override
        public int getCurrentPosition() {
            long value;
            // In DVR mode positions are negative offsets: before any seek, the first window's
            // default position, so a 30000000 us default gives -30000; after a seek, minus the
            // player's position. All values are truncated to int.
            if (ExoPlayerAdapter.getGlobalPlayerSettings(ExoPlayerAdapter.this).isDVRMode()) {
                Timeline timeline = this.exoPlayer.getCurrentTimeline();
                Timeline.Window d = timeline.getWindow(timeline.getFirstWindowIndex(false), new Timeline.Window(), 0);
                value = -(this.positionUpdated ? this.exoPlayer.getCurrentPosition() : Util.usToMs(d.defaultPositionUs));
            } else {
                value = this.exoPlayer.getCurrentPosition();
            }
            return (int)value;
        }

        @Override
        public int getDuration() {
            long duration;
            // The DVR duration is minus the first window's length, so a two-hour window gives
            // -7200000.
            if (ExoPlayerAdapter.getGlobalPlayerSettings(ExoPlayerAdapter.this).isDVRMode()) {
                Timeline timeline = this.exoPlayer.getCurrentTimeline();
                Timeline.Window d = timeline.getWindow(timeline.getFirstWindowIndex(false), new Timeline.Window(), 0);
                duration = -Util.usToMs(d.durationUs);
            } else {
                duration = this.exoPlayer.getDuration();
            }
            return (int)duration;
        }

        @Override
        public void seekTo(long pos) {
            // Marks the position as user-set, so DVR reads switch to the player's position.
            this.positionUpdated = true;
            ExoPlayer exoPlayer = this.exoPlayer;
            exoPlayer.seekTo(exoPlayer.getCurrentMediaItemIndex(), pos);
            ExoPlayerAdapter.this.updatePlaybackState();
        }

        @Override
        public void pause() {
            // Saves the position before pausing, so playerPosition stays current for releases and
            // the session.
            ExoPlayerAdapter.this.playerPosition = this.exoPlayer.getCurrentPosition();
            ExoPlayerAdapter.this.isPlaying = false;
            exoPlayer.setPlayWhenReady(false);
            ExoPlayerAdapter.this.updatePlaybackState();
        }

        @Override
        public void resume() {
            // prepare() rebuilds the player if it was released and leaves it paused, then play()
            // starts it and applies any pending delay; play() is still gated by enabled.
            ExoPlayerAdapter.this.prepare();
            ExoPlayerAdapter.this.play();
            ExoPlayerAdapter.this.updatePlaybackState();
        }

        @Override
        public void start() {
            // Starts without the outer enabled check and without applying the pending delay.
            exoPlayer.setPlayWhenReady(true);
            ExoPlayerAdapter.this.updatePlaybackState();
        }

        @Override
        public boolean isFullScreen() {
            return ExoPlayerAdapter.getGlobalPlayerSettings(ExoPlayerAdapter.this).isFullScreen;
        }

        @Override
        public boolean isPlaying() {
            return exoPlayer.getPlayWhenReady();
        }

        @Override
        public void toggleFullScreen(String url) {
            // With always-fullscreen on, leaving fullscreen is refused; otherwise the shared flag
            // flips and each listener is told the new state together with the url.
            if (ExoPlayerAdapter.getGlobalPlayerSettings(ExoPlayerAdapter.this).isAlwaysFullscreen && isFullScreen()) {
                return;
            }
            ExoPlayerAdapter.getGlobalPlayerSettings(ExoPlayerAdapter.this).isFullScreen = !isFullScreen();
            for (IPlayer.Listener listener : listeners) {
                listener.onRequestFullScreen(isFullScreen(), url);
            }
        }

    }

    // endregion

    // --------------------------------------------------------------------------------------------
    // region: Player state listener
    // --------------------------------------------------------------------------------------------

    private final Set<Listener> listeners = new HashSet<>();

    // endregion

    public class MediaSessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPlay() {
            super.onPlay();

            Utils.log(TAG, "MEDIASESSION COMMAND: PLAY");
            // The session state is published first, then a click on the play/pause button lets the
            // controller view act; onPause uses the same toggle, so both depend on that button's
            // current state.
            updatePlaybackStateByCode(ExoPlayerAdapter.this, PlaybackStateCompat.STATE_PLAYING);
            videoControllerView.getButtonPlayPause().performClick();
        }

        @Override
        public void onPause() {
            super.onPause();

            Utils.log(TAG, "MEDIASESSION COMMAND: PAUSE");
            updatePlaybackStateByCode(ExoPlayerAdapter.this, PlaybackStateCompat.STATE_PAUSED);
            videoControllerView.getButtonPlayPause().performClick();
        }

        @Override
        public void onSeekTo(long pos) {
            super.onSeekTo(pos);

            Utils.log(TAG, "MEDIASESSION COMMAND: SEEK BY " + pos);
            // Goes straight to the Adapter with an absolute position, so the enabled and
            // seekability checks of seekTo do not apply, and a player control must exist.
            getMediaPlayerControl(ExoPlayerAdapter.this).seekTo(pos);
        }

        @Override
        public void onSkipToNext() {
            super.onSkipToNext();

            Utils.log(TAG, "MEDIASESSION COMMAND: NEXT");
            videoControllerView.getButtonNext().performClick();
        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();

            Utils.log(TAG, "MEDIASESSION COMMAND: PREV");
            videoControllerView.getButtonPrev().performClick();
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            super.onPlayFromMediaId(mediaId, extras);

            // New content is not played here; the request is forwarded to listeners as a
            // newcontentrequest event.
            sendNewContentRequestEvent("id", mediaId, extras);
            Utils.log(TAG, "MEDIASESSION COMMAND: PLAY FROM MEDIAID");
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            super.onPlayFromSearch(query, extras);

            sendNewContentRequestEvent("search", query, extras);
            Utils.log(TAG, "MEDIASESSION COMMAND: PLAY FROM SEARCH");
        }

        @Override
        public void onPlayFromUri(Uri uri, Bundle extras) {
            super.onPlayFromUri(uri, extras);

            sendNewContentRequestEvent("uri", uri, extras);
            Utils.log(TAG, "MEDIASESSION COMMAND: PLAY FROM URI");
        }
        /**
         * The map holds "type", "param" and "extras", where param is the id, query or Uri as
         * received.
         */
        private void sendNewContentRequestEvent(String type, Object param, Bundle extras) {
            HashMap<String,Object> data = new HashMap<>();
            data.put("type", type);
            data.put("param", param);
            data.put("extras", extras);

            for(IPlayer.Listener l : (Set<IPlayer.Listener>) getListeners(ExoPlayerAdapter.this)) {
                l.onPlayerControlEvent(Event.newcontentrequest, data);
            }
        }
    }
}
