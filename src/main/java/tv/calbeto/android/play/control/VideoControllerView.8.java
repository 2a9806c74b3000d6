package tv.calbeto.android.play.control;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import j$.util.Objects;
import java.util.List;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.util.InternalUtils;

/**
 * Player control overlay that keeps the video, audio and audio hero controllers in sync and opens
 * rack, info, podcast and download overlays over the current container.
 */
public class VideoControllerView extends FrameLayout implements NexxLayout {

  /**
   * Positions and durations are in milliseconds; the buffer percentage is 0..100.
   */
  public interface MediaPlayerControl {
    void start();

    void pause();

    int getDuration();

    int getCurrentPosition();

    void seekTo(long pos);

    boolean isPlaying();

    boolean isFullScreen();

    int getBufferPercentage();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    void toggleFullScreen(String buttonPosition);

    void resume();

  }

  protected Context context;
  protected Button buttonBigPlayPause;
  private Button buttonSeekForward;
  private Button buttonSeekBack;
  private Button buttonFavourites;
  private Button buttonLike;
  private Button buttonNext;
  private Button buttonPrev;

  private RelativeLayout layoutStartScreen;
  private LinearLayout startScreenTitleLayout;
  protected MediaPlayerControl mediaPlayerControl;

  private RelativeLayout layoutPlayControlView;
  private LinearLayout controlPanelLeft;
  private ViewGroup viewGroupAnchor;
  protected FrameLayout normalPlayerStyleLayout;

  protected AudioControllerView audioControllerView;
  protected AudioHeroControllerView audioHeroControllerView;

  private TextView textCurrentTime;
  private TextView textDurationTime;
  private ProgressBar progressBar;

  private String totalTimeMode;

  /**
   * Buttons hidden while an overlay is open, so they can be shown again when it closes.
   */
  private final List<Button> hiddenButtonList;
  /**
   * Play/pause buttons, added back to the hidden list on close only if playback is running.
   */
  private final List<Button> hiddenPlayPauseButtonList;
  private boolean isAudio;
  private boolean disableClicks;
  private boolean isCasting;
  /**
   * Cast playback position in seconds.
   */
  private float castedTime;

  private boolean dragging;
  private NexxLayout.Palette palette;
  private boolean rackActive;
  private RelativeLayout overlayDialog;
  boolean infoActive;
  boolean podcastActive;
  boolean downloadActive;

  private RackAlternativeItemAdapter rackAlternativeItemAdapter;

  private NexxLayout.OnClickListener infoButtonOnclickListener;
  private final IInfoContent infoContent;
  private IInfoContent startScreenInfoContent;

  private void removeFeedbackButton(Button feedbackButton) {
    normalPlayerStyleLayout.removeView(feedbackButton);
  }

  private void onRackDismissed(RelativeLayout scenesOverlay, ViewGroup viewGroup, View v) {
    rackActive = false;
    animateOverlay(scenesOverlay, false, overlayDialog, () -> {});

    // Play/pause buttons are restored only while playing; when paused they stay out of the list
    // that is shown again.
    if (mediaPlayerControl.isPlaying()) {
      hiddenButtonList.addAll(hiddenPlayPauseButtonList);
    }

    showOverlayIcons(hiddenButtonList);

    viewGroup.removeView(overlayDialog);
    overlayDialog = null;

    // hide the controls unless the start screen is shown or playback is paused
    if (layoutStartScreen != null && (layoutStartScreen.getVisibility() == VISIBLE || !mediaPlayerControl.isPlaying())) {
      // Given the outer test, this holds only when the start screen is hidden and playback is
      // paused; with the start screen visible nothing more changes.
      if (layoutStartScreen == null || (layoutStartScreen.getVisibility() != VISIBLE && !mediaPlayerControl.isPlaying())) {
        showOverlayIconsInPause(hiddenButtonList);
      }
    } else {
      hide();
    }
    rackAlternativeItemAdapter = null;
  }

  private void onRackAlternativeSelected(RelativeLayout scenesOverlay, NexxLayout.ChangePositionOnClickListener changePositionOnClickListener, ViewGroup viewGroup, View v2, int position) {
    performHapticFeedback();
    rackActive = false;
    // The position change is handed to animateOverlay as its callback rather than being run
    // directly here.
    animateOverlay(scenesOverlay, false, overlayDialog, () -> changePositionOnClickListener.onClick(position));
    viewGroup.removeView(overlayDialog);
    overlayDialog = null;
    rackAlternativeItemAdapter = null;
  }

  private void onRackButtonClick(List thumbOverlays, int activePosition, NexxLayout.ChangePositionOnClickListener changePositionOnClickListener, String posName, View v) {
    // rackActive blocks a second rack from being stacked on an open one, so the toggle below
    // always sets it to true.
    if (disableClicks || rackActive) {
      return;
    }
    if (layoutStartScreen != null && layoutStartScreen.getVisibility() != VISIBLE) {
      show(0);
    }
    rackActive = !rackActive;

    // The overlay is attached to whichever container is on screen, and the same parent is captured
    // for removal on close.
    ViewGroup parent;
    if (isAudioHero()) {
      parent = audioHeroControllerView;
    } else if (isStartScreenActive()) {
      parent = viewGroupAnchor;
    } else {
      parent = layoutPlayControlView;
    }

    final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    overlayDialog = (RelativeLayout) inflater.inflate(R.layout.scene_overlay_part, parent, false);
    FrameLayout.LayoutParams sceneParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    parent.addView(overlayDialog, sceneParams);
    overlayDialog.setElevation(6f);
    // The left control panel is raised one level above the overlay so it stays drawn on top of it.
    controlPanelLeft.setElevation(7f);


    RecyclerView thumbsContainer = overlayDialog.findViewById(R.id.thumbsContainer);
    thumbsContainer.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    rackAlternativeItemAdapter = new RackAlternativeItemAdapter(thumbOverlays, activePosition, palette);
    thumbsContainer.setAdapter(rackAlternativeItemAdapter);

    // The thumbnail row is sized from this view's current height.
    updateRackAlternativeContainerSize(getHeight());
    hideOverlayIcons();

    RelativeLayout scenesOverlay = overlayDialog.findViewById(R.id.scenes_overlay);
    scenesOverlay.setBackground(buildOverlayDialogGradient());

    setViewInfos(scenesOverlay.findViewById(R.id.scenes_close), null, null);

    rackAlternativeItemAdapter.setClickListener((itemView, position) ->
      onRackAlternativeSelected(scenesOverlay, changePositionOnClickListener, parent, itemView, position));
    TextView infoTitle = overlayDialog.findViewById(R.id.info_title);
    infoTitle.setText(posName);
    setTextViewFontColor(infoTitle, palette);

    ImageView info_close = overlayDialog.findViewById(R.id.scenes_close);

    View.OnClickListener closeClickListener = view -> onRackDismissed(scenesOverlay, parent, view);

    info_close.setOnClickListener(closeClickListener);
    info_close.setImageDrawable(InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.ic_baseline_close, palette.getUiIconColor()));
    animateOverlay(scenesOverlay, true, overlayDialog, () -> {});
  }

  private void resetHintDelayed(HintType hintType) {
    resetHintView(hintType);
  }

  private void onFavouriteClickWithFeedback(NexxLayout.OnClickListener onClickListener, View v) {
    if (disableClicks) {
      return;
    }
    performVisualFeedback(buttonFavourites);
    onClickListener.onClick();
  }

  private void onFavouriteClick(NexxLayout.OnClickListener onClickListener, View v) {
    if (disableClicks) {
      return;
    }
    onClickListener.onClick();
  }

  private void onHistoryClick(NexxLayout.OnClickListener onClickListener, View v) {
    if (disableClicks) {
      return;
    }
    onClickListener.onClick();
  }

  private void onLikeClickWithFeedback(NexxLayout.OnClickListener onClickListener, View v) {
    if (disableClicks) {
      return;
    }
    performVisualFeedback(buttonLike);
    onClickListener.onClick();
  }

  private void onLikeClick(NexxLayout.OnClickListener onClickListener, View v) {
    if (disableClicks) {
      return;
    }
    onClickListener.onClick();
  }

  private void onNextEpisodeClick(NexxLayout.OnClickListener onClickListener, View v) {
    if (disableClicks) {
      return;
    }
    onClickListener.onClick();
  }

  private void onPiPClick(NexxLayout.OnClickListener onClickListener, View v1) {
    if (disableClicks) {
      return;
    }
    onClickListener.onClick();
  }

  private void onShuffleClick(NexxLayout.OnClickListener onClickListener, View v) {
    if (disableClicks) {
      return;
    }
    onClickListener.onClick();
    // Shuffle/repeat display is refreshed after the listener so it reflects the changed state.
    updateShuffleRepeat();
  }

  private void onDownloadButtonClick(NexxLayout.OnClickListener onClickListener, NexxLayout.OnClickListener onClickListenerDownload, View v) {
    onClickListener.onClick();
    showDownloadOverlay(onClickListenerDownload);
  }

  private void onInfoButtonClick(View v) {
    showInfoOverlay(infoContent);
  }

  private void onLandingPageClick(NexxLayout.OnClickListener onClickListener, String landingPageUrl, View v1) {
    if (disableClicks) {
      return;
    }
    // Playback is paused and the big play button is enabled so the user can resume on returning
    // from the browser.
    mediaPlayerControl.pause();
    buttonBigPlayPause.setVisibility(VISIBLE);
    buttonBigPlayPause.setEnabled(true);
    onClickListener.onClick();
    Intent i = new Intent(Intent.ACTION_VIEW);
    i.setData(Uri.parse(landingPageUrl));
    InternalUtils.getActivity(context).startActivity(i);
  }

  private void onPodcastButtonClick(View v) {
    showPodcastOverlay();
  }

  private void onStartScreenInfoClick(View v) {
    showInfoOverlay(startScreenInfoContent);
  }

  private void onDownloadOverlayClick(RelativeLayout scenesOverlay, ViewGroup viewGroup, View v2) {
    // Toggles the download flag; the icons are restored only when the toggle turns it off.
    downloadActive = !downloadActive;
    animateOverlay(scenesOverlay, downloadActive, overlayDialog, () -> {});
    if (!downloadActive) {
      if (mediaPlayerControl != null && mediaPlayerControl.isPlaying()) {
        hiddenButtonList.addAll(hiddenPlayPauseButtonList);
      }
      showOverlayIcons(hiddenButtonList);
    }
    viewGroup.removeView(overlayDialog);
    overlayDialog = null;

    if (layoutStartScreen != null && (layoutStartScreen.getVisibility() == VISIBLE || !mediaPlayerControl.isPlaying())) {
      if (layoutStartScreen == null || (layoutStartScreen.getVisibility() != VISIBLE && !mediaPlayerControl.isPlaying())) {
        showOverlayIconsInPause(hiddenButtonList);
      }
    } else {
      hide();
    }
  }

  private static void onDownloadOverlayActionClick(ImageView closeButton, NexxLayout.OnClickListener onClickListener, View v) {
    // Closing runs first so the overlay is removed and the icons are restored before the listener
    // reacts.
    closeButton.performClick();
    onClickListener.onClick();
  }

  private void showStartScreenTitle() {
    if (isStartScreenActive()) {
      startScreenTitleLayout.setVisibility(VISIBLE);
    }
  }

  private void onInfoOverlayClick(RelativeLayout scenesOverlay, ViewGroup viewGroup, View v1) {
    infoActive = !infoActive;
    // showStartScreenTitle is passed as the callback and only makes the title visible while the
    // start screen is active.
    animateOverlay(scenesOverlay, infoActive, overlayDialog, this::showStartScreenTitle);
    if (!infoActive) {
      if (mediaPlayerControl != null && mediaPlayerControl.isPlaying()) {
        hiddenButtonList.addAll(hiddenPlayPauseButtonList);
      }
      showOverlayIcons(hiddenButtonList);
    }
    // The info listener is notified on every toggle, opening or closing.
    infoButtonOnclickListener.onClick();
    viewGroup.removeView(overlayDialog);
    overlayDialog = null;

    if (layoutStartScreen != null && (layoutStartScreen.getVisibility() == VISIBLE || !mediaPlayerControl.isPlaying())) {
      if (layoutStartScreen == null || (layoutStartScreen.getVisibility() != VISIBLE && !mediaPlayerControl.isPlaying())) {
        showOverlayIconsInPause(hiddenButtonList);
      }
    } else {
      hide();
    }
  }

  private void onPodcastOverlayClick(RelativeLayout scenesOverlay, ViewGroup viewGroup, View v1) {
    podcastActive = !podcastActive;
    animateOverlay(scenesOverlay, podcastActive, overlayDialog, () -> {});
    if (!podcastActive) {
      if (mediaPlayerControl != null && mediaPlayerControl.isPlaying()) {
        hiddenButtonList.addAll(hiddenPlayPauseButtonList);
      }
      showOverlayIcons(hiddenButtonList);
    }
    viewGroup.removeView(overlayDialog);
    overlayDialog = null;

    if (layoutStartScreen != null && (layoutStartScreen.getVisibility() == VISIBLE || !mediaPlayerControl.isPlaying())) {
      if (layoutStartScreen == null || (layoutStartScreen.getVisibility() != VISIBLE && !mediaPlayerControl.isPlaying())) {
        showOverlayIconsInPause(hiddenButtonList);
      }
    } else {
      hide();
    }
  }

  private void onSuccessOverlayClick(RelativeLayout scenesOverlay, ViewGroup viewGroup, View v2) {
    downloadActive = !downloadActive;
    animateOverlay(scenesOverlay, downloadActive, overlayDialog, () -> {});
    if (!downloadActive) {
      if (mediaPlayerControl != null && mediaPlayerControl.isPlaying()) {
        hiddenButtonList.addAll(hiddenPlayPauseButtonList);
      }
      showOverlayIcons(hiddenButtonList);
    }
    viewGroup.removeView(overlayDialog);
    overlayDialog = null;

    if (layoutStartScreen != null && (layoutStartScreen.getVisibility() == VISIBLE || !mediaPlayerControl.isPlaying())) {
      if (layoutStartScreen == null || (layoutStartScreen.getVisibility() != VISIBLE && !mediaPlayerControl.isPlaying())) {
        showOverlayIconsInPause(hiddenButtonList);
      }
    } else {
      hide();
    }
  }

  private void onViewDownloadsClick(ImageView info_close, View overlayDialog) {
    // The overlay is closed before the system downloads screen is opened.
    info_close.performClick();
    performHapticFeedback();
    getContext().startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
  }

  private void performHapticFeedback() {
    DeviceManager deviceManager = DeviceManager.getInstance();
    Objects.requireNonNull(DeviceManager.getInstance());
    // A 50 ms haptic pulse.
    deviceManager.performHapticFeedback(50L);
  }

  private void performVisualFeedback(Button button) {
    // No animation on TV or when reduced motion is preferred.
    if (DeviceManager.getInstance().isTV() || DisplayObserver.getInstance().prefersReducedMotion()) {
      return;
    }

    // A temporary copy of the icon grows from half size and zero alpha to full over 600 ms, then
    // removes itself from the same layout it was added to.
    final Button copyButton = new Button(context, null, R.style.FontAwesome);
    copyButton.setTextAppearance(context, R.style.FontAwesome);
    copyButton.setText(button.getText());
    copyButton.setTextSize(40);
    setButtonColor(copyButton, palette.getUiIconColor());
    copyButton.setAlpha(0f);
    copyButton.setScaleX(0.5f);
    copyButton.setScaleY(0.5f);
    FrameLayout.LayoutParams buttonCopyParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    buttonCopyParams.gravity = Gravity.CENTER;
    copyButton.setLayoutParams(buttonCopyParams);
    normalPlayerStyleLayout.addView(copyButton);
    copyButton.bringToFront();
    copyButton.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(600).withEndAction(() -> removeFeedbackButton(copyButton));
  }

  private void setActiveRateButton(LinearLayout rateButtonsLayout, int selectedPos) {
    for (int i = 0; i < rateButtonsLayout.getChildCount(); i++) {
      // Each child must be a ConstraintLayout whose children are all Buttons, or these casts
      // throw.
      ConstraintLayout child = (ConstraintLayout) rateButtonsLayout.getChildAt(i);
      for (int j = 0; j < child.getChildCount(); j++) {
        Button button1 = (Button) child.getChildAt(j);
        // Position 5 is exclusive: selecting it lights only itself. Any other selection lights
        // every position up to and including it, so selecting 2 lights 0, 1 and 2.
        boolean active = selectedPos != 5 ? i <= selectedPos : i == 5;
        addActiveInteractionButtonStyling(button1, active);
      }
    }
  }

  private void setActiveReactButton(LinearLayout reactButtonsLayout, Button activeButton) {
    for (int i = 0; i < reactButtonsLayout.getChildCount(); i++) {
      ConstraintLayout child = (ConstraintLayout) reactButtonsLayout.getChildAt(i);
      for (int j = 0; j < child.getChildCount(); j++) {
        Button button = (Button) child.getChildAt(j);
        addActiveInteractionButtonStyling(button, false);
      }
    }
    // All buttons are cleared first, so exactly one reaction button ends up active.
    addActiveInteractionButtonStyling(activeButton, true);
  }

  private void setNextButtonsVisibility(boolean showNext, boolean show) {
    Button nextButton = showNext ? buttonNext : buttonPrev;
    if (audioControllerView != null) {
      View buttonNext = showNext ? audioControllerView.getNext() : audioControllerView.getPrev();
      if (buttonNext != null) {
        buttonNext.setVisibility(show ? View.VISIBLE : View.GONE);
      }
    }
    if (audioHeroControllerView != null) {
      View buttonNext = showNext ? audioHeroControllerView.getButtonNext() : audioHeroControllerView.getButtonPrev();
      if (buttonNext != null) {
        buttonNext.setVisibility(show ? View.VISIBLE : View.GONE);
      }
    }
    // The main button is left alone while an overlay dialog is open; the audio views are always
    // updated.
    if (nextButton != null && !isOverlayDialogVisible()) {
      nextButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }

  private int setProgress() {
    // Returns 0 without touching any view when there is no player or the user is dragging, so a
    // drag is not overwritten by playback updates.
    if (mediaPlayerControl == null || dragging) {
      return 0;
    }

    long position = 0;
    long duration = mediaPlayerControl.getDuration();
    if (!isCasting) {
      position = mediaPlayerControl.getCurrentPosition();
    } else {
      // While casting, castedTime holds seconds, so it is rounded and scaled to milliseconds to
      // match getCurrentPosition(); 12.6 s becomes 13000 ms.
      position = Math.round(castedTime) * 1000L;
    }

    // progress bars are scaled to 0..1000
    long progressfactor = Math.abs(duration) > 0 ? (Math.abs(position) * 1000) / Math.abs(duration) : 0;

    if (progressBar != null) {
      // The primary progress is only written for a nonzero duration, so an unknown length leaves
      // the bar where it was.
      if (Math.abs(duration) > 0) {
        progressBar.setProgress((int) progressfactor);
      }
      int percent = mediaPlayerControl.getBufferPercentage();
      // Buffer percentage is 0..100; multiplying by 10 maps it onto the same 0..1000 scale, so 45%
      // becomes 450.
      progressBar.setSecondaryProgress(percent * 10);
    }

    if (!DeviceManager.getInstance().isTV()) {
      if (Math.abs(duration) > 0) {
        audioControllerView.getMediaControllerProgress().setProgress((int) progressfactor);
        audioHeroControllerView.getMediaControllerProgress().setProgress((int) progressfactor);
      }
      int percent = mediaPlayerControl.getBufferPercentage();
      audioControllerView.getMediaControllerProgress().setSecondaryProgress(percent * 10);
      audioHeroControllerView.getMediaControllerProgress().setSecondaryProgress(percent * 10);
    }

    if (textDurationTime != null && totalTimeMode != null && totalTimeMode.equals("remaining")) {
      // In "remaining" mode the duration label shows what is left; 120000 ms total at 30000 ms
      // shows 90000 ms.
      textDurationTime.setText(stringForTime(duration - position));
      if (!DeviceManager.getInstance().isTV()) {
        audioControllerView.getTimeDuration().setText(stringForTime(duration - position));
        audioHeroControllerView.getTimeDuration().setText(stringForTime(duration - position));
      }
    } else if (textDurationTime != null) {
      textDurationTime.setText(stringForTime(duration));
      if (!DeviceManager.getInstance().isTV()) {
        audioControllerView.getTimeDuration().setText(stringForTime(duration));
        audioHeroControllerView.getTimeDuration().setText(stringForTime(duration));
      }
    }
    if (textCurrentTime != null) {
      textCurrentTime.setText(stringForTime(position));
    }
    if (!DeviceManager.getInstance().isTV()) {
      audioControllerView.getTimeCurrent().setText(stringForTime(position));
      audioHeroControllerView.getTimeCurrent().setText(stringForTime(position));
    }
    // The returned value is the position in milliseconds, narrowed to int.
    return (int) position;
  }

  private void setSeekButtonsVisibility(boolean show) {
    if (!isOverlayDialogVisible()) {
      if (buttonSeekBack != null) {
        // Audio content never shows the main seek buttons; the audio hero buttons follow show
        // alone.
        buttonSeekBack.setVisibility(show && !isAudio ? View.VISIBLE : View.GONE);
      }
      if (buttonSeekForward != null) {
        buttonSeekForward.setVisibility(show && !isAudio ? View.VISIBLE : View.GONE);
      }
    }
    if (audioHeroControllerView != null) {
      audioHeroControllerView.getButtonSeekBack().setVisibility(show ? View.VISIBLE : View.GONE);
      audioHeroControllerView.getButtonSeekForward().setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }

  public static void setTextViewFontColor(TextView textView, NexxLayout.Palette palette) {
    if (palette != null) {
      textView.setTextColor(palette.getFontColor());
      // Shadow with radius 3 and no offset; a null palette leaves the text view unchanged.
      setTextViewShadow(textView, palette, 3);
    }
  }

  public static void setTextViewShadow(TextView textView, NexxLayout.Palette palette, int shadowRadius) {
    if (palette != null) {
      textView.setShadowLayer(shadowRadius, 0.0f, 0.0f, palette.getUiShadowColor());
    }
  }
}
