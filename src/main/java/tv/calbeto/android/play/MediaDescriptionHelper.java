package tv.calbeto.android.play;

import androidx.media3.common.p_2;

public final class MediaDescriptionHelper {

    /**
     * Returns null for any adapter and player, so no content text is supplied.
     */
    public static CharSequence getContentText(
            CustomPlayerNotificationManager.MediaDescriptionAdapter adapter, p_2 player) {
        return null;
    }
}
