package tv.calbeto.android.play.control;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.core.OverlayAnimationListener;
import java.util.ArrayList;
import java.util.List;
import tv.calbeto.android.play.cast.CastEventHandler;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.LanguageButton;
import tv.calbeto.android.play.logic.PodcastButton;
import tv.calbeto.android.play.logic.ReactButton;
import tv.calbeto.android.play.logic.TextTrackButton;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.util.Utils;

/**
 * Player control overlay. Besides holding the controls, it hides and restores overlay icons around
 * dialogs and can switch fullscreen as the device rotates.
 */
public class VideoControllerView extends FrameLayout implements NexxLayout {

    protected MediaPlayerControl mediaPlayerControl;
    protected Context context;

    private static final String TAG;

    private View v;

    private boolean dragging;

    private int currentTouchX;

    private Button buttonPrev;
    private Button buttonNext;
    private Button buttonSeekBack;
    private Button buttonSeekForward;
    private Button buttonFullScreen;

    /**
     * Buttons hidden while an overlay is open, to be shown again when it closes.
     */
    private final List<Button> hiddenButtonList;
    /**
     * Play/pause buttons kept apart; they rejoin hiddenButtonList on close only if playback is
     * running.
     */
    private final List<Button> hiddenPlayPauseButtonList;
    /**
     * True while fullscreen was entered by rotating to landscape.
     */
    private boolean fullScreenChangedAuto;

    private LinearLayout layoutNetworkErrorHintView;
    private LinearLayout layoutStartScreenNetworkErrorHintView;

    private CastEventHandler castEventHandler;

    private boolean timeProgressBarEnabled;


    private final GlobalPlayerSettings globalPlayerSettings;

    private boolean allowSwipe = true;

    private RelativeLayout overlayDialog;
    /**
     * Flipped by each trick-play toggle.
     */
    private boolean trickPlaySelectionShowing;
    /**
     * 0 until updateUiResponsively first runs, which matches Configuration.ORIENTATION_UNDEFINED.
     */
    private int lastOrientation;

    private RelativeLayout layoutStartScreen;
    private boolean disableClicks;
    private View.OnClickListener closeTrickPlayClick;

    private SmallInformationPartView smallInformationPartView;
    private boolean isAudio;

    private ChangePositionOnClickListener handleHotSpot;

    private boolean isInPipMode;
    private boolean skipFullScreenReportAfterLeavePipMode;

    /**
     * These static forwarders give code outside this class access to private handlers and fields.
     * Each passes its arguments through unchanged and adds no checks.
     */
    public static void invokeLayoutExitClick(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView._lambda$buttonLayoutExitViewOnClickListener$68(listener, v);
    }

    public static void invokeAddReactButton(VideoControllerView nexxVideoView, ReactButton button, LinearLayout container, View.OnClickListener listener, View v) {
        nexxVideoView._lambda$addReactButton$42(button, container, listener, v);
    }

    public static int invokeSetProgress(VideoControllerView nexxVideoView) {
        return nexxVideoView.setProgress();
    }

    public static void invokeInitControllerClick(VideoControllerView nexxVideoView, View v) {
        nexxVideoView._lambda$initControllerView$9(v);
    }

    public static void invokeButtonScenesEnabled(VideoControllerView nexxVideoView, RelativeLayout layout, ViewGroup container, View v) {
        nexxVideoView._lambda$buttonScenesEnabled$27(layout, container, v);
    }

    public static void invokeSetupBlurBackground(VideoControllerView nexxVideoView, boolean z, String str, String str2) {
        nexxVideoView.setupBlurBackground(z, str, str2);
    }

    public static void invokeEnableLanguagesSelection(VideoControllerView nexxVideoView, List list, View view) {
        nexxVideoView._lambda$enableLanguagesSelection$96(list, view);
    }

    public static void invokeInitControllerSecondClick(VideoControllerView nexxVideoView, View v) {
        nexxVideoView._lambda$initControllerView$12(v);
    }

    public static void invokeSetupPlayControlsClick(VideoControllerView nexxVideoView, boolean z) {
        nexxVideoView.setupPlayControlsClick(z);
    }

    public static void invokeNewClickOne(View view) {
        _lambda$new$1(view);
    }

    public static void invokeSetFavoriteClick(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView._lambda$setFavoriteClick$34(listener, v);
    }

    public static void invokeSetPipButtonListener(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView._lambda$setPiPButtonListener$97(listener, v);
    }

    public static boolean invokeShowPlay(VideoControllerView nexxVideoView) {
        return nexxVideoView.showPlay();
    }

    public static void invokeShowPodcastOverlayA() {
        _lambda$showPodcastOverlay$107();
    }

    public static void invokeEnableAllowTrickPlayButton(Button button, View v) {
        _lambda$enableAllowTrickPlay$82(button, v);
    }

    public static void invokeBigReplayClick(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView._lambda$buttonBigReplayOnClickListener$61(listener, v);
    }

    public static void invokeSetupLandingPageView(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, String str, View view) {
        nexxVideoView._lambda$setupLandingPageView$76(listener, str, view);
    }

    public static void invokeShowInfoOverlayStatic() {
        _lambda$showInfoOverlay$104();
    }

    public static void invokeShowSuccessfulDownloadOverlay(VideoControllerView nexxVideoView, ImageView imageView, View v) {
        nexxVideoView._lambda$showSuccessfulDownloadOverlay$110(imageView, v);
    }

    public static void invokeShowPodcastOverlayWith(VideoControllerView nexxVideoView, RelativeLayout layout, ViewGroup container, View view) {
        nexxVideoView._lambda$showPodcastOverlay$106(layout, container, view);
    }

    public static void invokeShowPodcastOverlayB() {
        _lambda$showPodcastOverlay$105();
    }

    public static void invokeNewClickSix() {
        _lambda$new$6();
    }

    public static void invokeRackEnabledB() {
        _lambda$rackEnabled$23();
    }

    public static void invokeRackEnabledA() {
        _lambda$rackEnabled$19();
    }

    public static void invokePerformVisualFeedback(VideoControllerView nexxVideoView, Button button) {
        nexxVideoView._lambda$performVisualFeedback$14(button);
    }

    public static void invokeAddRateButton(VideoControllerView nexxVideoView, LinearLayout container) {
        nexxVideoView._lambda$addRateButton$50(container);
    }

    public static void invokeEnableLanguagesSelectionStatic() {
        _lambda$enableLanguagesSelection$95();
    }

    public static void invokeButtonReactOverlay(VideoControllerView nexxVideoView, View v) {
        nexxVideoView._lambda$buttonReactOverlay$41(v);
    }

    public static void invokeEnableAllowTrickPlay(VideoControllerView nexxVideoView, RelativeLayout layout, ViewGroup container, View v) {
        nexxVideoView._lambda$enableAllowTrickPlay$79(layout, container, v);
    }

    public static void invokeHideLayoutHintViewWithAnimation(View view) {
        _lambda$hideLayoutHintViewWithAnimation$66(view);
    }

    public static void invokeButtonPreviousMediaClick(VideoControllerView nexxVideoView, View v) {
        nexxVideoView._lambda$buttonPreviousMediaOnClickListener$56(v);
    }

    public static void invokeRackEnabledWithPosition(VideoControllerView nexxVideoView, RelativeLayout layout, ChangePositionOnClickListener listener, ViewGroup container, View v, int i) {
        nexxVideoView._lambda$rackEnabled$22(layout, listener, container, v, i);
    }

    public static void invokeAddPodcastButton(VideoControllerView nexxVideoView, PodcastButton button, View v) {
        nexxVideoView._lambda$addPodcastButton$116(button, v);
    }

    public static void invokeSetNextEpisodeClick(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView._lambda$setNextEpisodeOnClickListener$18(listener, v);
    }

    public static void invokeButtonSeekForwardClick(VideoControllerView nexxVideoView, View v) {
        nexxVideoView._lambda$buttonSeekForwardOnClickListener$60(v);
    }

    public static void invokeAddLanguageButton(VideoControllerView nexxVideoView, LanguageButton button, LinearLayout container, View v) {
        nexxVideoView._lambda$addLanguageButton$88(button, container, v);
    }

    public static void invokeButtonSeekBackClick(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView._lambda$buttonSeekBackOnClickListener$57(listener, v);
    }

    public static void invokeAddReactButtonLayout(VideoControllerView nexxVideoView, LinearLayout layout, Button button) {
        nexxVideoView._lambda$addReactButton$43(layout, button);
    }

    public static void invokeShowInfoOverlay(VideoControllerView nexxVideoView) {
        nexxVideoView._lambda$showInfoOverlay$102();
    }

    public static void invokeAddTextTrackButtonLabel(VideoControllerView nexxVideoView, LinearLayout container, TextView view) {
        nexxVideoView._lambda$addTextTrackButton$74(container, view);
    }

    public static void invokeShowSuccessfulDownloadOverlayStatic() {
        _lambda$showSuccessfulDownloadOverlay$111();
    }

    public static void invokeShowSuccessfulDownloadOverlayB(VideoControllerView nexxVideoView, RelativeLayout layout, ViewGroup container, View v) {
        nexxVideoView._lambda$showSuccessfulDownloadOverlay$109(layout, container, v);
    }

    public static void invokeResetHintViewWithDelay(VideoControllerView nexxVideoView, HintType hintType) {
        nexxVideoView._lambda$resetHintViewWithDelay$75(hintType);
    }

    public static void invokeAddTextTrackButton(VideoControllerView nexxVideoView, TextTrackButton button, LinearLayout container, View.OnClickListener listener, View v) {
        nexxVideoView._lambda$addTextTrackButton$72(button, container, listener, v);
    }

    public static void invokeEnableAllowTrickPlayList(VideoControllerView nexxVideoView, String str, List list, View view) {
        nexxVideoView._lambda$enableAllowTrickPlay$81(str, list, view);
    }

    public static void invokeEnableLanguagesSelectionGroup(VideoControllerView nexxVideoView, RelativeLayout layout, ViewGroup container, View view) {
        nexxVideoView._lambda$enableLanguagesSelection$94(layout, container, view);
    }

    public static void invokeNewClickThree(View view) {
        _lambda$new$3(view);
    }

    public static void invokeEnableTextTracksStatic() {
        _lambda$enableTextTracks$86();
    }

    public static void invokeEnableTextTracksList(VideoControllerView nexxVideoView, String str, List list, View view) {
        nexxVideoView._lambda$enableTextTracks$87(str, list, view);
    }

    public static boolean getAllowSwipe(VideoControllerView nexxVideoView) {
        return nexxVideoView.allowSwipe;
    }

    public static void invokeButtonRateOverlayStatic() {
        _lambda$buttonRateOverlay$46();
    }

    public static void invokeSetLikeClick(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView._lambda$setLikeClick$36(listener, v);
    }

    public static Button getButtonFullScreen(VideoControllerView nexxVideoView) {
        return nexxVideoView.buttonFullScreen;
    }

    public static void invokeButtonReactOverlayStatic() {
        _lambda$buttonReactOverlay$37();
    }

    public static void invokeButtonRateOverlay(VideoControllerView nexxVideoView, View v) {
        nexxVideoView._lambda$buttonRateOverlay$48(v);
    }

    public static Button getButtonNext2(VideoControllerView nexxVideoView) {
        return nexxVideoView.buttonNext;
    }

    public static void invokeButtonMuteClick(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView._lambda$buttonMuteOnClickListener$63(listener, v);
    }

    public static void invokeEnableTextTracksGroup(VideoControllerView nexxVideoView, RelativeLayout layout, ViewGroup container, View v) {
        nexxVideoView._lambda$enableTextTracks$85(layout, container, v);
    }

    public static Button getButtonPrev2(VideoControllerView nexxVideoView) {
        return nexxVideoView.buttonPrev;
    }

    public static void invokeSetupPodcastButton(VideoControllerView nexxVideoView, View v) {
        nexxVideoView._lambda$setupPodcastButton$100(v);
    }

    public static void invokeEnableLanguagesSelectionButton(Button button, View v) {
        _lambda$enableLanguagesSelection$92(button, v);
    }

    public static Button getButtonSeekBack(VideoControllerView nexxVideoView) {
        return nexxVideoView.buttonSeekBack;
    }

    public static void invokeShowDownloadOverlay(VideoControllerView nexxVideoView, RelativeLayout layout, ViewGroup container, View v) {
        nexxVideoView._lambda$showDownloadOverlay$113(layout, container, v);
    }

    public static void invokeButtonReactOverlayList(VideoControllerView nexxVideoView, String str, List list, View view) {
        nexxVideoView._lambda$buttonReactOverlay$40(str, list, view);
    }

    public static Button getButtonSeekForward(VideoControllerView nexxVideoView) {
        return nexxVideoView.buttonSeekForward;
    }

    public static void invokeShowInfoOverlayGroup(VideoControllerView nexxVideoView, RelativeLayout layout, ViewGroup container, View v) {
        nexxVideoView._lambda$showInfoOverlay$103(layout, container, v);
    }

    public static void invokeSetupDownloadButton(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, NexxLayout.OnClickListener listener2, View view) {
        nexxVideoView._lambda$setupDownloadButton$101(listener, listener2, view);
    }

    public static CastEventHandler getCastEventHandler(VideoControllerView nexxVideoView) {
        return nexxVideoView.castEventHandler;
    }

    public static void invokeButtonRevolverPlayClick(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView._lambda$buttonRevolverPlayOnClickListener$64(listener, v);
    }

    public static void invokeSetupInfoButton(VideoControllerView nexxVideoView, View v) {
        nexxVideoView._lambda$setupInfoButton$98(v);
    }

    public static int getCurrentTouchX(VideoControllerView nexxVideoView) {
        return nexxVideoView.currentTouchX;
    }

    public static void invokeShowSuccessfulDownloadOverlayA() {
        _lambda$showSuccessfulDownloadOverlay$108();
    }

    public static void invokeSetupStartScreenInfoButton(VideoControllerView nexxVideoView, View v) {
        nexxVideoView._lambda$setupStartScreenInfoButton$99(v);
    }

    public static boolean getDisableClicks(VideoControllerView nexxVideoView) {
        return nexxVideoView.disableClicks;
    }

    public static void invokeNewClickSeven(VideoControllerView nexxVideoView, View v) {
        nexxVideoView._lambda$new$7(v);
    }

    public static void invokeNewClickSixteen(VideoControllerView nexxVideoView, View v) {
        nexxVideoView._lambda$new$16(v);
    }

    public static boolean getDragging(VideoControllerView nexxVideoView) {
        return nexxVideoView.dragging;
    }

    public static void invokeEnableAllowTrickPlayStatic() {
        _lambda$enableAllowTrickPlay$80();
    }

    public static void invokeShowDownloadOverlayImage(ImageView imageView, NexxLayout.OnClickListener listener, View v) {
        _lambda$showDownloadOverlay$114(imageView, listener, v);
    }

    public static GlobalPlayerSettings getGlobalPlayerSettings(VideoControllerView nexxVideoView) {
        return nexxVideoView.globalPlayerSettings;
    }

    public static void invokeAddLanguageButtonLabel(VideoControllerView nexxVideoView, LinearLayout container, TextView view) {
        nexxVideoView._lambda$addLanguageButton$91(container, view);
    }

    public static void invokeSetLikeClickAlt(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView._lambda$setLikeClick$35(listener, v);
    }

    public static ChangePositionOnClickListener getHandleHotSpot(VideoControllerView nexxVideoView) {
        return nexxVideoView.handleHotSpot;
    }

    /**
     * Playback operations the controller drives. toggleFullScreen takes a short reason string such
     * as "orientationchange".
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        void resume();

        int getDuration();

        int getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        void toggleFullScreen(String context);

        boolean isFullScreen();
    }

    /**
     * Error hints go to the view that is on screen. The start screen's own error view is used if
     * the start screen is up and has one, then the small information part's, else the main error
     * view, which may still be null. Other hint types use the shared hint view.
     */
    private View getLayoutHintView(HintType hintType) {
        if(hintType == HintType.ERROR) {
            if(isStartScreenActive() && layoutStartScreenNetworkErrorHintView != null) {
                return layoutStartScreenNetworkErrorHintView;
            }
            if(isSmallInformationPartViewActive()) {
                return smallInformationPartView.getLayoutNetworkErrorHintView();
            }
            return layoutNetworkErrorHintView;
        } else {
            return getLayoutHintView();
        }
    }

    /**
     * Hides only buttons that are currently visible and returns exactly those, so restoring the
     * result doesn't reveal buttons that were already hidden. Null entries are skipped, and an
     * empty input gives an empty list. Alpha is zeroed and clicks are disabled as well as the
     * visibility set to GONE, so a restore needs to undo all three.
     */
    private List<Button> hideOverlayIcons(List<Button> buttons) {
        List<Button> hiddenButtons = new ArrayList<>();
        for (Button button : buttons) {
            if (button != null && button.getVisibility() == View.VISIBLE) {
                button.setAlpha(0);
                button.setEnabled(false);
                button.setVisibility(GONE);
                hiddenButtons.add(button);
            }
        }
        return hiddenButtons;
    }

    /**
     * Same as the two-argument form with false.
     */
    private void doToggleFullscreen(String context) {
        doToggleFullscreen(context, false);
    }

    /**
     * Sets the pointer icon and accessibility text for a control. tooltip is a key for
     * UserMessages; when it is null or empty, the view's own content description is tried as the
     * key instead. A null view is ignored.
     */
    private void setViewInfos(View view, String tooltip, String fallbackTooltip) {
        if (view == null) {
            return;
        }
        String description = view.getContentDescription() != null && view.getContentDescription().length() > 0 ? view.getContentDescription().toString() : null;
        boolean contentDescriptionFound = true;
        if (tooltip == null || tooltip.isEmpty()) {
            contentDescriptionFound = false;
            tooltip = description;
        }

        // Pointer icons exist from API 24 (N). A view that already has one is left as is, so
        // repeat calls don't reset it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && view.getPointerIcon() == null) {
            view.setClickable(true);
            view.setFocusable(true);
            view.setPointerIcon(androidx.appcompat.app.l_2.j(getContext()));
            androidx.concurrent.futures.a_2.s("SETTING POINTER ICON FOR ", tooltip, TAG);
        }

        // A key taken from the content description is used only if it starts with "option_". A
        // caller-supplied key is always looked up. Otherwise the existing description stays.
        if (tooltip == null || tooltip.isEmpty() || (!tooltip.startsWith("option_") && !contentDescriptionFound)) {
            return;
        }
        String toolTipText = UserMessages.getInstance().getToolTip(tooltip);
        // A non-empty fallbackTooltip replaces the looked-up text rather than only filling in for
        // a missing one.
        if (fallbackTooltip != null && !fallbackTooltip.isEmpty()) {
            toolTipText = fallbackTooltip;
        }
        // An empty result leaves the description unchanged. {seekdur} becomes the configured seek
        // duration; with 10, "Back {seekdur}s" turns into "Back 10s".
        if (toolTipText != null && toolTipText.length() > 0) {
            view.setContentDescription(toolTipText.replace("{seekdur}", "" + GlobalPlayerSettings.getInstance().seekDuration));
        }
    }

    /**
     * Re-applies the time display and progress bar state, then, when overrideEnableFullscreen is
     * set, ties fullscreen to the device orientation.
     */
    private void updateUiResponsively() {
        final int orientation = context.getResources().getConfiguration().orientation;
        Utils.log(TAG, "updateUiResponsively: orientation - " + orientation + ", timeProgressBarEnabled - " + timeProgressBarEnabled);
        timeDisplayEnabled(timeProgressBarEnabled);
        timeProgressBarEnabled(timeProgressBarEnabled);
        if (globalPlayerSettings.overrideEnableFullscreen) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Only for video, only when not already fullscreen, and only once per landscape
                // turn. fullScreenChangedAuto marks fullscreen entered by rotation, so the
                // portrait branch undoes only that.
                if (!isAudio && mediaPlayerControl != null && !mediaPlayerControl.isFullScreen() && !fullScreenChangedAuto) {
                    // In picture-in-picture the toggle happens without the orientation-change
                    // check, and skipFullScreenReportAfterLeavePipMode is raised as well.
                    if(isInPipMode) {
                        fullScreenChangedAuto = true;
                        skipFullScreenReportAfterLeavePipMode = true;
                        doToggleFullscreen("orientationchange");
                    } else if (orientation != lastOrientation && lastOrientation != 0){
                        fullScreenChangedAuto = true;
                        doToggleFullscreen("orientationchange");
                    }
                }
            } else if (!isAudio && orientation == Configuration.ORIENTATION_PORTRAIT && fullScreenChangedAuto && mediaPlayerControl.isFullScreen()) {
                fullScreenChangedAuto = false;
                doToggleFullscreen("orientationchange");
                closeTrickPlayClick.onClick(this);
            } else if (!isAudio && orientation == Configuration.ORIENTATION_PORTRAIT && fullScreenChangedAuto && !mediaPlayerControl.isFullScreen()) {
                fullScreenChangedAuto = false;
            }
        }
        // Recorded on every call, including the audio and override-off paths, so the next
        // comparison sees the latest orientation.
        lastOrientation = orientation;
    }

    private void _lambda$enableAllowTrickPlay$79(RelativeLayout layoutAllowTrickPlay, ViewGroup layoutNexxContainer, View v) {
        // The flag is flipped inside the argument, so animateOverlay already sees the new state:
        // true opens the trick-play selection, false closes it.
        animateOverlay(layoutAllowTrickPlay, trickPlaySelectionShowing ^= true, overlayDialog, new OverlayAnimationListener(18));
        // Hidden icons come back only on close. Play/pause buttons rejoin the restore list only
        // while playback runs, so a paused player does not get them back here.
        if (!trickPlaySelectionShowing) {
            if (mediaPlayerControl.isPlaying())
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            showOverlayIcons(hiddenButtonList);
        }
        // The dialog is removed on both open and close, so overlayDialog is always null after this
        // handler.
        layoutNexxContainer.removeView(overlayDialog);
        overlayDialog = null;
        // Start screen visible: icons stay as they are. Start screen present but hidden while
        // paused: icons return in their pause form. No start screen, or a hidden start screen
        // while playing: the controller hides.
        if (layoutStartScreen != null && (layoutStartScreen.getVisibility() == VISIBLE || !mediaPlayerControl.isPlaying())) {
            // layoutStartScreen is known to be non-null here, so this only picks the
            // hidden-and-paused case.
            if (layoutStartScreen == null || layoutStartScreen.getVisibility() != VISIBLE && !mediaPlayerControl.isPlaying()) {
                showOverlayIconsInPause(hiddenButtonList);
            }
        } else {
            hide();
        }
        // closeTrickPlayClick, which is called when rotating back to portrait, is replaced with a
        // fresh ControllerClickListener after every toggle.
        closeTrickPlayClick = new ControllerClickListener();
    }

    /**
     * The row at index must be a ConstraintLayout, or a ClassCastException is thrown. An index
     * outside the children gives null and a NullPointerException on getChildCount. Every TextView
     * directly in the row is marked, not only the first.
     */
    @Override
    public void setActiveLanguagesTextViewButton(LinearLayout layout, int index) {
        ViewGroup row = (ConstraintLayout) layout.getChildAt(index);
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof TextView) {
                setActiveLanguagesTextViewButton(layout, (TextView) child);
            }
        }
    }

    /**
     * Same row rule as above; each TextView is marked through the languages overload.
     */
    @Override
    public void setActiveTextTrackTextViewButton(LinearLayout layout, int index) {
        ViewGroup row = (ConstraintLayout) layout.getChildAt(index);
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof TextView) {
                setActiveLanguagesTextViewButton(layout, (TextView) child);
            }
        }
    }

}
