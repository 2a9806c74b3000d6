package com.fenrevia.noz_shz.presentation.lib.ui;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import app.audio.player.AudioPlayerFragment;
import app.audio.player2.PlaybackController;

/**
 * handler and pendingAction must be set before the first click, and the subclass must be a
 * AudioPlayerFragment.PlayerClickListener because onClick casts this.
 */
public abstract class DoubleClickListener implements View.OnClickListener {

    private static final int DOUBLE_TAP_TIMEOUT_MS = 400; // Zeitintervall für Doppeltap
    public Handler handler; // Für verzögerte Single-Click Ausführung
    public long lastTapTime = 0; // Zeitpunkt des letzten Klicks
    public boolean awaitingSecondTap = false; // True, wenn auf zweiten Tap gewartet wird
    public DelayedClickAction pendingAction; // Merkt sich den verschobenen Singleclick

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        long timeDiff = now - lastTapTime;

        // lastTapTime starts at 0, so the first tap compares against boot time and counts as a
        // single tap.
        if (timeDiff < DOUBLE_TAP_TIMEOUT_MS) {
            // Double-Click erkannt → aktuellen, wartenden Single-Click abbrechen
            awaitingSecondTap = false;
            handler.removeCallbacks(pendingAction);

            PlaybackController controller = ((AudioPlayerFragment.PlayerClickListener) this).getFragment().presenter.getPlayer();
            PlaylistItem currentItem = controller.playlist.currentItem;
            int indexOfCurrent = -1;
            if (currentItem != null) {
                indexOfCurrent = controller.playlist.playlistItems.indexOf(currentItem);
            }

            // Wechsel zum Vorherigen
            PlaylistItem previousItem = controller.playlist.moveToPrevious();
            if (previousItem == null || previousItem.articleMetaData == null) {
                return;
            }

            // Position korrigieren, wenn nötig
            if (indexOfCurrent <= 0) {
                controller.playlist.addItemAt(0, previousItem);
            } else {
                controller.playlist.addItemAt(indexOfCurrent, previousItem);
            }

            // Artikel aus "History" entfernen
            controller.playlist.removeFromRecent(previousItem.articleMetaData.articleId);
            controller.playItem(previousItem);
        } else {
            // Kein Doppelklick → Single-Click verzögern
            awaitingSecondTap = true;
            handler.postDelayed(pendingAction, DOUBLE_TAP_TIMEOUT_MS);
            // Only single taps update this, so a double tap is always measured from the tap that
            // started it.
            lastTapTime = SystemClock.elapsedRealtime();
        }
    }
}
