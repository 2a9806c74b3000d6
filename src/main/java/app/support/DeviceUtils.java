package app.support;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.fenrevia.noz_shz.App;

import de.shz.R;

/**
 * Screen facts and small view helpers: tablet check (the environment_istablet flag, true from
 * sw600dp on), dp to pixel conversion, screen size and progress bar tinting.
 */
public final class DeviceUtils {

    /**
     * Width in dp from which a large screen counts as expanded (Material's expanded window class).
     */
    private static final int EXPANDED_WIDTH_DP = 840;

    private DeviceUtils() {
    }

    public static boolean isTablet() {
        return App.instance.getResources().getBoolean(R.bool.environment_istablet);
    }

    /**
     * Converts dp to whole pixels with the display density, rounded to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Screen width in pixels from which a large screen counts as expanded.
     */
    public static int breakpoint(Context context) {
        return Math.round(EXPANDED_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Tints the progress bar (both its indeterminate and its progress drawable) with the colour
     * resource. A null bar is ignored.
     */
    public static void tintProgressBar(ProgressBar progressBar, int colorRes) {
        if (progressBar == null) {
            return;
        }
        ColorStateList tint = ColorStateList.valueOf(ContextCompat.getColor(progressBar.getContext(), colorRes));
        progressBar.setIndeterminateTintList(tint);
        progressBar.setProgressTintList(tint);
    }
}
