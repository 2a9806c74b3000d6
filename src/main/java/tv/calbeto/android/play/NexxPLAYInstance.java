/*
 * Declares the surface a host drives the player through: three ways to start playback, four ways
 * to switch media, transport and seeking, mute, and reads of the current media, its container,
 * playback state, time and text tracks.
 */
package tv.calbeto.android.play;

/**
 * The player operations the player logic carries out for NexxPLAY: starting and swapping media,
 * transport, mute and the state queries.
 */
public interface NexxPLAYInstance {

    void startPlay(String playMode, String param, NexxPLAYConfiguration configuration);

    void startPlayWithRemoteMedia(String playMode, String mediaId, String provider, NexxPLAYConfiguration configuration);

    void startPlayWithGlobalID(String globalID, NexxPLAYConfiguration configuration);

    void clearCache();

    MediaData getCurrentMedia();

    MediaParentData getCurrentMediaParent();

    CurrentPlaybackState getCurrentPlaybackState();

    float getCurrentTime();

    TextTrack[] getTextTracks();

    boolean isMuted();

    void mute();

    void unmute();

    void next();

    void previous();

    void pause();

    void play();

    void toggle();

    void seekBy(float delta);

    void seekTo(float time);

    void setEnvironment(NexxPLAYEnvironment environment);

    /**
     * showReturnButton is a boxed Boolean, so callers may pass null; swapToRemoteMedia is the only
     * swap that takes a delay but no startPosition.
     */
    void swapToGlobalID(String globalID, int startPosition, double delay, String via, Boolean showReturnButton);

    void swapToMediaItem(String mediaId, String playMode, int startPosition, double delay, String via, Boolean showReturnButton);

    void swapToPosition(int position);

    void swapToRemoteMedia(String mediaId, String playMode, String provider, double delay, String via, Boolean showReturnButton);
}
