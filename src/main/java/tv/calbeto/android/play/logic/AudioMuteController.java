/*
 * Keeps one mute flag and pushes each change to both the player and the layout, then reports it to
 * a listener as either mute or unmute.
 */
package tv.calbeto.android.play.logic;

import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.player.IPlayer;

public class AudioMuteController {

    private final IPlayer player;
    private final NexxLayout layout;
    private final MuteListener listener;
    private boolean isMuted = false;

    public AudioMuteController(IPlayer player, NexxLayout control, MuteListener listener) {
        this.player = player;
        this.layout = control;
        this.listener = listener;
    }

    public boolean isMuted() {
        return this.isMuted;
    }

    /**
     * Sets the flag even when it already has that value, so the player, layout and listener are
     * all notified again on a repeated call.
     */
    public void setMuted(boolean mute, boolean fromUser) {
        isMuted = mute;
        player.setMute(isMuted);
        layout.setMute(isMuted);
        if (isMuted) {
            listener.onMute(fromUser);
        } else {
            listener.onUnMute(fromUser);
        }
    }

    /**
     * Flips the current state and always reports fromUser as false to the listener.
     */
    public void toggleMuted() {
        isMuted = !isMuted;
        player.setMute(isMuted);
        layout.setMute(isMuted);
        if (isMuted) {
            listener.onMute(false);
        } else {
            listener.onUnMute(false);
        }
    }

    public interface MuteListener {

        void onMute(boolean fromUser);

        void onUnMute(boolean fromUser);
    }

}
