/*
 * Forwards two UI callbacks to one NexxPLAY: a layout click toggles fullscreen, and a data mode
 * update sets that mode on the player.
 */
package tv.calbeto.android.play;

import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.enums.DataMode;

public final class PlayerUiListener implements NexxLayout.OnClickListener, DataModeUpdateListener {
    public final NexxPLAY player;

    public PlayerUiListener(NexxPLAY player) {
        this.player = player;
    }

    @Override
    public final void onClick() {
        player.toggleFullScreen();
    }

    @Override
    public final void update(DataMode dataMode) {
        player.setDataMode(dataMode);
    }
}
