/*
 * Declares what a host can ask of the player: ways to start media by play mode and id, global id
 * or remote provider, swaps to other media, transport and mute, state queries, and local copies of
 * media keyed by id and stream type. Hosts also forward their activity and picture-in-picture
 * callbacks through it.
 */
package tv.calbeto.android.play;

import android.content.res.Configuration;
import android.view.KeyEvent;

import java.util.List;

import tv.calbeto.android.play.offline.OfflineMediaResult;

/**
 * The control side of the player as hosts use it: starting and swapping media, transport
 * (play, pause, seek, next, previous), state queries, the activity lifecycle and local media
 * (downloads for offline playback).
 */
public interface INexxPLAY {

    void clearCache();

    void clearLocalMedia(String streamType);

    long diskSpaceUsedForLocalMedia();

    boolean dispatchKeyEvent(KeyEvent keyEvent);

    AudioTrack[] getAudioTracks();

    TextTrack[] getTextTracks();

    ConnectedFile[] getConnectedFiles();

    MediaData getCurrentMedia();

    MediaParentData getCurrentMediaParent();

    CurrentPlaybackState getCurrentPlaybackState();

    float getCurrentTime();

    /**
     * A local copy is identified by an external media id, a stream type and an external reference,
     * the same three values removeLocalMedia takes.
     */
    boolean hasDownloadOfLocalMedia(String externalMediaID, String streamType, String externalReference);

    boolean isCasting();

    boolean isInPiP();

    boolean isMuted();

    boolean isPlaying();

    boolean isPlayingAd();

    List<OfflineMediaResult> listLocalMedia(String streamType);

    void mute();

    void next();

    /**
     * The host forwards its activity lifecycle callbacks through these methods.
     */
    void onActivityDestroyed();

    void onActivityPause();

    void onActivityResume();

    void onActivityStop();

    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig);

    void onUserLeaveHint();

    void pause();

    void play();

    void previous();

    void removeLocalMedia(String externalMediaID, String streamType, String externalReference);

    /**
     * seekBy takes an offset and seekTo a position, both as float seconds.
     */
    void seekBy(float seconds);

    void seekTo(float seconds);

    void setEnvironment(NexxPLAYEnvironment env);

    void startDownloadLocalMedia(String mediaID, String streamType, String externalMedia);

    /**
     * One of three ways to start playback, each with a NexxPLAYConfiguration: by play mode and
     * media id, by global id, or by remote media provider.
     */
    void startPlay(String playMode, String mediaID, NexxPLAYConfiguration configuration);

    void startPlayWithGlobalID(String globalID, NexxPLAYConfiguration configuration);

    void startPlayWithRemoteMedia(String playMode, String mediaID, String remoteMediaProvider, NexxPLAYConfiguration configuration);

    void swapToPosition(int position);

    void swapToGlobalID(String globalID, int autoPlay, double startTime);

    void swapToMediaItem(String mediaID, String playMode, int autoPlay, double startTime);

    void swapToRemoteMedia(String remoteID, String remoteKey, String remoteMediaProvider, double startTime);

    /**
     * The longer swap overloads add externalMediaID and a boxed isAudio, so a caller can pass null
     * for it.
     */
    void swapToGlobalID(String globalID, int autoPlay, double startTime, String externalMediaID, Boolean isAudio);

    void swapToMediaItem(String mediaID, String playMode, int autoPlay, double startTime, String externalMediaID, Boolean isAudio);

    void swapToRemoteMedia(String remoteID, String remoteKey, String remoteMediaProvider, double startTime, String externalMediaID, Boolean isAudio);

    void toggle();

    void unmute();

    /**
     * Values are typed Object, so which types a key accepts is decided by the implementation.
     */
    void updateConfiguration(String key, Object value);

    void updateEnvironment(String key, Object value);
}
