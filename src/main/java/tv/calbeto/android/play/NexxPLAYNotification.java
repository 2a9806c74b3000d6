package tv.calbeto.android.play;

import java.util.Map;

import tv.calbeto.android.play.player.IPlayer;

/**
 * The notification side of the player: hosts register a Listener for state changes, player
 * events (play, pause, ended, download progress ...), errors and fullscreen changes.
 */
public interface NexxPLAYNotification {

    /**
     * Registers a listener. Events produced while no listener was registered are delivered to it.
     */
    void addPlaystateListener(Listener listener);

    void removePlaystateListener(Listener listener);

    /**
     * Callbacks of a player; all run on the main thread.
     */
    interface Listener {

        void onPlayerStateChanged(boolean playing, IPlayer.State state);

        void onPlayerEvent(IPlayerEvent event);

        void onPlayerError(String reason, String message);

        void onFullScreen(boolean isFullScreen);
    }

    /**
     * One player event: its name (see Event), the media it concerns and its data.
     */
    interface IPlayerEvent {

        Map<String, Object> getBody();

        Map<Object, Object> getData();

        String getEvent();

        int getGlobalID();

        int getMediaID();

        int getMediaIndex();

        String getPlayerContainer();

        int getPlayerIndex();

        String getPlayerMode();

        String getRemoteDevice();

        String getStreamtype();
    }
}
