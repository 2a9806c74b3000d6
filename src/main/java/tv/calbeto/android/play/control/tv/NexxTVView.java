/*
 * Builds the TV remote-controlled player overlay by inflating one layout that holds two control
 * sets: a normal layout (main seek bar, classic and live controller views) and an audio mini
 * controller with its own seek bar and controllers. Most setters push the same value into both
 * sets, and getControlView picks which one is active from the UI type and the normal layout's
 * visibility. A handler receives SHOW_PROGRESS messages, and setProgress maps player position and
 * buffer onto seek bars scaled in seconds. Seeking goes through TVOnSeekBarChangeHandler, which
 * calls back updateCurrentTime and handleThumbs; the chosen position is only applied when the seek
 * bar is clicked. setNexxSubtitleView, setMediaPlayer, setHideShowTvUICallback and setPalette must
 * come before showUI, hideUI, setupUIType or the colour and title setters, which read those fields
 * without null checks.
 */
package tv.calbeto.android.play.control.tv;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.control.EmptyAnimatorListener;
import tv.calbeto.android.play.control.IAudioHeroControllerView;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.NexxSubtitleView;
import tv.calbeto.android.play.control.ScenesMediaDescriptionBuilder;
import tv.calbeto.android.play.control.ScenesSeekbarDotsDrawer;
import tv.calbeto.android.play.control.SeekPreviewView;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.PlayerViewStyle;

/**
 * Key presses are captured here, and UserActionDetector calls hideUI(false) once it reports
 * inactivity. The seek bar handler reports time and thumbnail changes back through the two
 * implemented interfaces.
 */
public class NexxTVView extends ConstraintLayout implements TVOnSeekBarChangeHandler.TVSeekBarTimeChangeListener,
        TVOnSeekBarChangeHandler.TVSeekBarThumbsHandler {

    /**
     * Placeholder in thumbsUrl that handleThumbs replaces with the thumbnail time in whole
     * seconds.
     */
    public final static String POSITION = "{POSITION}";

    /**
     * Message code the handler is sent from initLayout and resetProgressMessage, and that
     * onDetachedFromWindow removes.
     */
    public final static int SHOW_PROGRESS = 100;

    /**
     * Duration thresholds in seconds that setupSeekBarProperties uses to pick the seek step. For
     * example, 25 s gets 1, 45 s gets 5 and 3600 s gets 10.
     */
    private final static int SMALL_DURATION_SECONDS = 30;
    private final static int MIDDLE_DURATION_SECONDS = 60;

    /**
     * Seek bar steps measured in progress units, which are seconds once setupSeekBarProperties has
     * set the maximum from the duration.
     */
    private final static int NORMAL_INCREMENT_PROGRESS = 10;
    private final static int MIDDLE_INCREMENT_PROGRESS = 5;
    private final static int SMALL_INCREMENT_PROGRESS = 1;
    /**
     * Created in every constructor before initLayout. Its callback hides the UI without force, so
     * a paused player keeps the controls on screen.
     */
    private final UserActionDetector userActionDetector;
    private TvControllersView tvControllersView;
    private TvLiveControllersView tvLiveControllersView;
    private GlobalPlayerSettings globalPlayerSettings;
    private VideoControllerView.MediaPlayerControl mediaPlayerControl;
    private ConstraintLayout normalPlayerStyleLayout;
    private TVAudioControllerView audioMiniControllerView;
    private NexxTVSeekBar seekBar;
    private RelativeLayout seekBarLayout;
    private View bottomViewGroup;
    private View centerViewGroup;
    private View topViewGroup;
    private View timeProgressBar;
    private TextView textDurationTime;
    private TextView textCurrentTime;
    private View controlsGradientBackground;
    private String totalTimeMode;
    private boolean allowVisualSeek;
    private boolean useThumbs;
    private boolean hasThumbs;
    /**
     * Defaults to empty, so isPreviewThumbsEnable stays false until setUseThumbs supplies a URL.
     */
    private String thumbsUrl = "";
    /**
     * Thumbnail spacing in seconds. handleThumbs divides by it, so setUseThumbs should not pass
     * zero.
     */
    private int thumbInterval = 1;
    private NexxLayout.OnClickListener hideOverlayListener;
    private View titlesView;
    private boolean uiVisible;
    private View rootView;
    private Handler handler;
    /**
     * Player position chosen while dragging. updateCurrentTime stores it and
     * continueWatchFromSeekBar seeks to it. Abandoning the drag leaves it unused.
     */
    private long selectedSeekPosition = 0;
    /**
     * The running fade set. showUI and hideUI cancel it before starting a new one, so two fades
     * never fight over the view alphas.
     */
    private AnimatorSet uiAnimatorSet;
    private NexxSubtitleView nexxSubtitleView;
    /**
     * Installed by setupAudioTvUI to retry play focus on every draw. onKeyUp removes it on the
     * first key release.
     */
    private ViewTreeObserver.OnDrawListener buttonInitPlayDrawListener;
    private boolean neverHideMenu;
    private boolean overlayShowed;
    private float seekPreviewViewDelay;
    private View titleGradientBackground;
    private View titleAudioGradientBackground;
    private TextView titleAudio;
    private TextView title;
    private TextView subtitle;
    private TextView subtitleAudio;
    private VisualSeekingView visualSeekingView;
    private SeekPreviewView seekPreviewView;
    private boolean exitDisplayEnabled;
    private TVOnSeekBarChangeHandler tvOnSeekBarChangeHandler;
    private NexxLayout.ChangePositionOnClickListener handleHotSpot;
    private ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder;
    private ScenesSeekbarDotsDrawer scenesSeekbarDotsDrawer;
    /**
     * Starts as UNDEFINED, so the first setupUIType call with any concrete type counts as a change
     * and applies its layout.
     */
    private TvUIType tvUIType = TvUIType.UNDEFINED;
    private OnHideShowTvUICallback onHideShowTvUICallback;
    private NexxLayout.Palette palette;
    /**
     * Seek bar maximum. It starts at 1000 and is replaced by the media duration in whole seconds
     * once setupSeekBarProperties runs with a player.
     */
    private int maxProgress = 1000;
    private int incrementProgress = NORMAL_INCREMENT_PROGRESS;
    private boolean menuShouldBeVisible;
    private boolean sideTitle = false;

    public NexxTVView(Context context) {
        super(context);
        // The detector is created before initLayout, and the same pattern repeats in each
        // constructor.
        this.userActionDetector = new UserActionDetector(this::hideUIFromConstructorLambda);
        initLayout();
    }

    public NexxTVView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.userActionDetector = new UserActionDetector(this::hideUIFromConstructorLambda);
        initLayout();
    }

    public NexxTVView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.userActionDetector = new UserActionDetector(this::hideUIFromConstructorLambda);
        initLayout();
    }

    /**
     * Ends a drag without seeking. It restarts the inactivity detector, clears the dragging flag
     * on both seek bars and restarts progress messages so setProgress can move the bars again. It
     * also hides the preview thumbnails. Only when repeatedMessage is true is playback resumed and
     * focus returned to play.
     */
    private void continuePlayingAfterDragging(boolean repeatedMessage) {
        if (repeatedMessage) {
            mediaPlayerControl.resume();
            requestPlayFocus();
        }

        userActionDetector.start();
        seekBar.setDragging(false);
        audioMiniControllerView.getSeekBar().setDragging(false);

        resetProgressMessage();

        hideThumbs();
    }

    /**
     * Click handler of both seek bars. Subtitles are always restored, but the seek and resume
     * happen only when the player is paused and a bar is dragging. For example, clicking after
     * dragging to 47,000 ms seeks there and resumes. Clicking while playing does nothing else.
     */
    public void continueWatchFromSeekBar() {
        nexxSubtitleView.setToLastState();

        if (!mediaPlayerControl.isPlaying() && (seekBar.isDragging() || audioMiniControllerView.getSeekBar().isDragging())) {
            seekToSelectedPosition();
            continuePlayingAfterDragging(true);
        }
    }

    /**
     * Picks the controller set that currently owns focus and play/pause state. The live UI uses
     * the live controllers and every other type uses the classic controllers. In each case the
     * audio mini controller's set is used instead whenever the normal layout is not visible.
     */
    private ITvControllersView getControlView() {
        switch (this.tvUIType) {
            case LIVE_TV_UI:
                return normalPlayerStyleLayout.getVisibility() == View.VISIBLE ? tvLiveControllersView : audioMiniControllerView.getTvControllersView();
            case AUDIO_TV_UI:
            case RADIO_TV_UI:
            case CLASSIC_TV_UI:
            case UNDEFINED:
            default:
                return normalPlayerStyleLayout.getVisibility() == View.VISIBLE ? tvControllersView : audioMiniControllerView.getTvControllersView();
        }
    }

    /**
     * Builds a 300 ms fade over the bottom group and either the centre group (audio and radio UI)
     * or the top group (other types). When showing, the groups are made visible and set to alpha 0
     * first, so the animation starts from 0 and goes to 1. When hiding, it goes from 1 to 0, and
     * an end listener sets all three groups GONE. This listener also runs when the set is
     * cancelled.
     */
    private AnimatorSet getFadeAnimatorSet(boolean showUI) {

        AnimatorSet fadeAnimatorSet = new AnimatorSet();

        float from = 1;
        float to = 0;

        if (showUI) {
            to = 1;

            bottomViewGroup.setVisibility(VISIBLE);
            if (isAudioUI()) {
                centerViewGroup.setVisibility(VISIBLE);
            } else {
                topViewGroup.setVisibility(VISIBLE);
            }

            bottomViewGroup.setAlpha(0f);
            centerViewGroup.setAlpha(0f);
            topViewGroup.setAlpha(0f);
        }

        fadeAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(bottomViewGroup, View.ALPHA, showUI ? bottomViewGroup.getAlpha() : from, to),
                isAudioUI() ?
                        ObjectAnimator.ofFloat(centerViewGroup, View.ALPHA, showUI ? centerViewGroup.getAlpha() : from, to) :
                        ObjectAnimator.ofFloat(topViewGroup, View.ALPHA, showUI ? topViewGroup.getAlpha() : from, to)
        );

        fadeAnimatorSet.setDuration(300);

        // Only the hide set collapses the groups. That is why showUI and hideUI cancel the old set
        // before building a new one: a cancelled hide set has already applied its GONE before the
        // show set restores visibility.
        if (!showUI) {
            fadeAnimatorSet.addListener(new EmptyAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    bottomViewGroup.setVisibility(GONE);
                    centerViewGroup.setVisibility(GONE);
                    topViewGroup.setVisibility(GONE);
                }
            });
        }

        return fadeAnimatorSet;
    }

    /**
     * Returns the scene text for the position, or an empty string after
     * clearScenesMediaDescriptions or before any builder is set.
     */
    private String getSceneDescription(long position) {
        if (scenesMediaDescriptionBuilder != null) {
            return scenesMediaDescriptionBuilder.build(position);
        }

        return "";
    }

    /**
     * Returns true when the key event was handled here, so the caller stops further handling.
     * Nothing is handled while the audio mini controller is visible or when the player view is not
     * focused. Directional presses are consumed on ACTION_DOWN and acted on at ACTION_UP, so
     * default focus search never moves focus for them.
     */
    private boolean handleControllersViewNavigation(KeyEvent keyEvent) {

        if (audioMiniControllerView.getVisibility() == VISIBLE) {
            return false;
        }

        if (tvControllersView.isPlayerViewFocused()) {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        // The result of requestFocusRight decides whether the release counts as
                        // handled.
                        return getControlView().requestFocusRight();
                    }
                    return true;

                }

                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        getControlView().requestFocusLeft();
                    }
                    return true;
                }

                // UP moves focus to the seek bar. When the bar is GONE, false lets the default
                // handling move focus instead.
                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        if (seekBar.getVisibility() == GONE) {
                            return false;
                        }
                        seekBar.requestFocus();
                    }
                    return true;
                }
                // DOWN is always swallowed so focus cannot leave the controllers downward.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return true;
            }
        }

        return false;
    }

    /**
     * Both preview views are hidden together, but only when previews are enabled. Otherwise they
     * were never shown.
     */
    private void hideThumbs() {
        if (isPreviewThumbsEnable()) {
            seekPreviewView.hide();
            visualSeekingView.hide();
        }
    }

    /**
     * The layout is inflated with attachToRoot false and then added explicitly, so rootView is the
     * inflated root rather than this view. The setup steps run in order because setupSeekBar and
     * setupPlayerControls reach into audioMiniControllerView, which is found first.
     */
    private void initLayout() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.nexx_tv_view_layout, this, false);
        addView(rootView);

        // Find the views
        normalPlayerStyleLayout = rootView.findViewById(R.id.normal_tv_player_style_layout);
        audioMiniControllerView = rootView.findViewById(R.id.audio_tv_controller_view);

        // Set Global Player Settings.
        globalPlayerSettings = GlobalPlayerSettings.getInstance();

        // Setup the View Group part. ( Top, Center and Bottom )
        setupBaseViewGroups();

        // Set the title
        setupTitle();

        // Setup the Seek Bar and the Timers
        setupSeekBar();

        // Setup the player controls and their play/pause listener.
        setupPlayerControls();

        // Handle the Progress Bar movement.
        handler = new NexxTVMessageHandler(this);
        // The first progress message is sent at construction, before any player is set.
        // setProgress skips position updates while mediaPlayerControl is null.
        handler.sendEmptyMessage(SHOW_PROGRESS);
    }

    /**
     * Audio and radio share the centre group and audio titles. Every other type uses the top
     * group.
     */
    private boolean isAudioUI() {
        return tvUIType == TvUIType.AUDIO_TV_UI || tvUIType == TvUIType.RADIO_TV_UI;
    }

    /**
     * Previews need thumbs to be requested and available and a non-empty URL template.
     */
    private boolean isPreviewThumbsEnable() {
        return useThumbs && hasThumbs && thumbsUrl != null && !thumbsUrl.isEmpty();
    }

    private boolean isUIVisible() {
        return uiVisible;
    }

    private void hideUIFromConstructorLambda() {
        this.hideUI(false);
    }

    /**
     * Removing before sending keeps a single pending SHOW_PROGRESS from this path, so repeated
     * calls do not stack several message chains.
     */
    private void resetProgressMessage() {
        handler.removeMessages(SHOW_PROGRESS);
        handler.sendEmptyMessage(SHOW_PROGRESS);
    }

    /**
     * No seek is issued here, so the player stays where it was before the drag began.
     */
    private void returnToPreviousSelectedSeekPosition(boolean repeatedMessage) {
        continuePlayingAfterDragging(repeatedMessage);
    }

    /**
     * The caller's seek listener runs first, then setProgress refreshes bars and times at once
     * instead of waiting for the next progress message. The other three seek wrappers follow the
     * same order.
     */
    private void seekBackClickPrimary(NexxLayout.OnClickListener listener) {
        listener.onClick();
        setProgress();
    }

    private void seekBackClickSecondary(NexxLayout.OnClickListener listener) {
        listener.onClick();
        setProgress();
    }

    /**
     * Seek bar focus callback. When equals is false while paused and dragging the main bar, the
     * drag is dropped, thumbnails hidden and subtitles restored. Because && binds tighter than ||,
     * a dragging audio mini bar alone also selects this branch, whatever equals is. When equals is
     * true with previews enabled, both bars enter dragging and subtitles are hidden. The visible
     * bar's current progress is then fed to the change handler so the preview shows immediately.
     */
    private void seekBarLoseFocusHandler(boolean equals) {
        if (!equals && !mediaPlayerControl.isPlaying() && seekBar.isDragging()
                || audioMiniControllerView.getSeekBar().isDragging()) {
            returnToPreviousSelectedSeekPosition(false);
            hideThumbs();
            nexxSubtitleView.setToLastState();
        } else if (equals && isPreviewThumbsEnable()) {
            seekBar.setDragging(true);
            audioMiniControllerView.getSeekBar().setDragging(true);
            nexxSubtitleView.hideTemporary();
            tvOnSeekBarChangeHandler.onProgressChanged((normalPlayerStyleLayout.getVisibility() == VISIBLE ? seekBar : audioMiniControllerView.getSeekBar()).getProgress());
        }
    }

    private void seekForwardClickPrimary(NexxLayout.OnClickListener listener) {
        listener.onClick();
        setProgress();
    }

    private void seekForwardClickSecondary(NexxLayout.OnClickListener listener) {
        listener.onClick();
        setProgress();
    }

    private void seekToSelectedPosition() {
        mediaPlayerControl.seekTo(selectedSeekPosition);
    }

    /**
     * Audio layout: classic and mini controllers and both time bars are visible, the centre group
     * replaces the top group, and live controls are hidden. Play focus is requested through a draw
     * listener, so it is retried on each frame until onKeyUp removes it.
     */
    private void setupAudioTvUI(boolean requestFocus) {
        tvControllersView.setVisibility(VISIBLE);
        audioMiniControllerView.getTvControllersView().setVisibility(VISIBLE);

        topViewGroup.setVisibility(GONE);
        timeProgressBar.setVisibility(VISIBLE);
        audioMiniControllerView.getTimeProgressBar().setVisibility(VISIBLE);
        centerViewGroup.setVisibility(VISIBLE);
        tvLiveControllersView.setVisibility(GONE);
        updateNexxSubtitleViewMargin(true);
        if (requestFocus) {
            buttonInitPlayDrawListener = this::requestPlayFocus;
            getControlView().getViewTreeObserver().addOnDrawListener(buttonInitPlayDrawListener);
        }
    }

    private void setupBaseViewGroups() {
        bottomViewGroup = rootView.findViewById(R.id.cl_bottom_ui);
        centerViewGroup = rootView.findViewById(R.id.cl_center_ui);
        topViewGroup = rootView.findViewById(R.id.cl_top_ui);
    }

    /**
     * The classic layout leaves topViewGroup untouched and hides the centre group and the live
     * controls.
     */
    private void setupClassicTvUI(boolean requestFocus) {
        tvControllersView.setVisibility(VISIBLE);
        audioMiniControllerView.getTvControllersView().setVisibility(VISIBLE);

        timeProgressBar.setVisibility(VISIBLE);
        audioMiniControllerView.getTimeProgressBar().setVisibility(VISIBLE);
        centerViewGroup.setVisibility(GONE);
        tvLiveControllersView.setVisibility(GONE);
        updateNexxSubtitleViewMargin(false);
        if (requestFocus) {
            requestPlayFocus();
        }
    }

    /**
     * Used when the menu should not be visible: every controller set, both time bars and the top
     * and centre groups are hidden.
     */
    private void setupEmptyTvUI() {
        tvControllersView.setVisibility(GONE);
        audioMiniControllerView.getTvControllersView().setVisibility(GONE);

        topViewGroup.setVisibility(GONE);
        timeProgressBar.setVisibility(GONE);
        audioMiniControllerView.getTimeProgressBar().setVisibility(GONE);
        centerViewGroup.setVisibility(GONE);
        tvLiveControllersView.setVisibility(GONE);
        updateNexxSubtitleViewMargin(false);
    }

    /**
     * Live layout shows only the live controllers, with no time bars, so no position can be
     * seeked.
     */
    private void setupLiveTvUI(boolean requestFocus) {
        tvControllersView.setVisibility(GONE);
        audioMiniControllerView.getTvControllersView().setVisibility(GONE);
        timeProgressBar.setVisibility(GONE);
        audioMiniControllerView.getTimeProgressBar().setVisibility(GONE);
        centerViewGroup.setVisibility(GONE);
        tvLiveControllersView.setVisibility(VISIBLE);
        updateNexxSubtitleViewMargin(false);
        if (requestFocus) {
            requestPlayFocus();
        }
    }

    /**
     * Every play/pause button restarts progress messages, so the bar and pause icon refresh right
     * after a toggle.
     */
    private void setupPlayerControls() {
        tvControllersView = rootView.findViewById(R.id.tvControllersView);
        tvLiveControllersView = rootView.findViewById(R.id.tvLiveControllersView);

        NexxLayout.OnClickListener onClickListener = this::resetProgressMessage;

        tvControllersView.buttonPlayPauseOnClickListener(onClickListener);
        tvLiveControllersView.buttonPlayPauseOnClickListener(onClickListener);
        audioMiniControllerView.getTvControllersView().buttonPlayPauseOnClickListener(onClickListener);
    }

    /**
     * Radio layout shows the mini controllers and the live controllers, hides the classic
     * controllers, and has no time bars.
     */
    private void setupRadioTvUI(boolean requestFocus) {
        tvControllersView.setVisibility(GONE);
        audioMiniControllerView.getTvControllersView().setVisibility(VISIBLE);

        topViewGroup.setVisibility(GONE);
        timeProgressBar.setVisibility(GONE);
        audioMiniControllerView.getTimeProgressBar().setVisibility(GONE);
        centerViewGroup.setVisibility(VISIBLE);
        tvLiveControllersView.setVisibility(VISIBLE);
        updateNexxSubtitleViewMargin(true);
        if (requestFocus) {
            requestPlayFocus();
        }
    }

    /**
     * Both seek bars share one change handler and the same click and focus callbacks, so a drag on
     * either feeds updateCurrentTime and handleThumbs alike. Until setupSeekBarProperties runs,
     * both use the default maximum of 1000.
     */
    private void setupSeekBar() {
        seekBar = rootView.findViewById(R.id.player_seek_bar);
        seekBarLayout = rootView.findViewById(R.id.player_seek_bar_layout);
        timeProgressBar = rootView.findViewById(R.id.seekbar_container);
        textDurationTime = rootView.findViewById(R.id.player_time_duration);
        textCurrentTime = rootView.findViewById(R.id.player_time_current);
        seekPreviewView = rootView.findViewById(R.id.seek_preview_view);
        visualSeekingView = rootView.findViewById(R.id.visual_seeking_view);

        seekBar.setMax(maxProgress);
        seekBar.setOnClickListener(view -> continueWatchFromSeekBar());
        seekBar.setOnFocusChangeCallback(this::seekBarLoseFocusHandler);
        tvOnSeekBarChangeHandler = new TVOnSeekBarChangeHandler(this, this);
        seekBar.setOnSeekBarChangeHandler(tvOnSeekBarChangeHandler);


        audioMiniControllerView.getSeekBar().setMax(maxProgress);
        audioMiniControllerView.getSeekBar().setOnClickListener(view -> continueWatchFromSeekBar());
        audioMiniControllerView.getSeekBar().setOnFocusChangeCallback(this::seekBarLoseFocusHandler);
        audioMiniControllerView.getSeekBar().setOnSeekBarChangeHandler(tvOnSeekBarChangeHandler);
    }

    /**
     * Rescales both seek bars and the change handler to the media duration in whole seconds. For
     * example, 45,300 ms gives round(45.3) = 45 with step 5, and 25,000 ms gives 25 with step 1. A
     * duration under 500 ms rounds to 0, leaving the previous step in place. Without a player,
     * nothing changes.
     */
    private void setupSeekBarProperties() {
        if (mediaPlayerControl != null) {
            maxProgress = Math.abs(Math.round((mediaPlayerControl.getDuration() * 1.0f) / 1000f));

            // Calculate the right increment for the progress for the big number of seconds
            if (maxProgress > 0) {
                if (maxProgress <= SMALL_DURATION_SECONDS) {
                    incrementProgress = SMALL_INCREMENT_PROGRESS;
                } else if (maxProgress <= MIDDLE_DURATION_SECONDS) {
                    incrementProgress = MIDDLE_INCREMENT_PROGRESS;
                } else {
                    incrementProgress = NORMAL_INCREMENT_PROGRESS;
                }
            }

            seekBar.setMax(maxProgress);
            seekBar.setSeekBarStep(incrementProgress);
            audioMiniControllerView.getSeekBar().setMax(maxProgress);
            audioMiniControllerView.getSeekBar().setSeekBarStep(incrementProgress);
            tvOnSeekBarChangeHandler.setMaxProgress(maxProgress);
        }
    }

    private void setupTitle() {
        titlesView = rootView.findViewById(R.id.titles_view);
        titleGradientBackground = rootView.findViewById(R.id.v_title_gradient_background);
        titleAudioGradientBackground = rootView.findViewById(R.id.v_title_gradient_background_audio);
        controlsGradientBackground = rootView.findViewById(R.id.v_controls_gradient_background);
        title = rootView.findViewById(R.id.title);
        titleAudio = rootView.findViewById(R.id.title_audio);
        subtitle = rootView.findViewById(R.id.subtitle);
        subtitleAudio = rootView.findViewById(R.id.subtitle_audio);
    }

    /**
     * Both gradients run from the UI colour through the same colour at alpha 100 to transparent:
     * downward for the titles and upward for the controls. The drawable alpha maps the palette's
     * 0–100 value to 0–255, so 60 becomes 153. Both title backgrounds get the same drawable
     * instance.
     */
    private void setupViewColor() {
        seekBar.setThumbColor(palette.getAccentColor());
        audioMiniControllerView.getSeekBar().setThumbColor(palette.getAccentColor());
        int color = palette.getUiColor();
        int opacity = androidx.core.graphics.ColorUtils.setAlphaComponent(palette.getUiColor(), 100);
        GradientDrawable titleGradientBackgroundDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{color, opacity, 0}
        );
        titleGradientBackgroundDrawable.setAlpha((int) (palette.getUiAlpha() / 100f * 255f));

        GradientDrawable controllersGradientBackgroundDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{color, opacity, 0}
        );
        controllersGradientBackgroundDrawable.setAlpha((int) (palette.getUiAlpha() / 100f * 255f));

        titleGradientBackground.setBackground(titleGradientBackgroundDrawable);
        titleAudioGradientBackground.setBackground(titleGradientBackgroundDrawable);
        controlsGradientBackground.setBackground(controllersGradientBackgroundDrawable);
    }

    /**
     * The audio hero style uses no upward shift. Otherwise the shift is the negated dimension for
     * audio or video TV layouts. Subtitles sit at the top only for non-hero audio layouts. The
     * final step re-applies the up or down position matching the current UI visibility, so a
     * layout change does not leave subtitles offset.
     */
    private void updateNexxSubtitleViewMargin(boolean isAudioUI) {
        nexxSubtitleView.setAnimationUpValue(
                audioMiniControllerView.getPlayerViewStyle().isAudioHero() ?
                        0 : -getResources().getDimension(isAudioUI ? R.dimen.subtitle_text_bottom_animation_value_audio_tv : R.dimen.subtitle_text_bottom_animation_value_tv)
        );
        nexxSubtitleView.changeGravity(isAudioUI && !audioMiniControllerView.getPlayerViewStyle().isAudioHero() ? Gravity.TOP : Gravity.BOTTOM);
        if (isUIVisible()) {
            nexxSubtitleView.animateUp(true);
        } else {
            nexxSubtitleView.animateDown(true);
        }
    }

    /**
     * Only in DVR mode is the duration checked against maxProgress on each refresh, and the bars
     * are rescaled when its whole-second value has moved.
     */
    private void updateSeekBarProperties() {
        if (globalPlayerSettings.isDVRMode() && maxProgress != Math.abs(Math.round(((mediaPlayerControl.getDuration()) * 1.0f) / 1000f))) {
            setupSeekBarProperties();
        }
    }

    public void addVisualFeedback(VisualFeedbackListener visualFeedbackListener) {
        tvControllersView.addVisualFeedback(visualFeedbackListener);
    }

    public void buttonNextEpisodeEnabled(boolean visible) {
        tvControllersView.buttonNextEpisodeEnabled(visible);
    }

    public void buttonNextMediaEnabled(boolean visible) {
        tvControllersView.buttonNextMediaEnabled(visible);
        audioMiniControllerView.getTvControllersView().buttonNextMediaEnabled(visible);
    }

    public void buttonNextMediaOnClickListener(NexxLayout.OnClickListener listener) {
        tvControllersView.buttonNextMediaOnClickListener(listener);
        audioMiniControllerView.getTvControllersView().buttonNextMediaOnClickListener(listener);
    }

    public void buttonPrevMediaEnabled(boolean visible) {
        tvControllersView.buttonPrevMediaEnabled(visible);
        audioMiniControllerView.getTvControllersView().buttonPrevMediaEnabled(visible);
    }

    public void buttonPreviousMediaOnClickListener(NexxLayout.OnClickListener listener) {
        tvControllersView.buttonPreviousMediaOnClickListener(listener);
        audioMiniControllerView.getTvControllersView().buttonPreviousMediaOnClickListener(listener);
    }

    /**
     * The classic and mini seek-back buttons get separate wrappers around the same listener. Each
     * refreshes progress after the listener runs.
     */
    public void buttonSeekBackOnClickListener(NexxLayout.OnClickListener listener) {
        tvControllersView.buttonSeekBackOnClickListener(() -> seekBackClickPrimary(listener));
        audioMiniControllerView.getTvControllersView().buttonSeekBackOnClickListener(() -> seekBackClickSecondary(listener));
    }

    public void buttonSeekForwardOnClickListener(NexxLayout.OnClickListener listener) {
        tvControllersView.buttonSeekForwardOnClickListener(() -> seekForwardClickPrimary(listener));
        audioMiniControllerView.getTvControllersView().buttonSeekForwardOnClickListener(() -> seekForwardClickSecondary(listener));
    }

    public void clearScenesMediaDescriptions() {
        scenesMediaDescriptionBuilder = null;
    }

    public void enableCaptionsSelection(boolean visible, NexxLayout.OnClickListener onClickListener) {
        tvControllersView.enableCaptionsSelection(visible, onClickListener);
        tvLiveControllersView.enableCaptionsSelection(visible, onClickListener);
        audioMiniControllerView.enableCaptionsSelection(visible, onClickListener);
    }

    public void enableLanguagesSelection(boolean visible, NexxLayout.OnClickListener onClickListener) {
        tvControllersView.enableLanguagesSelection(visible, onClickListener);
        tvLiveControllersView.enableLanguagesSelection(visible, onClickListener);
        audioMiniControllerView.enableLanguagesSelection(visible, onClickListener);
    }

    /**
     * Refreshes the play state and progress first, then forces a hide when visible is false. The
     * hide still does nothing if the UI is already hidden, the menu never hides or an overlay is
     * shown.
     */
    public void enableLayout(boolean visible) {
        playUIState();
        if (!visible) {
            hideUI(true);
        }
    }

    public IAudioHeroControllerView getAudioMiniControllerView() {
        return audioMiniControllerView;
    }

    public VideoControllerView.MediaPlayerControl getMediaPlayerControl() {
        return mediaPlayerControl;
    }

    public ConstraintLayout getNormalPlayerStyleLayout() {
        return normalPlayerStyleLayout;
    }

    /**
     * The drawer is built once and cached. It prefers the main seek bar and only falls back to the
     * mini seek bar for a non-NORMAL style. A palette is required either way, so it returns null
     * until one has been set.
     */
    public ScenesSeekbarDotsDrawer getScenesSeekbarDotsDrawer(PlayerViewStyle playerViewStyle) {
        if (scenesSeekbarDotsDrawer == null) {
            if (seekBar != null && seekBarLayout != null && palette != null) {
                scenesSeekbarDotsDrawer = new ScenesSeekbarDotsDrawer(seekBar, seekBarLayout, palette);
            } else if (playerViewStyle != PlayerViewStyle.NORMAL && audioMiniControllerView.getSeekBar() != null && audioMiniControllerView.getSeekBarLayout() != null && palette != null) {
                scenesSeekbarDotsDrawer = new ScenesSeekbarDotsDrawer(audioMiniControllerView.getSeekBar(), audioMiniControllerView.getSeekBarLayout(), palette);
            }
        }
        return scenesSeekbarDotsDrawer;
    }

    public void handleHotSpotPositionChangeListener(NexxLayout.ChangePositionOnClickListener hotSpotSeconds) {
        this.handleHotSpot = hotSpotSeconds;
    }

    /**
     * Called by the seek bar handler while seeking. The thumbnail time is the position rounded
     * down to the thumb interval, plus the preview delay. For example, position 47 with interval
     * 10 and delay 0.5 gives 40.5, sent as 40.
     */
    @Override
    public void handleThumbs(int seekBarPosition, long timeAsSeconds) {

        // Keep the UI from hiding itself while seeking.
        userActionDetector.stop();

        // Get the position to be loaded, as time(seconds), to the thumbnail, rounded down to the thumb interval
        double thumbSeconds = Math.floor((float) seekBarPosition / (float) thumbInterval) * thumbInterval;
        double timeToGetThumb = thumbSeconds + seekPreviewViewDelay;

        // With visual seek, the full-screen seeking view gets raw thumb data. Otherwise the small
        // preview gets the URL with the placeholder filled in, and is positioned along the bar
        // using the root width minus both seek bar margins.
        if (allowVisualSeek) {
            visualSeekingView.bringToFront();
            visualSeekingView.show();
            visualSeekingView.setThumbsInfo(thumbsUrl, hasThumbs, (long) timeToGetThumb, maxProgress, thumbInterval, seekPreviewViewDelay, incrementProgress);
            visualSeekingView.setTime(mediaPlayerControl.getDuration(), seekPreviewViewDelay, incrementProgress, timeAsSeconds, getSceneDescription(timeAsSeconds));
        } else {

            seekPreviewView.show();
            seekPreviewView.setThumbUrl(thumbsUrl.replace(POSITION, String.valueOf((long) timeToGetThumb)), hasThumbs, true);
            seekPreviewView.moveByX(
                    rootView.getWidth(),
                    getResources().getDimension(R.dimen.player_seek_bar_margin_start_end) * 2,
                    seekBarPosition, maxProgress,
                    (int) timeAsSeconds,
                    getSceneDescription(timeAsSeconds)
            );
        }
    }

    public void hideOverlay() {
        if (hideOverlayListener != null) {
            hideOverlayListener.onClick();
        }
    }

    public void hideTitle() {
        titlesView.setVisibility(GONE);
        titleAudio.setVisibility(GONE);
        subtitleAudio.setVisibility(GONE);

        titleGradientBackground.setVisibility(GONE);
    }

    /**
     * Returns early when the UI is already hidden, the menu never hides, an overlay is shown, or
     * the player is paused and force is false. force overrides only that last case. When exit
     * display is enabled with the audio UI type, all of these checks are bypassed.
     */
    public void hideUI(boolean force) {
        if (
            (!uiVisible || neverHideMenu || overlayShowed || !mediaPlayerControl.isPlaying() && !force) &&
            (!exitDisplayEnabled || tvUIType != TvUIType.AUDIO_TV_UI)
        ) {
            return;
        }

        // State changes before the animation so isUIVisible, key routing and subtitle position
        // follow the hide immediately. The callback must have been set through
        // setHideShowTvUICallback.
        uiVisible = false;
        userActionDetector.stop();
        nexxSubtitleView.animateDown(true);
        onHideShowTvUICallback.execute(false);

        if (uiAnimatorSet != null) {
            uiAnimatorSet.cancel();
        }

        uiAnimatorSet = getFadeAnimatorSet(false);
        uiAnimatorSet.start();
    }

    public void historyEnabled(boolean visible) {
        tvControllersView.historyEnabled(visible);
        tvLiveControllersView.historyEnabled(visible);
        audioMiniControllerView.historyEnabled(visible);
    }

    public void infoButtonEnabled(boolean enabled) {
        tvControllersView.infoButtonEnabled(enabled);
        tvLiveControllersView.infoButtonEnabled(enabled);
        audioMiniControllerView.infoButtonEnabled(enabled);
    }

    /**
     * True if either bar is mid-drag. setProgress uses this to avoid overwriting the user's chosen
     * position.
     */
    public boolean isDragging() {
        return seekBar.isDragging() || audioMiniControllerView.getSeekBar().isDragging();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        userActionDetector.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending progress messages are dropped so no refresh runs against a detached view.
        handler.removeMessages(SHOW_PROGRESS);
        userActionDetector.stop();
    }

    /**
     * Every press counts as user activity. Navigation keys are only intercepted while the UI is
     * visible, so a hidden UI passes the down event on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        userActionDetector.onAction();

        if (isUIVisible() && handleControllersViewNavigation(keyEvent)) {
            return true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {

        // The audio UI's retrying focus listener is removed on the first key release, so it no
        // longer pulls focus back to play.
        if (buttonInitPlayDrawListener != null) {
            getControlView().getViewTreeObserver().removeOnDrawListener(buttonInitPlayDrawListener);
        }

        userActionDetector.onAction();

        // Diagonal keys only reveal the UI and are always consumed. Other keys reveal a hidden UI
        // and then fall through to super. With the UI visible, they go to controller navigation.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP_LEFT:
            case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                if (!isUIVisible()) {
                    showUI(false);
                }
                return true;

            default:
                if (!isUIVisible()) {
                    showUI(false);
                } else if (handleControllersViewNavigation(keyEvent)) {
                    return true;
                }

                break;

            // BACK first abandons an active drag and resumes playback, then closes an overlay,
            // then hides a hideable UI. Only when none of these apply is it passed to super.
            case KeyEvent.KEYCODE_BACK:
                if (seekBar.isDragging() || audioMiniControllerView.getSeekBar().isDragging()) {
                    returnToPreviousSelectedSeekPosition(true);
                    return true;
                } else if (overlayShowed) {
                    hideOverlay();
                    return true;
                } else if (isUIVisible() && !neverHideMenu) {
                    hideUI(true);
                    return true;
                }
        }

        return super.onKeyUp(keyCode, keyEvent);
    }

    /**
     * When the overlay closes, focus returns to play and a paused player resumes. The alpha is set
     * to the opposite value and then animated over 500 ms: to 0.5 when the overlay opens and back
     * to 1 when it closes.
     */
    public void overlayShowed(boolean overlayShowed) {
        this.overlayShowed = overlayShowed;

        if (!overlayShowed) {
            requestPlayFocus();
            if (!mediaPlayerControl.isPlaying()) {
                mediaPlayerControl.resume();
            }
        }

        setAlpha(!overlayShowed ? 0.5f : 1f);
        animate().alpha(overlayShowed ? 0.5f : 1f).setDuration(500);
    }

    /**
     * Used after play-state changes to refresh the icon of whichever control set is active and
     * restart progress messages.
     */
    public void playUIState() {
        getControlView().updatePausePlay();
        resetProgressMessage();
    }

    public void rackEnabled(boolean visible) {
        tvControllersView.rackEnabled(visible);
        tvLiveControllersView.rackEnabled(visible);
        audioMiniControllerView.rackEnabled(visible);
    }

    /**
     * Focus is only requested while the normal layout is visible.
     */
    public void requestPlayFocus() {
        if (normalPlayerStyleLayout.getVisibility() == View.VISIBLE) {
            getControlView().requestPlayFocus();
        }
    }

    public void seekButtonsEnabled(boolean visible, String mode) {
        tvControllersView.seekButtonsEnabled(visible, mode);
        audioMiniControllerView.getTvControllersView().seekButtonsEnabled(visible, mode);
    }

    /**
     * Only the value 1 enables visual seek. The main bar allows it only if previews are also
     * enabled, and the mini bar never does.
     */
    public void setAllowVisualSeek(int value) {
        allowVisualSeek = value == 1;

        seekBar.setAllowVisualSeek(isPreviewThumbsEnable() && allowVisualSeek);
        audioMiniControllerView.getSeekBar().setAllowVisualSeek(false);
    }

    @Override
    public void setEnabled(boolean visible) {
        seekBar.setEnabled(visible);
        audioMiniControllerView.getSeekBar().setEnabled(visible);
        super.setEnabled(visible);
    }

    /**
     * Alpha is reset in case an overlay fade left it at 0.5. Enabling exit display forces a hide
     * and stops the detector, and showUI then refuses unless forced.
     */
    public void setExitDisplayEnabled(boolean exitDisplayEnabled) {
        setAlpha(1f);

        this.exitDisplayEnabled = exitDisplayEnabled;

        if (this.exitDisplayEnabled) {
            hideUI(true);
            userActionDetector.stop();
        }
    }

    public void setFontColor() {
        VideoControllerView.setTextViewFontColor(textDurationTime, palette);
        VideoControllerView.setTextViewFontColor(textCurrentTime, palette);
        seekPreviewView.setFontColor(palette);
        visualSeekingView.setFontColor(palette);
    }

    public void setFontStyle(int fontStyle) {
        tvControllersView.setFontStyle(fontStyle);
        tvLiveControllersView.setFontStyle(fontStyle);
        audioMiniControllerView.getTvControllersView().setFontStyle(fontStyle);
    }

    public void setHideOverlayListener(NexxLayout.OnClickListener listener) {
        this.hideOverlayListener = listener;
    }

    public void setHideShowTvUICallback(OnHideShowTvUICallback onHideShowTvUICallback) {
        this.onHideShowTvUICallback = onHideShowTvUICallback;
    }

    public void setHistoryOnClickListener(NexxLayout.OnClickListener listener) {
        tvControllersView.setHistoryOnClickListener(listener);
        tvLiveControllersView.setHistoryOnClickListener(listener);
        audioMiniControllerView.getTvControllersView().setHistoryOnClickListener(listener);
    }

    public void setInfoOnClickListener(NexxLayout.OnClickListener listener) {
        tvControllersView.setInfoOnClickListener(listener);
        tvLiveControllersView.setInfoOnClickListener(listener);
        audioMiniControllerView.getTvControllersView().setInfoOnClickListener(listener);
    }

    /**
     * The same player goes to the change handler and all three controller sets, so seeking and
     * play/pause act on one instance.
     */
    public void setMediaPlayer(VideoControllerView.MediaPlayerControl player) {
        this.mediaPlayerControl = player;
        this.tvOnSeekBarChangeHandler.setMediaPlayerControl(player);

        tvControllersView.setMediaPlayerControl(player);
        tvLiveControllersView.setMediaPlayerControl(player);
        audioMiniControllerView.getTvControllersView().setMediaPlayerControl(player);
    }

    public void setMenuShouldBeVisible(boolean menuShouldBeVisible) {
        this.menuShouldBeVisible = menuShouldBeVisible;
    }

    /**
     * The detector is disabled while the menu never hides, and the UI is shown, forced if
     * requested. Turning it off restarts the detector and tries a normal hide, but only once a
     * player exists, because hideUI reads its playing state.
     */
    public void setNeverHideMenu(boolean neverHideMenu, boolean forceShow) {
        this.userActionDetector.setEnabled(!neverHideMenu);

        this.neverHideMenu = neverHideMenu;

        if (neverHideMenu) {
            showUI(forceShow);
        } else {
            if (mediaPlayerControl != null) {
                userActionDetector.start();
                hideUI(false);
            }
        }
    }

    public void setNextEpisodeOnClickListener(NexxLayout.OnClickListener listener) {
        tvControllersView.setNextEpisodeOnClickListener(listener);
    }

    public void setNexxSubtitleView(NexxSubtitleView nexxSubtitleView) {
        this.nexxSubtitleView = nexxSubtitleView;
    }

    /**
     * The palette must be set before the colour, title and font setters, which read it directly.
     */
    public void setPalette(NexxLayout.Palette colors) {
        this.palette = colors;
        audioMiniControllerView.setPalette(this.palette);
        setupViewColor();
    }

    /**
     * Returns the player position in ms, or 0 without a player or while dragging, when bars and
     * labels are left alone. Progress is round(max × |pos| / |dur|). For example, max 95, pos
     * 47,500 and dur 95,000 gives 47.5, which rounds to 48. The bar is skipped for a zero
     * duration.
     */
    public int setProgress() {
        int pos = 0;

        updateSeekBarProperties();

        // Runs before the player check, so the active control view's play state refreshes even
        // when no position update follows.
        getControlView().updatePausePlay();

        if (mediaPlayerControl != null && !isDragging()) {

            pos = mediaPlayerControl.getCurrentPosition();
            int dur = mediaPlayerControl.getDuration();

            // Set seek bar progress.
            if (Math.abs(dur) > 0) {
                seekBar.setProgress(Math.round(((maxProgress * 1.0f) * Math.abs(pos)) / Math.abs(dur)));
            }

            int percent = mediaPlayerControl.getBufferPercentage();
            // The buffer percentage is mapped onto the seconds scale, so 40 of max 95 becomes 38.
            int bufferedProgress = Math.round((maxProgress * percent) / 100f);
            seekBar.setSecondaryProgress(bufferedProgress);
            // End of Setting Seek bar progress.

            // Audio UI Tv Seekbar
            if (Math.abs(dur) > 0) {
                audioMiniControllerView.getSeekBar().setProgress(Math.round(((maxProgress * 1.0f) * Math.abs(pos)) / Math.abs(dur)));
            }

            audioMiniControllerView.getSeekBar().setSecondaryProgress(bufferedProgress);
            // End of Setting Seek bar progress for audio.


            if (totalTimeMode != null && totalTimeMode.equals("remaining")) {
                dur -= pos;
            }

            textDurationTime.setText(VideoControllerView.stringForTime(dur));
            audioMiniControllerView.getTextDurationTime().setText(VideoControllerView.stringForTime(dur));

            textCurrentTime.setText(VideoControllerView.stringForTime(pos));
            audioMiniControllerView.getTextCurrentTime().setText(VideoControllerView.stringForTime(pos));
        }

        return pos;
    }

    public void setRackClickListener(NexxLayout.OnClickListener listener) {
        tvControllersView.setRackClickListener(listener);
        tvLiveControllersView.setRackClickListener(listener);
        audioMiniControllerView.getTvControllersView().setRackClickListener(listener);
    }

    public void setScenesMediaDescriptions(ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder) {
        this.scenesMediaDescriptionBuilder = scenesMediaDescriptionBuilder;
    }

    /**
     * Layer 0 of each progress drawable is tinted with SRC_ATOP, which recolours only its painted
     * pixels.
     */
    public void setSeekBarBGColor(int color) {
        ((LayerDrawable) seekBar.getProgressDrawable()).getDrawable(0).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        ((LayerDrawable) audioMiniControllerView.getSeekBar().getProgressDrawable()).getDrawable(0).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setSeekBarColor(String colorString) {
        palette.setAccentColor(colorString);

        VideoControllerView.changeSeekBarColor(seekBar, palette.getAccentColor());
        VideoControllerView.changeSeekBarColor(audioMiniControllerView.getSeekBar(), palette.getAccentColor());
    }

    /**
     * Height is given in dp and converted with the display density. For example, 4 dp at density
     * 2.0 gives 8 px on both bars.
     */
    public void setSeekBarHeight(int height) {
        int heightPixels = (int) (DisplayObserver.getInstance().getDensity() * height);
        seekBar.getLayoutParams().height = heightPixels;
        seekBar.requestLayout();
        audioMiniControllerView.getSeekBar().getLayoutParams().height = heightPixels;
        audioMiniControllerView.getSeekBar().requestLayout();
    }

    public void setSeekPreviewViewDelay(float seek) {
        this.seekPreviewViewDelay = seek;
    }

    public void setSubtitle(String subtitleText) {
        subtitle.setText(subtitleText);
        subtitleAudio.setText(subtitleText);

        VideoControllerView.setTextViewSubtitleColor(subtitle, palette);
        VideoControllerView.setTextViewSubtitleColor(subtitleAudio, palette);
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
        titleAudio.setText(titleText);

        VideoControllerView.setTextViewFontColor(title, palette);
        VideoControllerView.setTextViewFontColor(titleAudio, palette);

    }

    /**
     * The side title uses a right-to-left gradient with a middle stop at alpha 150 on both title
     * and subtitle, and it hides the top gradient. Turning the style off clears those backgrounds
     * but does not restore the top gradient, which showTitle does.
     */
    public void setTitleStyle(boolean sideTitle) {
        this.sideTitle = sideTitle;
        if (this.sideTitle) {
            titleGradientBackground.setVisibility(GONE);
            GradientDrawable sideTitleBackgroundDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.RIGHT_LEFT,
                    new int[]{palette.getUiColor(), androidx.core.graphics.ColorUtils.setAlphaComponent(palette.getUiColor(), 150), 0}
            );
            sideTitleBackgroundDrawable.setAlpha((int) (palette.getUiAlpha() / 100f * 255f));

            title.setBackground(sideTitleBackgroundDrawable);
            subtitle.setBackground(sideTitleBackgroundDrawable);
        } else {
            title.setBackgroundResource(0);
            subtitle.setBackgroundResource(0);
        }
    }

    public void setUIIconColor() {
        tvControllersView.setUIIconColor(palette);
        tvLiveControllersView.setUIIconColor(palette);
        audioMiniControllerView.getTvControllersView().setAudioUiIconColor(palette);
    }

    /**
     * The change handler and main bar are updated right away so a new URL or flag takes effect on
     * the next drag. The mini bar's visual seek stays off.
     */
    public void setUseThumbs(boolean useThumbs, boolean hasThumbs, String thumbsUrl, int thumbInterval) {
        this.useThumbs = useThumbs;
        this.hasThumbs = hasThumbs;
        this.thumbsUrl = thumbsUrl;
        this.thumbInterval = thumbInterval;

        tvOnSeekBarChangeHandler.setPreviewThumbsEnable(isPreviewThumbsEnable());
        seekBar.setAllowVisualSeek(isPreviewThumbsEnable() && allowVisualSeek);
        audioMiniControllerView.getSeekBar().setAllowVisualSeek(false);
    }

    /**
     * Layouts are applied only when the type changes, followed by a forced show or a normal hide
     * through setNeverHideMenu. When the menu should not be visible, the type resets to UNDEFINED
     * and everything is hidden on every call.
     */
    public void setupUIType(TvUIType tvUIType) {
        if (menuShouldBeVisible) {
            if (tvUIType != this.tvUIType) {
                this.tvUIType = tvUIType;
                switch (this.tvUIType) {
                    case CLASSIC_TV_UI:
                        setupClassicTvUI(tvUIType.isRequestFocus());
                        break;
                    case LIVE_TV_UI:
                        setupLiveTvUI(tvUIType.isRequestFocus());
                        break;
                    case AUDIO_TV_UI:
                        setupAudioTvUI(tvUIType.isRequestFocus());
                        break;
                    case RADIO_TV_UI:
                        setupRadioTvUI(tvUIType.isRequestFocus());
                        break;
                    default:
                }
                setNeverHideMenu(neverHideMenu, true);
            }
        } else {
            this.tvUIType = TvUIType.UNDEFINED;
            setupEmptyTvUI();
        }
    }

    /**
     * Audio and radio show the audio titles. Other types show titlesView, plus the top gradient
     * unless the side title style is active.
     */
    public void showTitle() {
        if (tvUIType == TvUIType.AUDIO_TV_UI || tvUIType == TvUIType.RADIO_TV_UI) {
            titleAudio.setVisibility(VISIBLE);
            subtitleAudio.setVisibility(VISIBLE);
        } else {
            titlesView.setVisibility(VISIBLE);
            if (sideTitle) {
                return;
            }
            titleGradientBackground.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns early when the UI is already visible, exit display is enabled or the menu should not
     * be visible. force overrides all three. Focus is requested before the fade so the play button
     * is focused as the controls appear.
     */
    public void showUI(boolean force) {
        if ((uiVisible || exitDisplayEnabled || !menuShouldBeVisible) && !force) {
            return;
        }

        requestPlayFocus();
        uiVisible = true;
        userActionDetector.start();
        nexxSubtitleView.animateUp(true);
        onHideShowTvUICallback.execute(true);

        if (uiAnimatorSet != null) {
            uiAnimatorSet.cancel();
        }

        uiAnimatorSet = getFadeAnimatorSet(true);
        uiAnimatorSet.start();
    }

    /**
     * Colours both bars, stores the time mode and rescales the bars from the current duration,
     * which needs a player to be set.
     */
    public void timeBarEnabled(boolean visible, String totalTimeMode) {
        VideoControllerView.changeSeekBarColor(seekBar, palette.getAccentColor());
        VideoControllerView.changeSeekBarColor(audioMiniControllerView.getSeekBar(), palette.getAccentColor());

        this.totalTimeMode = totalTimeMode;

        timeProgressBar.setVisibility(visible ? VISIBLE : GONE);
        audioMiniControllerView.getTimeProgressBar().setVisibility(visible ? VISIBLE : GONE);

        setupSeekBarProperties();
    }

    /**
     * Seek bar handler callback during dragging. The hotspot listener gets whole seconds, for
     * example 47,900 ms becomes 47. The position is stored for a later click to seek to, and both
     * time labels show the chosen point without moving the player.
     */
    @Override
    public void updateCurrentTime(long positionTime) {
        if (handleHotSpot != null) {
            handleHotSpot.onClick(((int) positionTime) / 1000);
        }

        getControlView().updatePausePlay();

        this.selectedSeekPosition = positionTime;

        long duration = mediaPlayerControl.getDuration();

        // This remaining-time check works even when totalTimeMode is null, because the literal's
        // equals is called.
        if ("remaining".equals(totalTimeMode)) {
            duration -= positionTime;
        }

        textDurationTime.setText(VideoControllerView.stringForTime(duration));
        audioMiniControllerView.getTextDurationTime().setText(VideoControllerView.stringForTime(duration));

        textCurrentTime.setText(VideoControllerView.stringForTime(positionTime));
        audioMiniControllerView.getTextCurrentTime().setText(VideoControllerView.stringForTime(positionTime));
    }

    public void updatePausePlay() {
        tvLiveControllersView.updatePausePlay();
        tvControllersView.updatePausePlay();
        audioMiniControllerView.getTvControllersView().updatePausePlay();
    }

    /**
     * Callback type handed to tvControllersView through addVisualFeedback.
     */
    public interface VisualFeedbackListener {
        void execute(Button buttonEnabledLiveF);
    }
}
