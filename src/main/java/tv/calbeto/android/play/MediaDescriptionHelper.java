/*
 * Supplies notification content text, and returns null for any adapter and player.
 */
package tv.calbeto.android.play;

import androidx.media3.common.Player;

public final class MediaDescriptionHelper {

    public static CharSequence getContentText(
            CustomPlayerNotificationManager.MediaDescriptionAdapter adapter, Player player) {
        return null;
    }
}
