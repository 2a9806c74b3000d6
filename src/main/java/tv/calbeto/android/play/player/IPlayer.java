/*
 * Declares what the player logic asks of a concrete media player: listeners, preparing a media
 * with its domain data, play mode and start position, transport and seeking, volume, speed, mute
 * and captions, and queries for position, duration, video format, text tracks and state. State
 * changes, errors, control events and fullscreen requests come back through Listener callbacks, so
 * callers follow playback by registering a listener rather than only polling getCurrentState.
 */
package tv.calbeto.android.play.player;

import android.content.Context;

import androidx.media3.common.Format;

import java.util.HashMap;
import java.util.List;

import tv.calbeto.android.play.ITextTrack;
import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.player.player_info.IVolume;

/**
 * The media player the player logic drives: prepare a media, transport, volume, captions and the
 * state, which it reports to its listeners.
 */
public interface IPlayer {

    /**
     * Playback state. READY of the underlying player is PLAYING or PAUSED by play-when-ready.
     */
    enum State {
        IDLE,
        PREPARING,
        BUFFERING,
        PLAYING,
        PAUSED,
        ENDED
    }

    /**
     * Receives the player's state changes, errors, control events and fullscreen requests.
     */
    interface Listener {

        /**
         * Delivers the failure as a code and a message together with the exception, so a listener
         * can act on the code alone.
         */
        void onError(String errorCode, String message, Exception exception);

        void onPlayerControlEvent(Event event, HashMap<String, Object> args);

        void onPlayerStateChanged(State newState);

        void onRequestFullScreen(boolean fullscreenOn, String reason);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void buttonNextPrevMediaEnabled(boolean buttonNextPrevMediaEnabled);

    void buttonPlayMediaEnabled(boolean buttonPlayMediaEnabled);

    void buttonSeekMediaEnabled(boolean buttonSeekMediaEnabled);

    void disable();

    void enable();

    Context getContext();

    long getCurrentPosition_ms();

    State getCurrentState();

    long getDuration();

    float getPlaybackSpeed();

    NexxLayout getPlayerControl();

    Format getVideoFormat();

    List<ITextTrack> getTextTracks();

    IVolume getVolume();

    boolean isFullScreen();

    boolean isPlaying();

    void prepare();

    /**
     * Unlike the no-argument prepare, this one names the media, domain data, play mode and start
     * position to prepare with.
     */
    void prepare(Media media, DomainData domainData, PlayMode playMode, long startPosition);

    void release();

    void resume();

    void pause();

    void play();

    void stop();

    /**
     * seekTo takes an absolute position, while seekBy takes a delta from the current one.
     */
    void seekTo(long position);

    void seekBy(long delta);

    void setCaptionLanguage(int index, ITextTrack track);

    void setCurrentMediaContent(Media currentMediaContent);

    void setDelay(double sec);

    void setMute(boolean mute);

    void setPlaybackSpeed(float speed);

    void setUsePreviousPosition(boolean value);

    void usePreviousPosition();

    void setVolume(float volume);

    void updatePlaybackState();
}
