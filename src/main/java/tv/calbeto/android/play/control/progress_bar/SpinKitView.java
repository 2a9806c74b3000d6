package tv.calbeto.android.play.control.progress_bar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The buffering loader of the player skins: an indeterminate progress bar whose colour follows
 * the player palette.
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }

    /**
     * Tints the spinning drawable with the given colour int.
     */
    public void setColor(int color) {
        Drawable drawable = getIndeterminateDrawable();
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
