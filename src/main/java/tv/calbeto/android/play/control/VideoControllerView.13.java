package tv.calbeto.android.play.control;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;
import java.util.Map;
import tv.calbeto.android.play.PlayerCallbackAdapter;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.cast.CastEventHandler;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.PodcastButton;
import tv.calbeto.android.play.model.MediaDisplayModel;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class VideoControllerView extends FrameLayout implements NexxLayout {
	private static final String TAG;
	protected Context context;
	protected VideoControllerView.MediaPlayerControl mediaPlayerControl;
	private final GlobalPlayerSettings globalPlayerSettings;
	private List<PodcastButton> currentPodcastButtons;
	private HintType hintType;
	private Handler handlerHideHintView;
	private boolean chromecastButtonInitilized;
	private NexxLayout.Palette palette = null;
	private RelativeLayout layoutStartScreen;
	private RelativeLayout layoutErrorView;
	private ConstraintLayout layoutReplay;
	private RelativeLayout layoutRevolverPlay;
	private TextView textRevolverTitle;
	private TextView textRevolverNextVideoMessage;
	private TextView liveBadge;
	private ImageView ivAudioBackground;
	private ImageView ivAudioForeground;
	private View viewRoot;
	private View vAudioBackgroundShadow;
	private ViewGroup viewGroupAnchor;
	private ConstraintLayout videoPlayerBackgroundLayout;
	private LoaderSkin loaderSkin = LoaderSkin.DEFAULT;
	private int allowTitlesOverride;
	private boolean allowSwipe = true;
	private String audioBackgroundThumbUrl;
	private String audioThumbUrl;
	private boolean scenesSeekbarEnabled;
	protected LinearLayout textTracksButtonsContainer;
	protected LinearLayout audioLanguageButtonsContainer;
	protected LinearLayout audioRackAlternativeLanguageButtonsContainer;
	private float castedTime;
	private boolean castIsPlaying;
	private Button buttonPlayPause;
	private Button buttonSeekForward;
	private Button buttonSeekBack;
	private Button buttonPodcast;
	private Button buttonPodcastStartScreen;
	private Button buttonRack;
	private boolean seekButtonsVisible;
	private boolean buttonNextMediaEnabled;
	private boolean buttonPrevMediaEnabled;
	private CastEventHandler castEventHandler;
	protected AudioControllerView audioControllerView;
	protected AudioHeroControllerView audioHeroControllerView;
	private boolean textTracksSelectionShowing;
	private boolean languagesSelectionShowing;
	private boolean infoSelectionShowing;
	private boolean isShowing;
	protected final Map<HotSpotData, HotSpotView> hotSpotViewMap;
	private List<Float> scenePositions;
	private SmallInformationPartView smallInformationPartView;
	private final View.OnClickListener mPauseListener;

	protected String titleStyle = "side";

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

		void toggleFullScreen(String source);
	}

	public View makeControllerView(int layoutRes) {
		// The layout is inflated with no parent, so the caller must attach the returned view
		// itself.
		this.viewRoot = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(layoutRes, (ViewGroup)null);
		// The buffering stub takes its layout from loaderSkin, so the skin must be set before this
		// call. A ViewStub inflates only once, and after that findViewById no longer returns it,
		// so a second call skips this step.
		ViewStub stubBuffering = (ViewStub)this.viewRoot.findViewById(R.id.buffering_stub);
		if (stubBuffering != null) {
			stubBuffering.setLayoutResource(InternalUtils.loaderSkinToLayoutId(loaderSkin));
			stubBuffering.inflate();
		}
		initControllerView(this.viewRoot);
		return this.viewRoot;
	}

	public boolean isButtonNextMediaEnabled() {
		return buttonNextMediaEnabled;
	}

	public boolean isButtonPrevMediaEnabled() {
		return buttonPrevMediaEnabled;
	}

	public boolean isClickableHotSpotShowing() {
		for (HotSpotView hotSpotView : hotSpotViewMap.values()) {
			if (hotSpotView.isClickable()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isErrorScreenActive() {
		return this.layoutErrorView != null && this.layoutErrorView.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean isExitScreenActive() {
		// Either the revolver (next video) screen or the replay screen counts as the exit screen.
		return (layoutRevolverPlay != null &&
				layoutRevolverPlay.getVisibility() == View.VISIBLE) ||
				(layoutReplay != null &&
						layoutReplay.getVisibility() == View.VISIBLE);
	}

	public boolean isInfoSelectionShowing() {
		return infoSelectionShowing;
	}

	public boolean isLanguagesSelectionShowing() {
		return languagesSelectionShowing;
	}

	public boolean isShowing() {
		return isShowing;
	}

	public boolean isSideTitle() {
		// A null or empty style counts as "side", which is also the default.
		return titleStyle == null || titleStyle.isEmpty() || titleStyle.equals("side");
	}

	@Override
	public boolean isSmallInformationPartViewActive() {
		// This checks only that the view exists, not whether it is visible.
		return smallInformationPartView != null;
	}

	@Override
	public boolean isStartScreenActive() {
		return this.layoutStartScreen != null && this.layoutStartScreen.getVisibility() == View.VISIBLE;
	}

	public boolean isTextTracksSelectionShowing() {
		return textTracksSelectionShowing;
	}

	@Override
	public void listenForCastCommands(CastEventHandler eventHandler) {
		this.castEventHandler = eventHandler;
	}

	@Override
	public void liveBadgeEnabled(boolean enabled) {
		if (liveBadge != null) {
			liveBadge.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onCastEvent(String eventName, String value) {
		// "timeupdate" arrives repeatedly during playback, so only the other events are logged.
		if (!eventName.equals("timeupdate")) //to prevent log staff
			Utils.log(TAG,
					"GOT CAST EVENT "
					+ eventName);
		switch (eventName) {
			case "play":
				castIsPlaying = true;
				updateButtonImage(buttonPlayPause, R.string.fa_pause);
				return;

			case "pause":
				castIsPlaying = false;
				updateButtonImage(buttonPlayPause, R.string.fa_play);
				return;

			case "timeupdate":
				// The cast time arrives as text; a value that is not a float throws here. Event
				// names other than the three handled are ignored.
				castedTime = Float.parseFloat(value);
				setProgress();
				return;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change can swap in different layout resources, so every stored
		// visibility and decoration is applied again from the saved fields.
		setSeekButtonsVisibility(seekButtonsVisible);
		setNextButtonsVisibility(true, buttonNextMediaEnabled);
		setNextButtonsVisibility(false, buttonPrevMediaEnabled);
		updateUiResponsively();
		setScenesSeekbarEnabled(scenesSeekbarEnabled, scenePositions);

		ThumbUrl thumbUrl = globalPlayerSettings.blurThumbUrl;
		if (thumbUrl != null) {
			setBlurBackground(globalPlayerSettings.useBlurBackground,
					thumbUrl.getThumbUrl(),
					globalPlayerSettings.blurThumbUrl.getDescription());
		}
		updateHotSpot();
		// The watermark depends on the anchor's final size, so it is adjusted after the next
		// layout pass. The listener removes itself so it runs once per configuration change.
		viewGroupAnchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				VideoControllerView.getViewGroupAnchor(VideoControllerView.this).getViewTreeObserver()
						.removeOnGlobalLayoutListener(this);
				VideoControllerView.adjustWatermarkFor(VideoControllerView.this);
			}
		});
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Controls are set up here only if makeControllerView has already built the root;
		// otherwise they are set up there.
		if (this.viewRoot != null) {
			initControllerView(this.viewRoot);
		}
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(VideoControllerView.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(VideoControllerView.class.getName());
	}

	public boolean onKeyEvent(KeyEvent keyEvent) {
		if (this.mediaPlayerControl == null) {
			return super.dispatchKeyEvent(keyEvent);
		} else {
			int keyCode = keyEvent.getKeyCode();
			// Action 0 is ACTION_DOWN. Requiring repeat count 0 makes a held key act once, so
			// holding rewind seeks a single 15 s step instead of one per repeat.
			boolean uniqueDown = keyEvent.getRepeatCount() == 0 && keyEvent.getAction() == 0;
			// Key codes are the platform KeyEvent values: 24, 25 and 164 are volume up, down and
			// mute, which pass straight through so the system still handles volume without
			// bringing up the controls.
			if (keyCode != 25 && keyCode != 24 && keyCode != 164) {
				// 4 is back and 82 is menu; apart from back on the start screen, these are
				// consumed and never reach the parent.
				if (keyCode != 4 && keyCode != 82) {
					// 89 and 90 are media rewind and fast forward; each moves 15000 ms from the
					// current position, e.g. 60000 becomes 45000 or 75000.
					if (keyCode == 89 && uniqueDown) {
						this.mediaPlayerControl.seekTo(this.mediaPlayerControl.getCurrentPosition() - 15000);
					} else if (keyCode == 90 && uniqueDown) {
						this.mediaPlayerControl.seekTo(this.mediaPlayerControl.getCurrentPosition() + 15000);
					}

					// Every other key, including the seek keys, shows the controls for 3000 ms and
					// then dispatches normally.
					this.show(3000);
					return super.dispatchKeyEvent(keyEvent);
				} else {
					// Back on the start screen is passed on so the host can leave; elsewhere the
					// first back press only hides the controls.
					if (keyCode == KeyEvent.KEYCODE_BACK && this.isStartScreenActive()){
						return super.dispatchKeyEvent(keyEvent);
					} else if (uniqueDown) {
						this.hide();
					}

					return true;
				}
			} else {
				return super.dispatchKeyEvent(keyEvent);
			}
		}
	}

	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);

		// The thumbnail, scene and alternative-language containers are sized from the new height.
		updateThumbsContainerSize(height);
		updateSceneContainerSize(height);
		updateRackAlternativeContainerSize(height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Utils.log("VideoControllerView", "onTouchEvent");
		// Any touch shows the controls for 3000 ms and is consumed. Trackball events also show the
		// controls but return false, so they keep propagating.
		show(3000);
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		show(3000);
		return false;
	}

	@Override
	public void overrideTitles(int value) {
		this.allowTitlesOverride = value;
	}

	@Override
	public void performStartScreenClick() {
		this.layoutStartScreen.performClick();
	}

	@Override
	public void podcastButtonEnabled(boolean enabled, List<PodcastButton> podcastButtons) {
		// The podcast button list is held only while the button is enabled, so disabling drops it.
		if (enabled) {
			this.currentPodcastButtons = podcastButtons;
		} else {
			this.currentPodcastButtons = null;
		}

		setupPodcastButton(this.buttonPodcast, enabled);
		setupPodcastButton(
				this.audioHeroControllerView != null
						? this.audioHeroControllerView.getButtonPodcast()
						: null,
				enabled
		);
		// The start-screen podcast button is configured only when a start screen layout exists.
		if (layoutStartScreen != null) {
			setupPodcastButton(this.buttonPodcastStartScreen, enabled);
		}
	}

	@Override
	public void premiereJoinButtonEnabled(boolean isLiveJoinButtonEnabled, boolean isPremiereJoinButtonEnabled,
										  NexxLayout.OnClickListener liveJoinButtonClicked, NexxLayout.OnClickListener premiereButtonClicked) {
		if (smallInformationPartView != null) {
			smallInformationPartView.premiereJoinButtonEnabled(
					isLiveJoinButtonEnabled,
					isPremiereJoinButtonEnabled,
					liveJoinButtonClicked,
					premiereButtonClicked,
					new PlayerCallbackAdapter(this, 2),
					viewGroupAnchor.getHeight());
		}
	}

	@Override
	public void rackEnabled(boolean enabled,
							int position,
							List<MediaDisplayModel> models,
							NexxLayout.ChangePositionOnClickListener onClickListener,
							String palette) {
		if (buttonRack == null) {
			return;
		}

		if (enabled) {
			// The click listener is replaced only when the rack is enabled; disabling just hides
			// the button and keeps the old listener.
			buttonRack.setOnClickListener(view -> onRackItemClick(models, position, onClickListener, palette, view));
		}
		buttonRack.setVisibility(enabled ? VISIBLE : GONE);
	}

	@Override
	public void removeAllLanguageButtons() {
		if (audioLanguageButtonsContainer != null) {
			audioLanguageButtonsContainer.removeAllViews();
		}
	}

	@Override
	public void removeAllTextTracksButtons() {
		if (textTracksButtonsContainer != null) {
			textTracksButtonsContainer.removeAllViews();
		}
	}

	@Override
	public void removeHotSpot(List<HotSpotData> hotSpotDataList) {
		for (HotSpotData hotSpotData : hotSpotDataList) {
			// Entries that were never added are skipped. Removing from the map first keeps it in
			// step with the views on screen.
			HotSpotView hotSpotView = hotSpotViewMap.remove(hotSpotData);
			if (hotSpotView != null) {
				hotSpotView.removeFromView();
			}
		}
	}

	@Override
	public void removeRackAlternativeAllLanguageButtons() {
		if (audioRackAlternativeLanguageButtonsContainer != null) {
			audioRackAlternativeLanguageButtonsContainer.removeAllViews();
		}
	}

	public void removeScenesSeekbarDots() {
		if (getScenesSeekbarDotsDrawer() != null) {
			getScenesSeekbarDotsDrawer().removeScenesSeekbarDots();
		}
	}

	@Override
	public void resetChromecastButton() {
		this.chromecastButtonInitilized = false;
	}

	@Override
	public void resetHintView(HintType hintType) {
		this.hintType = null;
		hideLayoutHintView(hintType);
	}

	@Override
	public void resetHintViewWithDelay(final HintType hintType, long delay) {
		// After the delay the current hint type is cleared even if a newer hint was set in the
		// meantime.
		this.handlerHideHintView.postDelayed(() -> {
			VideoControllerView.this.hintType = null;
			VideoControllerView.this.hideLayoutHintView(hintType);
		}, delay);
	}

	@Override
	public void revolverNextTitle(String revolverNextTitle) {
		this.textRevolverTitle.setText(revolverNextTitle);
		setTextViewFontColor(textRevolverTitle, palette);
	}

	@Override
	public void revolverNextVideoMessage(String revolverNextVideoMessage) {
		this.textRevolverNextVideoMessage.setText(revolverNextVideoMessage);
		setTextViewSubtitleColor(textRevolverNextVideoMessage, palette);
	}

	@Override
	public void seTextTrackCues(String vttData) {
		getNexxSubtitleView().setCues(vttData, getWidth());
	}

	@Override
	public void seekButtonsEnabled(boolean enabled, String layout) {
		// Seek buttons are never shown while the previous-media button is enabled. The result is
		// saved so onConfigurationChanged can restore it.
		boolean isSeekButtonsVisible = !buttonPrevMediaEnabled && enabled;
		seekButtonsVisible = isSeekButtonsVisible;
		setSeekButtonsVisibility(isSeekButtonsVisible);

		switch (layout) {
			case "stripes":
				// In right-to-left layouts the main seek icons are swapped so they point in the
				// reading direction. The audio hero buttons always keep left-to-right icons.
				if (isRTL()) {
					updateButtonImage(buttonSeekForward, R.string.fa_angle_double_left);
					updateButtonImage(buttonSeekBack, R.string.fa_angle_double_right);
				} else {
					updateButtonImage(buttonSeekBack, R.string.fa_angle_double_left);
					updateButtonImage(buttonSeekForward, R.string.fa_angle_double_right);
				}
				updateButtonImage(this.audioHeroControllerView.getButtonSeekBack(), R.string.fa_angle_double_left);
				updateButtonImage(this.audioHeroControllerView.getButtonSeekForward(), R.string.fa_angle_double_right);
				break;
			case "arrows":
				if (isRTL()) {
					updateButtonImage(buttonSeekForward, R.string.fa_undo);
					updateButtonImage(buttonSeekBack, R.string.fa_redo);
				} else {
					updateButtonImage(buttonSeekBack, R.string.fa_undo);
					updateButtonImage(buttonSeekForward, R.string.fa_redo);
				}
				updateButtonImage(this.audioHeroControllerView.getButtonSeekBack(), R.string.fa_undo);
				updateButtonImage(this.audioHeroControllerView.getButtonSeekForward(), R.string.fa_redo);
				break;
		}

		// When no overlay dialog is visible, the seek buttons are dimmed to 60% opacity.
		if (!isOverlayDialogVisible()) {
			buttonSeekBack.setAlpha(0.6f);
			buttonSeekForward.setAlpha(0.6f);
		}
	}

	/**
	 * Resets the font and background colours of all text buttons inside the trickplay nav
	 * and then applies the active styling to the three given buttons.
	 */
	public void setActiveTrickPlayTextViewButton(LinearLayout routerLayout, TextView server, TextView button1,
			TextView button2) {
		// Every child of routerLayout is cast to ConstraintLayout, and palette must already be
		// set. Only TextView children are reset, and the background is recolored only on buttons
		// that already have one.
		for (int i = 0; i < routerLayout.getChildCount(); i++) {
			ConstraintLayout constraintLayout = (ConstraintLayout) routerLayout.getChildAt(i);
			for (int y = 0; y < constraintLayout.getChildCount(); y++) {
				View v = constraintLayout.getChildAt(y);
				if (!(v instanceof TextView)) {
					continue;
				}
				TextView trickPlayButton = (TextView) v;
				trickPlayButton.setTextColor(this.palette.getUiListItemFontColor());
				if (trickPlayButton.getBackground() != null) {
					trickPlayButton.setBackground(InternalUtils.changeResourceDrawableColor(getContext(),
							R.drawable.language_background, this.palette.getUiListItemBgColor()));
				}
			}
		}
		addActiveButtonStyling(server, true);
		addActiveButtonStyling(button1, true);
		addActiveButtonStyling(button2, true);
	}

	@Override
	public void setAllowSwipe(boolean allowSwipe) {
		this.allowSwipe = allowSwipe;
	}

	@Override
	public void setAllowVisualSeek(int value) {

	}

	public void setAnchorView(ViewGroup view) {
		this.viewGroupAnchor = view;
	}

	@Override
	public void setAudioThumbUrl(String thumbUrl, String description, String backgroundThumbUrl, String backgroundDesc, boolean force) {
		if (this.ivAudioBackground == null || this.ivAudioForeground == null) {
			return;
		}

		this.ivAudioBackground.setVisibility(View.VISIBLE);
		this.ivAudioForeground.setVisibility(View.VISIBLE);
		// The shadow view is not null-checked; it is assumed to exist whenever both image views
		// do.
		this.vAudioBackgroundShadow.setVisibility(View.VISIBLE);
		this.ivAudioForeground.setOnClickListener(mPauseListener);

		if (this.audioThumbUrl == null || !this.audioThumbUrl.equals(thumbUrl) || force) {
			Glide.with(context)
					.load(thumbUrl.contains("http://") || thumbUrl.contains("https://")
							? thumbUrl : Uri.fromFile(new File(thumbUrl)))
					.into(ivAudioForeground);

			ivAudioForeground.setContentDescription(description);

			if (this.audioControllerView != null) {
				this.audioControllerView.setAudioThumbUrl(thumbUrl, description);
			}

			if (getAudioHeroPlayerStyleLayout() != null) {
				getAudioHeroPlayerStyleLayout().setAudioThumbUrl(thumbUrl, description);
			}
		}

		if (this.audioBackgroundThumbUrl == null || !this.audioBackgroundThumbUrl.equals(backgroundThumbUrl) || force) {
			Glide.with(context)
					.load(backgroundThumbUrl.contains("http://") || backgroundThumbUrl.contains("https://")
							? backgroundThumbUrl : Uri.fromFile(new File(backgroundThumbUrl)))
					.transform(new GlideBlurTransformation(context))
					.into(this.ivAudioBackground);
			this.ivAudioBackground.setContentDescription(backgroundDesc);
		}
		// Both URLs are stored even when nothing was reloaded, so the next call compares against
		// the latest values.
		this.audioThumbUrl = thumbUrl;
		this.audioBackgroundThumbUrl = backgroundThumbUrl;
	}

	@Override
	public void setBlurBackground(final boolean useBlurBackground, final String thumbUrl, final String backgroundDescription) {
		// The blur is applied now and once more after the next layout pass, when the background
		// has its real size; the listener removes itself after that single run.
		videoPlayerBackgroundLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						VideoControllerView.getVideoPlayerBackgroundLayout(VideoControllerView.this).getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
						VideoControllerView.invokeSetupBlurBackground(VideoControllerView.this, useBlurBackground, thumbUrl,
								backgroundDescription);
					}
				});
		setupBlurBackground(useBlurBackground, thumbUrl, backgroundDescription);
	}

	public void setButtonColor(Button buttonInfo, int textColor) {
		if (buttonInfo != null) {
			buttonInfo.setTextColor(textColor);
			setTextViewShadow(buttonInfo, palette, 10);
		}
	}

}
