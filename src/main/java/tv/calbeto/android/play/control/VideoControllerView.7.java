package tv.calbeto.android.play.control;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.control.tv.NexxTVControllerView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.LanguageButton;
import tv.calbeto.android.play.logic.TextTrackButton;
import tv.calbeto.android.play.logic.TrickPlayButton;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.util.InternalUtils;

/**
 * Player control overlay. It hosts the play controls and the scenes, trick play, language and text
 * track overlays. Only one overlay is referenced at a time through overlayDialog, which each close
 * path removes from its host and sets to null.
 */
public class VideoControllerView extends FrameLayout implements NexxLayout {

    protected Context context;

    protected MediaPlayerControl mediaPlayerControl;

    protected AudioHeroControllerView audioHeroControllerView;

    private LinearLayout controlPanelLeft;
    private RelativeLayout layoutPlayControlView;

    private RelativeLayout layoutStartScreen;
    private View v;

    protected Button buttonBigPlayPause;

    protected Button buttonInitPlay;

    private NexxLayout.Palette palette;

    private Button buttonSeekBack;
    private Button buttonSeekForward;

    private Button buttonPlayPause;

    private NexxLayout.OnClickListener listenerPlayPauseReplay;
    private NexxLayout.OnClickListener listenerBigPlayPauseReplay;

    private RelativeLayout overlayDialog;

    private Button buttonScenes;
    private SceneItemAdapter sceneItemAdapter;
    private boolean scenesActive;

    private boolean textTracksSelectionShowing;

    private boolean languagesSelectionShowing;

    private boolean trickPlaySelectionShowing;
    private View.OnClickListener closeTrickPlayClick;

    /**
     * These views and their saved visibilities are reapplied by onRestoreVisibilityClick. A null
     * view is skipped.
     */
    private View left;
    private int leftVisibility;

    private View right;
    private int rightVisibility;

    private View pLeft;
    private int pLeftVisibility;

    private View pRight;
    private int pRightVisibility;

    private View pBack;
    private int pBackVisibility;

    /**
     * hiddenButtonList holds the buttons to show again when an overlay closes.
     * hiddenPlayPauseButtonList is merged into it only while playback is running.
     */
    private final List<Button> hiddenButtonList = new ArrayList<>();
    private final List<Button> hiddenPlayPauseButtonList = new ArrayList<>();

    private final List<View> trickPlayButtonViewList = new ArrayList<>();
    private final List<TrickPlayButton> trickPlayButtonsList = new ArrayList<>();

    private ViewGroup viewGroupAnchor;

    private NexxLayout.OnClickListener startScreenEventListener;

    private NexxLayout.OnClickListener startScreenAdAction;

    /**
     * When set, the next restore click runs startScreenAdAction instead of toggling playback.
     */
    private boolean needStartPreRoll;

    /**
     * When true, every click handler guarded by it returns at once without any effect.
     */
    private boolean disableClicks;

    private boolean isInPipMode;

    /**
     * One shared listener, so programmatic and user clicks take the same pause/resume path.
     */
    private final View.OnClickListener mPauseListener = this::onPauseResumeClick;

    private void onPauseResumeClick(View view) {
        doPauseResume();
        // In picture-in-picture mode the control layout is removed after the toggle, but show()
        // still runs.
        if (isInPipMode) {
            layoutPlayControlView.setVisibility(View.GONE);
        }
        show();
    }

    //---------------------------------------------------------------
    // Scenes

    private void closeSceneOverlay(
            RelativeLayout sceneOverlay,
            ViewGroup overlayParent,
            View v
    ) {
        // The flag is reset unconditionally here, whatever its previous value.
        scenesActive = false;

        animateOverlay(
                sceneOverlay,
                false,
                overlayDialog,
                () -> {}
        );

        // The play/pause buttons return to the restore list only while playing, so
        // showOverlayIcons brings them back only then.
        if (mediaPlayerControl.isPlaying()) {
            hiddenButtonList.addAll(hiddenPlayPauseButtonList);
        }

        showOverlayIcons(hiddenButtonList);

        overlayParent.removeView(overlayDialog);
        // The reference is cleared right after removal, so later code sees no open overlay.
        overlayDialog = null;

        // With a visible start screen nothing more happens here. With the start screen hidden and
        // playback paused, the pause-state icons are shown. In every other case the controls are
        // hidden, including when there is no start screen at all.
        if (layoutStartScreen != null && (layoutStartScreen.getVisibility() == View.VISIBLE || !mediaPlayerControl.isPlaying())) {
            if (layoutStartScreen == null || layoutStartScreen.getVisibility() != View.VISIBLE && !mediaPlayerControl.isPlaying()) {
                showOverlayIconsInPause(hiddenButtonList);
            }
        } else {
            hide();
        }

        // The adapter is dropped with the overlay, and the next opening creates a new one.
        sceneItemAdapter = null;
    }

    private static void notifyScenePositionChange(NexxLayout.ChangePositionOnClickListener listener, int index) {
        listener.onClick(index);
    }

    private void closeSceneOverlayWithSelection(
            RelativeLayout sceneOverlay,
            final NexxLayout.ChangePositionOnClickListener changePositionListener,
            ViewGroup overlayParent,
            View v,
            int index
    ) {
        scenesActive = false;

        // The chosen index reaches changePositionListener only through the action handed to
        // animateOverlay, not directly from this method.
        animateOverlay(
                sceneOverlay,
                false,
                overlayDialog,
                () -> notifyScenePositionChange(changePositionListener, index)
        );

        // Unlike closeSceneOverlay, this path does not restore the hidden icons. It only hides the
        // controls when no start screen is visible.
        overlayParent.removeView(overlayDialog);
        overlayDialog = null;

        if (layoutStartScreen == null || layoutStartScreen.getVisibility() != View.VISIBLE) {
            hide();
        }
    }

    /**
     * Toggles the 'Scenes' overlay.
     * @param scenes List of Scenes to show.
     * @param positionListener Listener that is called once for every scene index when the overlay opens
     * @param changePositionListener Listener that is called with the index of the selected scene
     * @param title Scenes title.
     * @param view The clicked view.
     */
    private void showSceneOverlay(
            final List scenes,
            final NexxLayout.ChangePositionOnClickListener positionListener,
            final NexxLayout.ChangePositionOnClickListener changePositionListener,
            String title,
            View view
    ) {
        if (disableClicks) {
            return;
        }

        // The controls are shown with 0 only when a start screen exists but is hidden. With no
        // start screen, show is not called.
        if (( layoutStartScreen != null) && (layoutStartScreen.getVisibility() != View.VISIBLE)) {
            show(0);
        }

        // The flag flips on every call, and the overlay below is built and opened regardless of
        // its new value.
        scenesActive = !scenesActive;

        ViewGroup overlayParent;

        // The audio hero view takes precedence as the overlay host. Otherwise the play control
        // layout is used, or the anchor while the start screen is active.
        if (isAudioHero()) {
            overlayParent = audioHeroControllerView;
        } else {
            overlayParent = layoutPlayControlView;
            if (isStartScreenActive()) {
                overlayParent = viewGroupAnchor;
            }
        }
        // The lambdas below need an effectively final copy, because overlayParent is assigned in
        // branches.
        final ViewGroup container = overlayParent;

        // The layout is inflated against the parent without attaching. It is then added explicitly
        // with match-parent size.
        overlayDialog = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.scene_overlay_part, overlayParent, false);

        FrameLayout.LayoutParams relParams =
                new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
            overlayParent.addView(overlayDialog, relParams);

        // The overlay sits at elevation 6 and the left control panel is lifted to 7, so the panel
        // is drawn above the overlay where they overlap.
        overlayDialog.setElevation(6);
        controlPanelLeft.setElevation(7f);

        RecyclerView thumbsContainer = overlayDialog.findViewById(R.id.thumbsContainer);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        thumbsContainer.setLayoutManager(layoutManager);

        sceneItemAdapter = new SceneItemAdapter(scenes, palette);
        thumbsContainer.setAdapter(sceneItemAdapter);

        updateSceneContainerSize(getHeight());

        // The position listener is called once per scene index, in order. For example, three
        // scenes give 0, 1, 2, and an empty list gives no calls.
        for (int index = 0; index < scenes.size(); index++) {
            positionListener.onClick(index);
        }

        // Icons hidden here are kept in hiddenButtonList, and the close paths show them again from
        // that list.
        hideOverlayIcons();

        RelativeLayout sceneOverlay = overlayDialog.findViewById(R.id.scenes_overlay);
        sceneOverlay.setBackground(buildOverlayDialogGradient());

        setViewInfos(sceneOverlay.findViewById(R.id.scenes_close), null, null);

        // Closing via the icon dismisses without a selection. Tapping a thumbnail also reports the
        // chosen position.
        final View.OnClickListener sceneClick = clicked -> closeSceneOverlay(sceneOverlay, container, clicked);
        sceneItemAdapter.setClickListener((clicked, position) ->
                closeSceneOverlayWithSelection(sceneOverlay, changePositionListener, container, clicked, position));

        TextView overlayTitle = overlayDialog.findViewById(R.id.info_title);
        overlayTitle.setText(title);
        setTextViewFontColor(overlayTitle, palette);

        final ImageView overlayClose = overlayDialog.findViewById(R.id.scenes_close);
        overlayClose.setOnClickListener(sceneClick);
        overlayClose.setImageDrawable(InternalUtils.changeResourceDrawableColor(
                getContext(),
                R.drawable.ic_baseline_close,
                palette.getUiIconColor()
        ));

        animateOverlay(
                sceneOverlay,
                true,
                overlayDialog,
                VideoControllerView::noOpSceneAction
        );
    }

    private void forwardScenesClick(View view) {
        buttonScenes.performClick();
    }

    //---------------------------------------------------------------
    // TrickPlay

    /**
     * Toggles the 'TrickPlay' overlay.
     * @param label TrickPlay title.
     * @param trickPlaysButton List of TrickPlays to show.
     * @param anchor The clicked view.
     */
    private void toggleTrickPlaySelection(String label, List<TrickPlayButton> trickPlaysButton, View anchor) {
        if (disableClicks) {
            return;
        }

        if ((layoutStartScreen != null) && (layoutStartScreen.getVisibility() != View.VISIBLE)) {
            show(0);
        }

        // This toggle works the same way as the scene overlay toggle.
        trickPlaySelectionShowing = !trickPlaySelectionShowing;

        ViewGroup overlayParent;

        if (isAudioHero()) {
            overlayParent = audioHeroControllerView;
        } else {
            overlayParent = layoutPlayControlView;
            if (isStartScreenActive()) {
                overlayParent = viewGroupAnchor;
            }
        }
        final ViewGroup container = overlayParent;

        overlayDialog = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.trick_play_select_part, overlayParent, false);

        FrameLayout.LayoutParams relParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        overlayParent.addView(overlayDialog, relParams);

        overlayDialog.setElevation(6);
        controlPanelLeft.setElevation(7f);

        final TextView overlayTitle = overlayDialog.findViewById(R.id.trick_play_select_title);
        overlayTitle.setText(label);
        setTextViewFontColor(overlayTitle, palette);

        final LinearLayout buttonsContainer = overlayDialog.findViewById(R.id.trick_play_select_buttons_container);

        hideOverlayIcons();

        RelativeLayout trickPlaySelectOverlay = overlayDialog.findViewById(R.id.trick_play_select_overlay);
        trickPlaySelectOverlay.setBackground(buildOverlayDialogGradient());

        // This close listener is kept in a field and is also passed to every trick play button.
        closeTrickPlayClick = clicked -> closeTrickPlaySelection(trickPlaySelectOverlay, container, clicked);

        // Both lists are emptied before refilling, so entries from an earlier opening do not
        // accumulate.
        trickPlayButtonViewList.clear();
        trickPlayButtonsList.clear();
        trickPlayButtonsList.addAll(trickPlaysButton);
        for (TrickPlayButton trickPlayButton : trickPlaysButton) {
            addTrickPlayButton(buttonsContainer, trickPlayButton, closeTrickPlayClick);
        }
        // The available width is the host's width less 30 converted through pixelsToNativePixels.
        checkTrickPlayButtonLayoutSize(buttonsContainer, (int) (overlayParent.getWidth() - DisplayObserver.getInstance().pixelsToNativePixels(30f)));

        final ImageView trickPlayClose = overlayDialog.findViewById(R.id.trick_play_select_close);
        trickPlayClose.setOnClickListener(closeTrickPlayClick);
        trickPlayClose.setImageDrawable(InternalUtils.changeResourceDrawableColor(
                getContext(),
                R.drawable.ic_baseline_close,
                palette.getUiIconColor()
        ));

        animateOverlay(
                trickPlaySelectOverlay,
                true,
                overlayDialog,
                VideoControllerView::noOpTrickPlayListener
        );
    }

    //---------------------------------------------------------------
    // Languages

    private void closeLanguagesSelection(RelativeLayout languageOverlay, ViewGroup overlayParent, View v) {
        // Opening set the flag to true, so a close normally flips it to false and animates the
        // overlay out. Icons are restored only when the flag ends up false.
        languagesSelectionShowing = !languagesSelectionShowing;

        animateOverlay(
                languageOverlay,
                languagesSelectionShowing,
                overlayDialog,
                VideoControllerView::noOpLanguageListener
        );

        if (!languagesSelectionShowing) {
            if (mediaPlayerControl.isPlaying()) {
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            }

            showOverlayIcons(hiddenButtonList);
        }

        overlayParent.removeView(overlayDialog);
        overlayDialog = null;

        if (layoutStartScreen != null && (layoutStartScreen.getVisibility() == View.VISIBLE || !mediaPlayerControl.isPlaying())) {
            if (layoutStartScreen == null || layoutStartScreen.getVisibility() != View.VISIBLE && !mediaPlayerControl.isPlaying()) {
                showOverlayIconsInPause(hiddenButtonList);
            }
        } else {
            hide();
        }
    }

    /**
     * Toggles the 'Languages' overlay.
     * @param languagesButtons List of Languages to show.
     * @param anchor The clicked view.
     */
    private void toggleLanguagesSelection(List<LanguageButton> languagesButtons, View anchor) {
        if (disableClicks) {
            return;
        }

        if (( layoutStartScreen != null ) && (layoutStartScreen.getVisibility() != View.VISIBLE)) {
            show(0);
        }

        languagesSelectionShowing = !languagesSelectionShowing;

        ViewGroup overlayParent;

        if (isAudioHero()) {
            overlayParent = audioHeroControllerView;
        } else {
            overlayParent = layoutPlayControlView;
            if (isStartScreenActive()) {
                overlayParent = viewGroupAnchor;
            }
        }
        final ViewGroup container = overlayParent;

        overlayDialog = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.audio_language_select_part, overlayParent, false);

        FrameLayout.LayoutParams relParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );

        overlayParent.addView(overlayDialog, relParams);

        overlayDialog.setElevation(6);
        controlPanelLeft.setElevation(7f);

        TextView overlayTitle = v.findViewById(R.id.audio_language_select_title);
        overlayTitle.setText(UserMessages.getInstance().getOptionToggleAudio());
        setTextViewFontColor(overlayTitle, palette);

        setViewInfos(overlayDialog.findViewById(R.id.audio_language_close), null, null);

        LinearLayout buttonsContainer = overlayDialog.findViewById(R.id.audio_language_select_buttons_container);

        hideOverlayIcons();

        RelativeLayout audioLanguageOverlay = overlayDialog.findViewById(R.id.audio_language_overlay);
        audioLanguageOverlay.setBackground(buildOverlayDialogGradient());

        final View.OnClickListener languageClick = clicked -> closeLanguagesSelection(audioLanguageOverlay, container, clicked);

        for (LanguageButton languageButton : languagesButtons) {
            addLanguageButton(buttonsContainer, languageButton, languageClick);
        }

        final ImageView audioLanguageClose = overlayDialog.findViewById(R.id.audio_language_close);
        audioLanguageClose.setOnClickListener(languageClick);
        audioLanguageClose.setImageDrawable(InternalUtils.changeResourceDrawableColor(
                getContext(),
                R.drawable.ic_baseline_close,
                palette.getUiIconColor()
        ));

        animateOverlay(
                audioLanguageOverlay,
                true,
                overlayDialog,
                VideoControllerView::noOpLanguageAction
        );
    }

    //---------------------------------------------------------------
    // Text Tracks

    private void closeTextTracksSelection(RelativeLayout subtitleOverlay, ViewGroup overlayParent, View v) {
        // This follows the same toggle rule as closeLanguagesSelection. The flag's new value
        // decides the animation direction and whether icons come back.
        textTracksSelectionShowing = !textTracksSelectionShowing;

        animateOverlay(
                subtitleOverlay,
                textTracksSelectionShowing,
                overlayDialog,
                VideoControllerView::noOpTextTrackListener
        );

        if (!textTracksSelectionShowing) {
            if (mediaPlayerControl.isPlaying()) {
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            }

            showOverlayIcons(hiddenButtonList);
        }

        overlayParent.removeView(overlayDialog);
        overlayDialog = null;

        if (layoutStartScreen != null && (layoutStartScreen.getVisibility() == View.VISIBLE || !mediaPlayerControl.isPlaying())) {
            if (layoutStartScreen == null || layoutStartScreen.getVisibility() != View.VISIBLE && !mediaPlayerControl.isPlaying()) {
                showOverlayIconsInPause(hiddenButtonList);
            }
        } else {
            hide();
        }
    }

    /**
     * Toggles the 'Text Tracks' overlay.
     * @param label Text Tracks title.
     * @param textTracksButtons List of TextTracks to show.
     * @param anchor The clicked view.
     */
    private void toggleTextTracksSelection(String label, final List<TextTrackButton> textTracksButtons, View anchor) {
        if (disableClicks) {
            return;
        }

        if (( layoutStartScreen != null ) && (layoutStartScreen.getVisibility() != View.VISIBLE)) {
            show(0);
        }

        textTracksSelectionShowing = !textTracksSelectionShowing;

        ViewGroup overlayParent;

        if (isAudioHero()) {
            overlayParent = audioHeroControllerView;
        } else {
            overlayParent = layoutPlayControlView;
            if (isStartScreenActive()) {
                overlayParent = viewGroupAnchor;
            }
        }
        final ViewGroup container = overlayParent;

        overlayDialog = (RelativeLayout) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.subtitle_select_part, overlayParent, false);

        FrameLayout.LayoutParams relParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );

        overlayParent.addView(overlayDialog, relParams);

        overlayDialog.setElevation(6);
        controlPanelLeft.setElevation(7f);

        setViewInfos(overlayDialog.findViewById(R.id.subtitle_select_close), null, null);

        TextView overlayTitle = overlayDialog.findViewById(R.id.subtitle_select_title);
        overlayTitle.setText(label);
        setTextViewFontColor(overlayTitle, palette);

        LinearLayout buttonsContainer = overlayDialog.findViewById(R.id.subtitle_select_buttons_container);

        hideOverlayIcons();

        RelativeLayout subtitleOverlay = overlayDialog.findViewById(R.id.subtitle_select_overlay);
        subtitleOverlay.setBackground(buildOverlayDialogGradient());

        final View.OnClickListener subtitleClick = clicked -> closeTextTracksSelection(subtitleOverlay, container, clicked);

        for (TextTrackButton textTrackButton : textTracksButtons) {
            addTextTrackButton(buttonsContainer, textTrackButton, subtitleClick);
        }

        final ImageView subtitleClose = overlayDialog.findViewById(R.id.subtitle_select_close);
        subtitleClose.setOnClickListener(subtitleClick);
        subtitleClose.setImageDrawable(InternalUtils.changeResourceDrawableColor(
                getContext(),
                R.drawable.ic_baseline_close,
                palette.getUiIconColor()
        ));

        animateOverlay(
                subtitleOverlay,
                true,
                overlayDialog,
                VideoControllerView::noOpTextTrackAction
        );
    }

    private void onStartScreenPlayClick(View layoutStartScreen, NexxLayout.OnClickListener listenerBigPlayPauseReplay, View v) {
        if (disableClicks) {
            return;
        }

        // The init button is hidden and the big play button enabled before the programmatic click,
        // so that the click is handled as playback start.
        buttonInitPlay.setVisibility(View.GONE);
        buttonBigPlayEnabled(true);
        // performClick runs the big button's listener synchronously, before the start screen is
        // hidden.
        buttonBigPlayPause.performClick();

        if (layoutStartScreen != null) {
            layoutStartScreen.setVisibility(View.GONE);
        }

        listenerBigPlayPauseReplay.onClick();
    }

    private void onRestoreVisibilityClick(View v) {
        if (disableClicks) {
            return;
        }

        // Each stored view gets back the visibility it had before the start screen covered it.
        if (left != null) {
            left.setVisibility(leftVisibility);
        }

        if (right != null) {
            right.setVisibility(rightVisibility);
        }

        if (pLeft != null) {
            pLeft.setVisibility(pLeftVisibility);
        }

        if (pRight != null) {
            pRight.setVisibility(pRightVisibility);
        }

        if (pBack != null) {
            pBack.setVisibility(pBackVisibility);
        }

        if (layoutStartScreen != null) {
            layoutStartScreen.setVisibility(View.GONE);
        }

        // A pending pre-roll is consumed once. The flag is cleared before the ad action runs, so
        // the next click toggles playback instead.
        if (needStartPreRoll) {
            needStartPreRoll = false;
            startScreenAdAction.onClick();
        } else {
            // Playback is toggled first, and only then is the big-play listener notified.
            mPauseListener.onClick(v);
            listenerBigPlayPauseReplay.onClick();
        }
    }

    private void onInitPlayClick(View view) {
        if (disableClicks) {
            return;
        }

        buttonInitPlay.setVisibility(View.GONE);
        // While a pre-roll is still pending, the big play button stays disabled.
        if (!needStartPreRoll) {
            buttonBigPlayEnabled(true);
        }
        // The start-screen listener is notified before the big play button's own click handler
        // runs.
        startScreenEventListener.onClick();
        buttonBigPlayPause.performClick();

        if (layoutStartScreen != null) {
            layoutStartScreen.setVisibility(View.GONE);
        }

        // On TV devices the focus moves to the play controls once playback starts
        if (DeviceManager.getInstance().isTV() && this instanceof NexxTVControllerView) {
            ((NexxTVControllerView) this).requestPlayFocus();
        }
    }

    private void onPlayPauseReplayClick(View v) {
        if (disableClicks) {
            return;
        }

        mPauseListener.onClick(v);
        listenerPlayPauseReplay.onClick();
    }

    private void onFullscreenClick(View v) {
        if (disableClicks) {
            return;
        }

        // The "manual" tag marks a user-initiated toggle. The hot spot is updated afterwards so it
        // matches the new layout.
        doToggleFullscreen("manual");
        updateHotSpot();
    }

    private void onBackPressedClick(View v) {
        Activity activity = InternalUtils.getActivity(getContext());
        activity.onBackPressed();
    }

    private static void hideLayoutHint(View milestoneLabelLayout) {
        milestoneLabelLayout.setVisibility(View.GONE);
    }

    private void removeFromAnchor() {
        viewGroupAnchor.removeView(this);
    }

    private static void noOpViewClick(View view) {
        // no action
    }

    private static void noOpAction() {
        // no action
    }

    private static void noOpResetAction() {
        // no action
    }

    private static void noOpPositionAction(int position) {
        // no action
    }

    private static void noOpSceneAction() {
        // no action
    }

    private static void noOpTextTrackListener() {
        // no action
    }

    private static void noOpTextTrackAction() {
        // no action
    }

    private static void forwardTextTrackClick(Button button, View btn) {
        button.performClick();
    }

    private static void noOpLanguageListener() {
        // no action
    }

    private static void noOpLanguageAction() {
        // no action
    }

    private static void noOpTrickPlayAction() {
        // no action
    }

    private static void forwardLanguageClick(Button button, View btn) {
        button.performClick();
    }

    private static void noOpTrickPlayListener() {
        // no action
    }

    private static void noOpSecondClick(View view) {
        // no action
    }

    private static void forwardTrickPlayClick(Button button, View btn) {
        button.performClick();
    }

    private void forwardPlayPauseSecond(View play) {
        buttonPlayPause.performClick();
    }

    private void forwardPlayPauseFirst(View pause) {
        buttonPlayPause.performClick();
    }

    private static void noOpFirstClick(View view) {
        // no action
    }

    private static void noOpStartAction() {
        // no action
    }

    /**
     * In right-to-left layouts the seek buttons are mirrored, so the button on the visual
     * "forward" side is the back button.
     */
    private void performSeekForwardAndProgress(View v) {
        if (isRTL()) {
            buttonSeekBack.performClick();
        } else {
            buttonSeekForward.performClick();
        }
        setProgress();
    }

    private void performSeekBackAndProgress(View v) {
        if (isRTL()) {
            buttonSeekForward.performClick();
        } else {
            buttonSeekBack.performClick();
        }
        setProgress();
    }

    //---------------------------------------------------------------
    // Control Buttons Panels Part

    private void onSeekBackClick(NexxLayout.OnClickListener listener, View v) {
        if (disableClicks) {
            return;
        }

        // Visual feedback goes to the button at the mirrored position in right-to-left layouts.
        // The same listener fires either way.
        Button btn;
        if (isRTL()) {
            btn = buttonSeekForward;
        } else {
            btn = buttonSeekBack;
        }
        performVisualFeedback(btn);
        listener.onClick();
    }

    private void onSeekForwardClick(NexxLayout.OnClickListener listener, View v) {
        if (disableClicks) {
            return;
        }

        Button btn;
        if (isRTL()) {
            btn = buttonSeekBack;
        } else {
            btn = buttonSeekForward;
        }
        performVisualFeedback(btn);
        listener.onClick();
    }

    /**
     * The three text views are the inactive label, the active title and the active marker of a
     * trick play button.
     */
    private void applyTrickPlayButtonLayout(View buttonsContainer, LinearLayout buttonPanelLeft) {
        final TextView inActiveButton = buttonsContainer.findViewById(R.id.btn_trick_play);
        final TextView activeButton = buttonsContainer.findViewById(R.id.btn_trick_play_title);
        final TextView activeXButton = buttonsContainer.findViewById(R.id.btn_trick_play_x);
        setActiveTrickPlayTextViewButton(buttonPanelLeft, inActiveButton, activeButton, activeXButton);
        // Focus order for the caption buttons is set after the active state is applied.
        setCaptionButtonsNextFocus(buttonPanelLeft);
    }

}
