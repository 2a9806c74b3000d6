package tv.calbeto.android.play.control;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.LanguageButton;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.logic.PodcastButton;
import tv.calbeto.android.play.logic.RateButton;
import tv.calbeto.android.play.logic.ReactButton;
import tv.calbeto.android.play.logic.TextTrackButton;
import tv.calbeto.android.play.logic.TrickPlayButton;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class VideoControllerView extends FrameLayout implements NexxLayout {

    private final GlobalPlayerSettings globalPlayerSettings;
    private final List<Button> hiddenButtonList;
    private final List<Button> hiddenPlayPauseButtonList;
    protected android.content.Context context;
    protected Button buttonBigPlayPause;
    protected MediaPlayerControl mediaPlayerControl;
    protected int activeCaptionsIndex;
    protected int activeTrickPlayIndex;
    protected int activeRateIndex;
    protected int activeReactIndex;
    protected PlayerViewStyle playerViewStyle;
    protected AudioHeroControllerView audioHeroControllerView;
    private Handler handler;
    private Handler handlerHideHintView;
    private ViewGroup viewGroupAnchor;
    private RelativeLayout overlayDialog;
    private boolean rateSelectionShowing;
    private boolean reactSelectionShowing;
    private LinearLayout controlPanelLeft;
    private Button buttonRate;
    private Button buttonReact;
    private boolean neverHideMenu = false;
    private int activeLanguagesIndex;
    private WatermarkViewHandler watermarkViewHandler;
    private NexxLayout.Palette palette;
    private NexxLayout.OnClickWithContextListener podcastButtonOnclickListener;
    private RelativeLayout layoutStartScreen;
    private boolean layoutHotSpotsAlphaOn = false;
    private LinearLayout layoutNetworkErrorHintView;
    private LinearLayout layoutStartScreenNetworkErrorHintView;
    private SmallInformationPartView smallInformationPartView;
    private RelativeLayout layoutErrorView;
    private RelativeLayout layoutPlayControlView;
    private boolean disableClicks;
    private boolean isInPipMode;
    private HintType hintType;
    private Button buttonTrickPlay;
    private Button buttonPrev;
    private Button buttonNext;

    /**
     * Returns the position, among the direct children of containerLayout, of the ConstraintLayout
     * whose RadioButton is checked. Only one level of nesting is searched. If several are checked,
     * the last one wins. With no children or nothing checked the result is 0, so it cannot be told
     * apart from the first item being selected.
     */
    private int getTvSelectedSelectionButtonId(LinearLayout containerLayout) {
        int activeItem = 0;
        for (int index = 0; index < containerLayout.getChildCount(); index++) {
            View child = containerLayout.getChildAt(index);
            //child could be a ConstraintLayout, containing a radio button
            if (child instanceof ConstraintLayout) {
                ConstraintLayout constraintLayout = (ConstraintLayout) child;
                for (int jndex = 0; jndex < constraintLayout.getChildCount(); jndex++) {
                    View subChild = constraintLayout.getChildAt(jndex);
                    if (subChild instanceof RadioButton)
                        if (((RadioButton) subChild).isChecked())
                            activeItem = index;
                }
            }
        }
        return activeItem;
    }

    /**
     * Hide the controller.
     */
    private void hideInternal(final boolean duringAnimation) {
        try {
            // The pending message 2 is cancelled only when the menu is allowed to hide, so a menu
            // set to never hide keeps its scheduled message.
            if (!neverHideMenu)
                handler.removeMessages(2);

            // Because of the OR, the detach is skipped only when both the error layout and the
            // hint view are visible.
            if (layoutErrorView.getVisibility() != View.VISIBLE
                || getLayoutHintView().getVisibility() != View.VISIBLE) {
                Handler hideHandler = new Handler(context.getMainLooper());
                // The controller is detached from the anchor only when called during an animation.
                // The removal is posted to the main looper so it runs after the current pass
                // rather than inside it.
                if (duringAnimation) {
                    hideHandler.post(() -> viewGroupAnchor.removeView(this));
                }
            }
        } catch (Exception e) {
            // A failure here, such as the view no longer being attached, is only logged.
            // setShowing(false) below still runs, so the showing state is reset either way.
            Utils.log("MediaController", "already removed");
        }
        setShowing(false);
    }

    /**
     * hide the error layout
     */
    private void hideLayoutHintView(HintType hintType) {

        // The general hint view is hidden when both types are null, when a type is passed and none
        // is stored, when the passed type is not ERROR, or when none is passed and ERROR is
        // stored. It stays visible when ERROR is passed while a type is stored, or when null is
        // passed while a non-ERROR type is stored.
        if (getLayoutHintView() != null
            && getLayoutHintView().getVisibility() == View.VISIBLE
            && ((hintType == null && this.hintType == null)
                || (hintType != null && this.hintType == null)
                || (hintType != null && hintType != HintType.ERROR)
                || (hintType == null && this.hintType == HintType.ERROR))) {
            hideLayoutHintViewWithAnimation(getLayoutHintView());
        }

        // The network error views block clicks. Both the local and the global flag must be cleared
        // together, or taps stay ignored after the hint is gone.
        if (layoutNetworkErrorHintView != null
            && layoutNetworkErrorHintView.getVisibility() == View.VISIBLE
            && hintType == HintType.ERROR) {
            disableClicks = false;
            globalPlayerSettings.disableClicks = false;

            hideLayoutHintViewWithAnimation(layoutNetworkErrorHintView);
        }

        if (layoutStartScreenNetworkErrorHintView != null
            && layoutStartScreenNetworkErrorHintView.getVisibility() == View.VISIBLE
            && hintType == HintType.ERROR) {
            disableClicks = false;
            globalPlayerSettings.disableClicks = false;

            hideLayoutHintViewWithAnimation(layoutStartScreenNetworkErrorHintView);
        }

        if (isSmallInformationPartViewActive() && hintType == HintType.ERROR) {
            disableClicks = false;
            globalPlayerSettings.disableClicks = false;

            hideLayoutHintViewWithAnimation(smallInformationPartView.getLayoutNetworkErrorHintView());
        }
    }

    /**
     * hide the given view with animation
     */
    private void hideLayoutHintViewWithAnimation(View view) {
        // The slide direction is mirrored for right-to-left layouts. With reduced motion the view
        // is hidden at once instead.
        if (!DisplayObserver.getInstance().prefersReducedMotion()) {
            view.startAnimation(AnimationUtils.loadAnimation(context,
                isRTL() ? R.anim.slide_out_to_left_fast_hot_spot
                    : R.anim.slide_out_to_right_fast_hot_spot));
            // GONE is set 800 ms later so the slide-out can play before the view leaves the
            // layout.
            handlerHideHintView.postDelayed(() -> view.setVisibility(View.GONE), 800);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * creates an alpha animation for the hot spot images
     */
    private void hotSpotAlphaAnimation(boolean fadeIn) {
        Animation fadeInAnimation;

        // The flag makes repeated calls with the same direction a no-op, so a running fade is
        // never restarted. Dimming goes from alpha 1.0 to 0.25, and restoring goes back.
        if (fadeIn && !layoutHotSpotsAlphaOn) {

            layoutHotSpotsAlphaOn = true;

            // With reduced motion the alpha property is set directly and no animation runs.
            if (DisplayObserver.getInstance().prefersReducedMotion()) {
                getLayoutGeneralHotSpots().setAlpha(0.25f);
                getLayoutComingUpNextHotSpots().setAlpha(0.25f);
                getLayoutCenterHotSpots().setAlpha(0.25f);

                return;
            }

            fadeInAnimation = new AlphaAnimation(1.0f, 0.25f);
        } else if (!fadeIn && layoutHotSpotsAlphaOn) {

            layoutHotSpotsAlphaOn = false;

            if (DisplayObserver.getInstance().prefersReducedMotion()) {
                getLayoutGeneralHotSpots().setAlpha(1.0f);
                getLayoutComingUpNextHotSpots().setAlpha(1.0f);
                getLayoutCenterHotSpots().setAlpha(1.0f);

                return;
            } else {
                fadeInAnimation = new AlphaAnimation(0.25f, 1.0f);
            }
        } else {
            return;
        }

        // fillAfter keeps the end alpha after the 500 ms run. An AlphaAnimation does not change
        // the view's alpha property, so without it the hot spots would jump back to full opacity.
        fadeInAnimation.setDuration(500);
        fadeInAnimation.setFillAfter(true);

        // One Animation instance drives all three hot spot layouts, so they fade in step.
        getLayoutGeneralHotSpots().startAnimation(fadeInAnimation);
        getLayoutComingUpNextHotSpots().startAnimation(fadeInAnimation);
        getLayoutCenterHotSpots().startAnimation(fadeInAnimation);
    }

    /**
     * init the watermark view handler
     */
    private void initWatermarkViewHandler() {
        // Created lazily and only once, with the anchor and player control present at that moment.
        if (watermarkViewHandler == null) {
            watermarkViewHandler = new WatermarkViewHandler(viewGroupAnchor, mediaPlayerControl);
        }
    }

    /**
     * if the age-restriction-container is visible, we know on, the adult hint screen
     *
     * @return true/false
     */
    private boolean isAdditionalOverlayIsEnabled() {
        return findViewById(R.id.age_restriction_container).getVisibility() == View.VISIBLE;
    }

    /**
     * checks if audio hero mode is active
     *
     * @return isAudioHero
     */
    private boolean isAudioHero() {
        // Audio hero applies only to the NORMAL style.
        return playerViewStyle == PlayerViewStyle.NORMAL && this.playerViewStyle.isAudioHero();
    }

    private boolean isOverlayDialogVisible() {
        return overlayDialog != null && overlayDialog.getVisibility() == View.VISIBLE;
    }

    private boolean isRTL() {
        return DisplayObserver.getInstance().layoutInRTL();
    }

    private void languageButtonSelected(LanguageButton languageButton, LinearLayout languageOptionsView, View languageButtonView) {
        activeLanguagesIndex = languageButton.getIndex();
        setActiveLanguagesTextViewButton(languageOptionsView, languageButtonView);
        languageButton.getOnClickListener().onClick(languageOptionsView);
    }

    private void languageButtonClicked(View.OnClickListener overlayListener, TextView labelView, LanguageButton languageButton, LinearLayout languageOptionsView, View languageButtonView) {
        if (disableClicks) return;
        performHapticFeedback();
        overlayListener.onClick(languageButtonView);
        // The overlay listener runs first. The selection and its callback follow 500 ms later on
        // the label's queue.
        labelView.postDelayed(() -> languageButtonSelected(languageButton, languageOptionsView, languageButtonView), 500);
    }

    private void languageButtonFocusChanged(LinearLayout languageOptionsView, View languageButtonView, boolean hasFocus) {
        // Styling relies on child order matching the button indices: a child is marked active only
        // when its position equals the stored active index.
        int index = languageOptionsView.indexOfChild(languageButtonView);
        addActiveButtonStyling((Button) languageButtonView, activeLanguagesIndex == index);
    }

    private void languageButtonPostSelect(LinearLayout languageOptionsView, TextView languageButtonView) {
        setActiveLanguagesTextViewButton(languageOptionsView, languageButtonView);
    }

    private void podcastButtonClicked(PodcastButton podcastButton, View podcastButtonView) {
        if (disableClicks) return;

        performHapticFeedback();

        // Opens the podcast URL with any app that can view it. The provider listener is told
        // afterwards, and only if one is set.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(podcastButton.getURL()));
        Activity relatedActivity = InternalUtils.getActivity(context);
        relatedActivity.startActivity(browserIntent);

        if (podcastButtonOnclickListener != null)
            podcastButtonOnclickListener.onClick(podcastButton.getProvider());
    }

    private void rateButtonClicked(RateButton rateButton, LinearLayout rateButtonsView, View.OnClickListener overlayListener, View rateButtonView) {
        if (disableClicks) return;
        performHapticFeedback();

        // The active index and styling are updated before the rate callback runs and before the
        // overlay is dismissed.
        activeRateIndex = rateButton.getIndex();
        setActiveRateButton(rateButtonsView, activeRateIndex);

        rateButton.getOnClickListener().onClick(rateButton.getIndex());
        overlayListener.onClick(rateButtonView);
    }

    private void rateButtonPostSelect(LinearLayout rateButtonsView) {
        setActiveRateButton(rateButtonsView, activeRateIndex);
    }

    private void reactButtonClicked(ReactButton reactButton, LinearLayout reactButtonsView, View.OnClickListener overlayListener, View reactButtonView) {
        if (disableClicks) return;
        performHapticFeedback();
        performVisualFeedback((Button) reactButtonView);

        activeReactIndex = reactButton.getIndex();
        setActiveReactButton(reactButtonsView, (Button) reactButtonView);

        reactButton.getOnClickListener().onClick(reactButton.getIndex());
        overlayListener.onClick(reactButtonView);
    }

    private void reactButtonPostSelect(LinearLayout reactButtonsView, Button reactButtonView) {
        setActiveReactButton(reactButtonsView, reactButtonView);
    }

    private void textTrackButtonClicked(TextTrackButton textTrackButton, LinearLayout textTrackOptionsView, View.OnClickListener overlayListener, View textTrackButtonView) {
        if (disableClicks) return;
        performHapticFeedback();
        activeCaptionsIndex = textTrackButton.getIndex();
        setActiveTextTrackTextViewButton(textTrackOptionsView, textTrackButtonView);
        textTrackButton.getOnClickListener().onClick(textTrackOptionsView);
        overlayListener.onClick(textTrackButtonView);
    }

    private void textTrackButtonFocusChanged(LinearLayout textTrackOptionsView, View textTrackButtonView, boolean hasFocus) {
        int index = textTrackOptionsView.indexOfChild(textTrackButtonView);
        addActiveButtonStyling((TextView) textTrackButtonView, activeCaptionsIndex == index);
    }

    private void textTrackButtonPostSelect(LinearLayout textTrackOptionsView, TextView textTrackButtonView) {
        setActiveTextTrackTextViewButton(textTrackOptionsView, textTrackButtonView);
        setCaptionButtonsNextFocus(textTrackOptionsView);
    }

    private void trickPlayButtonClicked(TextView trickPlayButtonView, TrickPlayButton trickPlayButton, LinearLayout trickPlayOptionsView, TextView trickPlayRegularView, TextView trickPlayFastView, View.OnClickListener overlayListener, View navIconView) {
        if (disableClicks) return;
        // The tapped option drops its click listener at once, so a second tap cannot fire the
        // speed change again.
        trickPlayButtonView.setOnClickListener(null);

        activeTrickPlayIndex = trickPlayButton.getIndex();

        setActiveTrickPlayTextViewButton(trickPlayOptionsView, trickPlayButtonView, trickPlayRegularView, trickPlayFastView);
        trickPlayButton.getOnClickListener().onClick(trickPlayButton.getSpeed());
        overlayListener.onClick(navIconView);

        // only add visual feedback if the button is visible and the start screen is not active
        if (buttonTrickPlay.getVisibility() == View.VISIBLE
            && (layoutStartScreen == null
            || layoutStartScreen.getVisibility() != View.VISIBLE))
            performVisualFeedback(buttonTrickPlay);

    }

    private void trickPlayButtonFocusChanged(LinearLayout trickPlayOptionsView, View trickPlayButtonView, boolean hasFocus) {
        int index = trickPlayOptionsView.indexOfChild(trickPlayButtonView);
        addActiveButtonStyling((TextView) trickPlayButtonView, activeTrickPlayIndex == index);
    }

    private void bigReplayClicked(NexxLayout.OnClickListener onClickListener, View buttonReplayView) {
        if (disableClicks) return;
        buttonBigPlayPause.clearAnimation();
        onClickListener.onClick();
    }

    private void exitViewPlayClicked(NexxLayout.ChangePositionOnClickListener onClickListener, View exitViewPlayView, int position) {
        if (disableClicks) return;
        onClickListener.onClick(position);
    }

    private void layoutExitViewClicked(NexxLayout.OnClickListener onClickListener, View layoutExitViewView) {
        if (disableClicks) return;
        onClickListener.onClick();
    }

    private void muteClicked(NexxLayout.OnClickListener onClickListener, View buttonMuteView) {
        if (disableClicks) return;
        onClickListener.onClick();
    }

    private void nextMediaClicked(NexxLayout.OnClickListener onClickListener, View buttonNextView) {
        if (disableClicks) return;
        // In right-to-left layouts the prev and next buttons swap sides, so the feedback goes to
        // the button shown in the "next" position. Picture-in-picture skips the feedback.
        if (!isInPipMode) performVisualFeedback(isRTL() ? buttonPrev : buttonNext);
        onClickListener.onClick();
    }

    private void nextMediaForwardClick(View buttonNextTapView) {
        // The tap areas forward to whichever button sits on their side for the current layout
        // direction.
        if (isRTL()) buttonPrev.performClick();
        else buttonNext.performClick();
    }

    private void nextMediaForwardClickAgain(View buttonNextTap2View) {
        if (isRTL()) buttonPrev.performClick();
        else buttonNext.performClick();
    }

    private void previousMediaClicked(NexxLayout.OnClickListener onClickListener, View buttonPrevView) {
        if (disableClicks) return;
        if (!isInPipMode) performVisualFeedback(isRTL() ? buttonNext : buttonPrev);
        onClickListener.onClick();
    }

    private void previousMediaForwardClick(View buttonPrevTapView) {
        if (isRTL()) buttonNext.performClick();
        else buttonPrev.performClick();
    }

    private void previousMediaForwardClickAgain(View buttonPrevTap2View) {
        if (isRTL()) buttonNext.performClick();
        else buttonPrev.performClick();
    }


    private void rateOverlayShown(String rateText, List shownRateButtonList, View view) {
        if (disableClicks) return;

        // The controller is shown only when a start screen exists and is hidden. With no start
        // screen nothing is shown here.
        if (layoutStartScreen != null && layoutStartScreen.getVisibility() != View.VISIBLE)
            this.show(0);

        // This toggled flag must be flipped back by rateOverlayDismissed, which decides from it
        // whether the icons return.
        rateSelectionShowing = !rateSelectionShowing;
        // The overlay is attached to the audio hero view, to the anchor while the start screen is
        // active, or otherwise to the play control layout. The dismiss path removes it from the
        // same group.
        final ViewGroup rootViewGroup = isAudioHero() ? audioHeroControllerView : isStartScreenActive() ? viewGroupAnchor : layoutPlayControlView;
        overlayDialog = (RelativeLayout) ((LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.rate_select_part, rootViewGroup, false);
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootViewGroup.addView(overlayDialog, lParams);
        // Elevation 7 on the left panel keeps it drawn above the overlay at elevation 6.
        overlayDialog.setElevation(6f);
        controlPanelLeft.setElevation(7f);

        TextView title = (TextView) overlayDialog.findViewById(R.id.rate_select_title);
        title.setText(rateText);
        VideoControllerView.setTextViewFontColor(title, palette);

        LinearLayout containerLayout = (LinearLayout) overlayDialog.findViewById(R.id.rate_select_buttons_container);

        hideOverlayIcons();

        RelativeLayout overlayLayout = overlayDialog.findViewById(R.id.rate_select_overlay);
        final Drawable gradient = buildOverlayDialogGradient();
        overlayLayout.setBackground(gradient);

        View.OnClickListener overlayListener = clickedView -> rateOverlayDismissed(overlayLayout, rootViewGroup, clickedView);

        for (Object rateButtonObject : shownRateButtonList) {
            RateButton rateButton = (RateButton) rateButtonObject;

            // The sixth entry (index 5) is left out when it is active and no rate is chosen yet
            // (-1), or when it is the chosen rate. indexOf uses equals and returns the first
            // match, so equal entries share one index.
            if (shownRateButtonList.indexOf(rateButton) == 5
                && ((rateButton.isActive() && activeRateIndex == -1)
                || activeRateIndex == 5)) continue;

            addRateButton(containerLayout, rateButton, overlayListener);
        }

        ImageView overlayClose = (ImageView) overlayDialog.findViewById(R.id.rate_select_close);
        overlayClose.setOnClickListener(overlayListener);
        overlayClose.setImageDrawable(InternalUtils.changeResourceDrawableColor(this.getContext(), R.drawable.ic_baseline_close, palette.getUiIconColor()));
        // Opening needs no completion action, so a no-op callback is passed.
        animateOverlay(overlayLayout, true, overlayDialog, VideoControllerView::rateOverlayNoop2);
    }

    private void rateOverlayDismissed(RelativeLayout rateSelectionView, ViewGroup controlPanelRightView, View view) {
        rateSelectionShowing = !rateSelectionShowing;
        animateOverlay(rateSelectionView, rateSelectionShowing, overlayDialog, VideoControllerView::rateOverlayNoop1);

        if (!rateSelectionShowing) {
            // While playing, the play and pause buttons join the list of icons to bring back.
            if (mediaPlayerControl.isPlaying())
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);

            showOverlayIcons(hiddenButtonList);
        }

        // The overlay is removed and the field cleared. isOverlayDialogVisible then reports false.
        controlPanelRightView.removeView(overlayDialog);
        overlayDialog = null;

        // Playing without a visible start screen hides the whole controller. Paused without a
        // visible start screen shows the pause-state icons. With the start screen visible nothing
        // more happens.
        if (layoutStartScreen == null
            || (layoutStartScreen.getVisibility() != View.VISIBLE
            && mediaPlayerControl.isPlaying())) {
            hide();
        } else if (layoutStartScreen == null
            || (layoutStartScreen.getVisibility() != View.VISIBLE
            && !mediaPlayerControl.isPlaying())) {
            showOverlayIconsInPause(hiddenButtonList);
        }
    }

    private void rateButtonRedirectClick(View view) {
        buttonRate.performClick();
    }

    private void reactOverlayShown(String reactText, List shownReactButtonList, View view) {
        if (disableClicks) return;
        if (layoutStartScreen != null && layoutStartScreen.getVisibility() != View.VISIBLE)
            this.show(0);

        reactSelectionShowing = !reactSelectionShowing;
        // The same root choice as the rate overlay applies. The dismiss listener captures this
        // group, so removal happens from where the overlay was added.
        final ViewGroup rootViewGroup = isAudioHero() ? audioHeroControllerView : isStartScreenActive() ? viewGroupAnchor : layoutPlayControlView;
        overlayDialog = (RelativeLayout) ((LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.react_select_part, rootViewGroup, false);
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootViewGroup.addView(overlayDialog, lParams);

        overlayDialog.setElevation(6f);
        controlPanelLeft.setElevation(7f);

        TextView title = (TextView) overlayDialog.findViewById(R.id.react_select_title);
        title.setText(reactText);
        VideoControllerView.setTextViewFontColor(title, palette);

        LinearLayout containerLayout = (LinearLayout) overlayDialog.findViewById(R.id.react_select_buttons_container);

        hideOverlayIcons();

        RelativeLayout overlayLayout = overlayDialog.findViewById(R.id.react_select_overlay);
        final Drawable gradient = buildOverlayDialogGradient();
        overlayLayout.setBackground(gradient);

        View.OnClickListener overlayListener = clickedView -> reactOverlayDismissed(overlayLayout, rootViewGroup, clickedView);

        for (Object reactButtonObject : shownReactButtonList) {
            ReactButton reactButton = (ReactButton) reactButtonObject;

            // Index 5 is skipped under the same rule as the rate list, using activeReactIndex.
            if (shownReactButtonList.indexOf(reactButton) == 5
                && ((reactButton.isActive() && activeReactIndex == -1)
                || activeReactIndex == 5)) continue;

            addReactButton(containerLayout, reactButton, overlayListener);
        }

        ImageView overlayClose = (ImageView) overlayDialog.findViewById(R.id.react_select_close);
        overlayClose.setOnClickListener(overlayListener);
        overlayClose.setImageDrawable(InternalUtils.changeResourceDrawableColor(this.getContext(), R.drawable.ic_baseline_close, palette.getUiIconColor()));

        animateOverlay(overlayLayout, true, overlayDialog, VideoControllerView::reactOverlayNoop2);
    }

    private void reactOverlayDismissed(RelativeLayout reactSelectionView, ViewGroup controlPanelRightView, View view) {
        reactSelectionShowing = !reactSelectionShowing;
        animateOverlay(reactSelectionView, reactSelectionShowing, overlayDialog, VideoControllerView::reactOverlayNoop1);
        if (!reactSelectionShowing) {
            // The icons are restored as in rateOverlayDismissed, with the play and pause buttons
            // added while playing.
            if (mediaPlayerControl.isPlaying())
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);

            showOverlayIcons(hiddenButtonList);
        }

        controlPanelRightView.removeView(overlayDialog);
        overlayDialog = null;

        // The controller is hidden while playing or switched to pause icons, matching the rate
        // overlay's close path.
        if (layoutStartScreen == null
            || (layoutStartScreen.getVisibility() != View.VISIBLE
            && mediaPlayerControl.isPlaying())) {
            hide();
        } else if (layoutStartScreen == null
            || (layoutStartScreen.getVisibility() != View.VISIBLE
            && !mediaPlayerControl.isPlaying())) {
            showOverlayIconsInPause(hiddenButtonList);
        }
    }

    private void reactButtonRedirectClick(View view) {
        buttonReact.performClick();
    }

    private void revolverCancelClicked(NexxLayout.OnClickListener onClickListener, View buttonCancelView) {
        if (disableClicks) return;
        onClickListener.onClick();
    }

    private void revolverPlayClicked(NexxLayout.OnClickListener onClickListener, View buttonPlayView) {
        if (disableClicks) return;
        onClickListener.onClick();
    }

    private static void scenesEnabledNoop() {
        //ignore it
    }

    /**
     * These no-ops are the completion callbacks handed to animateOverlay when nothing must happen
     * after the animation ends.
     */
    private static void rateOverlayNoop1() {
        //ignore it
    }

    private static void rateOverlayNoop2() {
        //ignore it
    }

    private static void reactOverlayNoop2() {
        //ignore it
    }

    private static void reactOverlayNoop1() {
        //ignore it
    }

}
