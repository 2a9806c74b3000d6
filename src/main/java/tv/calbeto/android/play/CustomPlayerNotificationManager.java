/*
 * Wraps media3's PlayerNotificationManager so the playback notification's buttons can be switched
 * on and off, and its commands handed to a CustomControlDispatcher. createWithNotificationChannel
 * builds the media3 manager with an adapter that forwards every text, intent and image request to
 * the app's own MediaDescriptionAdapter. The setters keep their flags in this object and push the
 * combined result to media3. The stop and close flags are merged into media3's single stop action.
 * setPlayer wraps the player in a DispatchingPlayer that reads the dispatcher and the button flags
 * at each call, so these can be changed after the player is set.
 */
package tv.calbeto.android.play;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media3.common.ForwardingPlayer;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerNotificationManager;

/**
 * The playback notification of the player, on media3's PlayerNotificationManager. Its actions go
 * through a CustomControlDispatcher: the manager is given a forwarding player that hands play,
 * pause, seek, next, previous and stop to the dispatcher instead of the player.
 */
public class CustomPlayerNotificationManager {

    /**
     * Texts, intent and image of the notification for the player's current media.
     */
    public interface MediaDescriptionAdapter {

        CharSequence getCurrentContentTitle(Player player);

        PendingIntent createCurrentContentIntent(Player player);

        CharSequence getCurrentContentText(Player player);

        /**
         * Implementations with no sub text can leave this out; the null is handed to media3 as it
         * is.
         */
        default CharSequence getCurrentSubText(Player player) {
            return null;
        }

        /**
         * May return null and deliver the image later through callback;
         * createWithNotificationChannel bridges that callback to media3's.
         */
        Bitmap getCurrentLargeIcon(Player player, BitmapCallback callback);
    }

    /**
     * Receives a large icon that was loaded later.
     */
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * The media3 manager that draws the notification; every setter of this class ends in one or
     * more of its calls.
     */
    private final PlayerNotificationManager manager;
    /**
     * DispatchingPlayer reads this field at each command and never copies it, so it can be set or
     * replaced after setPlayer. While it is null, the commands reach the wrapped player itself.
     */
    private CustomControlDispatcher controlDispatcher;
    /**
     * Shows next and previous only together with useNavigationActions (see updateActions). It also
     * decides whether DispatchingPlayer reports the seek-to-next and seek-to-previous commands as
     * available.
     */
    private boolean buttonNextPrevMediaEnabled;
    /**
     * Drives the fast-forward and rewind actions and whether the seek forward and seek back
     * commands are reported as available.
     */
    private boolean buttonSeekMediaEnabled;
    private boolean useNavigationActions;
    private boolean useNavigationActionsInCompactView;
    /**
     * Kept apart from useStopAction because media3 has one stop action, which is shown while
     * either flag is true.
     */
    private boolean useCloseAction;
    private boolean useStopAction;

    /**
     * Instances come only from createWithNotificationChannel.
     */
    private CustomPlayerNotificationManager(PlayerNotificationManager manager) {
        this.manager = manager;
    }

    /**
     * The boolean flags start false but are not pushed to media3 here, so media3's own action
     * defaults apply until the first setter that calls updateActions. channelName is a string
     * resource id.
     */
    public static CustomPlayerNotificationManager createWithNotificationChannel(
            Context context, String channelId, int channelName, int notificationId,
            MediaDescriptionAdapter mediaDescriptionAdapter) {
        PlayerNotificationManager manager = new PlayerNotificationManager.Builder(context, notificationId, channelId)
                .setChannelNameResourceId(channelName)
                .setMediaDescriptionAdapter(new PlayerNotificationManager.MediaDescriptionAdapter() {
                    @Override
                    public CharSequence getCurrentContentTitle(Player player) {
                        return mediaDescriptionAdapter.getCurrentContentTitle(player);
                    }

                    @Override
                    public PendingIntent createCurrentContentIntent(Player player) {
                        return mediaDescriptionAdapter.createCurrentContentIntent(player);
                    }

                    @Override
                    public CharSequence getCurrentContentText(Player player) {
                        return mediaDescriptionAdapter.getCurrentContentText(player);
                    }

                    @Override
                    public CharSequence getCurrentSubText(Player player) {
                        return mediaDescriptionAdapter.getCurrentSubText(player);
                    }

                    @Override
                    public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
                        // callback::onBitmap turns media3's BitmapCallback into this class's own,
                        // so an image that the app's adapter loads later still reaches media3.
                        return mediaDescriptionAdapter.getCurrentLargeIcon(player, callback::onBitmap);
                    }
                })
                .build();
        return new CustomPlayerNotificationManager(manager);
    }

    /**
     * Like the other navigation and seek setters, this reapplies all six action flags through
     * updateActions, not only the one it changes.
     */
    public void setButtonNextPrevMediaEnabled(boolean enabled) {
        this.buttonNextPrevMediaEnabled = enabled;
        updateActions();
    }

    public void setButtonSeekMediaEnabled(boolean enabled) {
        this.buttonSeekMediaEnabled = enabled;
        updateActions();
    }

    /**
     * Does not touch media3, because the dispatcher only changes where DispatchingPlayer sends
     * commands, not which buttons are shown.
     */
    public void setControlDispatcher(CustomControlDispatcher controlDispatcher) {
        this.controlDispatcher = controlDispatcher;
    }

    public void setUseNavigationActions(boolean useNavigationActions) {
        this.useNavigationActions = useNavigationActions;
        updateActions();
    }

    public void setUseNavigationActionsInCompactView(boolean useNavigationActionsInCompactView) {
        this.useNavigationActionsInCompactView = useNavigationActionsInCompactView;
        updateActions();
    }

    public void setUseStopAction(boolean useStopAction) {
        this.useStopAction = useStopAction;
        // For example, setUseStopAction(false) after setUseCloseAction(true) keeps the stop action
        // shown, because the OR reads the kept close flag.
        manager.setUseStopAction(useStopAction || useCloseAction);
    }

    /**
     * The close action stops playback and removes the notification; media3 shows it as the stop
     * action.
     */
    public void setUseCloseAction(boolean useCloseAction) {
        this.useCloseAction = useCloseAction;
        manager.setUseStopAction(useStopAction || useCloseAction);
    }

    public void setUsePlayPauseActions(boolean usePlayPauseActions) {
        // Passed straight to media3 and not stored here.
        manager.setUsePlayPauseActions(usePlayPauseActions);
    }

    /**
     * Shows the notification for player, with the actions routed through the control dispatcher;
     * null removes it.
     */
    public void setPlayer(Player player) {
        // A new wrapper is made on each call, and media3 sees only the wrapper, so its button
        // presses pass through the overrides below.
        manager.setPlayer(player == null ? null : new DispatchingPlayer(player));
    }

    public void setMediaSessionToken(MediaSessionCompat.Token token) {
        manager.setMediaSessionToken(token);
    }

    /**
     * Removes the notification. dismissedByUser only tells whether the user swiped it away.
     */
    public void stopNotification(boolean dismissedByUser) {
        manager.setPlayer(null);
    }

    public void invalidate() {
        // Asks media3 to rebuild the notification, for example after the description adapter's
        // texts or image have changed.
        manager.invalidate();
    }

    private void updateActions() {
        // Example: with useNavigationActions true and buttonNextPrevMediaEnabled false, next and
        // previous are hidden in both views. The compact view needs all three flags to be true.
        final boolean navigation = useNavigationActions && buttonNextPrevMediaEnabled;
        manager.setUseNextAction(navigation);
        manager.setUsePreviousAction(navigation);
        manager.setUseNextActionInCompactView(navigation && useNavigationActionsInCompactView);
        manager.setUsePreviousActionInCompactView(navigation && useNavigationActionsInCompactView);
        // Seek buttons depend on buttonSeekMediaEnabled alone, not on the navigation flags.
        manager.setUseFastForwardAction(buttonSeekMediaEnabled);
        manager.setUseRewindAction(buttonSeekMediaEnabled);
    }

    /**
     * Hands the notification's player commands to the control dispatcher; without one they go to
     * the player.
     */
    private final class DispatchingPlayer extends ForwardingPlayer {

        DispatchingPlayer(Player player) {
            super(player);
        }

        @Override
        public boolean isCommandAvailable(int command) {
            // media3 builds its buttons from the available commands, so these answers show or hide
            // next, previous and seek whatever the wrapped player itself supports.
            if (command == Player.COMMAND_SEEK_TO_NEXT || command == Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM
                    || command == Player.COMMAND_SEEK_TO_PREVIOUS || command == Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM) {
                return buttonNextPrevMediaEnabled;
            }
            if (command == Player.COMMAND_SEEK_FORWARD || command == Player.COMMAND_SEEK_BACK) {
                return buttonSeekMediaEnabled;
            }
            // Every other command is answered as the wrapped player reports it.
            return super.isCommandAvailable(command);
        }

        @Override
        public void prepare() {
            if (controlDispatcher != null) {
                // The dispatcher gets the wrapped player, not this wrapper, so its own calls on it
                // bypass these overrides and do not loop back here.
                controlDispatcher.dispatchPrepare(getWrappedPlayer());
            } else {
                super.prepare();
            }
        }

        @Override
        public void play() {
            // Both play and pause go through setPlayWhenReady, so the dispatcher sees a single
            // kind of call for either button.
            setPlayWhenReady(true);
        }

        @Override
        public void pause() {
            setPlayWhenReady(false);
        }

        @Override
        public void setPlayWhenReady(boolean playWhenReady) {
            if (controlDispatcher != null) {
                controlDispatcher.dispatchSetPlayWhenReady(getWrappedPlayer(), playWhenReady);
            } else {
                super.setPlayWhenReady(playWhenReady);
            }
        }

        @Override
        public void seekTo(long positionMs) {
            // Routed through the two-argument form so that only that one method decides between
            // the dispatcher and the player.
            seekTo(getCurrentMediaItemIndex(), positionMs);
        }

        @Override
        public void seekTo(int mediaItemIndex, long positionMs) {
            if (controlDispatcher != null) {
                controlDispatcher.dispatchSeekTo(getWrappedPlayer(), mediaItemIndex, positionMs);
            } else {
                super.seekTo(mediaItemIndex, positionMs);
            }
        }

        @Override
        public void seekForward() {
            if (controlDispatcher != null) {
                if (controlDispatcher.isFastForwardEnabled()) {
                    controlDispatcher.dispatchFastForward(getWrappedPlayer());
                } else {
                    // Without a fast-forward of the dispatcher's own, the target is worked out
                    // here. For example, at 30000 ms with a 15000 ms increment, the target is
                    // 45000 ms in the current item.
                    controlDispatcher.dispatchSeekTo(getWrappedPlayer(), getCurrentMediaItemIndex(),
                            getCurrentPosition() + getSeekForwardIncrement());
                }
            } else {
                super.seekForward();
            }
        }

        @Override
        public void seekBack() {
            if (controlDispatcher != null) {
                if (controlDispatcher.isRewindEnabled()) {
                    controlDispatcher.dispatchRewind(getWrappedPlayer());
                } else {
                    // Clamped at 0: at 5000 ms with a 10000 ms back increment, the target is 0,
                    // not -5000.
                    controlDispatcher.dispatchSeekTo(getWrappedPlayer(), getCurrentMediaItemIndex(),
                            Math.max(0, getCurrentPosition() - getSeekBackIncrement()));
                }
            } else {
                super.seekBack();
            }
        }

        @Override
        public void seekToNext() {
            if (controlDispatcher != null) {
                // The dispatchNext without a player is called, the one declared for the
                // notification's next button.
                controlDispatcher.dispatchNext();
            } else {
                super.seekToNext();
            }
        }

        @Override
        public void seekToNextMediaItem() {
            // Shares the path of seekToNext, so both next commands end in the same dispatcher
            // call.
            seekToNext();
        }

        @Override
        public void seekToPrevious() {
            if (controlDispatcher != null) {
                controlDispatcher.dispatchPrevious();
            } else {
                super.seekToPrevious();
            }
        }

        @Override
        public void seekToPreviousMediaItem() {
            // Shares the path of seekToPrevious, in the same way as seekToNextMediaItem.
            seekToPrevious();
        }

        @Override
        public void stop() {
            if (controlDispatcher != null) {
                // reset is always passed as false from here.
                controlDispatcher.dispatchStop(getWrappedPlayer(), false);
            } else {
                super.stop();
            }
        }

        @Override
        public void setRepeatMode(int repeatMode) {
            // Repeat, shuffle and speed changes follow the same rule: the dispatcher when one is
            // set, the wrapped player otherwise.
            if (controlDispatcher != null) {
                controlDispatcher.dispatchSetRepeatMode(getWrappedPlayer(), repeatMode);
            } else {
                super.setRepeatMode(repeatMode);
            }
        }

        @Override
        public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
            if (controlDispatcher != null) {
                controlDispatcher.dispatchSetShuffleModeEnabled(getWrappedPlayer(), shuffleModeEnabled);
            } else {
                super.setShuffleModeEnabled(shuffleModeEnabled);
            }
        }

        @Override
        public void setPlaybackParameters(PlaybackParameters playbackParameters) {
            if (controlDispatcher != null) {
                controlDispatcher.dispatchSetPlaybackParameters(getWrappedPlayer(), playbackParameters);
            } else {
                super.setPlaybackParameters(playbackParameters);
            }
        }
    }
}
