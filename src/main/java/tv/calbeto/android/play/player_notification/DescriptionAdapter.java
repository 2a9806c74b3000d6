/*
 * Supplies the title, texts, tap action and large icon for a media notification built by
 * CustomPlayerNotificationManager. The title, subtitle and thumbnail address are fixed when the
 * adapter is constructed. Title and content text come straight from the stored strings, and the
 * sub text is delegated to MediaDescriptionHelper. The tap intent reopens the running activity's
 * intent, and the icon is fetched from the thumbnail address and, on API 30 to 32, cut to a
 * centred square.
 */
package tv.calbeto.android.play.player_notification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.media3.common.Player;

import tv.calbeto.android.play.CustomPlayerNotificationManager;
import tv.calbeto.android.play.MediaDescriptionHelper;
import tv.calbeto.android.play.util.InternalUtils;

public class DescriptionAdapter implements CustomPlayerNotificationManager.MediaDescriptionAdapter {
    /**
     * Needed only to build the content intent.
     */
    private final Context context;
    private final String title;
    private final String subtitle;
    private final String thumbUrl;

    /**
     * The only getter that passes the player on; MediaDescriptionHelper receives this adapter and
     * the player together.
     */
    @Override
    public final CharSequence getCurrentSubText(Player player) {
        return MediaDescriptionHelper.getContentText(this, player);
    }

    /**
     * Title and content text ignore the player, so they stay the same whatever is playing.
     */
    @Override
    public String getCurrentContentText(Player player) {
        return subtitle;
    }
    
    @Override
    public String getCurrentContentTitle(Player player) {
        return title;
    }

    public DescriptionAdapter(Context context, String title, String subtitle, String thumbUrl) {
        this.context = context;
        this.title = title;
        this.subtitle = subtitle;
        this.thumbUrl = thumbUrl;
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls update one PendingIntent
     * instead of adding new ones. FLAG_IMMUTABLE satisfies API 31 and later, where a mutability
     * flag is required.
     */
    @Override
    public PendingIntent createCurrentContentIntent(Player player) {
        return PendingIntent.getActivity(
                context,
                0,
                InternalUtils.getRunningActivity(context).getIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public Bitmap getCurrentLargeIcon(Player player, CustomPlayerNotificationManager.BitmapCallback callback) {
        Bitmap bitmap = InternalUtils.getBitmapFromURL(thumbUrl);

        // Crop to a centered square on API 30-32
        if(Build.VERSION.SDK_INT  >= 30 && Build.VERSION.SDK_INT <= 32) {
            // A 1280x720 image gives x = 640 - 360 = 280 and a 720x720 crop. A square image also
            // takes this branch, with x = 0.
            if(bitmap != null && bitmap.getWidth() >= bitmap.getHeight()) {
                return Bitmap.createBitmap(
                        bitmap,
                        bitmap.getWidth()/2 - bitmap.getHeight()/2,
                        0,
                        bitmap.getHeight(),
                        bitmap.getHeight());
            } else if(bitmap != null) {
                // A 720x1280 portrait image gives y = 640 - 360 = 280 and a 720x720 crop.
                return Bitmap.createBitmap(
                        bitmap,
                        0,
                        bitmap.getHeight()/2 - bitmap.getWidth()/2,
                        bitmap.getWidth(),
                        bitmap.getWidth());
            } else {
                // A failed fetch stays null and is returned as null.
                bitmap = null;
            }
        }

        // Outside API 30 to 32 the fetched bitmap is returned uncropped, or null if the fetch
        // failed.
        return bitmap;
    }
}
