package tv.calbeto.android.play;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;

/**
 * Decides what the actions of the playback notification do: the notification manager routes every
 * action of its player here, and the dispatcher performs it (or ignores it). The returned flag is
 * not used by the notification manager.
 */
public interface CustomControlDispatcher {

    boolean dispatchPrepare(Player player);

    boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady);

    boolean dispatchSeekTo(Player player, int windowIndex, long position);

    boolean dispatchPrevious(Player player);

    boolean dispatchNext(Player player);

    boolean dispatchRewind(Player player);

    boolean dispatchFastForward(Player player);

    boolean dispatchSetRepeatMode(Player player, int repeatMode);

    boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled);

    boolean dispatchStop(Player player, boolean reset);

    boolean dispatchSetPlaybackParameters(Player player, PlaybackParameters playbackParameters);

    boolean isRewindEnabled();

    boolean isFastForwardEnabled();

    /**
     * Next button of the notification (skip to the next media of the player's list).
     */
    boolean dispatchNext();

    /**
     * Previous button of the notification.
     */
    boolean dispatchPrevious();
}
