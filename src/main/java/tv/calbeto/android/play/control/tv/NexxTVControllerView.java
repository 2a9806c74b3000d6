/*
 * Adapts the player's shared controller to TV remote input, with most drawing and state held by
 * the NexxTVView found in initControllerView. onKeyEvent sends each key through a fixed chain: an
 * ad guard, the start screen, the open caption, audio or info side overlay, the thumbnail strip,
 * and finally nexxTvView. The class builds the radio rows for the caption list and the two audio
 * language lists. It keeps one radio checked per list and chains D-pad focus from row to row. Most
 * overrides forward to nexxTvView, so initControllerView must run before them, and setPalette must
 * run before any rows or the cancel button are styled.
 */
package tv.calbeto.android.play.control.tv;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.List;


import tv.calbeto.android.play.R;
import tv.calbeto.android.play.control.IAudioControllerView;
import tv.calbeto.android.play.control.IAudioHeroControllerView;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.NexxSubtitleView;
import tv.calbeto.android.play.control.ScenesMediaDescriptionBuilder;
import tv.calbeto.android.play.control.ScenesSeekbarDotsDrawer;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.model.MediaDisplayModel;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.util.InternalUtils;

public class NexxTVControllerView extends EmptyControllerView {
    private static final String TAG = NexxTVControllerView.class.getName();
    /**
     * Looked up in initControllerView. Most overrides call it without a null check, so they depend
     * on that lookup having happened.
     */
    private NexxTVView nexxTvView;
    /**
     * Assigned in setPalette. The row builders, background helpers and getAccentColor read it, so
     * setPalette has to come first.
     */
    private NexxLayout.Palette palette;
    private final GlobalPlayerSettings globalPlayerSettings;
    /**
     * Thumbnail strip. While it reports isCatchOnKeyEvent, onKeyEvent sends key-up and key-down
     * events to it instead of nexxTvView.
     */
    private TVRecyclerView tvRecyclerView;
    private ConstraintLayout layoutGeneralHotSpots;
    private ConstraintLayout layoutComingUpNextHotSpots;
    private ConstraintLayout layoutCenterHotSpots;
    private LinearLayout layoutHintView;
    /**
     * True while the start screen owns key handling. It is set in enableStartScreen and cleared by
     * BACK or DPAD_CENTER in handleStartScreenKeyEvent.
     */
    private boolean startScreenEnabled;
    /**
     * Kept so the same listener instance can be removed from buttonInitPlay's ViewTreeObserver
     * before a new one is added, or as soon as a key arrives.
     */
    private ViewTreeObserver.OnDrawListener buttonInitPlayDrawListener;
    /**
     * Shared by titleFirstLineEnabled and titleSecondLineEnabled. 0 suppresses the title, and any
     * other value lets setTitleFirstLine and setTitleSecondLine show text.
     */
    private int allowTitle = 1;
    /**
     * Cached so initControllerView can apply a value set before nexxTvView exists.
     */
    private boolean neverHideMenu;
    /**
     * Set by setAdsUiVisible. While true, onKeyEvent returns false for DPAD_CENTER before any
     * other check.
     */
    private boolean isAdsActive;
    /**
     * Called on every change of showing state in onShowingChanged. It must be set before the first
     * change, because the call has no null check.
     */
    private NexxLayout.OnClickListener watermarkUpdateListener;
    /**
     * Cached for the same reason as neverHideMenu; initControllerView hands it to nexxTvView.
     */
    private boolean menuShouldBeVisible = false;
    /**
     * Bound to the thread that constructs the view. It runs the 500 ms delayed re-show of the
     * caption and language overlays after a pick.
     */
    private final Handler handler = new Handler();

    public NexxTVControllerView(Context context) {
        super(context);
        globalPlayerSettings = GlobalPlayerSettings.getInstance();
    }

    /**
     * Only the focused state gets a drawable: a rounded rectangle in the palette shadow color. In
     * any other state the StateListDrawable has no matching entry, so an unfocused row has no
     * background. A fresh drawable is built per row so rows don't share drawable state.
     */
    private Drawable createOverlayButtonBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        int corner = (int) context.getResources().getDimension(R.dimen.radius_corner);
        gradientDrawable.setCornerRadius(corner);
        gradientDrawable.setColor(palette.getUiShadowColor());

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, gradientDrawable);
        return stateListDrawable;
    }

    /**
     * After the TV UI hides, focus is handed to the clickable hot spot views so the remote still
     * has a target. Each clickable one is asked in the map's iteration order.
     */
    private void handleFocusAfterHideTvUI() {
        for (HotSpotView view: hotSpotViewMap.values()) {
            if (view.isClickable()) {
                view.requestFocus();
            }
        }
    }

    /**
     * Removing the draw listener first stops buttonInitPlay from taking focus back on every frame
     * once the user has pressed any key.
     */
    private boolean handleStartScreenKeyEvent(KeyEvent event) {
        if (buttonInitPlayDrawListener != null) {
            buttonInitPlay.getViewTreeObserver().removeOnDrawListener(buttonInitPlayDrawListener);
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                startScreenEnabled = false;
                return nexxTvView.onKeyUp(event.getKeyCode(), event);
            }
            // DPAD_CENTER on key-up starts playback by clicking the init button, then switches
            // nexxTvView to its playing state. The event stays consumed.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                startScreenEnabled = false;
                buttonInitPlay.performClick();
                nexxTvView.playUIState();
            }
        }
        // BACK key-down clears startScreenEnabled before forwarding. The matching key-up of the
        // same press therefore goes through the regular routing in onKeyEvent, not this method.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                startScreenEnabled = false;
                return nexxTvView.onKeyDown(event.getKeyCode(), event);
            }
        }
        // Every other key and action is swallowed, so arrows do nothing while the start screen is
        // up.
        return true;
    }

    /**
     * Holds when the controls are hidden, the key is DPAD_CENTER and a clickable hot spot is on
     * screen. onKeyEvent then returns false and leaves the event unconsumed.
     */
    private boolean handleTVDPadCenter(KeyEvent event) {
        return !isShowing() && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && isClickableHotSpotShowing();
    }

    /**
     * Info overlay handling. On key-up, the horizontal key that points back toward the content
     * closes the overlay by forwarding it as BACK: LEFT in left-to-right layouts, RIGHT in
     * right-to-left ones. The opposite arrow and the four diagonals are swallowed. For example, in
     * RTL a RIGHT key-up becomes onKeyUp(BACK, event), and the event itself still carries RIGHT.
     * Other keys are forwarded unchanged.
     */
    private boolean handleTvInfoSelectionKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            boolean layoutRTL = DisplayObserver.getInstance().layoutInRTL();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (layoutRTL) {
                        return true;
                    }
                    return nexxTvView.onKeyUp(KeyEvent.KEYCODE_BACK, event);

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (layoutRTL) {
                        return nexxTvView.onKeyUp(KeyEvent.KEYCODE_BACK, event);
                    }
                    return true;

                case KeyEvent.KEYCODE_DPAD_UP_LEFT:
                case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                    return true;
            }
            return nexxTvView.onKeyUp(event.getKeyCode(), event);
        }
        // On key-down, horizontal and diagonal keys are swallowed so they act only on key-up, once
        // per press.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_UP_LEFT:
                case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                    return true;
            }
            return nexxTvView.onKeyDown(event.getKeyCode(), event);
        }
        // Actions other than up and down, such as ACTION_MULTIPLE, are reported as not consumed.
        return false;
    }


    /**
     * Moves focus one row down. On the last row nothing happens: with 3 rows and index 2, 2 < 2
     * fails and focus stays.
     */
    private void handleTvSelectionDown(LinearLayout containerToSearch, int selectedPosition) {
        if (selectedPosition < containerToSearch.getChildCount() - 1) {
            View view = containerToSearch.getChildAt(selectedPosition + 1);
            view.requestFocus();
        }
    }

    /**
     * Key handling for the caption and audio language lists. Horizontal keys behave as in the info
     * overlay. UP and DOWN move focus one row on key-up. If no row is focused, the first row takes
     * focus instead of moving. For example, with 4 rows and row 1 focused, DPAD_UP focuses row 0.
     * An empty container does nothing, and the key is still consumed.
     */
    private boolean handleTvSelectionKeyEvent(LinearLayout containerToSearch, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            boolean layoutRTL = DisplayObserver.getInstance().layoutInRTL();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (layoutRTL) {
                        return true;
                    }
                    return nexxTvView.onKeyUp(KeyEvent.KEYCODE_BACK, event);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (layoutRTL) {
                        return nexxTvView.onKeyUp(KeyEvent.KEYCODE_BACK, event);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP:
                    // -1 means no row is focused. The scan stops at the first focused child.
                    int selectedPosition = -1;
                    for (int i = 0; i < containerToSearch.getChildCount(); i++) {
                        View view = containerToSearch.getChildAt(i);
                        if (view.isFocused()) {
                            selectedPosition = i;
                            break;
                        }
                    }
                    if (selectedPosition == -1 && containerToSearch.getChildCount() > 0) {
                        View view = containerToSearch.getChildAt(0);
                        view.requestFocus();
                    } else if (selectedPosition > -1) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            handleTvSelectionUp(containerToSearch, selectedPosition);
                        } else {
                            handleTvSelectionDown(containerToSearch, selectedPosition);
                        }
                    }
                    // Vertical keys are always consumed, even at either end of the list, so they
                    // never reach nexxTvView.
                    return true;

                // Do not hide overlay on diagonal D-pad keys
                case KeyEvent.KEYCODE_DPAD_UP_LEFT:
                case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                    return true;
            }
            // Keys outside the D-pad, such as BACK, are passed on so nexxTvView can close the
            // overlay or act on them.
            return nexxTvView.onKeyUp(event.getKeyCode(), event);
        }
        // Key-down for all eight directions is consumed and moves nothing. Holding a key produces
        // repeated key-down events but a single key-up, so one press moves exactly one row.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return true;
                // Do not hide overlay on diagonal D-pad keys
                case KeyEvent.KEYCODE_DPAD_UP_LEFT:
                case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
                case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                    return true;
            }
            return nexxTvView.onKeyDown(event.getKeyCode(), event);
        }
        return false;
    }


    /**
     * Moves focus one row up. Row 0 keeps focus because there is no row above it.
     */
    private void handleTvSelectionUp(LinearLayout containerToSearch, int selectedPosition) {
        if (selectedPosition > 0) {
            View view = containerToSearch.getChildAt(selectedPosition - 1);
            view.requestFocus();
        }
    }


    /**
     * Registered on coming-up-next bars. When a bar becomes visible, the TV controls are hidden so
     * they don't overlap it.
     */
    private void onVisibilityChanged(boolean visible) {
        if (visible) {
            nexxTvView.hideUI(true);
        }
    }

    /**
     * Registered as the coming-up-next bar's skip action. It runs the removal listener held by the
     * base class.
     */
    private void onRemoveComingUpNext() {
        removeComingUpNextListener.onClick();
    }

    /**
     * Passes the result of showLanguagesSelection with a false request to
     * nexxTvView.overlayShowed. It runs 500 ms after a language pick.
     */
    private void showLanguagesOverlay(LinearLayout audioLanguageSelectLayout, LinearLayout audioLanguageButtonsContainer) {
        nexxTvView.overlayShowed(showLanguagesSelection(audioLanguageSelectLayout, audioLanguageButtonsContainer, false));
    }

    /**
     * Caption counterpart of showLanguagesOverlay, also scheduled 500 ms after a pick.
     */
    private void showTextTrackOverlay() {
        nexxTvView.overlayShowed(showTextTrackSelection(false));
    }

    /**
     * Static entry for TVControllerClickDispatcher (kind 2): a click on a caption row's radio.
     */
    public static void onRadioButtonClick(NexxTVControllerView controller, RadioButton rbCaptionLanguage, NexxLayout.OnClickListener listener, View view) {
        // Delegates to the same private handler that the row's own click lambda from
        // addTextTrackButton calls, so both paths behave identically.
        controller.onTextTrackButtonClick(rbCaptionLanguage, listener, view);
    }

    /**
     * Each click toggles the row's radio. If it ends up checked while the caption overlay is
     * showing, it becomes the only checked radio, the listener runs, and the overlay is refreshed
     * 500 ms later. Otherwise the list is scanned, and if no radio is checked the first row's
     * radio is re-checked without calling the listener. For example, with 3 rows and only row 1
     * checked, clicking row 1 unchecks it, the scan finds none checked, and row 0 becomes checked.
     */
    private void onTextTrackButtonClick(RadioButton rbCaptionLanguage, NexxLayout.OnClickListener listener, View view) {
        rbCaptionLanguage.setChecked(!rbCaptionLanguage.isChecked());
        if (rbCaptionLanguage.isChecked() && isTextTracksSelectionShowing()) {
            setActiveTextTrackButton(rbCaptionLanguage);
            listener.onClick();
            // The delay lets the new check mark be seen before the overlay is refreshed.
            handler.postDelayed(this::showTextTrackOverlay, 500);
        } else if (textTracksButtonsContainer.getChildCount() > 0) {
            boolean isSelected = false;
            RadioButton rb_caption_language_firstElement = null;
            for (int i = 0; i < textTracksButtonsContainer.getChildCount(); i++) {
                View child = textTracksButtonsContainer.getChildAt(i);
                // Rows are ConstraintLayouts with the radio as a direct child. Any other child
                // type is skipped.
                if (child instanceof ConstraintLayout) {
                    for (int j = 0; j < ((ConstraintLayout) child).getChildCount(); j++) {
                        View innerChild = ((ConstraintLayout) child).getChildAt(j);
                        if (innerChild instanceof RadioButton) {
                            // The radio found in row 0 is kept as the fallback selection.
                            if (i == 0) {
                                rb_caption_language_firstElement = (RadioButton) innerChild;
                            }
                            if (((RadioButton) innerChild).isChecked()) {
                                isSelected = true;
                            }
                        }
                    }
                }
            }
            if (!isSelected && rb_caption_language_firstElement != null) {
                rb_caption_language_firstElement.setChecked(true);
                setActiveTextTrackButton(rb_caption_language_firstElement);
            }
        }
    }

    /**
     * Builds one caption row and appends it to textTracksButtonsContainer. The palette must
     * already be set. The label is the language template, or the "no" message left as it is,
     * followed by " (clipname)" when a clip name is given. For example, clipname "Director"
     * appends " (Director)". The flag image is loaded with Glide, and the whole row, not just the
     * radio, handles clicks.
     */
    public void addTextTrackButton(boolean isSelected, String language, String clipname, String flagUrl, NexxLayout.OnClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means layout attributes on the row root are not applied.
        // addView later gives the row the container's default layout params.
        ConstraintLayout constraintLayout = (ConstraintLayout) inflater.inflate(R.layout.overlay_select_tv_button, null);
        final TextView tvLanguage = constraintLayout.findViewById(R.id.btn_language);
        tvLanguage.setTextColor(palette.getFontColor());
        Drawable background = createOverlayButtonBackground();
        constraintLayout.setBackground(background);

        // States are matched top to bottom, so focused or selected text uses the accent color and
        // every other state uses the font color. This list replaces the plain text color set a few
        // lines above.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_focused},    // focused
                new int[]{android.R.attr.state_selected},   // selected
                new int[]{}
        };
        int[] colors = new int[]{
                palette.getAccentColor(),
                palette.getAccentColor(),
                palette.getFontColor()
        };
        ColorStateList csl = new ColorStateList(states, colors);
        tvLanguage.setTextColor(csl);
        // Only real languages go through the language template. The "no" entry keeps its message
        // text.
        if (!language.equals(UserMessages.getInstance().getNoMessage())) {
            language = UserMessages.getInstance().getLanguageTemplate(language);
        }
        // Unlike addLanguageButton, the clip suffix is appended even to the "no" entry.
        if (!TextUtils.isEmpty(clipname)) {
            language = language.concat(" ").concat(String.format("(%s)", clipname));
        }
        tvLanguage.setText(language);
        final CardView cvFlag = constraintLayout.findViewById(R.id.cv_language_flag);
        ImageView ivFlag = constraintLayout.findViewById(R.id.iv_language_flag);
        RadioButton rbCaptionLanguage = constraintLayout.findViewById(R.id.rb_caption_language);

        // The flag card is hidden when the load fails and shown when it succeeds. Returning false
        // in both callbacks lets Glide carry on with its normal handling of the target, so the
        // image is still set on success.
        Glide.with(ivFlag).load(flagUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                cvFlag.setVisibility(GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                cvFlag.setVisibility(VISIBLE);
                return false;
            }
        }).into(ivFlag);

        // Every row inflates the same layout, so a generated id keeps each radio's id unique
        // within the container.
        rbCaptionLanguage.setId(View.generateViewId());
        rbCaptionLanguage.setChecked(isSelected);
        rbCaptionLanguage.setFocusable(true);

        // Checked radios use the accent color and unchecked ones gray. The checked state is listed
        // first so it wins.
        ColorStateList radioTint = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        getAccentColor(),
                        Color.GRAY
                }
        );
        rbCaptionLanguage.setButtonTintList(radioTint);
        constraintLayout.setOnClickListener(view -> onTextTrackButtonClick(rbCaptionLanguage, listener, view));
        textTracksButtonsContainer.addView(constraintLayout);
        // Focus links are recomputed over the whole list because the previous last row must now
        // point right and down to the new row.
        setButtonsNextFocus(textTracksButtonsContainer);
    }

    /**
     * Ignored while clicks are disabled. Otherwise it stops the rotation that setLayoutReplay may
     * have started, runs the replay action, hides the button and leaves the exit state.
     */
    private void onBigReplayClick(NexxLayout.OnClickListener listener, View view) {
        if (globalPlayerSettings.disableClicks) {
            return;
        }
        buttonGoBack.clearAnimation();
        listener.onClick();
        buttonGoBack.setVisibility(View.INVISIBLE);
        resetExitUIState();
    }

    /**
     * Runs the caller's seek-to-position action, then turns off exit display and the strip's key
     * capture.
     */
    private void onExitViewPlayClick(NexxLayout.ChangePositionOnClickListener listener, int goalPosition) {
        listener.onClick(goalPosition);
        resetExitUIState();
    }

    /**
     * Same reset as onExitViewPlayClick, for a plain click on the exit layout.
     */
    private void onExitViewClick(NexxLayout.OnClickListener listener) {
        listener.onClick();
        resetExitUIState();
    }

    /**
     * Unlike the play action, cancel does not reset the exit state. It only runs the listener, and
     * only when clicks are enabled.
     */
    private void onRevolverCancelClick(NexxLayout.OnClickListener listener, View view) {
        if (globalPlayerSettings.disableClicks) {
            return;
        }
        listener.onClick();
    }

    /**
     * Starting the next item leaves the exit state the same way the exit view actions do.
     */
    private void onRevolverPlayClick(NexxLayout.OnClickListener listener) {
        listener.onClick();
        resetExitUIState();
    }

    /**
     * Opens the caption list with a true request and reports the result to nexxTvView.
     */
    private void onCaptionsSelectionClick() {
        if (globalPlayerSettings.disableClicks) {
            return;
        }
        nexxTvView.overlayShowed(showTextTrackSelection(true));
    }

    /**
     * Opens the main audio language list, not the rack list.
     */
    private void onLanguagesSelectionClick() {
        if (globalPlayerSettings.disableClicks) {
            return;
        }
        nexxTvView.overlayShowed(showLanguagesSelection(audioLanguageSelectLayout, audioLanguageButtonsContainer, true));
    }

    /**
     * Registered as the info button action in infoButtonEnabled.
     */
    private void showInfoOverlay() {
        nexxTvView.overlayShowed(showInfoSelection(true));
    }

    /**
     * Registered as nexxTvView's hide-overlay callback. It closes whichever side overlay is open,
     * checking audio first, then captions, then info, and then tells nexxTvView that no overlay is
     * shown. When none is open it returns early and overlayShowed is not called.
     */
    private void onInitControllerClick() {
        if (isLanguagesSelectionShowing()) {
            // Both audio lists share the languages-showing check, so the visible one decides which
            // layout pair is hidden.
            if (audioLanguageSelectLayout.getVisibility() == VISIBLE) {
                showLanguagesSelection(audioLanguageSelectLayout, audioLanguageButtonsContainer, false);
            } else if (audioRackAlternativeLanguageSelectLayout.getVisibility() == VISIBLE) {
                showLanguagesSelection(audioRackAlternativeLanguageSelectLayout, audioRackAlternativeLanguageButtonsContainer, false);
            }
        } else if (isTextTracksSelectionShowing()) {
            showTextTrackSelection(false);
        } else if (isInfoSelectionShowing()) {
            showInfoSelection(false);
        } else {
            return;
        }
        nexxTvView.overlayShowed(false);
    }

    /**
     * Callback from nexxTvView when the TV controls show or hide. The stored state is updated
     * before the watermark listener runs, so the listener sees the new value.
     */
    private void onShowingChanged(boolean boolValue) {
        setShowing(boolValue);
        watermarkUpdateListener.onClick();
        if (!boolValue) {
            handleFocusAfterHideTvUI();
        }
    }

    /**
     * Used as the end action of the feedback animation to drop the temporary button.
     */
    private void removeButton(Button button) {
        removeView(button);
    }

    /**
     * Opens the rack's alternative audio list through the same path as the main language list.
     */
    private void onRackClick() {
        if (globalPlayerSettings.disableClicks) {
            return;
        }
        nexxTvView.overlayShowed(showLanguagesSelection(audioRackAlternativeLanguageSelectLayout, audioRackAlternativeLanguageButtonsContainer, true));
    }

    /**
     * The argument is a row index in the main audio container, not a view id. An index out of
     * range makes getChildAt return null, the instanceof test fails, and nothing changes.
     */
    public void setActiveLanguagesButton(int selectedId) {
        View child = audioLanguageButtonsContainer.getChildAt(selectedId);
        if (child instanceof ConstraintLayout) {
            for (int j = 0; j < ((ConstraintLayout) child).getChildCount(); j++) {
                View innerChild = ((ConstraintLayout) child).getChildAt(j);
                if (innerChild instanceof RadioButton) {
                    setActiveLanguagesButton((RadioButton) innerChild);
                }
            }
        }
    }

    /**
     * Clears only the radios in the list holding the given one (the rack list or
     * audioLanguageButtonsContainer), then checks the given one.
     */
    public void setActiveLanguagesButton(RadioButton activeCheckBox) {
        // A radio's parent is its row and the row's parent is the list. Only the rack list is
        // matched explicitly, and any other radio is treated as part of the main audio list.
        LinearLayout container = (activeCheckBox.getParent() != null && activeCheckBox.getParent().getParent() == audioRackAlternativeLanguageButtonsContainer)
                ? audioRackAlternativeLanguageButtonsContainer
                : audioLanguageButtonsContainer;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ConstraintLayout) {
                for (int j = 0; j < ((ConstraintLayout) child).getChildCount(); j++) {
                    View innerChild = ((ConstraintLayout) child).getChildAt(j);
                    if (innerChild instanceof RadioButton) {
                        ((RadioButton) innerChild).setChecked(false);
                    }
                }
            }
        }
        activeCheckBox.setChecked(true);
    }

    /**
     * Main audio rows use toggle-on-click behaviour.
     */
    public void addTVLanguageButton(boolean isSelected, String language, String clipname, String flagUrl, NexxLayout.OnClickListener listener) {
        addLanguageButton(isSelected, true, language, clipname, flagUrl, listener, audioLanguageSelectLayout, audioLanguageButtonsContainer);
    }

    /**
     * Rack rows always check on click and never uncheck themselves.
     */
    public void addRackTVLanguageButton(boolean isSelected, String language, String clipname, String flagUrl, NexxLayout.OnClickListener listener) {
        addLanguageButton(isSelected, false, language, clipname, flagUrl, listener, audioRackAlternativeLanguageSelectLayout, audioRackAlternativeLanguageButtonsContainer);
    }


    /**
     * Shared builder for both audio lists. outerViewOuter is the overlay layout that is re-shown
     * after a pick, and outerView is the list the row joins. It differs from the caption builder
     * in two ways: the "no" entry keeps the layout's own label text, and click behaviour depends
     * on isAudioHero.
     */
    private void addLanguageButton(boolean isSelected, boolean isAudioHero, String language, String clipname, String flagUrl, NexxLayout.OnClickListener listener, final LinearLayout outerViewOuter, final LinearLayout outerView) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ConstraintLayout constraintLayout = (ConstraintLayout) inflater.inflate(R.layout.overlay_select_tv_button, null);
        final TextView tvLanguage = constraintLayout.findViewById(R.id.btn_language);
        tvLanguage.setTextColor(palette.getFontColor());
        Drawable background = createOverlayButtonBackground();
        constraintLayout.setBackground(background);

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_focused},    // focused
                new int[]{android.R.attr.state_selected},   // selected
                new int[]{}
        };
        int[] colors = new int[]{
                palette.getAccentColor(),
                palette.getAccentColor(),
                palette.getFontColor()
        };
        ColorStateList csl = new ColorStateList(states, colors);
        tvLanguage.setTextColor(csl);
        // For the "no" entry the label is left as the layout defines it and no clip suffix is
        // added.
        if (!language.equals(UserMessages.getInstance().getNoMessage())) {
            language = UserMessages.getInstance().getLanguageTemplate(language);
            if (!TextUtils.isEmpty(clipname)) {
                language = language.concat(" ").concat(String.format("(%s)", clipname));
            }
            tvLanguage.setText(language);
        }
        final CardView cvFlag = constraintLayout.findViewById(R.id.cv_language_flag);
        ImageView ivFlag = constraintLayout.findViewById(R.id.iv_language_flag);
        final RadioButton rbLanguage = constraintLayout.findViewById(R.id.rb_caption_language);

        Glide.with(ivFlag).load(flagUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                cvFlag.setVisibility(GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                cvFlag.setVisibility(VISIBLE);
                return false;
            }
        }).into(ivFlag);

        rbLanguage.setId(View.generateViewId());
        rbLanguage.setChecked(isSelected);
        rbLanguage.setFocusable(true);

        ColorStateList radioTint = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        getAccentColor(),
                        Color.GRAY
                }
        );
        rbLanguage.setButtonTintList(radioTint);
        // Same selection rules as onTextTrackButtonClick, applied to the list this row belongs to.
        constraintLayout.setOnClickListener(v -> {
            if (isAudioHero) {
                rbLanguage.setChecked(!rbLanguage.isChecked());
            } else {
                rbLanguage.setChecked(true);
            }
            if (rbLanguage.isChecked() && isLanguagesSelectionShowing()) {
                this.setActiveLanguagesButton(rbLanguage);
                listener.onClick();
                // The captured layout pair makes the refresh reopen the same list that was
                // clicked: main audio or rack.
                handler.postDelayed(() -> showLanguagesOverlay(outerViewOuter, outerView), 500);
            } else if (outerView.getChildCount() > 0) {
                boolean isSelected1 = false;
                RadioButton rb_language_firstElement = null;
                for (int i = 0; i < outerView.getChildCount(); i++) {
                    View child = outerView.getChildAt(i);
                    if (child instanceof ConstraintLayout) {
                        for (int j = 0; j < ((ConstraintLayout) child).getChildCount(); j++) {
                            View innerChild = ((ConstraintLayout) child).getChildAt(j);
                            if (innerChild instanceof RadioButton) {
                                if (i == 0) {
                                    rb_language_firstElement = (RadioButton) innerChild;
                                }
                                if (((RadioButton) innerChild).isChecked()) {
                                    isSelected1 = true;
                                }
                            }
                        }
                    }
                }
                if (!isSelected1 && rb_language_firstElement != null) {
                    rb_language_firstElement.setChecked(true);
                    this.setActiveLanguagesButton(rb_language_firstElement);
                }
            }
        });
        outerView.addView(constraintLayout);
        // Relinks focus across the list so the new last row becomes the end of the chain.
        setButtonsNextFocus(outerView);
    }

    /**
     * Installed on the audio mini player's play/pause button by setLayoutReplay. It reuses
     * buttonGoBack's click path and then updates the mini player's play state, which needs the
     * audio controller to be a TVAudioControllerView.
     */
    private void onReplayClick(View view) {
        if (globalPlayerSettings.disableClicks) {
            return;
        }
        buttonGoBack.performClick();
        ((TVAudioControllerView) getAudioMiniPlayerStyleLayout()).getTvControllersView().updatePausePlay(true);
    }

    /**
     * Shows a 40sp copy of the pressed button's glyph at the center. It starts at half scale and
     * fully transparent, grows to full size and opacity over 600 ms, and is then removed. Nothing
     * is shown when reduced motion is preferred.
     */
    private void performVisualFeedback(Button button) {
        if (!DisplayObserver.getInstance().prefersReducedMotion()) {
            final Button buttonFeedback = new Button(context, null, R.style.FontAwesome);
            buttonFeedback.setTextAppearance(context, R.style.TVFontAwesome);
            buttonFeedback.setText(button.getText());
            buttonFeedback.setTextSize(40);
            setButtonColor(buttonFeedback, palette.getUiIconColor());
            buttonFeedback.setAlpha(0.0f);
            buttonFeedback.setScaleX(0.5f);
            buttonFeedback.setScaleY(0.5f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            buttonFeedback.setLayoutParams(layoutParams);
            addView(buttonFeedback);
            buttonFeedback.bringToFront();
            buttonFeedback.animate().scaleX(1).scaleY(1).alpha(1).setDuration(600).withEndAction(() -> removeButton(buttonFeedback));
        }

    }

    /**
     * Applies palette-based selectors to the buttons returned by getPlayerView, using the icon
     * color for two states, the UI color and the shadow color. Then it sets the revolver cancel
     * text colors.
     */
    private void setTvUIIconColor(NexxLayout.Palette palette) {
        for (View layer : getPlayerView()) {
            if (layer != null) {
                for (Button button : getPlayerView()) {
                    if (button != null) {
                        TvControllersView.makeSelector(button, palette.getUiIconColor(), palette.getUiIconColor(), palette.getUiColor(), palette.getUiShadowColor());
                    }
                }
            }
        }
        // Pressed and focused cancel text use the button background color, and other states use
        // the button font color. setupRevolverCancelBackground does the reverse for the
        // background, so the two colors swap when the button gains focus.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},    // focused
                new int[]{}
        };
        int[] colors = new int[]{
                palette.getUiButtonBgColor(),
                palette.getUiButtonBgColor(),
                palette.getUiButtonFontColor()
        };
        final ColorStateList csl = new ColorStateList(states, colors);
        buttonRevolverCancel.setTextColor(csl);
    }

    private void setUpButtonsImages() {
        VideoControllerView.updateButtonImage(buttonGoBack, R.string.fa_redo);
    }

    /**
     * Builds two shadowed backgrounds with equal corner radii and a shadow of 10 on each side. The
     * unfocused one uses the button background color at alpha 100 of 255, and the focused one uses
     * the button font color. The catch-all state is added last so the focused state is matched
     * first.
     */
    private void setupRevolverCancelBackground() {
        Drawable cancelButtonBackground = InternalUtils.updateBackgroundWithShadow(this.buttonRevolverCancel, palette.getUiButtonBgColor(), R.color.gray_transparent, false, R.dimen.radius_corner, R.dimen.radius_corner, R.dimen.radius_corner, R.dimen.radius_corner, palette.getUiShadowColor(), 10, 10, 10, 10);
        cancelButtonBackground.setAlpha(100);
        Drawable cancelButtonBackgroundSelected = InternalUtils.updateBackgroundWithShadow(this.buttonRevolverCancel, palette.getUiButtonFontColor(), R.color.gray_transparent, false, R.dimen.radius_corner, R.dimen.radius_corner, R.dimen.radius_corner, R.dimen.radius_corner, palette.getUiShadowColor(), 10, 10, 10, 10);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, cancelButtonBackgroundSelected);
        stateListDrawable.addState(new int[]{}, cancelButtonBackground);
        this.buttonRevolverCancel.setBackground(stateListDrawable);
    }

    private void updateSidebarOverlayBackground() {
        // The shadow color at alpha 150 of 255, about 59 percent opacity, is used behind the inner
        // panes of all four side overlays. It is applied whenever the palette changes.
        int uiColor050 = androidx.core.graphics.ColorUtils.setAlphaComponent(palette.getUiShadowColor(), 150);
        captionSelectLayout.findViewById(R.id.subtitle_select_inner_layout).setBackgroundColor(uiColor050);
        audioLanguageSelectLayout.findViewById(R.id.audio_language_select_inner_layout).setBackgroundColor(uiColor050);
        audioRackAlternativeLanguageSelectLayout.findViewById(R.id.audio_language_select_inner_layout).setBackgroundColor(uiColor050);
        infoSelectionLayout.findViewById(R.id.info_overlay_inner_layout).setBackgroundColor(uiColor050);
    }


    /**
     * Only coming-up-next bar hot spots get listeners here. Any other hot spot type is ignored.
     */
    @Override
    public void addHotSpotListener(HotSpotView hotSpot) {
        if (hotSpot instanceof ComingUpNextBarHotSpotView) {
            ((ComingUpNextBarHotSpotView) hotSpot).setVisibilityChangeListener(this::onVisibilityChanged);
            ((ComingUpNextBarHotSpotView) hotSpot).setSkipListener(this::onRemoveComingUpNext);
        }
    }


    @Override
    public void buttonBigReplayOnClickListener(NexxLayout.OnClickListener listener) {
        // Replaces buttonGoBack's click listener so every replay click goes through the
        // disableClicks check and the exit reset.
        final View.OnClickListener delegatingListener = view -> onBigReplayClick(listener, view);
        this.buttonGoBack.setOnClickListener(delegatingListener);
    }

    @Override
    public void buttonExitViewPlayOnclickListener(NexxLayout.ChangePositionOnClickListener listener) {
        // Wraps the caller's listener so the exit UI state is reset after it runs.
        final NexxLayout.ChangePositionOnClickListener delegatingListener = goalPosition -> onExitViewPlayClick(listener, goalPosition);
        super.buttonExitViewPlayOnclickListener(delegatingListener);
    }

    @Override
    public void buttonLayoutExitViewOnClickListener(NexxLayout.OnClickListener listener) {
        final NexxLayout.OnClickListener delegatingListener = () -> onExitViewClick(listener);
        super.buttonLayoutExitViewOnClickListener(delegatingListener);
    }

    /**
     * This and the following enable and listener overrides forward to nexxTvView unchanged.
     */
    @Override
    public void buttonNextEpisodeEnabled(boolean enable) {
        nexxTvView.buttonNextEpisodeEnabled(enable);
    }

    @Override
    public void buttonNextMediaEnabled(boolean enable) {
        nexxTvView.buttonNextMediaEnabled(enable);
    }

    @Override
    public void buttonNextMediaOnClickListener(NexxLayout.OnClickListener listener) {
        nexxTvView.buttonNextMediaOnClickListener(listener);
    }

    @Override
    public void buttonPrevMediaEnabled(boolean enable) {
        nexxTvView.buttonPrevMediaEnabled(enable);
    }

    @Override
    public void buttonPreviousMediaOnClickListener(NexxLayout.OnClickListener listener) {
        nexxTvView.buttonPreviousMediaOnClickListener(listener);
    }

    @Override
    public void buttonRevolverCancelOnClickListener(NexxLayout.OnClickListener listener) {

        // Sets the localized label, the click guard and the focus-aware background together. The
        // background needs the palette.
        buttonRevolverCancel.setText(UserMessages.getInstance().getCancelMessage());
        buttonRevolverCancel.setOnClickListener(view -> onRevolverCancelClick(listener, view));
        setupRevolverCancelBackground();
    }

    @Override
    public void buttonRevolverPlayOnClickListener(NexxLayout.OnClickListener listener) {
        final NexxLayout.OnClickListener delegatingListener = () -> onRevolverPlayClick(listener);
        super.buttonRevolverPlayOnClickListener(delegatingListener);
    }

    @Override
    public void buttonSeekBackOnClickListener(NexxLayout.OnClickListener listener) {
        nexxTvView.buttonSeekBackOnClickListener(listener);
    }

    @Override
    public void buttonSeekForwardOnClickListener(NexxLayout.OnClickListener listener) {
        nexxTvView.buttonSeekForwardOnClickListener(listener);
     }

    @Override
    public void clearScenesMediaDescriptions() {
        nexxTvView.clearScenesMediaDescriptions();
    }

    public void enableCaptionsSelection(boolean enabled) {
        // Registers onCaptionsSelectionClick as the caption button action whenever the button is
        // enabled or disabled.
        nexxTvView.enableCaptionsSelection(enabled, this::onCaptionsSelectionClick);
    }

    public void enableLanguagesSelection(boolean enabled) {
        // The audio title is refreshed on each call, so the current message text is used.
        TextView tvAudioLanguageTitle = audioLanguageSelectLayout.findViewById(R.id.audio_language_select_title);
        tvAudioLanguageTitle.setText(UserMessages.getInstance().getOptionToggleAudio());
        nexxTvView.enableLanguagesSelection(enabled, this::onLanguagesSelectionClick);
    }

    @Override
    public void enableLayout(boolean enableVisible) {
        // The flag is cleared before the views are disabled and set only after they are enabled,
        // so it is never true while the views are disabled. While it is false, onKeyEvent consumes
        // every key.
        if (!enableVisible) {
            enableLayout = false;
        }
        setEnabled(enableVisible);
        nexxTvView.enableLayout(enableVisible);
        nexxTvView.setVisibility(enableVisible
                ? VISIBLE
                : GONE);
        if (enableVisible) {
            enableLayout = true;
        }
    }


    @Override
    public void enableStartScreen(String loadingImage, boolean startScreenEnabled, boolean endScreenEnabled, NexxLayout.OnClickListener listener) {
        // Audio styles put the start focus on the audio mini player's play button and force the
        // start screen off. This covers a style other than NORMAL, or audio hero, when combined
        // with an audio style or the global audio setting.
        if ((this.playerViewStyle != PlayerViewStyle.NORMAL || this.playerViewStyle.isAudioHero()) && (this.playerViewStyle.isAudio() || globalPlayerSettings.isAudio())) {
            getAudioMiniPlayerStyleLayout().requestPlayFocus();
            startScreenEnabled = false;
        }
        super.enableStartScreen(loadingImage, startScreenEnabled, endScreenEnabled, listener);
        this.startScreenEnabled = startScreenEnabled;
        // Any earlier listener is removed first, so repeated calls don't stack several focus
        // grabbers.
        if (buttonInitPlayDrawListener != null) {
            buttonInitPlay.getViewTreeObserver().removeOnDrawListener(buttonInitPlayDrawListener);
        }
        buttonInitPlayDrawListener = buttonInitPlay::requestFocus;
        // While the start screen is on, buttonInitPlay requests focus on every draw. It keeps
        // focus until a key reaches handleStartScreenKeyEvent, which removes the listener.
        if (startScreenEnabled) {
            buttonInitPlayDrawListener = buttonInitPlay::requestFocus;
            buttonInitPlay.getViewTreeObserver().addOnDrawListener(buttonInitPlayDrawListener);
        }
    }

    public int getAccentColor() {
        return this.palette.getAccentColor();
    }

    /**
     * Both audio getters return the same controller from nexxTvView. Before initControllerView has
     * run, they return null.
     */
    @Override
    public IAudioHeroControllerView getAudioHeroPlayerStyleLayout() {
        return (nexxTvView != null)
                ? nexxTvView.getAudioMiniControllerView()
                : null;
    }

    @Override
    public IAudioControllerView getAudioMiniPlayerStyleLayout() {
        return (nexxTvView != null)
                ? nexxTvView.getAudioMiniControllerView()
                : null;
    }

    @Override
    public ConstraintLayout getLayoutCenterHotSpots() {
        return layoutCenterHotSpots;
    }


    @Override
    public ConstraintLayout getLayoutComingUpNextHotSpots() {
        return layoutComingUpNextHotSpots;
    }

    @Override
    public ConstraintLayout getLayoutGeneralHotSpots() {
        return layoutGeneralHotSpots;
    }

    @Override
    public LinearLayout getLayoutHintView() {
        return layoutHintView;
    }

    @Override
    public ViewGroup getLayoutPlayControlView() {
        return nexxTvView;
    }

    @Override
    public View getNormalPlayerStyleLayout() {
        return (nexxTvView != null)
                ? nexxTvView.getNormalPlayerStyleLayout()
                : null;
    }

    @Override
    public ViewGroup getRootViewGroup() {
        // The root comes from getRoot and is cast to ViewGroup.
        return (ViewGroup) getRoot();
    }

    @Override
    public ScenesSeekbarDotsDrawer getScenesSeekbarDotsDrawer() {
        // The current player style is passed so nexxTvView can pick the matching seek bar's dots
        // drawer.
        return nexxTvView.getScenesSeekbarDotsDrawer(this.playerViewStyle);
    }

    @Override
    public void handleHotSpotPositionChangeListener(NexxLayout.ChangePositionOnClickListener listener) {
        nexxTvView.handleHotSpotPositionChangeListener(listener);
    }

    @Override
    public void hideAllOverlays(boolean hideSeekBar) {
        // hideSeekBar is not passed on. nexxTvView.hideOverlay decides what is hidden.
        nexxTvView.hideOverlay();
    }

    @Override
    public void historyEnabled(boolean enabled) {
        nexxTvView.historyEnabled(enabled);
    }

    @Override
    public void infoButtonEnabled(boolean enabled) {
        nexxTvView.infoButtonEnabled(enabled);
        // The info action is re-registered on each call, whatever the enabled value.
        nexxTvView.setInfoOnClickListener(this::showInfoOverlay);
    }

    @Override
    public void initControllerView(View root) {
        // nexxTvView is looked up before super.initControllerView, so overrides here that use it
        // work from that point on.
        nexxTvView = root.findViewById(R.id.nexx_tv_view);
        super.initControllerView(root);
        // Applies the menu flags cached by setMenuShouldBeVisible and setNeverHideMenu before
        // nexxTvView existed.
        nexxTvView.setMenuShouldBeVisible(menuShouldBeVisible);
        nexxTvView.addVisualFeedback(this::performVisualFeedback);
        layoutGeneralHotSpots = nexxTvView.findViewById(R.id.layoutGeneralHotSpots);
        layoutComingUpNextHotSpots = nexxTvView.findViewById(R.id.layoutComingUpNextHotSpots);
        layoutCenterHotSpots = nexxTvView.findViewById(R.id.layoutCenterHotSpots);
        layoutHintView = nexxTvView.findViewById(R.id.baseLayoutHint);
        tvRecyclerView = root.findViewById(R.id.thumbsContainer);
        // Wires nexxTvView's callbacks: the hide-overlay callback, the subtitle view and the
        // show/hide callback.
        nexxTvView.setHideOverlayListener(this::onInitControllerClick);
        nexxTvView.setNexxSubtitleView(getNexxSubtitleView());
        nexxTvView.setHideShowTvUICallback(this::onShowingChanged);
        setUpButtonsImages();
        nexxTvView.setNeverHideMenu(neverHideMenu, false);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Returns true when the key is consumed. Checks run in this order: ads and DPAD_CENTER, a
     * disabled layout, a missing view or a non-NORMAL style, the start screen, the caption list,
     * the audio lists, the info overlay, a clickable hot spot, the thumbnail strip, and finally
     * nexxTvView. For example, with the caption list open, DPAD_DOWN never reaches the strip or
     * nexxTvView.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // During ads, DPAD_CENTER is left unconsumed even when the layout is disabled. All other
        // keys fall through to the checks below.
        if (isAdsActive && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
            return false;

        if (enableLayout) {
            // Only the NORMAL style is driven from here. Audio styles and a missing view get
            // false.
            if (nexxTvView == null || this.playerViewStyle != PlayerViewStyle.NORMAL) {
                return false;
            }
            if (startScreenEnabled) {
                return handleStartScreenKeyEvent(event);
            }
            if (isTextTracksSelectionShowing()) {
                return handleTvSelectionKeyEvent(textTracksButtonsContainer, event);
            }
            if (isLanguagesSelectionShowing()) {
                if (audioLanguageSelectLayout.getVisibility() == VISIBLE) {
                    return handleTvSelectionKeyEvent(audioLanguageButtonsContainer, event);
                }
                if (audioRackAlternativeLanguageSelectLayout.getVisibility() == VISIBLE) {
                    return handleTvSelectionKeyEvent(audioRackAlternativeLanguageButtonsContainer, event);
                }
                // The languages overlay is reported as showing but neither list is visible, so the
                // key is left unconsumed.
                return false;
            }
            if (isInfoSelectionShowing()) {
                return handleTvInfoSelectionKeyEvent(event);
            }
            // Leaves DPAD_CENTER unconsumed while the controls are hidden and a clickable hot spot
            // is on screen.
            if (handleTVDPadCenter(event)) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // While the thumbnail strip is catching keys, it gets the event instead of
                // nexxTvView.
                if (tvRecyclerView.isCatchOnKeyEvent()) {
                    return tvRecyclerView.onKeyUp(event.getKeyCode(), event);
                }
                return nexxTvView.onKeyUp(event.getKeyCode(), event);
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (tvRecyclerView.isCatchOnKeyEvent()) {
                    return tvRecyclerView.onKeyDown(event.getKeyCode(), event);
                }
                return nexxTvView.onKeyDown(event.getKeyCode(), event);
            }
        } else {
            // A disabled layout swallows every key, apart from the ads DPAD_CENTER case above.
            return true;
        }
        return false;
    }

    public void payPreviewEnded() {
        // Restyles the big play/pause button as a white circle with a black glyph.
        buttonBigPlayPause.setBackground(TvControllersView.createCircle(Color.WHITE));
        buttonBigPlayPause.setTextColor(Color.BLACK);
    }

    @Override
    public void rackEnabled(boolean enable, int clipId, List<MediaDisplayModel> mediaDisplayModels, NexxLayout.ChangePositionOnClickListener audioTracksClickListener, String rackEnabledString) {
        // Shows or hides the rack button, sets the rack list title and registers onRackClick as
        // its action.
        nexxTvView.rackEnabled(enable);
        TextView tvAudioLanguageTitle = audioRackAlternativeLanguageSelectLayout.findViewById(R.id.audio_language_select_title);
        tvAudioLanguageTitle.setText(rackEnabledString);
        nexxTvView.setRackClickListener(this::onRackClick);
    }

    public void requestPlayFocus() {
        nexxTvView.requestPlayFocus();
    }

    /**
     * Leaves the exit or replay state: the thumbnail strip stops capturing keys and nexxTvView's
     * exit display is turned off.
     */
    public void resetExitUIState() {
        tvRecyclerView.setCatchOnKeyEvent(false);
        nexxTvView.setExitDisplayEnabled(false);
    }

    @Override
    public void seekButtonsEnabled(boolean enable, String seekButtonsEnabledString) {
        nexxTvView.seekButtonsEnabled(enable, seekButtonsEnabledString);
    }

    /**
     * Unchecks every radio in the caption list, then checks the given one. The given radio ends up
     * checked even if it is not in that list.
     */
    public void setActiveTextTrackButton(RadioButton activeCheckBox) {
        for (int i = 0; i < textTracksButtonsContainer.getChildCount(); i++) {
            View child = textTracksButtonsContainer.getChildAt(i);
            if (child instanceof ConstraintLayout) {
                for (int j = 0; j < ((ConstraintLayout) child).getChildCount(); j++) {
                    View innerChild = ((ConstraintLayout) child).getChildAt(j);
                    if (innerChild instanceof RadioButton) {
                        ((RadioButton) innerChild).setChecked(false);
                    }
                }
            }
        }
        activeCheckBox.setChecked(true);
    }

    /**
     * Showing ads disables the layout, so onKeyEvent consumes keys, except DPAD_CENTER, which the
     * isAdsActive check leaves unconsumed. Hiding ads re-enables it.
     */
    public void setAdsUiVisible(boolean visible) {
        enableLayout(!visible);
        isAdsActive = visible;
    }

    @Override
    public void setAllowVisualSeek(int allowVisualSeek) {
        nexxTvView.setAllowVisualSeek(allowVisualSeek);
    }

    /**
     * Chains rows in a straight line. Left and up point to the previous row, right and down to the
     * next row. The first and last rows point to themselves, so D-pad focus cannot leave the list.
     * With 3 rows A, B, C: A goes up to A and down to B, and C goes up to B and down to C.
     */
    public void setButtonsNextFocus(LinearLayout outerView) {
        int outerViewChildCount = outerView.getChildCount();
        for (int i = 0; i < outerViewChildCount; i++) {
            View child = outerView.getChildAt(i);

            if (i == 0) {
                child.setNextFocusLeftId(child.getId());
                child.setNextFocusUpId(child.getId());
            } else {
                child.setNextFocusLeftId(outerView.getChildAt(i - 1).getId());
                child.setNextFocusUpId(outerView.getChildAt(i - 1).getId());
            }
            if (i == outerViewChildCount - 1) {
                child.setNextFocusRightId(child.getId());
                child.setNextFocusDownId(child.getId());
            } else {
                child.setNextFocusRightId(outerView.getChildAt(i + 1).getId());
                child.setNextFocusDownId(outerView.getChildAt(i + 1).getId());

            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Keeps nexxTvView's enabled state matched with this view's.
        super.setEnabled(enabled);
        nexxTvView.setEnabled(enabled);
    }

    @Override
    public void setFontColor() {
        nexxTvView.setFontColor();
    }

    @Override
    public void setFontStyle(int fontStyle) {
        super.setFontStyle(fontStyle);
        nexxTvView.setFontStyle(fontStyle);
    }

    @Override
    public void setHistoryOnClickListener(NexxLayout.OnClickListener listener) {
        nexxTvView.setHistoryOnClickListener(listener);
    }

    @Override
    public void setLayoutExitView() {
        // Enables exit display, shows buttonGoBack and closes any overlay before the base class
        // lays out the exit view.
        nexxTvView.setExitDisplayEnabled(true);
        buttonGoBack.setVisibility(View.VISIBLE);
        nexxTvView.hideOverlay();
        super.setLayoutExitView();
    }

    @Override
    public void setLayoutReplay() {
        nexxTvView.setExitDisplayEnabled(true);
        buttonGoBack.setVisibility(View.VISIBLE);
        nexxTvView.hideOverlay();
        super.setLayoutReplay();
        // The rotation is loaded up front and started only when reduced motion is not preferred.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.rotate_infinite);
        if (!DisplayObserver.getInstance().prefersReducedMotion()) {
            // A hidden normal layout means the audio mini player is active. Its play/pause button
            // then gets the rotation, focus and a click handler that replays through buttonGoBack.
            if (getNormalPlayerStyleLayout().getVisibility() != VISIBLE) {
                getAudioMiniPlayerStyleLayout().getButtonPlayPause().startAnimation(anim);
                getAudioMiniPlayerStyleLayout().getButtonPlayPause().requestFocus();
                getAudioMiniPlayerStyleLayout().getButtonPlayPause().setOnClickListener(this::onReplayClick);
            } else {
                buttonGoBack.startAnimation(anim);
                buttonGoBack.requestFocus();
            }
        } else {
            // With reduced motion, the same targets get focus but no animation, and the mini
            // player's click handler is left unchanged.
            if (getNormalPlayerStyleLayout().getVisibility() != VISIBLE) {
                getAudioMiniPlayerStyleLayout().getButtonPlayPause().requestFocus();
            } else {
                buttonGoBack.requestFocus();
            }
        }
        // In audio mode the mini player's seek bar is disabled during replay, which needs a
        // TVAudioControllerView.
        if (getNormalPlayerStyleLayout().getVisibility() != VISIBLE) {
            ((TVAudioControllerView) getAudioMiniPlayerStyleLayout()).getSeekBar().setEnabled(false);
        }
    }

    @Override
    public void setLayoutRevolverPlay() {
        // Unlike exit and replay, the base class lays out first and exit display is enabled
        // afterwards.
        super.setLayoutRevolverPlay();
        nexxTvView.setExitDisplayEnabled(true);
        nexxTvView.hideOverlay();
    }

    @Override
    public void setMediaPlayer(VideoControllerView.MediaPlayerControl mediaPlayer) {
        super.setMediaPlayer(mediaPlayer);
        nexxTvView.setMediaPlayer(mediaPlayer);
    }

    @Override
    public void setMenuShouldBeVisible(boolean menuShouldBeVisible) {
        // Stored for initControllerView when nexxTvView does not exist yet, and applied right away
        // when it does.
        if (nexxTvView != null) {
            nexxTvView.setMenuShouldBeVisible(menuShouldBeVisible);
        }
        this.menuShouldBeVisible = menuShouldBeVisible;
    }

    @Override
    public void setNeverHideMenu(boolean neverHideMenu) {
        // The second argument is always false here, as it is in initControllerView.
        if (nexxTvView != null) {
            nexxTvView.setNeverHideMenu(neverHideMenu, false);
        }
        this.neverHideMenu = neverHideMenu;
    }

    @Override
    public void setNextEpisodeOnClickListener(NexxLayout.OnClickListener onClickListener) {
        nexxTvView.setNextEpisodeOnClickListener(onClickListener);
    }

    @Override
    public void setPalette(NexxLayout.Palette palette) {
        // The palette is stored before updateSidebarOverlayBackground, which reads this.palette.
        super.setPalette(palette);
        nexxTvView.setPalette(palette);
        this.palette = palette;
        updateSidebarOverlayBackground();
    }

    @Override
    public void setScenesMediaDescriptions(ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder) {
        nexxTvView.setScenesMediaDescriptions(scenesMediaDescriptionBuilder);
    }

    @Override
    public void setSeekBarBGColor(int color) {
        nexxTvView.setSeekBarBGColor(color);
    }

    @Override
    public void setSeekBarColor(String color) {
        nexxTvView.setSeekBarColor(color);
    }

    @Override
    public void setSeekBarHeight(int height) {
        nexxTvView.setSeekBarHeight(height);
    }

    @Override
    public void setSeekPreviewViewDelay(float imageWaitingTime) {
        super.setSeekPreviewViewDelay(imageWaitingTime);
        nexxTvView.setSeekPreviewViewDelay(imageWaitingTime);
    }

    @Override
    public void setTitleFirstLine(String titleFirstLineString) {
        // An allowTitle of 0 hides nexxTvView's title. The audio hero layout always receives the
        // text, so that layout must exist.
        if (allowTitle != 0) {
            nexxTvView.setTitle(titleFirstLineString);
        } else {
            nexxTvView.hideTitle();
        }
        getAudioHeroPlayerStyleLayout().setTitleFirstLine(titleFirstLineString);
    }

    @Override
    public void setTitleSecondLine(String titleTwoString) {
        // When titles are disallowed, the subtitle is not updated, but it is not hidden here
        // either.
        if (allowTitle != 0) {
            nexxTvView.setSubtitle(titleTwoString);
        }
        getAudioHeroPlayerStyleLayout().setTitleSecondLine(titleTwoString);
    }

    @Override
    public void setTitleStyle(String titleStyle) {
        // Stores the style string, then tells nexxTvView whether it is a side title.
        this.titleStyle = titleStyle;
        nexxTvView.setTitleStyle(isSideTitle());
    }

    @Override
    public void setUIIconColor(String iconColor) {
        // Base colors are updated first, then nexxTvView, then the TV selectors and cancel text,
        // which need the palette.
        super.setUIIconColor(iconColor);
        nexxTvView.setUIIconColor();
        setTvUIIconColor(palette);
    }

    @Override
    public void setUseThumbs(boolean hasChapters, boolean isAudio, String icon, int seekToHeight) {
        super.setUseThumbs(hasChapters, isAudio, icon, seekToHeight);
        nexxTvView.setUseThumbs(hasChapters, isAudio, icon, seekToHeight);
    }

    @Override
    public void setWatermarkUpdateListener(NexxLayout.OnClickListener listener) {
        this.watermarkUpdateListener = listener;
    }

    @Override
    public void setupSubtitleView() {
        android.content.res.Resources res = getResources();
        // The upward offset is negated, so the subtitle view gets a negative distance for moving
        // up and a positive one for moving down.
        final float heightUp = -res.getDimension(R.dimen.subtitle_text_bottom_animation_value_tv);
        final float heightDown = res.getDimension(R.dimen.subtitle_text_bottom_down_animation_value_tv);
        this.nexxSubtitleView = new NexxSubtitleView(context, heightUp, heightDown, true, true);
        nexxTvView.addView(nexxSubtitleView);

    }

    public void setupUIType(TvUIType tvUIStyle) {
        nexxTvView.setupUIType(tvUIStyle);
    }

    @Override
    public void timeBarEnabled(boolean enabled, String qualitiesString) {
        // Updates this view's enabled state, then passes the flag and the qualities text to
        // nexxTvView's time bar.
        super.setEnabled(enabled);
        nexxTvView.timeBarEnabled(enabled, qualitiesString);
    }

    @Override
    public void titleFirstLineEnabled(int visibilityInt) {
        // Both title switches write the same allowTitle, so the last call wins. For example,
        // titleFirstLineEnabled(1) then titleSecondLineEnabled(0) leaves 0, and later title calls
        // hide the title.
        allowTitle = visibilityInt;
        if (allowTitle == 0) {
            nexxTvView.hideTitle();
        } else {
            nexxTvView.showTitle();
        }
    }

    @Override
    public void titleSecondLineEnabled(int visibilityInt) {
        // Overwrites the value set by titleFirstLineEnabled. See the note there.
        allowTitle = visibilityInt;
        if (allowTitle == 0) {
            nexxTvView.hideTitle();
        } else {
            nexxTvView.showTitle();
        }
    }

    public void tvBuffering() {
        // A buffering tick only asks nexxTvView to refresh its progress display.
        nexxTvView.setProgress();
    }

    @Override
    public void updatePausePlay() {
        nexxTvView.updatePausePlay();
    }


}
