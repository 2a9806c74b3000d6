/*
 * Fades a single button in or out using two animations loaded once from resources, with fast
 * variants when requested. The Builder stores the button and build creates the instance with it.
 * Either start method does nothing if no button was set or if the button is not VISIBLE.
 */
package tv.calbeto.android.play.control;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import tv.calbeto.android.play.R;

public class VisualIndicatorAnimation {

    private final Animation fadeIn;

    private final Animation fadeOut;

    private Button button;

    /**
     * Unlike UpDownSlidingPanelAnimation, this class ignores any reduced-motion preference and
     * sets no fill-after, so holding the end state depends on the animation resource itself.
     */
    private VisualIndicatorAnimation(Context ctx, boolean fast) {
        int in = fast ? R.anim.fadein_fast : R.anim.fadein;
        int out = fast ? R.anim.fadeout_fast : R.anim.fadeout;
        fadeIn = AnimationUtils.loadAnimation(ctx, in);
        fadeOut = AnimationUtils.loadAnimation(ctx, out);
    }

    private void startAnimation(Animation animation) {
        // A null button, or one that is not VISIBLE, is skipped without notice. Fading in an
        // INVISIBLE button therefore does nothing, so the caller must make it visible first.
        if (button != null && button.getVisibility() == View.VISIBLE) {
            button.startAnimation(animation);
        }
    }

    public void startFadeInAnimation() {
        startAnimation(fadeIn);
    }

    public void startFadeOutAnimation() {
        startAnimation(fadeOut);
    }


    public static class Builder {
        private final Context context;
        private final boolean fast;
        private Button button;

        public Builder(Context ctx, boolean fast) {
            context = ctx;
            this.fast = fast;
        }

        public VisualIndicatorAnimation build() {
            VisualIndicatorAnimation ret = new VisualIndicatorAnimation(context, fast);
            ret.button = button;
            return ret;
        }

        /**
         * Sets the one Button to be faded. Calling this again replaces the earlier button.
         */
        public Builder panelLeft(Button b) {
            button = b;
            return this;
        }
    }
}
