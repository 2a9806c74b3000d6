package tv.calbeto.android.play.control;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.control.progress_bar.SpinKitView;
import tv.calbeto.android.play.control.tv.TVRecyclerView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.model.MediaDisplayModel;
import tv.calbeto.android.play.util.Utils;

/**
 * Video controller overlay. Most setters also pass their settings to the audio mini and audio hero
 * controller views, so the three stay in step. Some setters dereference those views without a null
 * check, so they must be in place first.
 */
public class VideoControllerView extends FrameLayout implements NexxLayout {

    protected Context context;

    protected AudioControllerView audioControllerView;
    protected AudioHeroControllerView audioHeroControllerView;

    private ViewGroup viewGroupAnchor;
    private View viewRoot;
    protected RelativeLayout layoutBufferingView;
    protected PlayerViewStyle playerViewStyle;
    protected Button buttonBigPlayPause;
    protected MediaPlayerControl mediaPlayerControl;

    private RelativeLayout layoutPlayControlView;
    private LinearLayout exitDisplayNotOverlayUI;
    private RelativeLayout progressBarLayout;
    private ProgressBar progressBar;
    private TextView textCurrentTime;
    private RelativeLayout layoutRevolverPlay;
    private TextView textStartScreenTitleFirstLine;
    private TextView textStartScreenTitleSecondLine;
    private RelativeLayout layoutErrorView;
    private NextItemAdapter nextItemAdapter;
    private boolean isShowing;
    private Button buttonPlayPause;
    private Button buttonNextEpisode;
    private Button buttonShuffle;
    private Button buttonLike;
    private NexxLayout.OnClickListener startScreenAdAction;
    private OnEventCallback onShowStartScreenCallback;
    private OnEventCallback mainInteractionEvent;
    protected NexxLayout.OnClickListener removeComingUpNextListener;
    private android.view.ViewGroup.LayoutParams oldparams;
    private int oldPaddingTop;
    private int oldPaddingLeft;
    private int oldPaddingRight;
    private int oldPaddingBottom;
    private boolean menuShouldBeVisible = true;
    private boolean needStartPreRoll;
    private ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder;
    private boolean scenesSeekbarEnabled;
    private List<Float> scenePositions;
    private boolean neverHideMenu = false;
    private LoaderSkin loaderSkin = LoaderSkin.DEFAULT;
    private int overrideAllowPiP;
    private final GlobalPlayerSettings globalPlayerSettings;
    private NexxLayout.Palette palette;
    private NexxLayout.OnClickWithContextListener podcastButtonOnclickListener;
    private boolean showCloseButtonOnFullscreen;
    private float seekPreviewViewDelay;
    private boolean startButtonWithArea;
    private final IInfoContent infoContent;
    private IInfoContent startScreenInfoContent;

    public interface MediaPlayerControl {
        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        int getBufferPercentage();

        int getCurrentPosition();

        int getDuration();

        boolean isFullScreen();

        boolean isPlaying();

        void pause();

        void resume();

        void seekTo(long position);

        void start();

        void toggleFullScreen(String reason);
    }

    /**
     * Like clicks are wired to the video like button when it exists and to the audio hero like
     * button.
     */
    @Override
    public void setLikeClick(NexxLayout.OnClickListener onClickListener) {
        if (buttonLike != null) {
            buttonLike.setOnClickListener(new ButtonClickDispatcher(this, onClickListener, 0));
        }
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonLike().setOnClickListener(new AudioControllerButtonClickDispatcher(this, onClickListener, 0));
        }

    }

    @Override
    public void setLoaderSkin(final LoaderSkin loaderSkin) {
        this.loaderSkin = loaderSkin;
    }

    @Override
    public void setMainInteractionEvent(final OnEventCallback mainInteractionEvent) {
        this.mainInteractionEvent = mainInteractionEvent;
    }

    /**
     * Refreshes the play/pause and fullscreen buttons right away so they match the new player.
     */
    public void setMediaPlayer(final MediaPlayerControl mediaPlayerControl) {
        this.mediaPlayerControl = mediaPlayerControl;
        updatePausePlay();
        updateFullScreen();
    }

    @Override
    public void setMenuShouldBeVisible(final boolean menuShouldBeVisible) {
        this.menuShouldBeVisible = menuShouldBeVisible;
    }

    @Override
    public void setMobileOverlays(final int visibility) {
        // The big play/pause button is the inverse of the mobile overlays: it is hidden when they
        // are visible and shown otherwise.
        buttonBigPlayPause.setVisibility(visibility == VISIBLE ? GONE : VISIBLE);
        // The enabled state is derived from the visibility just set, so a hidden big button can
        // never take clicks.
        buttonBigPlayPause.setEnabled(buttonBigPlayPause.getVisibility() == VISIBLE);
    }

    @Override
    public void setNeverHideMenu(final boolean neverHideMenu) {
        this.neverHideMenu = neverHideMenu;
    }

    @Override
    public void setNextEpisodeOnClickListener(NexxLayout.OnClickListener onClickListener) {
        if (buttonNextEpisode != null) {
            buttonNextEpisode.setOnClickListener(new VideoControllerSecondaryClickDispatcher(this, onClickListener, 4));
        }
    }

    /**
     * Accepted for the interface and ignored by this view.
     */
    @Override
    public void setOverrideAllowChromecast(int overrideAllowChromecasting) {
    }

    @Override
    public void setOverrideAllowPiP(int overrideAllowPiP) {
        this.overrideAllowPiP = overrideAllowPiP;
    }

    @Override
    public void setOverrideBackgroundColor(int i) {
        // One color is applied to the revolver, error, exit-display and start screen backgrounds
        // together.
        layoutRevolverPlay.setBackgroundColor(i);
        layoutErrorView.setBackgroundColor(i);
        exitDisplayNotOverlayUI.setBackgroundColor(i);
        findViewById(R.id.layoutStartScreen).setBackgroundColor(i);
    }

    @Override
    public void setPalette(final Palette palette){
        this.palette = palette;
        if (audioControllerView != null) {
            audioControllerView.setPalette(palette);
        }
        if (audioHeroControllerView != null) {
            audioHeroControllerView.setPalette(palette);
        }
    }

    @Override
    public void setPiPButtonListener(NexxLayout.OnClickListener onClickListener) {
        if (getButtonPiP() != null) {
            getButtonPiP().setOnClickListener(new VideoControllerSecondaryClickDispatcher(this, onClickListener, 1));
        }
    }

    @Override
    public void setPlayControlViewVisibility(boolean isVisible) {
        // On TV the control layout is always INVISIBLE, never VISIBLE. INVISIBLE rather than GONE
        // keeps its space in the layout.
        this.layoutPlayControlView.setVisibility(!DeviceManager.getInstance().isTV() && isVisible ? VISIBLE : INVISIBLE);
        if (isVisible) {
            // Requires mediaPlayerControl to be set whenever isVisible is true. While playing, the
            // timeout passed to show is 3000; while paused it is 0.
            show(mediaPlayerControl.isPlaying() ? 3000 : 0);
        }
    }

    @Override
    public void setPlayPauseImage(int pausePlayImage) {
        if (viewRoot != null && buttonPlayPause != null && mediaPlayerControl != null) {
            updateButtonImage(buttonPlayPause, pausePlayImage);
            updateButtonImage(buttonBigPlayPause, pausePlayImage);
            updateButtonImage(audioControllerView.getButtonPlayPause(), pausePlayImage);
            updateButtonImage(audioHeroControllerView.getButtonPlayPause(), pausePlayImage);
            // The big button is drawn at 60% opacity while it shows the pause glyph and at full
            // opacity for any other glyph.
            buttonBigPlayPause.setAlpha(pausePlayImage == R.string.fa_pause ? 0.6f : 1);
        }
    }

    @Override
    public void setPlayerViewStyle(final PlayerViewStyle playerViewStyle) {
        // The style is stored and the layouts switched only when all three style layouts exist.
        // The loader tint below still runs with the passed style either way.
        if (getNormalPlayerStyleLayout() != null && getAudioMiniPlayerStyleLayout() != null && getAudioHeroPlayerStyleLayout() != null) {
            this.playerViewStyle = playerViewStyle;
            switch (playerViewStyle) {
                case NORMAL:
                    // The hero layout needs both an audio context, from the style or the global
                    // settings, and a hero style. Otherwise NORMAL falls through to the video
                    // layout.
                    if ((playerViewStyle.isAudio() || globalPlayerSettings.isAudio())
                        && playerViewStyle.isAudioHero()) {
                        // The normal layout is made INVISIBLE rather than GONE, so it keeps its
                        // measured size while an audio layout covers it.
                        getNormalPlayerStyleLayout().setVisibility(INVISIBLE);
                        getAudioMiniPlayerStyleLayout().setVisibility(GONE);
                        getAudioHeroPlayerStyleLayout().setVisibility(VISIBLE);
                        getAudioHeroPlayerStyleLayout().setPlayerViewStyle(playerViewStyle);
                    } else {
                        // On TV the NORMAL video style forces fullscreen if it is not already
                        // active.
                        if (!globalPlayerSettings.isFullScreen && DeviceManager.getInstance().isTV()) {
                            doToggleFullscreen("manual", true);
                        }
                        getNormalPlayerStyleLayout().setVisibility(VISIBLE);
                        getAudioMiniPlayerStyleLayout().setVisibility(GONE);
                        getAudioHeroPlayerStyleLayout().setVisibility(GONE);
                    }
                    break;
                case MICRO:
                case MINI:
                    if (playerViewStyle.isAudio() || globalPlayerSettings.isAudio()) {
                        getNormalPlayerStyleLayout().setVisibility(INVISIBLE);
                        getAudioHeroPlayerStyleLayout().setVisibility(GONE);
                        getAudioMiniPlayerStyleLayout().setVisibility(VISIBLE);
                        getAudioMiniPlayerStyleLayout().setPlayerViewStyle(playerViewStyle);
                    } else {
                        getNormalPlayerStyleLayout().setVisibility(VISIBLE);
                        getAudioMiniPlayerStyleLayout().setVisibility(GONE);
                        getAudioHeroPlayerStyleLayout().setVisibility(GONE);
                    }
                    break;

                default:
                    break;
            }
        }

        if (palette != null && layoutBufferingView != null) {
            // Only NORMAL uses the UI icon color. MICRO and MINI use the audio icon color.
            final int color = playerViewStyle == PlayerViewStyle.NORMAL ? palette.getUiIconColor() : palette.getAudioUiIconColor();
            final View view = layoutBufferingView.findViewById(R.id.pb_loader);
            // The loader view is either a SpinKitView or a plain ProgressBar, and each is tinted
            // through its own API.
            if (view instanceof SpinKitView) {
                ((SpinKitView) view).setColor(color);
            } else if (view instanceof ProgressBar) {
                ((ProgressBar) view).getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public void setPodcastButtonListener(final OnClickWithContextListener podcastButtonOnclickListener) {
        this.podcastButtonOnclickListener = podcastButtonOnclickListener;
    }

    @Override
    public void setReleaseDate(String date) {
        infoContent.setReleaseDate(date);
    }

    @Override
    public void setRemoveComingUpNextListener(NexxLayout.OnClickListener onRemoveComingUpNextListener) {
        this.removeComingUpNextListener = onRemoveComingUpNextListener;
    }

    /**
     * The fullscreen flag is stored first so the button setup and updateFullScreen below see the
     * new state. Leaving fullscreen restores params and padding only if an earlier fullscreen call
     * saved them.
     */
    public void setRootLayoutFullscreen(final boolean fullscreen) {
        globalPlayerSettings.isFullScreen = fullscreen;
        setupButtonsAfterFullscreenAction(fullscreen);
        if (fullscreen) {
            // Saves the anchor's current layout params and padding so they can be restored when
            // fullscreen is left.
            oldparams = viewGroupAnchor.getLayoutParams();

            oldPaddingTop = viewGroupAnchor.getPaddingTop();
            oldPaddingLeft = viewGroupAnchor.getPaddingLeft();
            oldPaddingRight = viewGroupAnchor.getPaddingRight();
            oldPaddingBottom = viewGroupAnchor.getPaddingBottom();

            final android.view.ViewGroup.LayoutParams params;
            // The replacement params must match the parent's LayoutParams type. Any parent other
            // than these three layouts throws.
            if (oldparams instanceof LinearLayout.LayoutParams) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            } else if (oldparams instanceof RelativeLayout.LayoutParams) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            } else if (oldparams instanceof ConstraintLayout.LayoutParams) {
                params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            } else {
                throw new ClassCastException("Please use LinearLayout, RelativeLayout or ConstraintLayout as parent for player.");
            }
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            viewGroupAnchor.setLayoutParams(params);
            viewGroupAnchor.setPadding(0, 0, 0, 0);
            viewGroupAnchor.requestLayout();
        } else if (oldparams != null) {
            viewGroupAnchor.setLayoutParams(oldparams);
            viewGroupAnchor.setPadding(oldPaddingLeft, oldPaddingTop, oldPaddingRight, oldPaddingBottom);
            viewGroupAnchor.requestLayout();
            // After fullscreen is left, the control layout stays GONE on TV or while an IMA ad is
            // playing.
            layoutPlayControlView.setVisibility(DeviceManager.getInstance().isTV() || globalPlayerSettings.adsSettings.imaPlaying ? GONE : VISIBLE);
        }

        updateFullScreen();
        // Runs after the layout change so the fullscreen button and the observed view dimensions
        // reflect the new size.
        DisplayObserver.getInstance().updateViewDimensions();
    }

    @Override
    public void setRootViewOnSwipeTouchListener() {

        // No gesture handling is installed on TV.
        if (!DeviceManager.getInstance().isTV()) {
            final OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener(this) {
                @Override
                public void onSwipeRight() {
                    // Swipe right acts as the previous button and swipe left as the next button.
                    // Message 2 is queued only if none is pending, so rapid swipes do not stack
                    // it.
                    if (VideoControllerView.getDisableClicks(VideoControllerView.this)) return;
                    if (VideoControllerView.getAllowSwipe(VideoControllerView.this)) {
                        VideoControllerView.getButtonPrev2(VideoControllerView.this).performClick();
                        if (!VideoControllerView.getHandler(VideoControllerView.this).hasMessages(2)) {
                            VideoControllerView.getHandler(VideoControllerView.this).sendEmptyMessage(2);
                        }
                    }
                }

                @Override
                public void onSwipeLeft() {
                    if (VideoControllerView.getDisableClicks(VideoControllerView.this)) return;
                    if (VideoControllerView.getAllowSwipe(VideoControllerView.this)) {
                        VideoControllerView.getButtonNext2(VideoControllerView.this).performClick();
                        if (!VideoControllerView.getHandler(VideoControllerView.this).hasMessages(2)) {
                            VideoControllerView.getHandler(VideoControllerView.this).sendEmptyMessage(2);
                        }
                    }
                }

                @Override
                public void onDown() {
                    if (VideoControllerView.getDisableClicks(VideoControllerView.this)) return;

                    if (VideoControllerView.this.mediaPlayerControl == null) {
                        return;
                    }

                    // A tap changes visibility only while playing. It hides a showing controller
                    // unless neverHideMenu is set, and shows a hidden one for 3000. While paused a
                    // tap does nothing here.
                    if (VideoControllerView.this.isShowing()) {
                        if (VideoControllerView.this.mediaPlayerControl != null) {
                            if (VideoControllerView.this.mediaPlayerControl.isPlaying()) {
                                if (!VideoControllerView.isNeverHideMenu(VideoControllerView.this)) {
                                    VideoControllerView.this.hide();
                                }
                            }
                        }
                    } else {
                        if (VideoControllerView.this.mediaPlayerControl != null) {
                            if (VideoControllerView.this.mediaPlayerControl.isPlaying()) {
                                VideoControllerView.this.show(3000);
                            }
                        }
                    }
                }

                @Override
                public void onDoubleTapWithCoordinates(float x, float y) {
                    if (VideoControllerView.getDisableClicks(VideoControllerView.this)) return;

                    // left 30% seeks back, right 30% seeks forward, the middle toggles fullscreen
                    final float swipeAreaWidth = VideoControllerView.this.getWidth();
                    // Example with a width of 1000: x up to 300 seeks back, x from 700 on seeks
                    // forward, and anything between toggles fullscreen. The seek zones also need
                    // visible seek buttons or audio hero mode, or else they fall through to
                    // fullscreen.
                    if (x >= 0 && x <= (int) (swipeAreaWidth * 0.3)
                            && (VideoControllerView.isSeekButtonsVisible(VideoControllerView.this) || VideoControllerView.isAudioHeroMode(VideoControllerView.this))) {
                        VideoControllerView.getButtonSeekBack(VideoControllerView.this).performClick();
                        VideoControllerView.invokeSetProgress(VideoControllerView.this);
                    } else if (x <= swipeAreaWidth && x >= (int) (swipeAreaWidth * 0.7)
                            && (VideoControllerView.isSeekButtonsVisible(VideoControllerView.this) || VideoControllerView.isAudioHeroMode(VideoControllerView.this))) {
                        VideoControllerView.getButtonSeekForward(VideoControllerView.this).performClick();
                        VideoControllerView.invokeSetProgress(VideoControllerView.this);
                    } else {
                        // Under Flutter a double tap never toggles fullscreen, and it never does
                        // so while the fullscreen button is disabled.
                        if (!VideoControllerView.getGlobalPlayerSettings(VideoControllerView.this).isFlutter) {
                            if (VideoControllerView.getButtonFullScreen(VideoControllerView.this).isEnabled()) {
                                VideoControllerView.getButtonFullScreen(VideoControllerView.this).performClick();
                            }
                        }
                    }
                }

                @Override
                public void onUp(View v) {
                    if (VideoControllerView.getDisableClicks(VideoControllerView.this)) return;

                    Utils.log("VideoControllerView", "onUp()");
                    // Forwards the touch as a click so the view's own click handling still runs.
                    v.performClick();
                }
            };

            // The same listener instance handles both the root view and the audio hero base view.
            getRootViewGroup().setOnTouchListener(onSwipeTouchListener);
            if (audioHeroControllerView != null) {
                audioHeroControllerView.getBaseView().setOnTouchListener(onSwipeTouchListener);
            }
        }
    }

    @Override
    public void setScenesMediaDescriptions(ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder) {
        this.scenesMediaDescriptionBuilder = scenesMediaDescriptionBuilder;
    }

    @Override
    public void setScenesSeekbarEnabled(boolean enabled, List<Float> scenePositions) {
        this.scenesSeekbarEnabled = enabled;
        this.scenePositions = scenePositions;
        // Old dots are always removed first, so repeated calls do not duplicate them and disabling
        // clears them.
        removeScenesSeekbarDots();
        if (scenesSeekbarEnabled) {
            // Scene positions are converted against the current duration, so mediaPlayerControl
            // must be set before scenes are enabled.
            List<Float> scenePositionsTranslated = calculateSeekBarScenesDotsPositions(scenePositions, mediaPlayerControl.getDuration());
            addScenesSeekbarDots(scenePositionsTranslated);
        }
    }

    @Override
    public void setSeekBarBGColor(int seekBarBGColor) {
        // Each seek bar's progress drawable must be a LayerDrawable. Layer 0 is the background
        // track, and SRC_ATOP tints it while keeping its shape.
        LayerDrawable playerProgressDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable progressBgDrawable = playerProgressDrawable.getDrawable(0);
        progressBgDrawable.setColorFilter(seekBarBGColor, PorterDuff.Mode.SRC_ATOP);

        LayerDrawable audioPlayerProgressDrawable = (LayerDrawable) audioControllerView.getMediaControllerProgress()
                .getProgressDrawable();
        LayerDrawable audioHeroPlayerProgressDrawable = (LayerDrawable) audioHeroControllerView.getMediaControllerProgress()
                .getProgressDrawable();

        Drawable audioPlayerProgressBgDrawable = audioPlayerProgressDrawable.getDrawable(0);
        audioPlayerProgressBgDrawable.setColorFilter(seekBarBGColor, PorterDuff.Mode.SRC_ATOP);

        Drawable audioHeroPlayerProgressBgDrawable = audioHeroPlayerProgressDrawable.getDrawable(0);
        audioHeroPlayerProgressBgDrawable.setColorFilter(seekBarBGColor, PorterDuff.Mode.SRC_ATOP);

    }

    @Override
    public void setSeekBarColor(final String hexColor) {
        final SeekBar seekBar = (SeekBar) progressBar;
        // The accent is stored in the palette first, so all three seek bars get the same color
        // value back. This needs a palette to be set.
        palette.setAccentColor(hexColor);
        changeSeekBarColor(seekBar, palette.getAccentColor());
        changeSeekBarColor(audioControllerView.getMediaControllerProgress(), palette.getAccentColor());
        changeSeekBarColor(audioHeroControllerView.getMediaControllerProgress(), palette.getAccentColor());
    }

    @Override
    public void setSeekBarHeight(int seekBarSize) {
        // Converts dp to px with truncation. Example: density 2.625 and size 3 give 7.875, stored
        // as 7.
        int height = (int) (DisplayObserver.getInstance().getDensity() * seekBarSize);
        progressBarLayout.getLayoutParams().height = height;
        progressBarLayout.requestLayout();
        audioControllerView.setSeekBarHeight(height);
        audioHeroControllerView.setSeekBarHeight(height);
    }

    @Override
    public void setSeekBarPaddingTop(String seekbarPaddingTop) {

        // Only "default" changes the margin. Each such call moves the bar up another 5 px from its
        // current top margin, and the layout params must be ConstraintLayout params.
        if (seekbarPaddingTop.equals("default")) {
            final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) progressBarLayout.getLayoutParams();
            params.topMargin = params.topMargin - 5;
            progressBarLayout.setLayoutParams(params);
        }

        // For every value, the left and right padding are set to the time label's left padding,
        // which aligns the track with the label. Top and bottom padding are kept.
        progressBar.setPadding(textCurrentTime.getPaddingLeft(), progressBar.getPaddingTop(), textCurrentTime.getPaddingLeft(),
                progressBar.getPaddingBottom());
    }

    @Override
    public void setSeekPreviewViewDelay(float seekPreviewViewDelay) {
        this.seekPreviewViewDelay = seekPreviewViewDelay;
    }

    @Override
    public void setShowCloseButtonOnFullscreen(boolean showCloseButtonOnFullscreen) {
        this.showCloseButtonOnFullscreen = showCloseButtonOnFullscreen;
    }

    public void setShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    @Override
    public void setShuffleOnClickListener(NexxLayout.OnClickListener onClickListener) {
        if (buttonShuffle != null) {
            buttonShuffle.setOnClickListener(new VideoControllerClickDispatcher(this, onClickListener, 1));
        }
    }

    @Override
    public void setSimilarMedias(final List<MediaDisplayModel> similarMediaModelList, final String overlayColor) {
        final RecyclerView thumbsrecycler = findViewById(R.id.thumbsContainer);
        thumbsrecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        nextItemAdapter = new NextItemAdapter(context, similarMediaModelList, overlayColor, palette);
        thumbsrecycler.setAdapter(nextItemAdapter);
        // A TV recycler handles key events itself. Any other recycler is sized to the controller's
        // current height instead.
        if (thumbsrecycler instanceof TVRecyclerView) {
            ((TVRecyclerView) thumbsrecycler).setCatchOnKeyEvent(true);
        } else {
            updateThumbsContainerSize(getHeight());
        }
    }

    @Override
    public void setSlug(String slug) {
        this.infoContent.setDescription(slug);
    }

    @Override
    public void setStartButtonWithArea(final boolean withArea) {
        this.startButtonWithArea = withArea;
    }

    @Override
    public void setStartScreenAdAction(NexxLayout.OnClickListener onClickListener, boolean needStartPreRoll) {
        this.startScreenAdAction = onClickListener;
        this.needStartPreRoll = needStartPreRoll;
    }

    @Override
    public void setStartScreenEventCallback(OnEventCallback onShowStartScreenCallback) {
        this.onShowStartScreenCallback = onShowStartScreenCallback;
    }

    @Override
    public void setStartScreenInfoContent(final IInfoContent content) {
        // Null falls back to the regular info content, so startScreenInfoContent is never set to
        // null by this method.
        startScreenInfoContent = content == null ? infoContent : content;
    }

    @Override
    public void setStartScreenTitleFirstLine(String startScreenTitleFirstLine) {
        textStartScreenTitleFirstLine.setText(startScreenTitleFirstLine);
        setTextViewFontColor(textStartScreenTitleFirstLine, palette);

    }

    @Override
    public void setStartScreenTitleSecondLine(String startScreenTitleSecondLine) {
        textStartScreenTitleSecondLine.setText(startScreenTitleSecondLine);
        _changeAlphaOfBG(textStartScreenTitleSecondLine, 80);
        setTextViewSubtitleColor(textStartScreenTitleSecondLine, palette);
        // A null or empty second line removes the view from the layout rather than leaving a blank
        // row.
        textStartScreenTitleSecondLine.setVisibility(TextUtils.isEmpty(startScreenTitleSecondLine) ? GONE : VISIBLE);
    }

}
