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
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.tv.NexxTVControllerView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.LanguageButton;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.logic.TextTrackButton;
import tv.calbeto.android.play.logic.TrickPlayButton;
import tv.calbeto.android.play.util.Utils;

/**
 * Controller overlay drawn on top of the player; it switches between the normal layout and the
 * audio mini and audio-hero layouts by player style. On TV, some selection features go to
 * NexxTVControllerView instead.
 */
public class VideoControllerView extends FrameLayout implements NexxLayout {

    protected final Map<HotSpotData, HotSpotView> hotSpotViewMap;
    private final static String TAG = VideoControllerView.class.getSimpleName();

    /**
     * Playback operations the controller calls on the player. Position and duration come back as
     * int, but seekTo takes a long.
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

        boolean isFullScreen();

        void toggleFullScreen(String action);
    }

    private final View.OnClickListener mPauseListener;
    /**
     * Buttons hidden while an overlay dialog is open; hideAllOverlays shows them again when the
     * dialog closes.
     */
    private final List<Button> hiddenButtonList;
    /**
     * Play/pause buttons are kept apart from the other hidden buttons so they come back only if
     * playback is running when the overlay closes.
     */
    private final List<Button> hiddenPlayPauseButtonList;
    private final GlobalPlayerSettings globalPlayerSettings;
    protected PlayerViewStyle playerViewStyle;
    protected MediaPlayerControl mediaPlayerControl;
    protected boolean enableLayout;
    protected RelativeLayout layoutBufferingView;
    protected Button buttonBigPlayPause;
    protected FrameLayout normalPlayerStyleLayout;
    protected AudioControllerView audioControllerView;
    protected AudioHeroControllerView audioHeroControllerView;
    protected NexxSubtitleView nexxSubtitleView;
    protected Button buttonInitPlay;
    protected View disableLayoutView;
    protected LinearLayout captionSelectLayout;
    protected LinearLayout audioLanguageSelectLayout;
    protected LinearLayout audioRackAlternativeLanguageSelectLayout;
    protected LinearLayout infoSelectionLayout;
    private ConstraintLayout videoPlayerBackgroundLayout;
    private ProgressBar progressBar;
    private RelativeLayout progressBarLayout;
    private ImageView ivAudioBackground;
    private ImageView ivAudioForeground;
    private NexxLayout.Palette palette;
    private ViewGroup viewGroupAnchor;
    private boolean isShowing;
    private boolean menuShouldBeVisible = true;
    private boolean neverHideMenu = false;
    private RelativeLayout overlayDialog;
    private boolean fastAnimations = false;
    private ScrollView sidebarScrollView;
    private PanelAnimationInterface panelAnimation;
    private PlaybackControllersAnimation visualIndicatorAnimation;
    private PanelAnimationInterface menuAnimation;
    private SmallInformationPartView smallInformationPartView;
    private ConnectedFile currentDownloadConnectedFile;
    private ConstraintLayout layoutGeneralHotSpots;    
    private ConstraintLayout layoutCenterHotSpots;
    private ConstraintLayout layoutComingUpNextHotSpots;
    private NexxLayout.OnClickListener startScreenEventListener;
    private Button buttonPrev;
    private Button buttonNext;
    private Button buttonDownload;
    private boolean textTracksSelectionShowing;
    private boolean languagesSelectionShowing;
    private boolean infoSelectionShowing;
    private boolean trickPlaySelectionShowing;
    private boolean startScreenEnabled;
    private boolean isAudio;
    private RelativeLayout layoutPlayControlView;
    private View viewRoot;
    private boolean applySafeAreaPadding;
    private NexxLayout.ChangePositionOnClickListener handleHotSpot;
    private boolean isInPipMode;
    private TextView textErrorReport;
    private int byUserAction;
    private String mediaThumbUrl;
    private String mediaDescription;
    private String gifUrl;
    private String videoPortraitBlurBackgroundThumbUrl;
    private ScenesSeekbarDotsDrawer scenesSeekbarDotsDrawer;
    boolean infoActive;
    boolean podcastActive;

    @Override
    public void downloadButtonEnabled(boolean enabled, ConnectedFile connectedFile, NexxLayout.OnClickListener listener, NexxLayout.OnClickListener audioListener) {
        // normal layout
        setupDownloadButton(buttonDownload, enabled, listener, audioListener);
        // audio hero layout
        AudioHeroControllerView audioHeroControllerView = this.audioHeroControllerView;
        // The audio-hero layout gets the same setup. A null button is passed through when that
        // layout does not exist.
        setupDownloadButton((audioHeroControllerView != null) ? audioHeroControllerView.getButtonDownload() : null, enabled, listener, audioListener);
        // The connected file is kept only while downloading is enabled, so disabling also drops
        // the file reference.
        if(enabled) {
            currentDownloadConnectedFile = connectedFile;
        } else {
            currentDownloadConnectedFile = null;
        }
    }

    @Override
    public void downloadPremiereButtonEnabled(boolean enabled, NexxLayout.OnClickListener listener, NexxLayout.OnClickListener audioListener) {
        if(smallInformationPartView != null)
            smallInformationPartView.downloadPremiereButtonEnabled(enabled, listener, audioListener, () -> hideAllOverlays(false), viewGroupAnchor.getHeight());
    }

    @Override
    public void enableAllowTrickPlay(boolean enabled, List<TrickPlayButton> trickPlayButtonList, String title) {
        // Trick play is never offered on TV.
        if(DeviceManager.getInstance().isTV())
            return;

        Button trickPlay = findViewById(R.id.trickPlay);
        if(trickPlay != null) {
            trickPlay.setVisibility(enabled ? VISIBLE : GONE);
            updateButtonImage(trickPlay, R.string.fa_tachometer_alt);
            AudioHeroControllerView audioHeroControllerView = this.audioHeroControllerView;
            if(audioHeroControllerView != null) {
                audioHeroControllerView.getButtonTrickPlay().setVisibility(enabled ? VISIBLE : GONE);
            }
            if(enabled) {
                trickPlay.setOnClickListener(view -> showTrickPlaySelection(title, trickPlayButtonList));
                if(this.audioHeroControllerView != null) {
                    // The audio-hero button forwards to the main button, so the listener set just
                    // above handles clicks from both layouts.
                    this.audioHeroControllerView.getButtonTrickPlay().setOnClickListener(v -> trickPlay.performClick());
                }
            }
        }
    }

    @Override
    public void enableLanguagesSelection(boolean enabled, List<LanguageButton> audioTracks) {
        // On TV the TV controller shows its own language panel, so none of the buttons below are
        // touched.
        if(DeviceManager.getInstance().isTV() && this instanceof NexxTVControllerView) {
            ((NexxTVControllerView) this).enableLanguagesSelection(enabled);
            return;
        }

        Button languageButton = findViewById(R.id.audiotrack_button);
        if(languageButton != null) {
            languageButton.setVisibility(enabled ? VISIBLE : GONE);
            updateButtonImage(languageButton, R.string.fa_language);
            AudioHeroControllerView audioHeroControllerView = this.audioHeroControllerView;
            if(audioHeroControllerView != null) {
                audioHeroControllerView.getButtonAudioTrack().setVisibility(enabled ? VISIBLE : GONE);
                this.audioHeroControllerView.setOnClickListener(view -> languageButton.performClick());
            }
            if (enabled) {
                languageButton.setOnClickListener(view -> showLanguagesSelection(audioTracks));
            }

        }
    }

    @Override
    public void enableLayout(boolean enable) {
        enableLayout = enable;
        if (disableLayoutView != null) {
            // While the layout is disabled, this view is shown and raised so it draws above
            // sibling views and covers the controls.
            disableLayoutView.setVisibility(enable ? View.GONE : View.VISIBLE);
            disableLayoutView.setElevation(10);
        }
    }

    @Override
    public void enablePiPButton(boolean enabled) {
        if(getButtonPiP() != null) {
            getButtonPiP().setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    @Override
    public void enablePlayButton(boolean enabled) {
        buttonBigPlayPause.setEnabled(enabled);
    }

    @Override
    public void enableSidebar(boolean enabled) {
        if(sidebarScrollView != null)
            sidebarScrollView.setVisibility(enabled ? VISIBLE : INVISIBLE);
        AudioHeroControllerView audioHeroControllerView = this.audioHeroControllerView;
        if(audioHeroControllerView != null && audioHeroControllerView.getSidebarScrollView() != null) {
            this.audioHeroControllerView.getSidebarScrollView().setVisibility(enabled ? VISIBLE : GONE);
        }
        findViewById(R.id.buttons_start_screen_left).setVisibility(enabled ? VISIBLE : INVISIBLE);
    }

    @Override
    public void enableStartScreen(String title, boolean enabled, boolean oldDesign, NexxLayout.OnClickListener startEventListener) {
        // No start screen is set up at all in the SDK status-zero error state.
        if(globalPlayerSettings.sdkStatusZeroError)
            return;

        // The NORMAL style keeps the requested value. Any other style forces the start screen off
        // when the style or the global settings say audio. The result is stored in the field and
        // also reused locally.
        startScreenEnabled = enabled = (playerViewStyle.equals(PlayerViewStyle.NORMAL) || !(playerViewStyle.isAudio() || this.globalPlayerSettings.isAudio())) ? enabled : false;
        startScreenEventListener = startEventListener;

        View layoutStartScreen = findViewById(R.id.layoutStartScreen);
        if(layoutStartScreen != null) {
            applySafeAreaPadding(applySafeAreaPadding);
            layoutStartScreen.setVisibility(enabled ? VISIBLE : GONE);
            setMediaThumbUrl(title, mediaThumbUrl, gifUrl, mediaDescription, false, oldDesign);
            // Need to ensure the layout becomes the top of the screen and must display above
            // all other layouts
            postDelayed(layoutStartScreen::bringToFront, 50);
            layoutStartScreen.setOnClickListener(view -> handleStartScreenClick(layoutStartScreen, startEventListener));
        }

        // This runs right away, before the delayed bringToFront above. The start screen therefore
        // still ends up above the play controls once those 50 ms pass.
        if(layoutPlayControlView != null) {
            layoutPlayControlView.bringToFront();
        }
    }

    @Override
    public void enableTextTracks(boolean enabled, List<TextTrackButton> textTracks, String title) {

        // Set before the TV branch returns, so TV layouts also enable or disable subtitles.
        if(getNexxSubtitleView() != null) {
            getNexxSubtitleView().setDisabled(!enabled);
        }
        if(DeviceManager.getInstance().isTV() && this instanceof NexxTVControllerView) {
            ((NexxTVControllerView) this).enableCaptionsSelection(enabled);
            return;
        }
        Button textTracksButton = findViewById(R.id.texttrack_button);
        if(textTracksButton != null) {
            // The audio-hero caption button forwards its clicks to the main caption button, which
            // owns the track list listener.
            if(audioHeroControllerView != null) {
                audioHeroControllerView.getButtonTextTrack().setVisibility(enabled ? VISIBLE : GONE);
                audioHeroControllerView.getButtonTextTrack().setOnClickListener(view -> textTracksButton.performClick());
            }
            textTracksButton.setVisibility(enabled ? VISIBLE : GONE);
            updateButtonImage(textTracksButton, R.string.fa_closed_captioning);
            if (enabled) {
                textTracksButton.setOnClickListener(view -> showTextTracksSelection(title, textTracks));
            }
        }
        if(getNexxSubtitleView() != null) {
            getNexxSubtitleView().setDisabled(!enabled);
        }
    }

    @Override
    public void errorReport(String mErrorUrl) {
        textErrorReport.setVisibility(View.VISIBLE);
        textErrorReport.setText(mErrorUrl);
    }

    @Override
    public void forceHide() {
        hideInternal(true);
    }

    public IAudioHeroControllerView getAudioHeroPlayerStyleLayout() {
        return audioHeroControllerView;
    }

    public IAudioControllerView getAudioMiniPlayerStyleLayout() {
        return audioControllerView;
    }

    public Button getButtonNext() {
        return buttonNext;
    }

    public Button getButtonPlayPause() {
        return buttonBigPlayPause;
    }

    public Button getButtonPrev() {
        return buttonPrev;
    }

    @Override
    public int getByUserAction() {
        // Read-and-clear: the count is reset to 0, so a second call with no user action in between
        // returns 0.
        int tempATCount = this.byUserAction;
        this.byUserAction = 0;
        return tempATCount;
    }

    public ConstraintLayout getLayoutCenterHotSpots() {
        return layoutCenterHotSpots;
    }
    
    public ConstraintLayout getLayoutComingUpNextHotSpots() {
        return layoutComingUpNextHotSpots;
    }

    public ConstraintLayout getLayoutGeneralHotSpots() {
        return layoutGeneralHotSpots;
    }

    public ViewGroup getLayoutPlayControlView() {
        return layoutPlayControlView;
    }

    @Override
    public MediaPlayerControl getMediaPlayerControl() {
        return mediaPlayerControl;
    }

    public NexxSubtitleView getNexxSubtitleView() {
        // The audio-hero style draws subtitles in its own view; every other style uses this
        // controller's view.
        return isAudioHero() ? getAudioHeroPlayerStyleLayout().getNexxSubtitleView() : nexxSubtitleView;
    }

    public View getNormalPlayerStyleLayout() {
        return normalPlayerStyleLayout;
    }

    public View.OnClickListener getPauseListener() {
        return mPauseListener;
    }

    /**
     * Each lookup is null when the current layout has no view with that id. Arrays.asList accepts
     * those nulls and returns a fixed-size list, so callers must skip null entries and cannot add
     * or remove items.
     */
    public List<Button> getPlayerView() {
        Button back = findViewById(R.id.back);
        Button errorView = findViewById(R.id.error_view);
        Button hintIcon = findViewById(R.id.hint_icon);
        Button info = findViewById(R.id.info);
        Button podcast = findViewById(R.id.podcast);
        Button favorites = findViewById(R.id.favourites);
        Button initPlay = findViewById(R.id.init_play_button);
        Button like = findViewById(R.id.like);
        Button react = findViewById(R.id.react);
        Button rate = findViewById(R.id.rate);
        Button texttTrackButton = findViewById(R.id.texttrack_button);
        Button trickPlay = findViewById(R.id.trickPlay);
        Button audiotrackButton = findViewById(R.id.audiotrack_button);
        Button pipButton = findViewById(R.id.pip_button);
        Button scenes = findViewById(R.id.scenes);
        Button playPause = findViewById(R.id.play_main);
        Button mute = findViewById(R.id.mute);
        Button prev = findViewById(R.id.prev);
        Button seekBack = findViewById(R.id.seekBack);
        Button pause = findViewById(R.id.pause);
        Button seekForward = findViewById(R.id.seekForward);
        Button next = findViewById(R.id.next);
        Button history = findViewById(R.id.history);
        Button ibtnFullscreen_controller_1 = findViewById(R.id.fullscreen);
        Button ibtnFullscreenLiveStylePortrait = findViewById(R.id.fullscreen_2);
        Button mInfoButton = findViewById(R.id.goBack);
        Button shuffle = findViewById(R.id.shuffle);
        Button nextEpisode = findViewById(R.id.next_episode);
        Button revolverPlay = findViewById( R.id.revolver_play );
        // Download button
        Button download = findViewById(R.id.download);
        Button rack = findViewById(R.id.rack);
        Button startInfo = findViewById(R.id.btn_start_screen_info);
        Button startPodcast = findViewById(R.id.btn_start_screen_podcast);
        return Arrays.asList(back
                , errorView
                , hintIcon
                , info
                , podcast
                , favorites
                , initPlay
                , like
                , react
                , rate
                , texttTrackButton
                , trickPlay
                , audiotrackButton
                , pipButton
                , scenes
                , playPause
                , mute
                , prev
                , seekBack
                , pause
                , seekForward
                , next
                , history
                , ibtnFullscreen_controller_1
                , ibtnFullscreenLiveStylePortrait
                , mInfoButton
                , shuffle
                , nextEpisode
                , revolverPlay
                , download
                , rack
                , startInfo
                , startPodcast);
    }

    @Override
    public View getRoot() {
        return viewRoot;
    }
    @Override
    public ViewGroup getRootViewGroup() {
        return ((ViewGroup) viewRoot);
    }

    public ScenesSeekbarDotsDrawer getScenesSeekbarDotsDrawer() {
        // Created lazily and cached after the first success. When the needed views or the palette
        // are missing, null is returned without caching, so a later call tries again.
        if(scenesSeekbarDotsDrawer == null) {
            // Checked in order: audio-hero first, then the NORMAL style's own progress bar. Any
            // other style uses the audio mini controller's progress views.
            if(isAudioHero() && audioHeroControllerView.getMediaControllerProgress() != null && audioHeroControllerView.getMediaControllerProgressLayout() != null && palette != null) {
                scenesSeekbarDotsDrawer = new ScenesSeekbarDotsDrawer(audioHeroControllerView.getMediaControllerProgress(), audioHeroControllerView.getMediaControllerProgressLayout(), palette);
            } else if(playerViewStyle == PlayerViewStyle.NORMAL && progressBar != null && progressBarLayout != null && palette != null){
                scenesSeekbarDotsDrawer = new ScenesSeekbarDotsDrawer(progressBar, progressBarLayout, palette);
            } else if(playerViewStyle != PlayerViewStyle.NORMAL && audioControllerView.getMediaControllerProgress() != null && audioControllerView.getMediaControllerProgressLayout() != null && palette != null) {
                scenesSeekbarDotsDrawer = new ScenesSeekbarDotsDrawer(audioControllerView.getMediaControllerProgress(), audioControllerView.getMediaControllerProgressLayout(), palette);
            } else {
                return null;
            }
        }
        return scenesSeekbarDotsDrawer;
    }

    @Override
    public void handleHotSpotPositionChangeListener(NexxLayout.ChangePositionOnClickListener changePositionOnClickListener) {
        this.handleHotSpot = changePositionOnClickListener;
    }

    @Override
    public void hide() {
        // Nothing is hidden in picture-in-picture, when the controls are already hidden, or while
        // an overlay dialog is open.
        if (isInPipMode || !isShowing() || (overlayDialog != null)) {
            return;
        }

        // When the menu is not meant to be visible, only the subtitles move down; the panels are
        // left as they are.
        if(!menuShouldBeVisible) {
            if(nexxSubtitleView != null && !DeviceManager.getInstance().isTV()) {
                nexxSubtitleView.animateDown(fastAnimations);
            }
            return;
        }
        Utils.log(TAG, "hide");
        if (viewGroupAnchor == null) {
            return;
        }
        // Panel and indicator animations sit in separate try blocks, so an exception while sliding
        // the panels still lets the indicator animate out. Exceptions are only logged.
        try {
            if (!neverHideMenu) {
                if (menuAnimation != null) {
                    menuAnimation.startSlideOutAnimation();
                }
                panelAnimation.startSlideOutAnimation();
                if(nexxSubtitleView != null && !DeviceManager.getInstance().isTV()) {
                    nexxSubtitleView.animateDown(fastAnimations);
                }
            }
        } catch (Exception e) {
            Utils.log(TAG, e.getMessage());
        }
        try {
            // Audio playback has no visual playback indicator to animate.
            if(!isAudio) {
                visualIndicatorAnimation.startOutAnimation();
            }
        } catch (Exception e) {
            Utils.log(TAG, e.getMessage());
        }
    }

    @Override
    public void hideAllOverlays(boolean animate) {
        if (overlayDialog != null) {
            overlayDialog.setVisibility(View.GONE);
            // The dialog's parent depends on the mode: the audio-hero view, the anchor while the
            // start screen is active, or the play-control layout otherwise. This choice has to
            // match where the overlay was added.
            ViewGroup root = isAudioHero() ? audioHeroControllerView : ( isStartScreenActive() ?  viewGroupAnchor : layoutPlayControlView );
            root.removeView(overlayDialog);
            overlayDialog = null;
            // Play/pause buttons come back only while playing; when paused, the big play button
            // shows instead.
            if(mediaPlayerControl!= null && mediaPlayerControl.isPlaying()) {
                hiddenButtonList.addAll(hiddenPlayPauseButtonList);
            }
            showOverlayIcons(hiddenButtonList);
            getLayoutGeneralHotSpots().setAlpha(1f);
            getLayoutCenterHotSpots().setAlpha(1f);
            getLayoutComingUpNextHotSpots().setAlpha(1f);
            // With animate set, the controls are also slid away after the overlay closes.
            if(animate) {
                hide();
            }
        }
        // Selection flags are cleared even when no overlay dialog was open.
        textTracksSelectionShowing = languagesSelectionShowing =
                trickPlaySelectionShowing = infoSelectionShowing = infoActive = podcastActive = false;
        // TV uses fixed selection layouts instead of a dialog, so they are hidden here directly.
        if(DeviceManager.getInstance().isTV()){
            if(captionSelectLayout != null) {
                captionSelectLayout.setVisibility(GONE);
            }
            if(audioLanguageSelectLayout != null) {
                audioLanguageSelectLayout.setVisibility(GONE);
            }
            if(infoSelectionLayout != null) {
                infoSelectionLayout.setVisibility(GONE);
            }
            if(audioRackAlternativeLanguageSelectLayout != null) {
                audioRackAlternativeLanguageSelectLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    public void hideAudioBackground() {
        if (ivAudioBackground != null && ivAudioForeground != null) {
            ivAudioBackground.setVisibility(View.GONE);
            ivAudioForeground.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideBlurBackground() {
        videoPlayerBackgroundLayout.setVisibility(GONE);
        videoPortraitBlurBackgroundThumbUrl = "";
    }

    @Override
    public void hideHotSpot(){
        for(HotSpotView hotSpotView: hotSpotViewMap.values()){
            hotSpotView.hide();
        }
    }

    @Override
    public void hideLayoutBufferingView() {
        if (layoutBufferingView != null) {
            layoutBufferingView.setVisibility(GONE);
        }
        // Play controls stay hidden on TV and in picture-in-picture, even after buffering ends.
        layoutPlayControlView.setVisibility(!DeviceManager.getInstance().isTV() && !isInPipMode ? VISIBLE : GONE);

        getAudioMiniPlayerStyleLayout().showUI();
        getAudioHeroPlayerStyleLayout().showUI();
    }

    public void hideLayoutStartScreen() {
        findViewById(R.id.layoutStartScreen);
        // The start screen is dismissed by simulating a press of the init play button, so it goes
        // through the same path as a user tap.
        if (isStartScreenActive()) {
            buttonInitPlay.performClick();
        }
    }

}
