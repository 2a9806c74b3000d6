package tv.calbeto.android.play.control;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import app.bundle.MultiCallback;
import colors.ColorTools;
import java.lang.ref.WeakReference;
import java.util.List;
import app.quickmenu.ClickListener;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.logic.PodcastButton;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * Player control overlay for video, audio and audio hero layouts. It keeps play, full screen,
 * shuffle, title, time bar and overlay dialogs in step with the player and the palette.
 */
public class VideoControllerView extends FrameLayout implements NexxLayout {
    private static final String TAG;

    private boolean isInPipMode;

    protected Context context;
    private View viewRoot;
    protected MediaPlayerControl mediaPlayerControl;
    private ProgressBar progressBar;
    private TextView textTitleFirstLine;
    private TextView textTitleSecondLine;
    private View titleGradientBackground;
    private View titlesRight;
    private RelativeLayout layoutStartScreen;
    private Button buttonPlayPause;
    protected Button buttonBigPlayPause;
    private Button buttonFullScreen;
    private Button buttonFullScreen2;
    private Button buttonShuffle;
    private Button buttonInfo;

    private View.OnClickListener playPauseListener;
    private LinearLayout controlPanelLeft;
    private TextView liveBadge;
    private RelativeLayout layoutPlayControlView;
    private boolean shouldShowTitle;

    private List<PodcastButton> currentPodcastButtons;
    private String totalTimeMode;
    private String fullScreenIcon;
    private ViewGroup viewGroupAnchor;
    private boolean isCasting;
    private int allowTitle = 0;
    private final IInfoContent infoContent;

    protected int activeReactIndex;
    protected int activeRateIndex;

    private View timeProgressBar;
    private boolean isAudio;

    protected AudioControllerView audioControllerView;
    private boolean timeProgressBarEnabled;
    protected AudioHeroControllerView audioHeroControllerView;
    private RelativeLayout overlayDialog;

    private boolean isShowing;
    private boolean shuffled;
    private boolean disableClicks;

    private NexxLayout.Palette palette;
    private WatermarkViewHandler watermarkViewHandler;
    private SmallInformationPartView smallInformationPartView;

    boolean podcastActive;
    boolean downloadActive;

    public static class MessageHandler extends Handler {
        /**
         * Held weakly so that queued messages do not keep a detached controller alive; once it is
         * collected, messages are dropped.
         */
        private final WeakReference<VideoControllerView> mView;

        public MessageHandler(VideoControllerView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                VideoControllerView view = mView.get();
                if (view == null || view.mediaPlayerControl == null) {
                    return;
                }

                int pos;
                // 1 hides the controller, 2 refreshes the progress once per second while playing
                switch (msg.what) {
                    case 1:
                        view.hide();
                        break;
                    case 2:
                        pos = setProgress(view);
                        // The refresh loop keeps going only while playing and not dragging; once
                        // it stops, a new message 2 has to be sent to restart it.
                        if (!getDragging(view) && view.mediaPlayerControl.isPlaying()) {
                            msg = obtainMessage(2);
                            // Waiting 1000 - pos % 1000 lines the next refresh up with the next
                            // whole second: with pos 2350 the wait is 650 ms, so it fires at 3000.
                            sendMessageDelayed(msg, 1000 - pos % 1000);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showSmallInformation(SmallInformationPartView.SmallInformationPartViewData smallInformationPartViewData) {
        // Created and attached to viewGroupAnchor only once; later calls reuse the same view.
        if (smallInformationPartView == null) {
            smallInformationPartView = new SmallInformationPartView(context, palette);
            viewGroupAnchor.addView(smallInformationPartView);
        }

        smallInformationPartView.show(smallInformationPartViewData);
        updateInfoContent(smallInformationPartViewData.getInfoContent());
        setupInfoButton(this.buttonInfo, smallInformationPartViewData.getInfoButtonEnabled()
            && !DeviceManager.getInstance().isTV());
        smallInformationPartView.setClickable(true);
    }

    public void showPodcastOverlay() {
        if (disableClicks) {
            return;
        }

        // Only brings the controller up when a start screen exists and is hidden. With no start
        // screen, nothing is shown here.
        if (layoutStartScreen != null && layoutStartScreen.getVisibility() != View.VISIBLE) {
            show(0);
        }

        // This flips the flag on every call instead of setting it, so two calls in a row leave it
        // false.
        podcastActive = !podcastActive;
        // The anchor is picked in a fixed order: audio hero first, then the start screen anchor,
        // then the play control layout.
        ViewGroup overlayDialogAnchor = isAudioHero() ? audioHeroControllerView
            : isStartScreenActive() ? viewGroupAnchor : layoutPlayControlView;
        // Each call inflates and adds a new overlay, and overlayDialog always points to the newest
        // one.
        overlayDialog = (RelativeLayout) ((LayoutInflater) context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.podcast_overlay_part,
            overlayDialogAnchor, false);
        overlayDialogAnchor.addView(overlayDialog,
            new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayDialog.setElevation(6f);
        // One step above the overlay's elevation of 6, so the left control panel is still drawn on
        // top of it.
        controlPanelLeft.setElevation(7f);
        ImageView close = overlayDialog.findViewById(R.id.podcast_close);
        setViewInfos(close, null, null);
        TextView selectPodcastSloganTitle = overlayDialog.findViewById(R.id.podcast_select_title);
        selectPodcastSloganTitle.setText(UserMessages.getInstance().getPodcastslogan());
        setTextViewFontColor(selectPodcastSloganTitle, palette);
        RelativeLayout podcastOverlay = overlayDialog.findViewById(R.id.podcast_overlay);
        podcastOverlay.setBackground(buildOverlayDialogGradient());
        hideOverlayIcons();
        LinearLayout positionButtonsContainer = overlayDialog.findViewById(
            R.id.podcast_select_buttons_container);
        // Buttons are added in list order. A null list throws here, after the overlay has already
        // been attached.
        currentPodcastButtons.forEach(podcastButton ->
            addPodcastButton(positionButtonsContainer, podcastButton));
        close.setOnClickListener(new VideoControllerLayoutClickDispatcher(this, podcastOverlay, overlayDialogAnchor, 1));
        close.setImageDrawable(
            InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.ic_baseline_close, palette.getUiIconColor()));

        animateOverlay(podcastOverlay, true, overlayDialog, new MultiCallback(2));
    }

    @Override
    public void showSuccessfulDownloadOverlay() {
        if (disableClicks) {
            return;
        }

        if (layoutStartScreen != null && layoutStartScreen.getVisibility() != View.VISIBLE) {
            show(0);
        }

        downloadActive = !downloadActive;

        ViewGroup overlayParent = isAudioHero() ? audioHeroControllerView
            : isStartScreenActive() ? viewGroupAnchor : layoutPlayControlView;

        overlayDialog = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.download_overlay_part, overlayParent, false);

        overlayParent.addView(overlayDialog, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        overlayDialog.setElevation(6f);
        controlPanelLeft.setElevation(7f);

        ImageView close = overlayDialog.findViewById(R.id.download_close);
        setViewInfos(close, null, null);

        TextView downloadFinished = overlayDialog.findViewById(R.id.download_select_filetitle);
        downloadFinished.setText(UserMessages.getInstance().getDownloadCompleted());
        setTextViewSubtitleColor(downloadFinished, palette);

        TextView fileOpen = overlayDialog.findViewById(R.id.download_select_title);
        fileOpen.setText(UserMessages.getInstance().getDownloadOpenfile());
        setTextViewFontColor(fileOpen, palette);

        TextView downloadQuestion = overlayDialog.findViewById(R.id.download_select_question);
        // Hidden but still coloured, so it already matches the palette if it is made visible.
        downloadQuestion.setVisibility(View.GONE);
        setTextViewSubtitleColor(downloadQuestion, palette);

        RelativeLayout overlay = overlayDialog.findViewById(R.id.download_overlay);
        overlay.setBackground(buildOverlayDialogGradient());
        hideOverlayIcons();

        close.setOnClickListener(new PanelClickDispatcher(this, overlay, overlayParent, 0));
        close.setImageDrawable(
            InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.ic_baseline_close, palette.getUiIconColor()));

        TextView downloadTextView = overlayDialog.findViewById(R.id.tv_download);
        downloadTextView.setText(UserMessages.getInstance().getOptionOpenfile());
        downloadTextView.setTextColor(palette.getUiButtonFontColor());

        View downloadButton = overlayDialog.findViewById(R.id.ll_download);
        downloadButton.setBackground(InternalUtils.generateBackgroundWithShadow(downloadButton, palette.getUiButtonBgColor(),
            R.dimen.radius_corner, R.color.gray_transparent, R.dimen.elevation, 80));
        downloadButton.setOnClickListener(new ClickListener(1, this, close));
        animateOverlay(overlay, true, overlayDialog, new androidx.media3.session.w_2(6));
    }

    @Override
    public void updateInfoContent(IInfoContent infoContent) {
        // infoContent is final, so new content goes through update() on that object instead of
        // replacing the field.
        this.infoContent.update(infoContent);
    }

    @Override
    public void updateSmallInformation(String text) {
        // Updates that arrive before the small information view is active are dropped.
        if (isSmallInformationPartViewActive()) {
            smallInformationPartView.update(text);
        }
    }

    @Override
    public void showWatermark(String imagePath, String link, int width, int height,
                              int backgroundColor) {
        // Runs first, because watermarkViewHandler is used just below.
        initWatermarkViewHandler();

        // While the controller is showing, the watermark is hidden instead of shown. An already
        // showing watermark is not redrawn with the new arguments.
        if (isShowing()) {
            hideWatermark();
        } else if (!watermarkViewHandler.isShowing()) {
            watermarkViewHandler.showWatermark(imagePath, link, width, height, backgroundColor);
        }
    }

    @Override
    public void timeBarEnabled(boolean enabled, String totalTimeMode) {
        // progressBar has to be a SeekBar here, or the cast throws.
        changeSeekBarColor((SeekBar) progressBar, palette.getAccentColor());
        changeSeekBarColor(audioControllerView.getMediaControllerProgress(), palette.getAccentColor());
        changeSeekBarColor(audioHeroControllerView.getMediaControllerProgress(), palette.getAccentColor());
        this.timeProgressBarEnabled = enabled;
        this.totalTimeMode = totalTimeMode;
        audioControllerView.timeBarEnabled(enabled);
        audioHeroControllerView.timeBarEnabled(enabled);
        timeProgressBar.setVisibility(timeProgressBarEnabled ? VISIBLE : GONE);
        int startColor = palette.getUiColor();
        int endColor = ColorTools.withAlpha(palette.getUiColor(), (int) (100));
        // Bottom to top, the gradient goes from the UI colour, to that colour with alpha 100, to
        // fully transparent.
        int[] colors = {startColor, endColor, 0x00000000};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        // uiAlpha is a percentage mapped onto 0–255, so 40 gives 102.
        gradientDrawable.setAlpha((int) ((palette.getUiAlpha() / 100f) * 255));
        controlPanelLeft.setBackground(gradientDrawable);
        updateUiResponsively();
    }

    @Override
    public void timeDisplayEnabled(boolean enabled) {
        Utils.log(TAG, "timeDisplayEnabled: "+enabled);
        View timeDisplay = this.findViewById(R.id.time_display);
        if (timeDisplay != null) {
            timeDisplay.setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    @Override
    public void titleFirstLineEnabled(int mode) {
        this.allowTitle = mode;
        boolean shouldShowTitle = shouldShowTitle();

        // Views are only changed when the computed visibility actually flips. The first line uses
        // INVISIBLE so it keeps its space, while the side titles and gradient use GONE.
        if (this.shouldShowTitle != shouldShowTitle) {
            this.shouldShowTitle = shouldShowTitle;
            textTitleFirstLine.setVisibility(shouldShowTitle ? VISIBLE : INVISIBLE);
            titlesRight.setVisibility(this.shouldShowTitle ? VISIBLE : GONE);
            titleGradientBackground.setVisibility(this.shouldShowTitle ? VISIBLE : GONE);
        }
    }

    @Override
    public void titleSecondLineEnabled(int mode) {
        textTitleSecondLine.setVisibility(shouldShowTitle() ? VISIBLE : INVISIBLE);
    }

    public void timeProgressBarEnabled(boolean enabled) {
        if (timeProgressBar != null) {
            timeProgressBar.setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    /**
     * The player operations that the controller drives, for its buttons, progress display and
     * seeking.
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

        void toggleFullScreen(String orientation);
    }

    @Override
    public void updatePausePlay() {
        if (viewRoot == null || buttonPlayPause == null || mediaPlayerControl == null) {
            return;
        }

        // The listeners are attached again on every update, so both play buttons always use
        // playPauseListener.
        buttonPlayPause.setOnClickListener(playPauseListener);
        buttonBigPlayPause.setOnClickListener(playPauseListener);

        // If the big button still shows the sync icon, its animation is stopped before the icon is
        // replaced.
        if (buttonBigPlayPause.getText().toString().equals(getResources().getString(R.string.fa_sync))) {
            buttonBigPlayPause.clearAnimation();
        }

        updateButtonImage(buttonPlayPause, mediaPlayerControl.isPlaying()
            ? R.string.fa_pause : R.string.fa_play);
        updateButtonImage(buttonBigPlayPause, mediaPlayerControl.isPlaying()
            ? R.string.fa_pause : R.string.fa_play);
        updateButtonImage(audioControllerView.getButtonPlayPause(), mediaPlayerControl.isPlaying()
            ? R.string.fa_pause : R.string.fa_play);
        updateButtonImage(audioHeroControllerView.getButtonPlayPause(), mediaPlayerControl.isPlaying()
            ? R.string.fa_pause : R.string.fa_play);
        updatePausePlayInfos(mediaPlayerControl.isPlaying());

        // The big button's alpha is left unchanged in picture-in-picture, while an overlay dialog
        // is visible, or while casting. Otherwise it is dimmed to 0.6 during playback or for
        // audio.
        if (!isInPipMode && !isOverlayDialogVisible() && !isCasting) {
            float alpha = mediaPlayerControl.isPlaying() || isAudio ? 0.6f :
                1.0f;
            buttonBigPlayPause.setAlpha(alpha);
        }
    }

    public void updateFullScreen() {
        if (viewRoot == null || buttonFullScreen == null || mediaPlayerControl == null) {
            return;
        }

        int expandIcon = R.string.fa_expand;
        int compressIcon = R.string.fa_compress;
        // throws on a missing icon setting, like a switch on null would
        fullScreenIcon.getClass();
        switch (fullScreenIcon) {
            case "expand":
                expandIcon = R.string.fa_expand_alt;
                compressIcon = R.string.fa_compress_alt;
                break;
            case "fullscreen":
                expandIcon = R.string.fa_expand_arrows_alt;
                compressIcon = R.string.fa_compress_arrows_alt;
                break;
            // "enlarge" and any unknown value keep the default expand and compress icons.
            case "enlarge":
            default:
                break;
        }

        updateButtonImage(buttonFullScreen, mediaPlayerControl.isFullScreen() ? compressIcon : expandIcon);
        if (buttonFullScreen2 != null) {
            updateButtonImage(buttonFullScreen2, mediaPlayerControl.isFullScreen() ? compressIcon : expandIcon);
        }

        // These are message keys, not display text.
        String description = mediaPlayerControl.isFullScreen() ? "option_nofullscreen" : "option_fullscreen";
        setViewInfos(buttonFullScreen, description, null);
        if (buttonFullScreen2 != null) {
            setViewInfos(buttonFullScreen2, description, null);
        }
    }

    public void updateShuffleRepeat() {
        // Every call toggles the state and does not read it from the player. It starts unshuffled,
        // and the icon shows repeat while shuffled.
        shuffled = !shuffled;
        updateButtonImage(buttonShuffle, shuffled ? R.string.fa_repeat : R.string.fa_random);
        setViewInfos(buttonShuffle, "option_order_".concat(shuffled ? "straight" : "random"), null);
    }

    @Override
    public void updateLiveBadgeText(String text) {
        if (liveBadge != null) {
            liveBadge.setText(text);
        }
    }

    @Override
    public void updateLastReactionIndex(int reactIndex) {
        activeReactIndex = reactIndex;
    }

    @Override
    public void updateLastRateIndex(int rateIndex) {
        activeRateIndex = rateIndex;
    }

}
