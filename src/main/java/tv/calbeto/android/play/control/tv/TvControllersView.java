/*
 * Builds a row of TV player control buttons from an inflated layout and connects each one to a
 * callback supplied by the caller. Most click handlers first check the shared
 * GlobalPlayerSettings.disableClicks flag and do nothing while it is set. Play/pause works
 * differently from the other buttons: the caller supplies a MediaPlayerControl and a play/pause
 * callback, and the button's own click handler is attached only when updatePausePlay runs. D-pad
 * left/right moves focus through the visible buttons in screen order, which is reversed in
 * right-to-left layouts. The static makeSelector and createCircle helpers style buttons with a
 * filled oval behind them when pressed or focused.
 */
package tv.calbeto.android.play.control.tv;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;


import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;

public class TvControllersView extends ITvControllersView {

    /**
     * The gradient in createCircle uses this one color at all four stops, so the shader it builds
     * is a flat fill.
     */
    public static final int SHADOW_COLOR = Color.parseColor("#e5e5e5");
    private Button buttonPlayPause, buttonNext, buttonPrev, buttonSeekForward, buttonSeekBack, infoBtn, captionsBtn, audioTracksBtn,
            buttonHistory, buttonRack, buttonNextEpisode, buttonShuffle;
    private LinearLayout llLeftControls, llRightControls;
    private View rootView;
    private GlobalPlayerSettings globalPlayerSettings;
    /**
     * Last play state drawn on the play/pause button. It starts as null, so the first
     * updatePausePlay call always redraws.
     */
    private LastPlayerState lastPlayerState;
    private VideoControllerView.MediaPlayerControl mediaPlayerControl;
    private NexxTVView.VisualFeedbackListener visualFeedbackListener;
    /**
     * Stored rather than attached to a view; doPauseResume calls it after every toggle, so it must
     * be set before the play/pause button can be clicked.
     */
    private NexxLayout.OnClickListener buttonPlayPauseOnClickListener ;

    public TvControllersView(Context context) {
        super(context);
        // Each constructor ends in initLayout, so the button fields are filled whichever
        // constructor the framework picks.
        initLayout();
    }

    public TvControllersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public TvControllersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public TvControllersView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    /**
     * Needs rootView to be inflated already. In right-to-left layouts the seek buttons get swapped
     * undo/redo icons, so the arrows still point in the on-screen direction.
     */
    private void initControllersLayout() {
        buttonPlayPause = rootView.findViewById(R.id.play_main);
        buttonNext = rootView.findViewById(R.id.next);
        buttonPrev = rootView.findViewById(R.id.prev);
        buttonSeekForward = rootView.findViewById(R.id.seekForward);
        buttonSeekBack = rootView.findViewById(R.id.seekBack);
        infoBtn = rootView.findViewById(R.id.info_button);
        captionsBtn = rootView.findViewById(R.id.texttrack_button);
        audioTracksBtn = rootView.findViewById(R.id.audiotrack_button);
        buttonHistory = rootView.findViewById(R.id.history);
        buttonRack = rootView.findViewById(R.id.rack);
        buttonShuffle = rootView.findViewById(R.id.shuffle);
        buttonNextEpisode = rootView.findViewById(R.id.next_episode);
        llLeftControls = rootView.findViewById(R.id.ll_left_controls);
        llRightControls = rootView.findViewById(R.id.ll_right_controls);

        VideoControllerView.updateButtonImage(buttonPlayPause, R.string.fa_play);
        VideoControllerView.updateButtonImage(buttonPrev, R.string.fa_backward);
        VideoControllerView.updateButtonImage(buttonNext, R.string.fa_forward);
        VideoControllerView.updateButtonImage(buttonSeekBack, isRTL() ? R.string.fa_redo : R.string.fa_undo);
        VideoControllerView.updateButtonImage(buttonSeekForward, isRTL() ? R.string.fa_undo : R.string.fa_redo);
        VideoControllerView.updateButtonImage(infoBtn, R.string.fa_info_circle);
        VideoControllerView.updateButtonImage(captionsBtn, R.string.fa_closed_captioning);
        VideoControllerView.updateButtonImage(audioTracksBtn, R.string.fa_language);
        VideoControllerView.updateButtonImage(buttonHistory, R.string.fa_history);
        VideoControllerView.updateButtonImage(buttonRack, R.string.fa_cards_blank);
        VideoControllerView.updateButtonImage(buttonShuffle, R.string.fa_random);
        VideoControllerView.updateButtonImage(buttonNextEpisode, R.string.fa_step_forward);
    }

    private void initLayout() {
        globalPlayerSettings = GlobalPlayerSettings.getInstance();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The layout is inflated with attachToRoot false and then added by hand, so rootView holds
        // the inflated layout itself and not this view. initControllersLayout searches that view.
        rootView = layoutInflater.inflate(R.layout.tv_controllers_view_layout, this, false);
        addView(rootView);
        initControllersLayout();
    }

    private boolean isRTL() {
        return DisplayObserver.getInstance().layoutInRTL();
    }

    /**
     * The feedback listener is optional; with none set, clicks only run their callbacks.
     */
    private void performVisualFeedback(Button button) {
        if (visualFeedbackListener != null) {
            visualFeedbackListener.execute(button);
        }
    }

    @Override
    public void setRackClickListener(NexxLayout.OnClickListener buttonRackOnClickListener) {
        // The listener is wrapped, so the disableClicks check happens at click time, not when the
        // listener is registered.
        this.buttonRack.setOnClickListener(v -> {
            if (globalPlayerSettings.disableClicks) {
                return;
            }
            buttonRackOnClickListener.onClick();
        });
    }

    @Override
    public void setInfoOnClickListener(NexxLayout.OnClickListener infoButtonOnClickListener) {
        this.infoBtn.setOnClickListener(v -> {
            if (globalPlayerSettings.disableClicks) {
                return;
            }
            infoButtonOnClickListener.onClick();
        });
    }

    @Override
    public void rackEnabled(boolean enabled) {
        buttonRack.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void historyEnabled(boolean enabled) {
        buttonHistory.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void infoButtonEnabled(boolean enabled) {
        infoBtn.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHistoryOnClickListener(NexxLayout.OnClickListener buttonHistoryOnClickListener) {
        buttonHistory.setOnClickListener(v -> {
            if (globalPlayerSettings.disableClicks) {
                return;
            }
            buttonHistoryOnClickListener.onClick();
        });
    }

    public void setNextEpisodeOnClickListener(NexxLayout.OnClickListener buttonOnClickListener) {
        this.buttonNextEpisode.setOnClickListener(v -> {
            if (globalPlayerSettings.disableClicks) {
                return;
            }
            buttonOnClickListener.onClick();
        });
    }

    public void buttonNextEpisodeEnabled(boolean enabled) {
        this.buttonNextEpisode.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The order is: check the global click block, check that a player is set, toggle play/pause,
     * call the caller's callback, then redraw. The redraw finds the new state, so the icon
     * changes. If the player is playing, a click pauses it and the icon becomes fa_play.
     */
    private void doPauseResume() {
        if (globalPlayerSettings.disableClicks) {
            return;
        }
        if (mediaPlayerControl == null) {
            return;
        }
        if (mediaPlayerControl.isPlaying()) {
            mediaPlayerControl.pause();
        } else {
            mediaPlayerControl.resume();
        }
        buttonPlayPauseOnClickListener.onClick();
        updatePausePlay();
    }

    public void buttonNextMediaOnClickListener(NexxLayout.OnClickListener onClickListener) {
        // Passes this view to the static handler, which works on another view's fields the same
        // way.
        buttonNext.setOnClickListener(v -> onNextMediaClick(this, onClickListener, v));
    }

    /**
     * The next button's click, also reached through HotSpotClickDispatcher (kind 4).
     */
    public static void onNextMediaClick(TvControllersView view, NexxLayout.OnClickListener onClickListener, View v) {
            if (view.globalPlayerSettings.disableClicks) {
                return;
            }
            view.performVisualFeedback(view.buttonNext);
            onClickListener.onClick();
    }

    public void buttonPrevMediaEnabled(boolean enabled){
        buttonPrev.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void buttonNextMediaEnabled(boolean enabled){
        buttonNext.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void buttonPreviousMediaOnClickListener(NexxLayout.OnClickListener onClickListener) {
        buttonPrev.setOnClickListener(v -> {
            if (globalPlayerSettings.disableClicks) {
                return;
            }
            performVisualFeedback(buttonPrev);
            onClickListener.onClick();
        });
    }

    /**
     * In right-to-left layouts the seek-back callback goes on the button shown on the right,
     * buttonSeekForward, to match the swapped icons. isRTL is read once when the listener is
     * attached and again on each click to choose which button gets the feedback.
     */
    public void buttonSeekBackOnClickListener(NexxLayout.OnClickListener onClickListener) {
        (isRTL() ? buttonSeekForward : buttonSeekBack).setOnClickListener(view -> {
            if (globalPlayerSettings.disableClicks) {
                return;
            }
            performVisualFeedback(isRTL() ? buttonSeekForward : buttonSeekBack);
            onClickListener.onClick();
        });
    }

    public void buttonSeekForwardOnClickListener(NexxLayout.OnClickListener onClickListener) {
        (isRTL() ? buttonSeekBack : buttonSeekForward).setOnClickListener(view -> {
            if (globalPlayerSettings.disableClicks) {
                return;
            }
            performVisualFeedback(isRTL() ? buttonSeekBack : buttonSeekForward);
            onClickListener.onClick();
        });
    }

    public void enableCaptionsSelection(boolean isEnable, NexxLayout.OnClickListener onClickListener) {
        captionsBtn.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        // These callbacks run without the disableClicks check the other buttons use.
        captionsBtn.setOnClickListener(view -> {
            onClickListener.onClick();
        });
    }

    public void enableLanguagesSelection(boolean isEnable, NexxLayout.OnClickListener onClickListener) {
        audioTracksBtn.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        audioTracksBtn.setOnClickListener(view -> {
            onClickListener.onClick();
        });
    }

    public void buttonPlayPauseOnClickListener(NexxLayout.OnClickListener onClickListener) {
        buttonPlayPauseOnClickListener = onClickListener;
    }

    public void setMediaPlayerControl(VideoControllerView.MediaPlayerControl mediaPlayerControl) {
        this.mediaPlayerControl = mediaPlayerControl;
    }

    @Override
    public void updatePausePlay() {
        updatePausePlay(false);
    }

    /**
     * Skips the redraw when the state matches the cached one, unless forceDisconnect is true. For
     * example, two calls while playing redraw only once, but passing true redraws again. Every
     * redraw also reattaches the play/pause click listener, so the button does nothing until this
     * method has run with a player set.
     */
    @Override
    public void updatePausePlay(boolean forceDisconnect) {
        if (mediaPlayerControl == null) {
            return;
        }

        final LastPlayerState playerState;
        if (mediaPlayerControl.isPlaying()) {
            playerState = LastPlayerState.LAST_PLAYER_STATE_PLAYED;
        } else {
            playerState = LastPlayerState.LAST_PLAYER_STATE_PAUSED;
        }

        if (lastPlayerState != null
                && lastPlayerState == playerState
                && !forceDisconnect) {
            return;
        }
        lastPlayerState = playerState;

        // Stops any animation still running on the button before its icon is replaced.
        buttonPlayPause.clearAnimation();
        buttonPlayPause.setOnClickListener(v -> doPauseResume());

        VideoControllerView.updateButtonImage(buttonPlayPause, mediaPlayerControl.isPlaying() ? R.string.fa_pause : R.string.fa_play);
    }

    /**
     * Lists the buttons in left-to-right layout order. Arrays.asList allows elements to be swapped
     * in place, so Collections.reverse can mirror the order for right-to-left screens, and focus
     * navigation keeps following screen position.
     */
    private List<Button> getPlayerView() {
        List<Button> buttons = Arrays.asList(buttonHistory, buttonRack, buttonShuffle, buttonNextEpisode, buttonPrev, buttonSeekBack, buttonPlayPause, buttonSeekForward, buttonNext, infoBtn, captionsBtn, audioTracksBtn);
        if (isRTL()) {
            Collections.reverse(buttons);
        }
        return buttons;
    }

    /**
     * Hidden buttons (GONE) are left out, so focus moves past them.
     */
    private List<Button> getVisiblePlayerView() {
        return getPlayerView().stream()
                .filter(button -> button.getVisibility() == VISIBLE)
                .collect(java.util.stream.Collectors.toList());
    }

    @Override
    public void requestPlayFocus() {
        buttonPlayPause.requestFocus();
    }

    /**
     * With no visible button focused, or with the first one focused, focusIndex stays 0 and focus
     * goes to the first visible button. At least one button must be visible, or get(0) throws.
     * Example: focus on index 3 gives index 2.
     */
    @Override
    public boolean requestFocusLeft() {
        int focusIndex = 0;
        for (int i = 0; i < getVisiblePlayerView().size(); i++) {
            View view =  getVisiblePlayerView().get(i);
            if (view.isFocused()) {
                if (i > 0) {
                    focusIndex = i - 1;
                    break;
                }
            }
        }
        getVisiblePlayerView().get(focusIndex).requestFocus();
        return true;
    }

    /**
     * Mirrors requestFocusLeft from the other end. With five visible buttons and index 2 focused,
     * focus moves to 3. If index 4 is focused, or none is, focus goes to index 4, the last button.
     */
    @Override
    public boolean requestFocusRight() {
        int focusIndex = getVisiblePlayerView().size() - 1;
        for (int i = 0; i < getVisiblePlayerView().size(); i++) {
            View view = getVisiblePlayerView().get(i);
            if (view.isFocused()) {
                if (i < focusIndex) {
                    focusIndex = i + 1;
                    break;
                }
            }
        }
        getVisiblePlayerView().get(focusIndex).requestFocus();
        return true;
    }

    /**
     * Returns true if any button, or this container itself, holds focus.
     */
    public boolean isPlayerViewFocused() {
        for (Button button : getPlayerView()) {
            if (button.isFocused()) {
                return true;
            }
        }
        return isFocused();
    }

    /**
     * Each button gets an oval of uiIconColor behind it when pressed or focused. Its text is
     * uiColor in those states and uiIconColor otherwise, with a uiShadowColor text shadow.
     */
    public void setUIIconColor(NexxLayout.Palette palette) {
        for (View view : getPlayerView()) {
            if (null != view) {
                for (Button button : getPlayerView()) {
                    makeSelector(button, palette.getUiIconColor(), palette.getUiIconColor(), palette.getUiColor(), palette.getUiShadowColor());
                }
            }
        }
    }

    /**
     * Same styling using the audio colors, with no visible shadow because the shadow color is
     * transparent.
     */
    public void setAudioUiIconColor(NexxLayout.Palette palette) {
        for (View view : getPlayerView()) {
            if (null != view) {
                for (Button button : getPlayerView()) {
                    makeSelector(button, palette.getAudioUiIconColor(), palette.getAudioUiIconColor(), palette.getAudioBackgroundColor(), Color.TRANSPARENT);
                }
            }
        }
    }

    public static void makeSelector(Button btn, int bgColorNormal, int fontColorNormal, int fontColorSelected, int shadowColor) {

        // Create the selector.
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first state that matches. The empty state matches everything,
        // so it must come last or it would hide the pressed and focused circles.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createCircle(bgColorNormal));
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, createCircle(bgColorNormal));
        stateListDrawable.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));

        // Create font color selector.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{android.R.attr.state_focused}, // focused
                new int[]{}                              // default
        };
        // Text colors line up with the states above by position: pressed and focused use
        // fontColorSelected, and everything else uses fontColorNormal.
        int[] colors = new int[]{
                fontColorSelected,
                fontColorSelected,
                fontColorNormal
        };
        ColorStateList csl = new ColorStateList(states, colors);

        btn.setBackground(stateListDrawable);
        btn.setTextColor(csl);
        // Text shadow with a 20-pixel blur radius, offset 1 pixel right and 1 pixel down.
        btn.setShadowLayer(20, 1, 1, shadowColor);
    }

    /**
     * Returns an oval GradientDrawable filled with bgColor and stretched to the bounds it is drawn
     * in. The 100-pixel corner radii are large enough to round any normal button size.
     */
    public static GradientDrawable createCircle(int bgColor) {
        final float radius = 100f;
        float[] radi = new float[]{
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius
        };
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(radi, null, null));
        shapeDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public android.graphics.Shader resize(int width, int height) {
                android.graphics.Shader shader = new LinearGradient(0, 0, 0, height,
                        new int[]{SHADOW_COLOR, SHADOW_COLOR, SHADOW_COLOR, SHADOW_COLOR},
                        new float[]{
                                0, 0.5f, 0.5f, 1
                        }, Shader.TileMode.REPEAT);
                return shader;
            }
        });

        // Make it with GradientDrawable.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setCornerRadii(radi);
        gradientDrawable.setColor(bgColor);

        // Combine them with LayerDrawable.
        Drawable[] layer = new Drawable[]{shapeDrawable, gradientDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(layer);
        layerDrawable.setLayerInset(0, 4, 4, 0, 0);
        layerDrawable.setLayerInset(1, 0, 0, 4, 4);

        return gradientDrawable;
    }

    /**
     * fontName is a font resource ID, and the loaded typeface is applied to every button in the
     * list.
     */
    public void setFontStyle(int fontName) {
       Typeface typeface =  ResourcesCompat.getFont(getContext(), fontName);
       for (Button button : getPlayerView()) {
           if (null != button) {
               button.setTypeface(typeface);
           }
       }
    }

    public void addVisualFeedback(NexxTVView.VisualFeedbackListener visualFeedbackListener) {
        this.visualFeedbackListener = visualFeedbackListener;
    }

    /**
     * Picks the seek icons by style: "stripes" uses double angle brackets and "arrows" uses
     * undo/redo. Both are swapped for right-to-left layouts. Any other style leaves the current
     * icons in place. A null style throws NullPointerException, because Java's switch on a String
     * calls hashCode. Visibility is set for both buttons either way.
     */
    public void seekButtonsEnabled(boolean enabled, String seekButtonStyle) {
        switch (seekButtonStyle) {
            case "stripes": {
                VideoControllerView.updateButtonImage(isRTL() ? buttonSeekForward : buttonSeekBack, R.string.fa_angle_double_left);
                VideoControllerView.updateButtonImage(isRTL() ? buttonSeekBack : buttonSeekForward, R.string.fa_angle_double_right);
                break;
            }
            case "arrows": {
                VideoControllerView.updateButtonImage(isRTL() ? buttonSeekForward : buttonSeekBack, R.string.fa_undo);
                VideoControllerView.updateButtonImage(isRTL() ? buttonSeekBack : buttonSeekForward, R.string.fa_redo);
                break;
            }
        }
        buttonSeekBack.setVisibility(enabled ? View.VISIBLE : View.GONE);
        buttonSeekForward.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Cached by updatePausePlay to tell whether the play/pause icon needs redrawing.
     */
    public enum LastPlayerState {
        LAST_PLAYER_STATE_PLAYED,
        LAST_PLAYER_STATE_PAUSED
    }

    /**
     * Gives access to the side containers from the layout, so other code can add its own views to
     * them.
     */
    public LinearLayout getLlLeftControls() {
        return llLeftControls;
    }

    public LinearLayout getLlRightControls() {
        return llRightControls;
    }

}
