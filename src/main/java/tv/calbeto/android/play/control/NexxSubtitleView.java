package tv.calbeto.android.play.control;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.user_texttrack_style.NexxUserTextTrackStyle;

/**
 * Shows the caption that is current at the playback position (the text track handler passes it to
 * setCues, or null when no caption is due). The view moves between two vertical offsets: the "up"
 * one while the controls are visible and the "down" one while they are hidden, so the caption does
 * not sit under the control bar.
 */
public class NexxSubtitleView extends FrameLayout {

    private static final long ANIMATION_DURATION = 300;
    private static final long ANIMATION_DURATION_FAST = 150;

    private final TextView captionView;
    private float animationUpValue;
    private final float animationDownValue;
    private boolean disabled = false;
    private boolean hiddenTemporary = false;
    private boolean up = false;

    /**
     * @param animationUpValue   vertical offset while the controls are shown
     * @param animationDownValue vertical offset while the controls are hidden
     * @param tvTextSize         TV layouts use the larger caption text size
     * @param captionBackground  draw the caption on a dark box instead of a text shadow only
     */
    public NexxSubtitleView(Context context, float animationUpValue, float animationDownValue,
                            boolean tvTextSize, boolean captionBackground) {
        super(context);
        this.animationUpValue = animationUpValue;
        this.animationDownValue = animationDownValue;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setClickable(false);
        setFocusable(false);

        captionView = new TextView(context);
        captionView.setGravity(Gravity.CENTER_HORIZONTAL);
        captionView.setTextColor(Color.WHITE);
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tvTextSize ? 24 : 16);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        captionView.setPadding(padding, padding / 2, padding, padding / 2);
        if (captionBackground) {
            captionView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        } else {
            captionView.setShadowLayer(3, 0, 0, Color.BLACK);
        }
        captionView.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = padding * 4;
        addView(captionView, params);
        setTranslationY(animationDownValue);
    }

    /**
     * Shows the given caption (simple HTML such as font tags is allowed); null or empty clears it.
     * The caption may take at most nine tenths of the player width.
     */
    public void setCues(String cues, int width) {
        if (width > 0) {
            captionView.setMaxWidth(width * 9 / 10);
        }
        if (TextUtils.isEmpty(cues)) {
            captionView.setText("");
            captionView.setVisibility(GONE);
            return;
        }
        captionView.setText(Html.fromHtml(cues.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY));
        captionView.setVisibility(disabled || hiddenTemporary ? GONE : VISIBLE);
    }

    /**
     * Colours the caption from the palette unless the user's own caption style is in use.
     */
    public void setStyle(String stylePath, NexxLayout.Palette palette, NexxUserTextTrackStyle userTextTrackStyle) {
        if (userTextTrackStyle != null && userTextTrackStyle.isEnabled()) {
            return;
        }
        if (palette != null) {
            captionView.setTextColor(palette.getFontColor());
            captionView.setShadowLayer(3, 0, 0, palette.getUiShadowColor());
        }
    }

    /**
     * A disabled view shows no captions until it is enabled again.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        updateCaptionVisibility();
    }

    /**
     * Hides the caption until setToLastState is called, without changing the disabled state.
     */
    public void hideTemporary() {
        hiddenTemporary = true;
        updateCaptionVisibility();
    }

    public void setToLastState() {
        hiddenTemporary = false;
        updateCaptionVisibility();
    }

    private void updateCaptionVisibility() {
        boolean hasText = captionView.getText() != null && captionView.getText().length() > 0;
        captionView.setVisibility(!disabled && !hiddenTemporary && hasText ? VISIBLE : GONE);
    }

    public void setAnimationUpValue(float animationUpValue) {
        this.animationUpValue = animationUpValue;
        if (up) {
            setTranslationY(animationUpValue);
        }
    }

    public void changeGravity(int gravity) {
        LayoutParams params = (LayoutParams) captionView.getLayoutParams();
        params.gravity = gravity | Gravity.CENTER_HORIZONTAL;
        captionView.setLayoutParams(params);
    }

    /**
     * Moves the caption to the position used while the controls are visible.
     */
    public void animateUp(boolean fast) {
        up = true;
        moveTo(animationUpValue, fast);
    }

    /**
     * Moves the caption back to the position used while the controls are hidden.
     */
    public void animateDown(boolean fast) {
        up = false;
        moveTo(animationDownValue, fast);
    }

    private void moveTo(float translation, boolean fast) {
        animate().cancel();
        if (DisplayObserver.getInstance().prefersReducedMotion()) {
            setTranslationY(translation);
            return;
        }
        animate().translationY(translation).setDuration(fast ? ANIMATION_DURATION_FAST : ANIMATION_DURATION).start();
    }
}
