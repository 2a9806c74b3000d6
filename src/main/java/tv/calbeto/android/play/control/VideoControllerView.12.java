package tv.calbeto.android.play.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import java.util.Arrays;
import java.util.List;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.control.player_notification_view.PlayerNotificationView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.util.Utils;

/**
 * Player control overlay whose child views come from the root passed to initControllerView. Until
 * that runs, view fields are null, and any id missing from the inflated layout leaves its field
 * null, hence the null checks throughout.
 */
public class VideoControllerView extends FrameLayout implements NexxLayout {
    private static final String TAG;

    private final GlobalPlayerSettings globalPlayerSettings;
    private final List<Button> hiddenPlayPauseButtonList;
    private SeekBar.OnSeekBarChangeListener mSeekListener;
    protected View buttonsLeftOverlay;
    protected View disableLayoutView;
    protected FrameLayout normalPlayerStyleLayout;
    protected View landingPageView;
    private final View.OnClickListener mFullscreenListener;
    private View.OnClickListener playPauseListener;
    protected PlayerViewStyle playerViewStyle;
    protected Button buttonBigPlayPause;
    protected AudioControllerView audioControllerView;
    protected AudioHeroControllerView audioHeroControllerView;
    private ScrollView sidebarScrollView;
    protected Button buttonGoBack;
    protected RelativeLayout layoutBufferingView;
    protected ImageView thumbImageExitViewLoad;
    protected TextView buttonRevolverCancel;
    protected LinearLayout textTracksButtonsContainer, audioLanguageButtonsContainer, audioRackAlternativeLanguageButtonsContainer;
    protected LinearLayout captionSelectLayout, audioLanguageSelectLayout,
            audioRackAlternativeLanguageSelectLayout;
    protected LinearLayout infoSelectionLayout;
    private ViewGroup viewGroupAnchor;
    private WatermarkViewHandler watermarkViewHandler;
    private Button buttonPlayPause;
    private Button buttonFullScreen, buttonFullScreen2, buttonHistory, buttonRack, buttonMute, buttonShuffle, buttonNext, buttonPrev, buttonSeekBack,
            buttonSeekForward, buttonFavourites, buttonLike, buttonReact, buttonRate, buttonNextEpisode, buttonScenes, buttonTrickPlay,
            buttonInfo, buttonInfoStartScreen, buttonPodcast, buttonPodcastStartScreen, buttonDownload, buttonRevolverPlay, buttonPiP;
    private ImageView chromecastImageBackground, ivAudioBackground, ivAudioForeground;
    private View vAudioBackgroundShadow;
    private MediaRouteButton buttonChromecast;
    private Button backButton, buttonInitPlay;
    private View viewRevolverCancel;
    private ProgressBar progressBar;
    private TextView textDurationTime, textCurrentTime, textErrorReport, textCastingMessage, textTitleFirstLine, textTitleSecondLine, textStartScreenTitleFirstLine,
            textStartScreenTitleSecondLine, textRevolverTitle, textRevolverNextVideoMessage, liveBadge;
    private View titleGradientBackground, parentTitlesRight, titlesRight;
    private RelativeLayout progressBarLayout, layoutErrorView, layoutCastingView, layoutRevolverPlay;
    private LinearLayout layoutHintView, layoutNetworkErrorHintView, controlPanelLeft, exitDisplayNotOverlayUI,
            startScreenTitleLayout;
    private ConstraintLayout buttonsLeft, layoutGeneralHotSpots, layoutComingUpNextHotSpots, layoutCenterHotSpots, layoutReplay;
    private RelativeLayout layoutPlayControlView, layoutStartScreen;
    private View timeProgressBar, v;
    // SMALL INFORMATION PART
    private SmallInformationPartView smallInformationPartView;
    private PlayerNotificationView playerNotificationView;
    private SeekPreviewView seekPreviewView;

    // we save all hidden buttons and will use them when we need to show play/pause buttons again
    @Override
    public void hidePlayPauseButtons() {
        // Only acts while an overlay dialog is shown. Otherwise the saved list keeps whatever an
        // earlier call stored.
        if (isOverlayDialogVisible()) {
            // Cleared first so a later restore never re-shows buttons saved by an earlier hide.
            hiddenPlayPauseButtonList.clear();
            hiddenPlayPauseButtonList.addAll(hideOverlayIcons(Arrays.asList(buttonNext, buttonPrev, buttonSeekBack, buttonSeekForward, buttonBigPlayPause)));
        }
    }

    @Override
    public void hideSmallInformation() {
        if (isSmallInformationPartViewActive()) {
            // Detached from the anchor before the reference is dropped, because after nulling the
            // field this instance can no longer remove that view.
            viewGroupAnchor.removeView(smallInformationPartView);
            smallInformationPartView = null;
        }
    }

    @Override
    public void hideSubtitles() {
        getNexxSubtitleView().setDisabled(true);
    }

    @Override
    public void hideWatermark() {
        if (null != watermarkViewHandler) {
            watermarkViewHandler.hide();
        }
    }

    @Override
    public void historyEnabled(boolean historyEnabled) {
        if (null != buttonHistory) {
            buttonHistory.setVisibility(historyEnabled ? VISIBLE : GONE);
        }
    }

    @Override
    public void infoButtonEnabled(boolean infoButtonEnabled) {
        setupInfoButton(buttonInfo, infoButtonEnabled);
        // Null is passed when there is no audio-hero view, so both info buttons are always set up
        // through the same helper.
        Button buttonInfoAudioHero = audioHeroControllerView != null ? audioHeroControllerView.getButtonInfo() : null;
        setupInfoButton(buttonInfoAudioHero, infoButtonEnabled);
    }

    @Override
    public void infoButtonStartScreenEnabled(boolean infoButtonStartScreenEnabled) {
        // The start screen info button is only configured when the layout has a start screen.
        if (null != layoutStartScreen) {
            setupStartScreenInfoButton(buttonInfoStartScreen, infoButtonStartScreenEnabled);
        }
    }

    public void initControllerView(View root) {
        // Must be assigned first, because every lookup below reads from this root.
        v = root;
        Utils.log(TAG, "initControllerView");

        normalPlayerStyleLayout = v.findViewById(R.id.normal_player_style_layout);
        audioControllerView = v.findViewById(R.id.audio_controller_view);
        audioHeroControllerView = v.findViewById(R.id.audio_hero_controller_view);
        buttonPlayPause = v.findViewById(R.id.pause);

        // The audio and audio-hero play/pause listeners are only attached when the main pause
        // button exists. A layout without R.id.pause leaves them unwired too.
        if (buttonPlayPause != null) {
            // Later requestFocus calls below take focus from this one, so the last focusable
            // button to request it ends up focused.
            buttonPlayPause.requestFocus();

            if (null != audioControllerView && null != audioControllerView.getButtonPlayPause()) {
                audioControllerView.getButtonPlayPause().setOnClickListener(new VideoControllerAltPairClickDispatcher(this, 0));
            }
            if (null != audioHeroControllerView && null != audioHeroControllerView.getButtonPlayPause()) {
                audioHeroControllerView.getButtonPlayPause().setOnClickListener(new ControllerPlaybackClickDispatcher(this, 3));
            }

            buttonPlayPause.setOnClickListener(new ControllerButtonDispatcher(this, 5));
        }

        titleGradientBackground = v.findViewById(R.id.v_title_gradient_background);

        buttonFullScreen = v.findViewById(R.id.fullscreen);
        buttonFullScreen2 = v.findViewById(R.id.fullscreen_2);
        buttonHistory = v.findViewById(R.id.history);
        buttonRack = v.findViewById(R.id.rack);

        updateButtonImage(buttonHistory, R.string.fa_history);
        updateButtonImage(buttonFullScreen, R.string.fa_expand);
        updateButtonImage(buttonFullScreen2, R.string.fa_expand);
        updateButtonImage(buttonRack, R.string.fa_cards_blank);

        buttonMute = v.findViewById(R.id.mute);
        updateButtonImage(buttonMute, R.string.fa_volume_up);

        buttonShuffle = v.findViewById(R.id.shuffle);
        updateButtonImage(buttonShuffle, R.string.fa_random);

        buttonNextEpisode = v.findViewById(R.id.next_episode);
        updateButtonImage(buttonNextEpisode, R.string.fa_step_forward);

        buttonNext = v.findViewById(R.id.next);
        buttonPrev = v.findViewById(R.id.prev);
        // In right-to-left layouts the next and previous icons are swapped so the arrows point
        // along the reading direction.
        if (isRTL()) {
            updateButtonImage(buttonPrev, R.string.fa_forward);
            updateButtonImage(buttonNext, R.string.fa_backward);
        } else {
            updateButtonImage(buttonNext, R.string.fa_forward);
            updateButtonImage(buttonPrev, R.string.fa_backward);
        }


        buttonSeekBack = v.findViewById(R.id.seekBack);
        buttonSeekForward = v.findViewById(R.id.seekForward);

        buttonFavourites = v.findViewById(R.id.favourites);
        buttonLike = v.findViewById(R.id.like);
        buttonReact = v.findViewById(R.id.react);
        buttonRate = v.findViewById(R.id.rate);
        buttonScenes = v.findViewById(R.id.scenes);
        buttonTrickPlay = v.findViewById(R.id.trickPlay);
        buttonPiP = v.findViewById(R.id.pip_button);
        buttonGoBack = v.findViewById(R.id.goBack);

        buttonRevolverPlay = v.findViewById(R.id.revolver_play);

        updateButtonImage(buttonFavourites, R.string.fa_heart);
        updateButtonImage(buttonLike, R.string.fa_thumbs_up);
        updateButtonImage(buttonReact, R.string.fa_smile);
        updateButtonImage(buttonRate, R.string.fa_star);
        updateButtonImage(buttonScenes, R.string.fa_rectangle_vertical_history);
        updateButtonImage(buttonTrickPlay, R.string.fa_tachometer_alt);
        updateButtonImage(buttonPiP, R.string.fa_bring_forward);
        updateButtonImage(buttonGoBack, R.string.fa_redo);
        updateButtonImage(buttonRevolverPlay, R.string.fa_play);

        buttonBigPlayPause = v.findViewById(R.id.play_main);

        buttonsLeftOverlay = v.findViewById(R.id.buttons_left_overlay);

        disableLayoutView = v.findViewById(R.id.disableLayoutView);
        landingPageView = v.findViewById(R.id.landingPageView);
        sidebarScrollView = v.findViewById(R.id.buttons_left);
        buttonInitPlay = v.findViewById(R.id.init_play_button);
        updateButtonImage(buttonInitPlay, R.string.fa_play);
        buttonRevolverCancel = v.findViewById(R.id.revolver_cancel);
        thumbImageExitViewLoad = v.findViewById(R.id.thumbImageExitViewLoad);
        viewRevolverCancel = v.findViewById(R.id.ll_revolver_cancel);
        captionSelectLayout = v.findViewById(R.id.subtitle_select_layout);
        buttonInfo = v.findViewById(R.id.info);
        updateButtonImage(buttonInfo, R.string.fa_info_circle);

        buttonInfoStartScreen = v.findViewById(R.id.btn_start_screen_info);
        updateButtonImage(buttonInfoStartScreen, R.string.fa_info_circle);

        buttonPodcast = v.findViewById(R.id.podcast);
        updateButtonImage(buttonPodcast, R.string.fa_podcast);

        buttonPodcastStartScreen = v.findViewById(R.id.btn_start_screen_podcast);
        updateButtonImage(buttonPodcastStartScreen, R.string.fa_podcast);

        buttonDownload = v.findViewById(R.id.download);
        updateButtonImage(buttonDownload, R.string.fa_download);

        buttonChromecast = v.findViewById(R.id.chromecast);
        chromecastImageBackground = v.findViewById(R.id.chromecast_background_image);
        ivAudioBackground = v.findViewById(R.id.iv_audio_background);
        vAudioBackgroundShadow = v.findViewById(R.id.v_audio_background_shadow);
        ivAudioForeground = v.findViewById(R.id.iv_audio_foreground);

        backButton = v.findViewById(R.id.back);
        // The back arrow is mirrored the same way for right-to-left layouts.
        if (isRTL()) {
            updateButtonImage(backButton, R.string.fa_arrow_alt_right);
        } else {
            updateButtonImage(backButton, R.string.fa_arrow_alt_left);
        }
        if (null != backButton) {
            backButton.setOnClickListener(new VideoControllerPairClickDispatcher(this, 1));
        }

        textTracksButtonsContainer = v.findViewById(R.id.subtitle_select_buttons_container);
        audioLanguageSelectLayout = v.findViewById(R.id.audio_language_select_layout);
        audioLanguageButtonsContainer = v.findViewById(R.id.audio_language_select_buttons_container);
        audioRackAlternativeLanguageSelectLayout = v.findViewById(R.id.rack_alternative_audio_language_select_layout);
        audioRackAlternativeLanguageButtonsContainer = v.findViewById(R.id.rack_alternative_audio_language_select_buttons_container);
        infoSelectionLayout = v.findViewById(R.id.info_overlay_part_tv);

        if (null != buttonFullScreen) {
            // On TV the fullscreen buttons do not grab focus. There, focus placement is left to
            // the D-pad.
            if (!DeviceManager.getInstance().isTV()) {
                buttonFullScreen.requestFocus();
            }
            buttonFullScreen.setOnClickListener(mFullscreenListener);
        }

        if (null != buttonFullScreen2) {
            if (!DeviceManager.getInstance().isTV()) {
                buttonFullScreen2.requestFocus();
            }
            buttonFullScreen2.setOnClickListener(mFullscreenListener);
        }

        if (null != buttonBigPlayPause) {
            buttonBigPlayPause.requestFocus();
            ControllerClickDispatcher playPauseListener = new ControllerClickDispatcher(this, 3);
            buttonBigPlayPause.setOnClickListener(playPauseListener);
            // The field keeps this same listener instance. The local variable shadows the field,
            // so the explicit this is required.
            this.playPauseListener = playPauseListener;
            // Any layout that contains play_main must also contain init_play_button, because this
            // line is not null-checked and would throw.
            buttonInitPlay.setOnClickListener(new VideoControllerAltPairClickDispatcher(this, 1));
        }


        progressBar = v.findViewById(R.id.mediacontroller_progress);
        progressBarLayout = v.findViewById(R.id.mediacontroller_progress_layout);

        if (progressBar != null) {
            // The progress view must be a SeekBar, or this cast throws ClassCastException.
            SeekBar seeker = (SeekBar) progressBar;
            seeker.setOnSeekBarChangeListener(mSeekListener);
            // Progress runs on a 0..1000 scale, so 250 marks a quarter of the bar. mSeekListener
            // receives values on this scale from all three bars.
            progressBar.setMax(1000);
        }

        // Off TV, both audio controller views must exist in the layout, because they are
        // dereferenced without null checks. They share the same listener and scale as the main
        // bar.
        if (!DeviceManager.getInstance().isTV()) {
            audioControllerView.getMediaControllerProgress().setOnSeekBarChangeListener(mSeekListener);
            audioControllerView.getMediaControllerProgress().setMax(1000);
            audioHeroControllerView.getMediaControllerProgress().setOnSeekBarChangeListener(mSeekListener);
            audioHeroControllerView.getMediaControllerProgress().setMax(1000);
        }

        timeProgressBar = v.findViewById(R.id.time_progress_bar);
        buttonsLeft = v.findViewById(R.id.cl_buttons_left);
        controlPanelLeft = v.findViewById(R.id.control_panel_left);
        parentTitlesRight = v.findViewById(R.id.titles_right);
        titlesRight = v.findViewById(R.id.ll_titles_right);
        textTitleFirstLine = v.findViewById(R.id.title_right);
        textTitleSecondLine = v.findViewById(R.id.subtitle_right);
        textStartScreenTitleFirstLine = v.findViewById(R.id.title_left);
        textStartScreenTitleSecondLine = v.findViewById(R.id.subtitle_left);
        startScreenTitleLayout = v.findViewById(R.id.titles_left);
        textRevolverTitle = v.findViewById(R.id.revolver_title);
        textRevolverNextVideoMessage = v.findViewById(R.id.revolver_next_video_message);
        liveBadge = v.findViewById(R.id.live_badge);
        seekPreviewView = v.findViewById(R.id.seek_preview_view);
        playerNotificationView = new PlayerNotificationView();

        setRootViewOnSwipeTouchListener();

        setUpAnimations();

        textDurationTime = v.findViewById(R.id.time_duration);
        textCurrentTime = v.findViewById(R.id.time_current);
        textErrorReport = v.findViewById(R.id.error_view_message);
        textCastingMessage = v.findViewById(R.id.chromecast_view_message);
        layoutBufferingView = v.findViewById(R.id.layoutBufferingView);
        if (layoutBufferingView != null) {
            // setElevation takes pixels, not dp, so the apparent height varies with screen
            // density. The raised elevation draws the buffering view above lower siblings.
            float elevation = 10 /**float value in pixels*/;
            layoutBufferingView.setElevation(elevation);
        }
        layoutPlayControlView = v.findViewById(R.id.layoutPlayControlView);
        layoutGeneralHotSpots = v.findViewById(R.id.layoutGeneralHotSpots);
        layoutComingUpNextHotSpots = v.findViewById(R.id.layoutComingUpNextHotSpots);
        layoutCenterHotSpots = v.findViewById(R.id.layoutCenterHotSpots);
        layoutReplay = v.findViewById(R.id.layoutReplay);

        exitDisplayNotOverlayUI = v.findViewById(R.id.ll_exit_display_not_overlay_ui);

        layoutRevolverPlay = v.findViewById(R.id.layoutRevolverPlay);
        layoutErrorView = v.findViewById(R.id.layoutErrorView);
        layoutCastingView = v.findViewById(R.id.layoutCastingView);
        layoutHintView = v.findViewById(R.id.baseLayoutHint);
        // The hint is looked up inside this container rather than from the root. findViewById
        // returns the first match in the subtree, and this scoping selects this container's
        // layoutHint. If the container is absent, the field stays null.
        ConstraintLayout clNetworkErrorHintView = v.findViewById(R.id.cl_layoutNetworkErrorHintView);
        if (null != clNetworkErrorHintView) {
            layoutNetworkErrorHintView = clNetworkErrorHintView.findViewById(R.id.layoutHint);
        }

        setupSubtitleView();

        // The TV layout must provide both progressBar and buttonBigPlayPause, because neither is
        // null-checked here.
        if (DeviceManager.getInstance().isTV()) { // just for tv
            // The bar and the big play button are taken out of focus traversal so D-pad navigation
            // skips them.
            progressBar.setFocusable(false);
            progressBar.setFocusableInTouchMode(false);
            buttonBigPlayPause.setFocusable(false);
            buttonBigPlayPause.setFocusableInTouchMode(false);
            buttonBigPlayEnabled(false);

            // On TV the player switches itself to fullscreen only for the NORMAL style, and only
            // when the skip setting is off.
            if (!globalPlayerSettings.isSkipAutoFullscreenForAudioOnTV() && playerViewStyle == PlayerViewStyle.NORMAL && !playerViewStyle.isAudioHero()) {
                doToggleFullscreen("manual", true);
            }
        }

        // Runs last so it reads isFullScreen after any fullscreen toggle above.
        setupButtonsAfterFullscreenAction(globalPlayerSettings.isFullScreen);
    }

}
