/*
 * Local broadcast receiver that refreshes the presenter's list on any intent it gets, ignoring the
 * intent's contents.
 */
package app.player.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PlaylistUpdateReceiver2 extends BroadcastReceiver {

    public final PlaylistPresenter2 presenter;

    public PlaylistUpdateReceiver2(PlaylistPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.presenter.refreshList();
    }
}
