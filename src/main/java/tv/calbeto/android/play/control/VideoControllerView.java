package tv.calbeto.android.play.control;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.bundle.MultiCallback;
import app.dispatch.DispatchTask;
import app.dispatch3.MultiTypeCallback;
import app.player.ui.ActionClickListener;
import app.quickmenu.ClickListener;
import app.tasks.TaskRunnable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import androidx.core.graphics.drawable.DrawableCompat;
import com.google.android.gms.cast.framework.CastButtonFactory;
import java.util.Objects;
import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.PlayerCallbackAdapter;
import tv.calbeto.android.play.R;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.cast.CastEventHandler;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotViewBuilder;
import tv.calbeto.android.play.control.hot_spot_view.IHotSpotViewBuilder;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextBarHotSpotView;
import tv.calbeto.android.play.control.player_notification_view.PlayerNotificationView;
import tv.calbeto.android.play.control.progress_bar.SpinKitView;
import tv.calbeto.android.play.control.tv.NexxTVControllerView;
import tv.calbeto.android.play.control.tv.TVRecyclerView;
import tv.calbeto.android.play.control.tv.TvControllersView;
import tv.calbeto.android.play.control.tv.VoidPanelAnimation;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.enums.TileStyle;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.LanguageButton;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.logic.PodcastButton;
import tv.calbeto.android.play.logic.RateButton;
import tv.calbeto.android.play.logic.ReactButton;
import tv.calbeto.android.play.logic.TextTrackButton;
import tv.calbeto.android.play.logic.TrickPlayButton;
import tv.calbeto.android.play.logic.user_texttrack_style.NexxUserTextTrackStyle;
import tv.calbeto.android.play.model.MediaDisplayModel;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * A FrameLayout implementing NexxLayout that holds the references, flags and listeners of the
 * player controls. These include the buttons, selection panels, hot spots, start screen, hint,
 * error and casting views.
 *
 * Most static methods below take the view as an argument and forward to its private fields and
 * handlers, so listener classes outside this class can reach them.
 *
 * Player control overlay. Besides holding the controls, it hides and restores overlay icons around
 * dialogs and can switch fullscreen as the device rotates.
 *
 * Controller container for the player's media controls. A view containing media controls for a
 * MediaPlayer. Typically contains the buttons like "Play/Pause", "Rewind", "Fast Forward" and a
 * progress slider. It takes care of synchronizing the controls with the state of the MediaPlayer.
 *
 * Player control overlay that hosts the start screen, the play controls, and the overlays for
 * downloads, text tracks and interaction buttons, all styled from the current Palette.
 *
 * Player control overlay. It hosts the play controls and the scenes, trick play, language and text
 * track overlays. Only one overlay is referenced at a time through overlayDialog, which each close
 * path removes from its host and sets to null.
 *
 * Player control overlay that keeps the video, audio and audio hero controllers in sync and opens
 * rack, info, podcast and download overlays over the current container.
 *
 * Playback control overlay that implements NexxLayout. It routes button clicks to the listeners it
 * is given, and mirrors paired buttons such as seek and prev/next in right-to-left layouts.
 *
 * Controller overlay drawn on top of the player; it switches between the normal layout and the
 * audio mini and audio-hero layouts by player style. On TV, some selection features go to
 * NexxTVControllerView instead.
 *
 * Player control overlay whose child views come from the root passed to initControllerView. Until
 * that runs, view fields are null, and any id missing from the inflated layout leaves its field
 * null, hence the null checks throughout.
 *
 * Video controller overlay. Most setters also pass their settings to the audio mini and audio hero
 * controller views, so the three stay in step. Some setters dereference those views without a null
 * check, so they must be in place first.
 *
 * Controller overlay for the video player. It holds hot spot views keyed by their data and tracks
 * which of the info, text track and language panels is open on TV.
 *
 * Player control overlay for video, audio and audio hero layouts. It keeps play, full screen,
 * shuffle, title, time bar and overlay dialogs in step with the player and the palette.
 */
public class VideoControllerView extends FrameLayout implements NexxLayout {

  private static final String TAG = VideoControllerView.class.getName();

  /**
   * Full opacity. The semi-transparent value below is 0.6, so a dimmed button keeps 60% of its
   * opacity.
   */
  private static final float BUTTON_ALPHA_FULL_VISIBLE = 1.0f;
  private static final float BUTTON_ALPHA_SEMI_TRANSPARENT = 0.6f;

  /**
   * Two codes with different values, 1 and 2, so one cannot be taken for the other. Keep them
   * distinct if either is changed.
   */
  private static final int FADE_OUT = 1;
  private static final int SHOW_PROGRESS = 2;
  private static final int TOP_TITLE_STYLE_PADDING = 18;
  private static final long OVERLAY_ANIMATION_DURATION = 500;

    /**
     * Duration and position come back as int while seekTo takes a long. So a value from
     * getCurrentPosition or getDuration can go straight into seekTo, but a long position must be
     * narrowed before it is compared with these getters.
     *
     * Playback operations the controller drives. toggleFullScreen takes a short reason string such
     * as "orientationchange".
     *
     * Interface of the controller view to the media player.
     *
     * Positions and durations are in milliseconds; the buffer percentage is 0..100.
     *
     * Player operations the controller calls. Positions and duration are ints, while seekTo takes
     * a long.
     *
     * Playback operations the controller calls on the player. Position and duration come back as
     * int, but seekTo takes a long.
     *
     * The player operations that the controller drives, for its buttons, progress display and
     * seeking.
     */
    public interface MediaPlayerControl {
        /**
         * Called if user starts playback
         */
        void start();

        /**
         * Called if user pauses playback
         */
        void pause();

        /**
         * Resumes the playback silently
         */
        void resume();

        /**
         * Returns duration of media
         *
         * @return duration of media in ms
         */
        int getDuration();

        /**
         * Called for getting current the current position in media.
         *
         * @return the current position in milliseconds
         */
        int getCurrentPosition();

        /**
         * Called when user wants to change position directly
         *
         * @param pos the new position in media in ms
         */
        void seekTo(long pos);

        /**
         * Called to check whether media player is currently playing.
         *
         * @return true if playing
         */
        boolean isPlaying();

        /**
         * Called to get the buffer progress.
         *
         * @return the percentage 0..100 of buffer fill state
         */
        int getBufferPercentage();

        /**
         * Called to check whether seek backward is supported or not.
         *
         * @return true if seek backward is supported
         */
        boolean canSeekBackward();

        /**
         * Called to check whether seek forward is supported or not.
         *
         * @return true if seek forward is supported
         */
        boolean canSeekForward();

        /**
         * Called to query whether you may pause currently playing media
         *
         * @return true if may pause
         */
        boolean canPause();

        /**
         * Called if user wants to go in or out of full screen mode.
         *
         * @param orientation current screen orientation of the player
         */
        void toggleFullScreen(String orientation);

        /**
         * Called to check whether current screen mode is full screen mode
         * or not.
         *
         * @return true if full screen mode current active
         */
        boolean isFullScreen();
    }

  /**
   * A listener that does nothing. One instance serves every use, since the lambda captures no
   * state.
   */
  private static final NexxLayout.OnClickListener EMPTY_LISTENER = () -> { };

  public static final String TOTAL_TIME_MODE_REMAINING = "remaining";
  /**
   * Shared by every instance through static state. Formatter appends to formatBuilder, so the
   * builder has to be emptied before each use or earlier text stays in the result. Formatter is
   * not thread-safe, so format only from one thread, such as the UI thread.
   */
  private static final Formatter formatter;
  /**
   * Shared by all instances through stringForTime, which resets it on each call.
   */
  private static final StringBuilder formatBuilder;
  private static final int sDefaultTimeout = 3000;

  static {
    formatBuilder = new StringBuilder();
    // The default locale is read once, when the class loads. A later change of the device locale
    // does not reach this formatter.
    Locale locale = Locale.getDefault();
    formatter = new Formatter(formatBuilder, locale);
  }

  /**
   * This is a color resource id, not a color value, so it must be resolved through resources
   * before it can be drawn.
   */
  private final int overlayColor = tv.calbeto.android.play.R.color.nexx_gray_transparent;
  private final View.OnClickListener mFullscreenListener;
  /**
   * One shared listener, so programmatic and user clicks take the same pause/resume path.
   */
  private final View.OnClickListener mPauseListener = this::onPauseResumeClick;
  private View.OnClickListener closeTrickPlayClick = new VideoControllerFirstClickListener();
  /**
   * Keyed by HotSpotData, so finding a view depends on how HotSpotData defines equals and
   * hashCode. A key changed after it was put leaves its entry unreachable.
   */
  protected final Map<HotSpotData, HotSpotView> hotSpotViewMap = new HashMap<>();
  private final GlobalPlayerSettings globalPlayerSettings;
  /**
   * Inflated trick play button rows, kept in the order they were added to their container.
   */
  private final List<View> trickPlayButtonViewList = new ArrayList<>();
  /**
   * Buttons hidden while an overlay is open, to be shown again when it closes.
   *
   * hiddenButtonList holds the buttons to show again when an overlay closes.
   * hiddenPlayPauseButtonList is merged into it only while playback is running.
   *
   * Buttons hidden while an overlay is open, so they can be shown again when it closes.
   *
   * Buttons hidden while an overlay dialog is open; hideAllOverlays shows them again when the
   * dialog closes.
   */
  private final List<Button> hiddenButtonList = new ArrayList<>();
  /**
   * Play/pause buttons kept apart; they rejoin hiddenButtonList on close only if playback is
   * running.
   *
   * Play/pause buttons, added back to the hidden list on close only if playback is running.
   *
   * Play/pause buttons are kept apart from the other hidden buttons so they come back only if
   * playback is running when the overlay closes.
   */
  private final List<Button> hiddenPlayPauseButtonList = new ArrayList<>();
  /**
   * Kept index-aligned with trickPlayButtonViewList: entry i here is the model of view i there,
   * so both lists must always be changed at the same index.
   */
  private final List<TrickPlayButton> trickPlayButtonsList = new ArrayList<>();
  private final IInfoContent infoContent;
  protected final IHotSpotViewBuilder hotSpotViewBuilder;
  /**
   * Same keying rule as hotSpotViewMap: lookups rest on HotSpotData equality, and mutating a key
   * after insertion loses its entry.
   */
  private final Map<HotSpotData, View> hotSpotDataCurrentDisplaying = new HashMap<>();
  /**
   * Failure and success are handled the same way. Glide takes a true return as "handled" and
   * then skips the target's own update.
   */
  private final RequestListener<Object> bitmapRequestListener = new RequestListener<Object>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
            return invokeShowPlay(VideoControllerView.this);
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
            return invokeShowPlay(VideoControllerView.this);
        }
    };
  /**
   * Package-private, unlike most fields, so classes in the same package can read the UI colors
   * directly.
   */
  int uiColor = 0;
  int uiConColor = 0;
  protected Context context;
  protected View disableLayoutView;
  protected NexxSubtitleView nexxSubtitleView;
  protected Button buttonBigPlayPause;
  protected Button buttonInitPlay;
  protected Button buttonGoBack;
  protected View landingPageView;
  /**
   * Layout which is shown when video is loading
   **/
  protected RelativeLayout layoutBufferingView;
  protected ImageView thumbImageExitViewLoad;
  protected AudioControllerView audioControllerView;
  protected AudioHeroControllerView audioHeroControllerView;
  /**
   * Reference to view which shows video
   **/
  private View videoContainer;
  private IInfoContent startScreenInfoContent;
  private View.OnClickListener playPauseListener = new VideoControllerSecondClickListener();
  protected PlayerViewStyle playerViewStyle = PlayerViewStyle.NORMAL;
  /**
   * Alternative language selector section
   **/
  protected LinearLayout audioLanguageSelectLayout;
  protected LinearLayout audioRackAlternativeLanguageSelectLayout;
  protected LinearLayout captionSelectLayout;
  /**
   * Normal video player layout
   **/
  protected FrameLayout normalPlayerStyleLayout;
  /**
   * Exit view without control overlay
   **/
  private LinearLayout exitDisplayNotOverlayUI;
  protected LinearLayout audioLanguageButtonsContainer;
  protected LinearLayout audioRackAlternativeLanguageButtonsContainer;
  /**
   * Text track selection section
   **/
  protected LinearLayout textTracksButtonsContainer;
  protected LinearLayout infoSelectionLayout;
  private boolean dragging;
  /**
   * Starts false, so nothing is restored until it is set.
   */
  private boolean mustRestorePiP = false;
  protected boolean enableLayout;
  /**
   * -1 means no override, so allowTitle decides; see shouldShowTitle.
   */
  private int allowTitlesOverride = -1;
  /**
   * Starts true, so the menu counts as visible until told otherwise.
   */
  private boolean menuShouldBeVisible = true;
  private PanelAnimationInterface menuAnimation;
  private boolean isShowing;
  private boolean reactSelectionShowing = false;
  /**
   * Each selection index starts at -1, which is below any valid list position.
   */
  protected int activeCaptionsIndex = -1;
  private int leftVisibility;
  private int rightVisibility;
  private int pLeftVisibility;
  private int pRightVisibility;
  private int pBackVisibility;
  private Button backButton;
  /**
   * Palette of colors
   **/
  private Palette palette = null;
  protected MediaPlayerControl mediaPlayerControl;
  private boolean shuffled = false;
  /**
   * Button to control playback direction, can forward or rewound playeback
   **/
  private Button buttonSeekForward;
  private Button buttonSeekBack;
  /**
   * Button to change to previous media
   **/
  private Button buttonPrev;
  // buttons
  /**
   * Button to change to next media
   **/
  private Button buttonNext;
  private Button buttonHistory;
  private Button buttonMute;
  private MediaRouteButton buttonChromecast;
  private Button buttonPiP;
  private Button buttonScenes;
  private Button buttonFavourites;
  private Button buttonRevolverPlay;
  private Button buttonFullScreen;
  private Button buttonFullScreen2;
  private Button buttonTrickPlay;
  private Button buttonRack;
  private Button buttonRate;
  private Button buttonPodcast;
  private Button buttonReact;
  private Button buttonPlayPause;
  private Button buttonLike;
  private Button buttonNextEpisode;
  private Button buttonInfo;
  private Button buttonShuffle;
  private Button buttonDownload;
  private View viewRevolverCancel;

  private Button buttonInfoStartScreen;
  private boolean buttonPrevMediaEnabled = false;
  private boolean buttonNextMediaEnabled = false;
  private ConstraintLayout buttonsLeft;
  // true while showing textTracks menu
  /**
   * Flag which define if subtitle selection showing currently
   **/
  private boolean textTracksSelectionShowing = false;
  /**
   * Flag if alternative languages selection is showing currently
   **/
  private boolean languagesSelectionShowing = false;
  private boolean infoSelectionShowing = false;
  /**
   * Flipped by each trick-play toggle.
   */
  private boolean trickPlaySelectionShowing = false;
  private boolean rateSelectionShowing = false;
  private boolean startScreenEnabled = false;
  /**
   * Swiping is allowed by default.
   */
  private boolean allowSwipe = true;
  private ConstraintLayout videoPlayerBackgroundLayout;
  private RelativeLayout layoutPlayControlView;
  /**
   * MessageHandler holds this view only weakly, so queued hide and refresh messages do not keep
   * a detached controller alive.
   */
  private Handler handler = new VideoControllerView.MessageHandler(this);
  /**
   * Touch coordinates
   **/
  private int currentTouchX = 0;
  private int currentTouchY = 0;
  private TextView textCurrentTime;
  private TextView textDurationTime;
  private String totalTimeMode;
  /**
   * Bound to the main looper, so hint-hiding callbacks run on the UI thread whichever thread
   * posts them.
   */
  private Handler handlerHideHintView = new Handler(Looper.getMainLooper());
  private LinearLayout layoutHintView;
  private LinearLayout layoutNetworkErrorHintView;
  private LinearLayout layoutStartScreenNetworkErrorHintView;
  private ProgressBar progressBar;
  private TextView textTitleFirstLine;
  private TextView textTitleSecondLine;
  private TextView textStartScreenTitleFirstLine;
  private TextView textStartScreenTitleSecondLine;
  ///// CASTING /////
  private RelativeLayout layoutCastingView;
  private RelativeLayout layoutErrorView;
  private RelativeLayout overlayDialog;
  private RelativeLayout layoutStartScreen;
  private TextView textCastingMessage;
  private TextView textErrorReport;
  private WatermarkViewHandler watermarkViewHandler;
  private PlaybackControllersAnimation visualIndicatorAnimation;
  private PanelAnimationInterface panelAnimation;
  // SMALL INFORMATION PART
  private SmallInformationPartView smallInformationPartView;
  private View timeProgressBar;
  private boolean fastAnimations = false;
  private ImageView ivVideoPortraitBlurBackground;
  private boolean useThumbs = false;
  private boolean hasThumbs = false;
  /**
   * Guards the one-time cast button setup.
   */
  private boolean chromecastButtonInitilized = false;
  private boolean isAudio = false;
  /**
   * When set, the next restore click runs startScreenAdAction instead of toggling playback.
   */
  private boolean needStartPreRoll = false;
  /**
   * Starts at DEFAULT, so it holds a skin before any other is assigned.
   */
  private LoaderSkin loaderSkin = LoaderSkin.DEFAULT;
  /**
   * True while fullscreen was entered by rotating to landscape.
   */
  private boolean fullScreenChangedAuto = false;
  private boolean neverHideMenu = false;
  /**
   * 0 until updateUiResponsively first runs, which matches Configuration.ORIENTATION_UNDEFINED.
   */
  private int lastOrientation = 0;
  private int overrideAllowPiP;
  private String mediaThumbUrl = "";
  private String mediaDescription = "";
  private String gifUrl = "";
  private String videoPortraitBlurBackgroundThumbUrl = "";
  private CastEventHandler castEventHandler;
  private ConnectedFile currentDownloadConnectedFile;
  private String thumbsUrl = "";
  /**
   * Title style starts as "side".
   */
  protected String titleStyle = "side";
  private NextItemAdapter nextItemAdapter;
  private RackAlternativeItemAdapter rackAlternativeItemAdapter;
  private SceneItemAdapter sceneItemAdapter;
  private int thumbInterval = 1;
  private boolean applySafeAreaPadding = false;
  private boolean isCasting = false;
  /**
   * Cast playback position in seconds.
   */
  private float castedTime = 0;
  private boolean castIsPlaying = false;
  private boolean isInPipMode = false;
  private boolean skipFullScreenReportAfterLeavePipMode = false;
  private NexxLayout.OnEventCallback onShowStartScreenCallback = new app.main.MultiCallback(11);
  /**
   * Starts as a no-op so dispatchTouchEvent can call it without a null check.
   */
  @NonNull
  private NexxLayout.OnEventCallback mainInteractionEvent = () -> {
    };
  private PlayerNotificationView playerNotificationView;
  private UIListener uiListener;
  private boolean shouldShowTitle;
  private View titleGradientBackground;
  @SuppressWarnings("FieldCanBeLocal")
  private int allowTitle = 0;
  private int byUserAction = 0;
  /**
   * These views and their saved visibilities are reapplied by onRestoreVisibilityClick. A null
   * view is skipped.
   */
  private View left;
  private View right;
  private View titlesRight;
  // Optional overlays
  private View parentTitlesRight;
  private View v;

  private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        // Places the preview centered on the seek position, kept inside the root view.
        private void setLocationOnScreen(SeekPreviewView view, long position) {
            int width = view.getWidth();
            int x = getCurrentTouchX(VideoControllerView.this) - width / 2;
            // Only the right edge is kept inside the root, with a 20 px margin. Example: root
            // 1080, preview 200, anchor 1000 gives x = 900; 900 + 200 + 20 > 1080, so x becomes
            // 1080 - 20 - 200 = 860.
            int clampedX = x + width + 20 > viewRoot.getWidth() ? viewRoot.getWidth() - 20 - width : x;
            view.setText(stringForTime((int) position), getSceneDescription(position));
            view.setX(clampedX);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            MediaPlayerControl mediaPlayerControl = VideoControllerView.this.mediaPlayerControl;
            if (mediaPlayerControl == null) {
                return;
            }
            // Progress set by refreshProgress is ignored here. Only user drags rewrite the time
            // labels and move the preview.
            if (!fromUser) {
                return;
            }
            long duration = mediaPlayerControl.getDuration();
            // The bar runs from 0 to 1000, so progress is a fraction of the duration in
            // thousandths. Multiplying before dividing keeps the precision, and the long duration
            // keeps the product in long. Example: progress 250 with duration 600000 ms gives
            // 150000 ms.
            long position = progress * duration / 1000L;
            if (textDurationTime != null) {
                // In "remaining" mode the duration label shows the time left, e.g. 600000 - 150000
                // = 450000 ms.
                if (totalTimeMode.equals("remaining")) {
                    duration -= position;
                }
                textDurationTime.setText(stringForTime(duration));
                audioControllerView.getTimeDuration().setText(stringForTime(duration));
            }
            textCurrentTime.setText(stringForTime(position));
            audioControllerView.getTimeCurrent().setText(stringForTime(position));
            if (seekPreviewView != null) {
                if (useThumbs) {
                    // Snaps to the start of the thumbnail interval, in seconds, then adds the
                    // delay. Example: 47500 ms with interval 10 gives 47 s, then floor(4.7) * 10 =
                    // 40, plus seekPreviewViewDelay.
                    int thumbPosition = (int) (Math.floor(Math.floor(position / 1000L) / thumbInterval)
                            * thumbInterval + seekPreviewViewDelay);
                    // The thumbnail URL template has a {POSITION} placeholder that receives the
                    // snapped second.
                    seekPreviewView.setThumbUrl(thumbsUrl.replace("{POSITION}", "" + thumbPosition), hasThumbs, true);
                    audioControllerView.getSeekPreviewView()
                            .setThumbUrl(thumbsUrl.replace("{POSITION}", "" + thumbPosition), hasThumbs, true);
                    audioHeroControllerView.getSeekPreviewView()
                            .setThumbUrl(thumbsUrl.replace("{POSITION}", "" + thumbPosition), hasThumbs, true);
                }
                // Positioning is deferred by 20 ms and reads each preview's width when it runs,
                // not at the time of this call.
                VideoControllerView.this.postDelayed(() -> {
                    setLocationOnScreen(seekPreviewView, position);
                    setLocationOnScreen(audioControllerView.getSeekPreviewView(), position);
                    setLocationOnScreen(audioHeroControllerView.getSeekPreviewView(), position);
                }, 20L);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // An hour-long timeout keeps the controls shown for the whole drag.
            show(3600000);
            dragging = true;
            seekPreviewView.show();
            audioControllerView.getSeekPreviewView().show();
            audioHeroControllerView.getSeekPreviewView().show();
            // Stops the once-per-second refresh (message 2) so it cannot move the bar away from
            // the user's finger while dragging.
            handler.removeMessages(2);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            dragging = false;
            seekPreviewView.hide();
            audioControllerView.getSeekPreviewView().hide();
            audioHeroControllerView.getSeekPreviewView().hide();
            try {
                // The duration is cast to long before the multiply, using the same 0–1000 scale as
                // onProgressChanged.
                long position = (long) VideoControllerView.this.mediaPlayerControl.getDuration() * bar.getProgress()
                        / 1000L;
                // While casting with a cast callback set, the seek goes out as an event instead of
                // to the local player.
                if (isCasting && getCastEventHandler(VideoControllerView.this) != null) {
                    // Whole seconds, sent with a ">" prefix. Example: 150000 ms gives 150, and the
                    // float formats the value as ">150.0".
                    float seconds = Math.abs(position / 1000L);
                    getCastEventHandler(VideoControllerView.this).onEvent("seek", ">" + seconds);
                } else {
                    VideoControllerView.this.mediaPlayerControl.seekTo(Math.abs(position));
                }
                // The seek listener gets the position in milliseconds, truncated to int.
                getHandleHotSpot(VideoControllerView.this).onClick((int) position);
                updatePausePlay();
            } catch (Exception e) {}
        }
    };
  private RelativeLayout progressBarLayout;
  private boolean seekButtonsVisible = false;
  private View viewRoot;
  private ViewGroup viewGroupAnchor;
  private boolean rackActive = false;
  private boolean scenesActive = false;
  private TextView textRevolverNextVideoMessage;

  private TextView textRevolverTitle;
  private ViewGroup.LayoutParams oldparams = null;
  private int oldPaddingTop = 0;
  private int oldPaddingLeft = 0;
  private int oldPaddingRight = 0;
  private int oldPaddingBottom = 0;
  private View vAudioBackgroundShadow;
  private String audioThumbUrl;
  private String audioBackgroundThumbUrl;
  private ImageView ivAudioBackground;
  private ImageView ivAudioForeground;
  private ImageView chromecastImageBackground;
  private ImageView thumbStartScreen;
  private Button buttonPodcastStartScreen;
  private ConstraintLayout layoutCenterHotSpots;
  private ConstraintLayout layoutGeneralHotSpots;
  private ConstraintLayout layoutComingUpNextHotSpots;
  private ObjectAnimator tvOverlayObjectAnimator;
  private String fullScreenIcon;
  private ConstraintLayout layoutReplay;
  private boolean showCloseButtonOnFullscreen;
  private SeekPreviewView seekPreviewView;
  private int currentLayoutId;

  private boolean scenesSeekbarEnabled;
  private boolean layoutHotSpotsAlphaOn = false;
  /**
   * Package-private, so this flag can be read or set from within the package without an accessor.
   */
  boolean podcastActive = false;
  // loading layout
  private View layoutInProgress;
  /**
   * Package-private, like podcastActive, so this flag is reachable from the same package.
   *
   * Flipped on every showDownloadOverlay call that gets past the disableClicks check, not set to
   * true.
   */
  boolean downloadActive = false;
  private TextView liveBadge;
  private LinearLayout controlPanelLeft;
  protected View buttonsLeftOverlay;
  private RelativeLayout layoutRevolverPlay;
  private boolean timeProgressBarEnabled;
  private boolean startButtonWithArea = false;
  private ScrollView sidebarScrollView;
  private float seekPreviewViewDelay;
  private View pBack;
  private View pLeft;
  private View pRight;

  private List<PodcastButton> currentPodcastButtons;
  private HintType hintType = null;
  /**
   * When true, every click handler guarded by it returns at once without any effect.
   */
  private boolean disableClicks = false;
  /**
   * Package-private, like podcastActive and downloadActive.
   */
  boolean infoActive = false;
  private NexxLayout.OnClickListener forceToggleFullScreen = VideoControllerView::noOpResetAction;
  private NexxLayout.OnClickListener listenerPlayPauseReplay = EMPTY_LISTENER;
  /**
   * Field initializers run in order, so these four start as EMPTY_LISTENER. Reassigning
   * listenerPlayPauseReplay later does not change them.
   */
  protected NexxLayout.OnClickListener removeComingUpNextListener = listenerPlayPauseReplay;
  private NexxLayout.OnClickWithContextListener podcastButtonOnclickListener;
  private NexxLayout.OnClickListener infoButtonOnclickListener = listenerPlayPauseReplay;
  private NexxLayout.OnClickListener listenerBigPlayPauseReplay = EMPTY_LISTENER;
  private NexxLayout.OnClickListener listenerInitPlay = EMPTY_LISTENER;
  private NexxLayout.OnClickListener startScreenEventListener = listenerPlayPauseReplay;
  private NexxLayout.OnClickListener startScreenAdAction = listenerPlayPauseReplay;
  private NexxLayout.ChangePositionOnClickListener handleHotSpot = new app.bundle.MultiCallback(4);
  private Rect surfaceBoundary;
  @SuppressWarnings("FieldCanBeLocal")
  private LinearLayout startScreenTitleLayout;
  private ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder;
  private ScenesSeekbarDotsDrawer scenesSeekbarDotsDrawer;
  /**
   * Collections.emptyList() cannot be modified, so scene positions must be replaced with a new
   * list, never added to.
   */
  private List<Float> scenePositions = Collections.emptyList();
  /**
   * -1 means no language has been chosen yet; see addLanguageButton.
   */
  private int activeLanguagesIndex = -1;
  protected TextView buttonRevolverCancel;
  protected int activeTrickPlayIndex = -1;
  /**
   * The active*Index fields hold -1 when no button has been chosen yet; the add*Button methods
   * then let the first button flagged active take the slot.
   */
  protected int activeRateIndex = -1;
  protected int activeReactIndex = -1;

    public static class MessageHandler extends Handler {
        /**
         * Held weakly so that queued messages do not keep a detached controller alive; once it is
         * collected, messages are dropped.
         */
        private final WeakReference<VideoControllerView> mView;

        public MessageHandler(VideoControllerView view) {
            mView = new WeakReference<>(view);
        }

        // 1 hides the controller, 2 refreshes the progress once per second while playing.
        @Override
        public void handleMessage(Message message) {
            try {
                VideoControllerView view = mView.get();
                // Quietly drops messages once the view has been collected or no player is
                // attached.
                if (view == null || view.mediaPlayerControl == null) {
                    return;
                }
                int what = message.what;
                if (what != 1) {
                    if (what == 2) {
                        int position = VideoControllerView.invokeSetProgress(view);
                        if (!VideoControllerView.getDragging(view) && view.mediaPlayerControl.isPlaying()) {
                            // The next refresh is timed to land on the next whole second of
                            // playback. Example: position 12345 gives a delay of 1000 - 345 = 655
                            // ms. The loop re-arms only while playing and not dragging. Once it
                            // stops, a new message 2 has to be sent to restart it.
                            sendMessageDelayed(obtainMessage(2), 1000 - position % 1000);
                        }
                    }
                } else {
                    view.hide();
                }
            } catch (Exception e) {
                // After an exception no follow-up message is sent, so the progress loop ends here.
                e.printStackTrace();
            }
        }
    }

    /**
     * The main view and the start screen each get their own InfoContent, so filling one does not
     * change the other.
     */
    public VideoControllerView(Context context) {
        super(context);
        this.context = context;
        this.hotSpotViewBuilder = new HotSpotViewBuilder(context);
        globalPlayerSettings = GlobalPlayerSettings.getInstance();
        mFullscreenListener = new VideoControllerPairClickDispatcher(this, 0);
        this.infoContent = new InfoContent();
        this.startScreenInfoContent = new InfoContent();
    }

    public static void onRackOverlayClick(VideoControllerView view, RelativeLayout p0, ViewGroup p1, View p2) {
        view.rateOverlayDismissed(p0, p1, p2);
    }

    public static Handler getHandler(VideoControllerView view) {
        return view.handler;
    }

    public static void dispatchShuffleClick(VideoControllerView view, NexxLayout.OnClickListener p0, View p1) {
        view.onShuffleClick(p0, p1);
    }

    public static void onScenesButtonClick(VideoControllerView view, View p0) {
        view.forwardScenesClick(p0);
    }

    public static boolean getHasThumbs(VideoControllerView view) {
        return view.hasThumbs;
    }

    public static void onControllerViewClick(VideoControllerView view, View p0) {
        view.onInitPlayClick(p0);
    }

    public static void onLanguagesSelectionEnabled() {
        noOpLanguageListener();
    }

    public static boolean isCasting(VideoControllerView view) {
        return view.isCasting;
    }

    public static void onTextTracksEnabled() {
        noOpTextTrackListener();
    }

    public static void onSceneChangePosition(NexxLayout.ChangePositionOnClickListener p0, int p1) {
        notifyScenePositionChange(p0, p1);
    }

    public static boolean isNeverHideMenu(VideoControllerView view) {
        return view.neverHideMenu;
    }

    public static void onNextMediaClick(VideoControllerView view, View p0) {
        view.nextMediaForwardClick(p0);
    }

    public static void onTrickPlayLayoutSized(VideoControllerView view, View p0, LinearLayout p1) {
        view.applyTrickPlayButtonLayout(p0, p1);
    }

    public static NexxLayout.Palette getPalette(VideoControllerView view) {
        return view.palette;
    }

    public static void onRateOverlayClick(VideoControllerView view, String p0, List p1, View p2) {
        view.rateOverlayShown(p0, p1, p2);
    }

    public static void onRateOverlayEnabled() {
        rateOverlayNoop1();
    }

    public static boolean isSeekButtonsVisible(VideoControllerView view) {
        return view.seekButtonsVisible;
    }

    public static void onAllowTrickPlayEnabled(View p0) {
        noOpViewClick(p0);
    }

    public static void onControllerPlayClick(VideoControllerView view, View p0) {
        view.forwardPlayPauseFirst(p0);
    }

    public static SeekPreviewView getSeekPreviewView(VideoControllerView view) {
        return view.seekPreviewView;
    }

    public static void onAddTrickPlayButton(VideoControllerView view, LinearLayout p0, View p1, boolean p2) {
        view.trickPlayButtonFocusChanged(p0, p1, p2);
    }

    public static void onHideInternal(VideoControllerView view) {
        view.removeFromAnchor();
    }

    public static float getSeekPreviewViewDelay(VideoControllerView view) {
        return view.seekPreviewViewDelay;
    }

    public static void triggerHapticFeedback(VideoControllerView view) {
        view.performHapticFeedback();
    }

    public static void onControllerButtonClick(VideoControllerView view, View p0) {
        view.onBackPressedClick(p0);
    }

    public static TextView getTextCurrentTime(VideoControllerView view) {
        return view.textCurrentTime;
    }

    public static void onAllowTrickPlayToggled() {
        noOpTrickPlayAction();
    }

    public static void onNextMediaListenerClick(VideoControllerView view, NexxLayout.OnClickListener p0, View p1) {
        view.nextMediaClicked(p0, p1);
    }

    public static TextView getTextDurationTime(VideoControllerView view) {
        return view.textDurationTime;
    }

    public static void onScenesEnabledToggled() {
        noOpSceneAction();
    }

    public static void onSeekBackClick(VideoControllerView view, View p0) {
        view.performSeekBackAndProgress(p0);
    }

    public static int getThumbInterval(VideoControllerView view) {
        return view.thumbInterval;
    }

    public static void onFavoriteClick(VideoControllerView view, NexxLayout.OnClickListener p0, View p1) {
        view.onFavouriteClickWithFeedback(p0, p1);
    }

    public static void onStaticInit() {
        noOpAction();
    }

    public static ImageView getThumbStartScreen(VideoControllerView view) {
        return view.thumbStartScreen;
    }

    public static void onConstructed() {
        noOpAction();
    }

    public static void onSeekForwardClick(VideoControllerView view, NexxLayout.OnClickListener p0, View p1) {
        view.onSeekForwardClick(p0, p1);
    }

    public static String getThumbsUrl(VideoControllerView view) {
        return view.thumbsUrl;
    }

    public static void onNextMediaButtonClick(VideoControllerView view, View p0) {
        view.nextMediaForwardClickAgain(p0);
    }

    public static void onControllerSetupClick(VideoControllerView view, View p0) {
        view.onPlayPauseReplayClick(p0);
    }

    public static String getTotalTimeMode(VideoControllerView view) {
        return view.totalTimeMode;
    }

    public static void onPreviousMediaClick(VideoControllerView view, NexxLayout.OnClickListener p0, View p1) {
        view.previousMediaClicked(p0, p1);
    }

    public static void onTextTrackButtonClick(Button p0, View p1) {
        forwardTextTrackClick(p0, p1);
    }

    public static boolean isUseThumbs(VideoControllerView view) {
        return view.useThumbs;
    }

    public static void onExitPlayClick(VideoControllerView view, NexxLayout.ChangePositionOnClickListener p0, View p1, int p2) {
        view.exitViewPlayClicked(p0, p1, p2);
    }

    public static void onDownloadOverlayShown() {
        noOpAction();
    }

    public static ConstraintLayout getVideoPlayerBackgroundLayout(VideoControllerView view) {
        return view.videoPlayerBackgroundLayout;
    }

    public static void onNewIndex(int p0) {
        noOpPositionAction(p0);
    }

    public static ViewGroup getViewGroupAnchor(VideoControllerView view) {
        return view.viewGroupAnchor;
    }

    public static void onReactOverlayShown() {
        reactOverlayNoop1();
    }

    public static void onRevolverCancelClick(VideoControllerView view, NexxLayout.OnClickListener p0, View p1) {
        view.revolverCancelClicked(p0, p1);
    }

    public static View getViewRoot(VideoControllerView view) {
        return view.viewRoot;
    }

    public static void onStartScreenInit() {
        noOpStartAction();
    }

    public static void onRackEnabledClick(VideoControllerView view, RelativeLayout p0, ViewGroup p1, View p2) {
        view.onRackDismissed(p0, p1, p2);
    }

    public static void setDragging(VideoControllerView view, boolean p0) {
        view.dragging = p0;
    }

    public static void onDownloadOverlayDisplayed() {
        noOpAction();
    }

    public static void onPreviousMediaButtonClick(VideoControllerView view, View p0) {
        view.previousMediaForwardClick(p0);
    }

    public static void adjustWatermarkFor(VideoControllerView view) {
        view.adjustWatermark();
    }

    public static void onScenesEnabledStarted() {
        scenesEnabledNoop();
    }

    public static void onScenesEnabledChanged(VideoControllerView view, RelativeLayout p0, NexxLayout.ChangePositionOnClickListener p1, ViewGroup p2, View p3, int p4) {
        view.closeSceneOverlayWithSelection(p0, p1, p2, p3, p4);
    }

    public static String getSceneDescriptionFor(VideoControllerView view, long p0) {
        return view.getSceneDescription(p0);
    }

    public static void onAddLanguageButton(VideoControllerView view, LinearLayout p0, View p1, boolean p2) {
        view.languageButtonFocusChanged(p0, p1, p2);
    }

    public static void onReactOverlayClick(VideoControllerView view, RelativeLayout p0, ViewGroup p1, View p2) {
        view.reactOverlayDismissed(p0, p1, p2);
    }

    public static void hideWithoutFade(VideoControllerView view) {
        view.hideInternal(false);
    }

    public static void dispatchHistoryClick(VideoControllerView view, NexxLayout.OnClickListener p0, View p1) {
        view.onHistoryClick(p0, p1);
    }

    public static void onStartScreenEnabled(VideoControllerView view, View p0, NexxLayout.OnClickListener p1, View p2) {
        view.onStartScreenPlayClick(p0, p1, p2);
    }

    public static boolean isAudioHeroMode(VideoControllerView view) {
        return view.isAudioHero();
    }

    /**
     * These static forwarders give code outside this class access to private handlers and fields.
     * Each passes its arguments through unchanged and adds no checks.
     */
    public static void invokeLayoutExitClick(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView.layoutExitViewClicked(listener, v);
    }

    public static void invokeAddReactButton(VideoControllerView nexxVideoView, ReactButton button, LinearLayout container, View.OnClickListener listener, View v) {
        nexxVideoView.reactButtonClicked(button, container, listener, v);
    }

    public static int invokeSetProgress(VideoControllerView nexxVideoView) {
        return nexxVideoView.setProgress();
    }

    public static void invokeInitControllerClick(VideoControllerView nexxVideoView, View v) {
        nexxVideoView.forwardPlayPauseSecond(v);
    }

    public static void invokeButtonScenesEnabled(VideoControllerView nexxVideoView, RelativeLayout layout, ViewGroup container, View v) {
        nexxVideoView.closeSceneOverlay(layout, container, v);
    }

    public static void invokeSetupBlurBackground(VideoControllerView nexxVideoView, boolean isAudio, String thumbUrl, String contentDescription) {
        nexxVideoView.setupBlurBackground(isAudio, thumbUrl, contentDescription);
    }

    public static void invokeEnableLanguagesSelection(VideoControllerView nexxVideoView, List list, View view) {
        nexxVideoView.toggleLanguagesSelection(list, view);
    }

    public static void invokeInitControllerSecondClick(VideoControllerView nexxVideoView, View v) {
        nexxVideoView.onRestoreVisibilityClick(v);
    }

    public static void invokeSetupPlayControlsClick(VideoControllerView nexxVideoView, boolean isEnabled) {
        nexxVideoView.setupPlayControlsClick(isEnabled);
    }

    public static void invokeNewClickOne(View view) {
        noOpFirstClick(view);
    }

    public static void invokeSetFavoriteClick(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView.onFavouriteClick(listener, v);
    }

    public static void invokeSetPipButtonListener(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView.onPiPClick(listener, v);
    }

    public static boolean invokeShowPlay(VideoControllerView nexxVideoView) {
        return nexxVideoView.showPlay();
    }

    public static void invokeShowPodcastOverlayA() {
        noOpAction();
    }

    public static void invokeEnableAllowTrickPlayButton(Button button, View v) {
        forwardTrickPlayClick(button, v);
    }

    public static void invokeBigReplayClick(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView.bigReplayClicked(listener, v);
    }

    public static void invokeSetupLandingPageView(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, String landingPageUrl, View view) {
        nexxVideoView.onLandingPageClick(listener, landingPageUrl, view);
    }

    public static void invokeShowInfoOverlayStatic() {
        noOpAction();
    }

    public static void invokeShowSuccessfulDownloadOverlay(VideoControllerView nexxVideoView, ImageView imageView, View v) {
        nexxVideoView.onViewDownloadsClick(imageView, v);
    }

    public static void invokeShowPodcastOverlayWith(VideoControllerView nexxVideoView, RelativeLayout layout, ViewGroup container, View view) {
        nexxVideoView.onPodcastOverlayClick(layout, container, view);
    }

    public static void invokeShowPodcastOverlayB() {
        noOpAction();
    }

    public static void invokeNewClickSix() {
        noOpResetAction();
    }

    public static void invokeRackEnabledB() {
        noOpAction();
    }

    public static void invokeRackEnabledA() {
        noOpAction();
    }

    public static void invokePerformVisualFeedback(VideoControllerView nexxVideoView, Button button) {
        nexxVideoView.removeFeedbackButton(button);
    }

    public static void invokeAddRateButton(VideoControllerView nexxVideoView, LinearLayout container) {
        nexxVideoView.rateButtonPostSelect(container);
    }

    public static void invokeEnableLanguagesSelectionStatic() {
        noOpLanguageAction();
    }

    public static void invokeButtonReactOverlay(VideoControllerView nexxVideoView, View v) {
        nexxVideoView.reactButtonRedirectClick(v);
    }

    public static void invokeEnableAllowTrickPlay(VideoControllerView nexxVideoView, RelativeLayout layout, ViewGroup container, View v) {
        nexxVideoView._lambda$enableAllowTrickPlay$79(layout, container, v);
    }

    public static void invokeHideLayoutHintViewWithAnimation(View view) {
        hideLayoutHint(view);
    }

    public static void invokeButtonPreviousMediaClick(VideoControllerView nexxVideoView, View v) {
        nexxVideoView.previousMediaForwardClickAgain(v);
    }

    public static void invokeRackEnabledWithPosition(VideoControllerView nexxVideoView, RelativeLayout layout, ChangePositionOnClickListener listener, ViewGroup container, View v, int i) {
        nexxVideoView.onRackAlternativeSelected(layout, listener, container, v, i);
    }

    public static void invokeAddPodcastButton(VideoControllerView nexxVideoView, PodcastButton button, View v) {
        nexxVideoView.podcastButtonClicked(button, v);
    }

    public static void invokeSetNextEpisodeClick(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView.onNextEpisodeClick(listener, v);
    }

    public static void invokeButtonSeekForwardClick(VideoControllerView nexxVideoView, View v) {
        nexxVideoView.performSeekForwardAndProgress(v);
    }

    public static void invokeAddLanguageButton(VideoControllerView nexxVideoView, LanguageButton button, LinearLayout container, View v) {
        nexxVideoView.languageButtonSelected(button, container, v);
    }

    public static void invokeButtonSeekBackClick(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView.onSeekBackClick(listener, v);
    }

    public static void invokeAddReactButtonLayout(VideoControllerView nexxVideoView, LinearLayout layout, Button button) {
        nexxVideoView.reactButtonPostSelect(layout, button);
    }

    public static void invokeShowInfoOverlay(VideoControllerView nexxVideoView) {
        nexxVideoView.showStartScreenTitle();
    }

    public static void invokeAddTextTrackButtonLabel(VideoControllerView nexxVideoView, LinearLayout container, TextView view) {
        nexxVideoView.textTrackButtonPostSelect(container, view);
    }

    public static void invokeShowSuccessfulDownloadOverlayStatic() {
        noOpAction();
    }

    public static void invokeShowSuccessfulDownloadOverlayB(VideoControllerView nexxVideoView, RelativeLayout layout, ViewGroup container, View v) {
        nexxVideoView.onSuccessOverlayClick(layout, container, v);
    }

    public static void invokeResetHintViewWithDelay(VideoControllerView nexxVideoView, HintType hintType) {
        nexxVideoView.resetHintDelayed(hintType);
    }

    public static void invokeAddTextTrackButton(VideoControllerView nexxVideoView, TextTrackButton button, LinearLayout container, View.OnClickListener listener, View v) {
        nexxVideoView.textTrackButtonClicked(button, container, listener, v);
    }

    public static void invokeEnableAllowTrickPlayList(VideoControllerView nexxVideoView, String label, List list, View view) {
        nexxVideoView.toggleTrickPlaySelection(label, list, view);
    }

    public static void invokeEnableLanguagesSelectionGroup(VideoControllerView nexxVideoView, RelativeLayout layout, ViewGroup container, View view) {
        nexxVideoView.closeLanguagesSelection(layout, container, view);
    }

    public static void invokeNewClickThree(View view) {
        noOpSecondClick(view);
    }

    public static void invokeEnableTextTracksStatic() {
        noOpTextTrackAction();
    }

    public static void invokeEnableTextTracksList(VideoControllerView nexxVideoView, String label, List list, View view) {
        nexxVideoView.toggleTextTracksSelection(label, list, view);
    }

    public static boolean getAllowSwipe(VideoControllerView nexxVideoView) {
        return nexxVideoView.allowSwipe;
    }

    public static void invokeButtonRateOverlayStatic() {
        rateOverlayNoop2();
    }

    public static void invokeSetLikeClick(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView.onLikeClick(listener, v);
    }

    public static Button getButtonFullScreen(VideoControllerView nexxVideoView) {
        return nexxVideoView.buttonFullScreen;
    }

    public static void invokeButtonReactOverlayStatic() {
        reactOverlayNoop2();
    }

    public static void invokeButtonRateOverlay(VideoControllerView nexxVideoView, View v) {
        nexxVideoView.rateButtonRedirectClick(v);
    }

    public static Button getButtonNext2(VideoControllerView nexxVideoView) {
        return nexxVideoView.buttonNext;
    }

    public static void invokeButtonMuteClick(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView.muteClicked(listener, v);
    }

    public static void invokeEnableTextTracksGroup(VideoControllerView nexxVideoView, RelativeLayout layout, ViewGroup container, View v) {
        nexxVideoView.closeTextTracksSelection(layout, container, v);
    }

    public static Button getButtonPrev2(VideoControllerView nexxVideoView) {
        return nexxVideoView.buttonPrev;
    }

    public static void invokeSetupPodcastButton(VideoControllerView nexxVideoView, View v) {
        nexxVideoView.onPodcastButtonClick(v);
    }

    public static void invokeEnableLanguagesSelectionButton(Button button, View v) {
        forwardLanguageClick(button, v);
    }

    public static Button getButtonSeekBack(VideoControllerView nexxVideoView) {
        return nexxVideoView.buttonSeekBack;
    }

    public static void invokeShowDownloadOverlay(VideoControllerView nexxVideoView, RelativeLayout layout, ViewGroup container, View v) {
        nexxVideoView.onDownloadOverlayClick(layout, container, v);
    }

    public static void invokeButtonReactOverlayList(VideoControllerView nexxVideoView, String reactText, List list, View view) {
        nexxVideoView.reactOverlayShown(reactText, list, view);
    }

    public static Button getButtonSeekForward(VideoControllerView nexxVideoView) {
        return nexxVideoView.buttonSeekForward;
    }

    public static void invokeShowInfoOverlayGroup(VideoControllerView nexxVideoView, RelativeLayout layout, ViewGroup container, View v) {
        nexxVideoView.onInfoOverlayClick(layout, container, v);
    }

    public static void invokeSetupDownloadButton(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, NexxLayout.OnClickListener listener2, View view) {
        nexxVideoView.onDownloadButtonClick(listener, listener2, view);
    }

    public static CastEventHandler getCastEventHandler(VideoControllerView nexxVideoView) {
        return nexxVideoView.castEventHandler;
    }

    public static void invokeButtonRevolverPlayClick(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView.revolverPlayClicked(listener, v);
    }

    public static void invokeSetupInfoButton(VideoControllerView nexxVideoView, View v) {
        nexxVideoView.onInfoButtonClick(v);
    }

    public static int getCurrentTouchX(VideoControllerView nexxVideoView) {
        return nexxVideoView.currentTouchX;
    }

    public static void invokeShowSuccessfulDownloadOverlayA() {
        noOpAction();
    }

    public static void invokeSetupStartScreenInfoButton(VideoControllerView nexxVideoView, View v) {
        nexxVideoView.onStartScreenInfoClick(v);
    }

    public static boolean getDisableClicks(VideoControllerView nexxVideoView) {
        return nexxVideoView.disableClicks;
    }

    public static void invokeNewClickSeven(VideoControllerView nexxVideoView, View v) {
        nexxVideoView.onFullscreenClick(v);
    }

    public static void invokeNewClickSixteen(VideoControllerView nexxVideoView, View v) {
        nexxVideoView.onPauseResumeClick(v);
    }

    public static boolean getDragging(VideoControllerView nexxVideoView) {
        return nexxVideoView.dragging;
    }

    public static void invokeEnableAllowTrickPlayStatic() {
        noOpTrickPlayListener();
    }

    public static void invokeShowDownloadOverlayImage(ImageView imageView, NexxLayout.OnClickListener listener, View v) {
        onDownloadOverlayActionClick(imageView, listener, v);
    }

    public static GlobalPlayerSettings getGlobalPlayerSettings(VideoControllerView nexxVideoView) {
        return nexxVideoView.globalPlayerSettings;
    }

    public static void invokeAddLanguageButtonLabel(VideoControllerView nexxVideoView, LinearLayout container, TextView view) {
        nexxVideoView.languageButtonPostSelect(container, view);
    }

    public static void invokeSetLikeClickAlt(VideoControllerView nexxVideoView, NexxLayout.OnClickListener listener, View v) {
        nexxVideoView.onLikeClickWithFeedback(listener, v);
    }

    public static ChangePositionOnClickListener getHandleHotSpot(VideoControllerView nexxVideoView) {
        return nexxVideoView.handleHotSpot;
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
            view.setPointerIcon(android.view.PointerIcon.getSystemIcon(getContext(), android.view.PointerIcon.TYPE_HAND));
            android.util.Log.d(TAG, "SETTING POINTER ICON FOR " + tooltip);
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
        animateOverlay(layoutAllowTrickPlay, trickPlaySelectionShowing ^= true, overlayDialog, VideoControllerView::noOpTrickPlayListener);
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

    /**
     * Shows the start screen and hides the controller options
     *
     * @param mediaThumbUrl
     *         Thumbnail to display in background of start screen
     * @param displayAutostartOption
     *         Flag to show the start screen even if it is not enabled
     * @param showAdditionalOverlay
     *         True if the gradient overlay should be visible.
     */
    @Override
    public void setMediaThumbUrl(String crop, String mediaThumbUrl, String gifThumbUrl, String mediaDescription,
                                 boolean displayAutostartOption, boolean showAdditionalOverlay) {
        // Don't display start screen when sdk in error state
        if (globalPlayerSettings.sdkStatusZeroError) return;

        // reset pause button image
        showPlay();

        // These are stored before the start-screen check below, so they are kept even when the
        // start screen is not shown.
        this.mediaThumbUrl = mediaThumbUrl;
        this.mediaDescription = mediaDescription;
        gifUrl = gifThumbUrl;

        // Maps crop to a scale type: "width" gives FIT_CENTER, "center_crop" gives CENTER_CROP,
        // and anything else keeps CENTER. crop must be non-null.
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;
        if (crop.equals("width")) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        } else if (crop.equals("center_crop")) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
        }

        // only show start screen if is enabled by sdk or by api
        if (!startScreenEnabled && !displayAutostartOption) return;

        ImageViewTarget target = null;
        Utils.log(TAG, "SETTING THUMB TO " + mediaThumbUrl + " WITH DESCRIPTION '"  + this.mediaDescription + "'");

        // load thumbnail
        ImageView thumbImageView = findViewById(tv.calbeto.android.play.R.id.thumbImageView);
        if (mediaDescription != null) {
            thumbImageView.setContentDescription(mediaDescription);
        }

        if (thumbImageView != null) {
            thumbImageView.setScaleType(scaleType);
            Glide.with(thumbImageView)
                .load(mediaThumbUrl.contains("http://") || mediaThumbUrl.contains("https://") ? mediaThumbUrl
                                                                                           : Uri.fromFile(new File(mediaThumbUrl)))
                .into(thumbImageView);
        }

        buttonGoBack.bringToFront();

        if (mediaThumbUrl != null) {
            thumbImageExitViewLoad.setScaleType(scaleType);
            Glide.with(thumbImageExitViewLoad).load(mediaThumbUrl).into(thumbImageExitViewLoad);
        }
        ConstraintLayout layoutTextView = viewRoot.findViewById(tv.calbeto.android.play.R.id.layoutTextExitViewLoad);
        if (layoutTextView != null) {
            layoutTextView.bringToFront();
        }

        // load thumbnail
        ImageView iv = findViewById(tv.calbeto.android.play.R.id.iv_exit_display_not_overlay_ui);
        if (iv != null) {
            iv.setScaleType(scaleType);
            Glide.with(iv).load(mediaThumbUrl).into(iv);
        }

        // load thumbnail
        thumbStartScreen = findViewById(tv.calbeto.android.play.R.id.thumbStartScreen);
        layoutStartScreen = findViewById(tv.calbeto.android.play.R.id.layoutStartScreen);
        ConstraintLayout layoutStartScreenNetworkErrorHintViewParent = layoutStartScreen.findViewById(tv.calbeto.android.play.R.id.cl_startScreenLayoutNetworkErrorHintView);
        if (layoutStartScreenNetworkErrorHintViewParent != null) {
            layoutStartScreenNetworkErrorHintView = layoutStartScreenNetworkErrorHintViewParent.findViewById(tv.calbeto.android.play.R.id.layoutHint);
        }
        ImageView startScreenGradientImageView = findViewById(tv.calbeto.android.play.R.id.start_screen_image_gradient);
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {palette.getUiColor(), ColorUtils.setAlphaComponent(palette.getUiColor(), 50), 0x00000000});
        // uiAlpha is a percentage mapped onto 0 to 255. For example, 50 gives 0.5 * 255 = 127.5,
        // which truncates to 127.
        gradient.setAlpha((int) ((palette.getUiAlpha() / 100.0f) * 255));
        startScreenGradientImageView.setBackground(gradient);

        // The gradient is already applied when this returns, so it stays set even if the start
        // screen is skipped.
        if (thumbStartScreen == null || layoutStartScreen == null) return;
        // The start screen is never shown over media that is already playing.
        if (mediaPlayerControl != null && mediaPlayerControl.isPlaying()) return;

        onShowStartScreenCallback.execute();
        thumbStartScreen.setScaleType(scaleType);

        isAdditionalOverlayIsEnabled();

        // A non-empty GIF URL takes precedence over the static thumbnail. It is loaded through a
        // custom target that sets the drawable on the start screen image.
        if (gifThumbUrl != null && !gifThumbUrl.isEmpty()) {
            RequestBuilder<GifDrawable> glideRequestBuilder = ((RequestBuilder) Glide.with(thumbStartScreen).asGif()
                .load(gifThumbUrl)
                .dontAnimate())
                .listener(bitmapRequestListener);

            target = new ImageViewTarget<GifDrawable>(thumbStartScreen) {

                @Override
                public void setResource(GifDrawable drawable) {
                    getThumbStartScreen(VideoControllerView.this).setImageDrawable(drawable);
                }
            };
            glideRequestBuilder.into(target);
        } else {
            ((RequestBuilder) Glide.with(thumbStartScreen).asBitmap()
                .load(mediaThumbUrl.contains("http://") || mediaThumbUrl.contains("https://") ? mediaThumbUrl
                                                                                           : Uri.fromFile(new File(mediaThumbUrl)))
                ).listener(bitmapRequestListener)
                .into(thumbStartScreen);
        }

        if (showAdditionalOverlay || isAdditionalOverlayIsEnabled()) {
            startScreenGradientImageView.setVisibility(View.VISIBLE);
        } else {
            startScreenGradientImageView.setVisibility(View.GONE);
        }

        layoutStartScreen.setVisibility(View.VISIBLE);
        thumbStartScreen.setVisibility(View.VISIBLE);

        // Each panel's visibility is saved before it is hidden, so it can be restored when the
        // start screen goes away. Every call that reaches this point overwrites the saved values.
        // A second call while the panels are already GONE therefore saves GONE.
        left = controlPanelLeft;
        right = v.findViewById(tv.calbeto.android.play.R.id.time_progress_bar);
        pLeft = v.findViewById(tv.calbeto.android.play.R.id.buttons_left);
        pRight = parentTitlesRight;
        pBack = v.findViewById(tv.calbeto.android.play.R.id.back);

        if (left != null) {
            leftVisibility = left.getVisibility();
            left.setVisibility(View.GONE);
        }

        if (right != null) {
            rightVisibility = right.getVisibility();
            right.setVisibility(View.GONE);
        }

        if (pLeft != null) {
            pLeftVisibility = pLeft.getVisibility();
            pLeft.setVisibility(View.GONE);
        }

        if (pRight != null) {
            pRightVisibility = pRight.getVisibility();
            pRight.setVisibility(View.GONE);
        }

        if (pBack != null) {
            pBackVisibility = pBack.getVisibility();
            pBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMute(boolean muted) {
        // change image
        updateButtonImage(buttonMute,
                muted ? tv.calbeto.android.play.R.string.fa_volume_mute : tv.calbeto.android.play.R.string.fa_volume_up);
        // The view info key becomes "option_nomute" when muted and "option_mute" otherwise.
        setViewInfos(buttonMute, "option_" + (muted ? "no" : "") + "mute", null);

        // inform chromecast
        if (isCasting && castEventHandler != null) {
            castEventHandler.onEvent(muted ? "mute" : "unmute", null);
        }

        // start animation only if visible
        if (buttonMute.getVisibility() == View.VISIBLE
                && (layoutStartScreen == null
                || layoutStartScreen.getVisibility() != View.VISIBLE)) {
            performVisualFeedback(buttonMute);
        }
    }

    @Override
    public void setUIIconColor(String colorName) {
        // Color.parseColor throws IllegalArgumentException for an unknown color name, before any
        // button is changed.
        int colorCode = Color.parseColor(colorName);

        for (Button button : getPlayerView()) {
            if (button != null) {
                setButtonColor(button, colorCode);
                setViewInfos(button, null, null);
            }
        }

        if (buttonChromecast != null) {
            TypedArray attributes = new ContextThemeWrapper(
                    getContext(),
                    androidx.mediarouter.R.style.Theme_MediaRouter)
                    .obtainStyledAttributes(null, androidx.mediarouter.R.styleable.MediaRouteButton, androidx.mediarouter.R.attr.mediaRouteButtonStyle, 0);
            Drawable drawable = attributes.getDrawable(androidx.mediarouter.R.styleable.MediaRouteButton_externalRouteEnabledDrawable);
            // The drawable has already been read, so the attributes can be recycled before it is
            // tinted.
            attributes.recycle();
            //Apply new tint on the drawable
            DrawableCompat.setTint(drawable, Color.parseColor(colorName));

            //update the mediaRoutButton
            drawable.setState(buttonChromecast.getDrawableState());
            buttonChromecast.setRemoteIndicatorDrawable(drawable);
            setViewInfos(buttonChromecast, null, null);
        }
    }

    public void show() {
        // Auto-hide after 3000 ms applies while playing, while an IMA ad plays, or when no
        // controller is set. Otherwise the timeout is 0 and the controls stay until hidden
        // explicitly.
        show(mediaPlayerControl == null || mediaPlayerControl.isPlaying()
                || globalPlayerSettings.adsSettings.imaPlaying
                ? 3000 : 0);
    }

    @Override
    public void showDownloadOverlay() {
        buttonDownload.performClick();
    }

    @Override
    public void showStartScreenTitleAnimation(final boolean isPlayableLoaded, final boolean showArtwork,
                                              final String artworkUrl, final String artworkContentDescription) {
        final ImageView downloadedBitmap = v.findViewById(tv.calbeto.android.play.R.id.iv_artwork);

        // The title and the artwork are mutually exclusive. When nothing is loaded, both are
        // hidden.
        startScreenTitleLayout.setVisibility(isPlayableLoaded && !showArtwork ? View.VISIBLE : View.GONE);
        downloadedBitmap.setVisibility(isPlayableLoaded && showArtwork ? View.VISIBLE : View.GONE);
        if (isPlayableLoaded && !showArtwork) {
            PanelAnimationInterface slidingPanelAnimation = new UpDownSlidingPanelAnimation.Builder(context, fastAnimations, titleStyle)
                    .panelLeft(startScreenTitleLayout).build();
            slidingPanelAnimation.startSlideInAnimation();
        } else if (showArtwork) {
            RequestBuilder<Bitmap> glideRequestBuilder = Glide.with(context).asBitmap().load(artworkUrl);
            CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    // The shadow uses the palette's shadow color and the fixed values 4, 3 and 3.
                    Bitmap shadowBitmap = InternalUtils.addShadow(resource, resource.getHeight(),
                            resource.getWidth(), getPalette(VideoControllerView.this).getUiShadowColor(),
                            4, 3, 3);
                    downloadedBitmap.setAlpha(0.8f);
                    downloadedBitmap.setImageBitmap(shadowBitmap);
                    downloadedBitmap.setContentDescription(artworkContentDescription);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    // When Glide clears the load, the artwork view is hidden instead of keeping a
                    // released bitmap.
                    downloadedBitmap.setVisibility(View.GONE);
                }
            };
            glideRequestBuilder.into(target);
        }
    }

    @Override
    public void showTextTrackSelection() {
        Button button = findViewById(tv.calbeto.android.play.R.id.texttrack_button);
        if (button != null && button.getVisibility() == View.VISIBLE) {
            button.performClick();
        }
    }

    private void hideOverlayIcons() {
        // The list is cleared first, so it only ever holds the buttons hidden by the latest call.
        hiddenButtonList.clear();
        List<Button> buttonList = Arrays.asList(new Button[] {
                buttonNext, buttonPrev, buttonSeekBack, buttonSeekForward, buttonBigPlayPause
        });

        hiddenButtonList.addAll(hideOverlayIcons(buttonList));
    }

    @Override
    public LinearLayout getLayoutHintView() {
        return layoutHintView;
    }

    public void setActiveLanguagesTextViewButton(LinearLayout languageMenu, View activeButton) {
        // remove active language from previous choice
        for (int el = 0; el < languageMenu.getChildCount(); el++) {
            // Every child of the menu must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            ConstraintLayout views = (ConstraintLayout) languageMenu.getChildAt(el);
            for (int eels = 0; eels < views.getChildCount(); eels++) {
                View view = views.getChildAt(eels);
                if (view instanceof TextView) {
                    TextView menuTextView = (TextView) view;
                    menuTextView.setTextColor(palette.getUiListItemFontColor());
                    menuTextView.setBackground(InternalUtils.changeResourceDrawableColor(getContext(),
                            tv.calbeto.android.play.R.drawable.language_background, palette.getUiListItemBgColor()));
                }
            }
        }

        // add activeButtonStyling for current language
        addActiveButtonStyling((TextView) activeButton, true);
    }

    public void setActiveTextTrackTextViewButton(LinearLayout textLanguageMenu, View activeButton) {
        for (int el = 0; el < textLanguageMenu.getChildCount(); el++) {
            // Every child of the menu must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            ConstraintLayout views = (ConstraintLayout) textLanguageMenu.getChildAt(el);
            for (int eels = 0; eels < views.getChildCount(); eels++) {
                View view = views.getChildAt(eels);
                if (view instanceof TextView) {
                    TextView menuTextView = (TextView) view;
                    menuTextView.setTextColor(palette.getUiListItemFontColor());
                    menuTextView.setBackground(InternalUtils.changeResourceDrawableColor(getContext(),
                            tv.calbeto.android.play.R.drawable.language_background, palette.getUiListItemBgColor()));
                }
            }
        }
        // add activeButtonStyling for current text track
        addActiveButtonStyling((TextView) activeButton, true);
    }

    @Override
    public void show(int timeout) {
        // if we are in pip mode, don't show
        if (isInPipMode) return;

        // if layoutStartScreen is active, don't show
        if (isStartScreenActive()) return;

        // if trackLanguageMenu is active, don't show
        if (textTracksSelectionShowing || languagesSelectionShowing || trickPlaySelectionShowing) {
            return;
        }

        if (isSmallInformationPartViewActive()) return;

        // if in restricted state, don't show
        if (!menuShouldBeVisible) return;

        Utils.log(TAG, "show, timeout: " + timeout);
        updateUiResponsively();

        // Attaching and the slide-in animations happen only on the transition from hidden to
        // anchored. Later calls just refresh the state and the hide timer.
        if (!isShowing && viewGroupAnchor != null) {
            setProgress();
            if (buttonPlayPause != null && !DeviceManager.getInstance().isTV()) {
                buttonPlayPause.requestFocus();
            }
            disableUnsupportedButtons();

            LayoutParams tlp = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

            // An animation that is not yet initialised throws here. Catching it lets the view
            // still be attached below.
            try {
                // With neverHideMenu the panels are not animated in, but the visual indicator
                // still is.
                if (!neverHideMenu) {
                    // start slide in animation only if menu shall be visible
                    if (menuAnimation != null) {
                        menuAnimation.startSlideInAnimation();
                    }
                    panelAnimation.startSlideInAnimation();
                    // if the subtitleview exists, animate it up with the controls except on tv
                    if (nexxSubtitleView != null) {
                        if (!DeviceManager.getInstance().isTV()) {
                            nexxSubtitleView.animateUp(this.fastAnimations);
                        }
                    }
                }
                visualIndicatorAnimation.startInAnimation();
                if (!DeviceManager.getInstance().isTV()) {
                    buttonPlayPause.requestFocus();
                }
            } catch (Exception e) {
                Utils.log("Animation", "Tried to do fade in animation before initialising it");
            }

            try {
                // The view is added to the anchor only once. It is added at the bottom with full
                // width.
                if (getParent() == null) {
                    viewGroupAnchor.addView(this, tlp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        updatePausePlay();
        updateFullScreen();

        // message 2 updates the progress; message 1 is scheduled after the timeout
        handler.sendEmptyMessage(2);

        // Any pending hide is removed first, so at most one is pending. A timeout of 0 leaves
        // none, and the controls stay visible.
        handler.removeMessages(1);
        if (timeout != 0) {
            Message msg = handler.obtainMessage(1);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    private void doToggleFullscreen(String source, boolean dontIfControlling) {
        boolean skipFullScreenReportAfterLeavePipMode;
        // This local shadows the field. It is true while in PiP, or once right after leaving PiP,
        // and the field is consumed (reset) on that use.
        if (isInPipMode) {
            skipFullScreenReportAfterLeavePipMode = true;
        } else if (this.skipFullScreenReportAfterLeavePipMode) {
            this.skipFullScreenReportAfterLeavePipMode = false;
            skipFullScreenReportAfterLeavePipMode = true;
        } else {
            skipFullScreenReportAfterLeavePipMode = false;
        }
        globalPlayerSettings.skipFullScreenReportAfterLeavePipMode = skipFullScreenReportAfterLeavePipMode;

        // With a controller, the controller does the toggle. Without one, the global flag is
        // flipped and forceToggleFullScreen is invoked only when dontIfControlling is true.
        // Otherwise nothing happens.
        if (mediaPlayerControl != null || dontIfControlling) {
            if (mediaPlayerControl != null) {
                mediaPlayerControl.toggleFullScreen(source);
            } else // always fullScreen overrules, so don't do anything
                if (!globalPlayerSettings.isAlwaysFullscreen || !globalPlayerSettings.isFullScreen) {
                    // toggle fullScreen flag
                    globalPlayerSettings.isFullScreen = !globalPlayerSettings.isFullScreen;

                    forceToggleFullScreen.onClick();
                }

            // update fullscreen ui
            titleFirstLineEnabled(allowTitle);
            titleSecondLineEnabled(allowTitle);
            setRootLayoutFullscreen(globalPlayerSettings.isFullScreen);

            // update background image
            if (globalPlayerSettings.blurThumbUrl != null) {
                setBlurBackground(globalPlayerSettings.useBlurBackground, globalPlayerSettings.blurThumbUrl.getThumbUrl(),
                        globalPlayerSettings.blurThumbUrl.getDescription());
            }
        }
    }

    /**
     * Shows the download overlay for the current connected file.
     *
     * @param listener callback for the download button
     */
    public void showDownloadOverlay(final NexxLayout.OnClickListener listener) {
        if (disableClicks) {
            return;
        }

        // When layoutStartScreen is not visible, show(0) runs before the overlay is added.
        if (layoutStartScreen != null
                && layoutStartScreen.getVisibility() != VISIBLE) {
            show(0);
        }
        this.downloadActive = !downloadActive;

        ViewGroup parent;
        // The overlay attaches to the audio hero view, else to the anchor while the start screen
        // is active, else to the play controls.
        if (isAudioHero()) {
            parent = audioHeroControllerView;
        } else {
            parent = layoutPlayControlView;
            if (isStartScreenActive()) {
                parent = viewGroupAnchor;
            }
        }

        LayoutInflater inflate =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The parent is passed only to resolve layout params; the view is attached below with
        // explicit MATCH_PARENT params.
        overlayDialog = (RelativeLayout) inflate.inflate(
                R.layout.download_overlay_part, parent, false);
        parent.addView(overlayDialog, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        overlayDialog.setElevation(6f);
        // The left panel gets a higher elevation than the overlay (7 against 6) so it stays drawn
        // above it.
        controlPanelLeft.setElevation(7f);
        final ImageView downloadClose = overlayDialog.findViewById(R.id.download_close);
        setViewInfos(downloadClose, null, null);
        TextView fileName = overlayDialog.findViewById(R.id.download_select_filetitle);
        // currentDownloadConnectedFile must be set before this method runs.
        fileName.setText(currentDownloadConnectedFile.getTitle());
        setTextViewSubtitleColor(fileName, palette);
        TextView downloadTitle = overlayDialog.findViewById(R.id.download_select_title);
        downloadTitle.setText(UserMessages.getInstance().getDownloadAttachment());
        setTextViewFontColor(downloadTitle, palette);
        TextView downloadQuestion = overlayDialog.findViewById(R.id.download_select_question);
        downloadQuestion.setText(UserMessages.getInstance().getDownloadIntro());
        downloadQuestion.setVisibility(View.VISIBLE);
        setTextViewSubtitleColor(downloadQuestion, palette);
        final RelativeLayout overlay = overlayDialog.findViewById(R.id.download_overlay);
        overlay.setBackground(buildOverlayDialogGradient());
        hideOverlayIcons();
        downloadClose.setOnClickListener(new PanelClickDispatcher(this, overlay, parent, 2));
        downloadClose.setImageDrawable(InternalUtils.changeResourceDrawableColor(getContext(), R.drawable.ic_baseline_close, palette.getUiIconColor()));

        TextView startDownLoadText = overlayDialog.findViewById(R.id.tv_download);
        startDownLoadText.setText(UserMessages.getInstance().getStartDownload());
        startDownLoadText.setTextColor(palette.getUiButtonFontColor());

        View ll_download = overlayDialog.findViewById(R.id.ll_download);
        ll_download.setBackground(InternalUtils.generateBackgroundWithShadow(ll_download,
                palette.getUiButtonBgColor(),
                R.dimen.radius_corner,
                R.color.gray_transparent,
                R.dimen.elevation, 80));
        ll_download.setOnClickListener(v -> onDownloadOverlayActionClick(downloadClose, listener, v));
        animateOverlay(overlay, true,
                overlayDialog, () -> {
                });
    }

    /**
     * Show Text-Track-Selection overlay dialog
     *
     * @param textTracksSelected if text-tracks overlay has module-configuration as selected
     * @return if text-track selection is activated
     */
    public boolean showTextTrackSelection(boolean textTracksSelected) {
        // Acts as a toggle. A call while the selection is showing closes it even when
        // textTracksSelected is true. Returns true when opened and false when closed.
        if (textTracksSelected && !textTracksSelectionShowing) {
            textTracksSelectionShowing = true;
            // Only one TV selection overlay is marked as showing at a time.
            languagesSelectionShowing = false;
            infoSelectionShowing = false;
            animateTvOverlaySelection(captionSelectLayout, true);
            captionSelectLayout.bringToFront();
            final int tvSelectedSelectionButtonId = getTvSelectedSelectionButtonId(textTracksButtonsContainer);
            // Focus goes to the selected track button, else to the first one. With no buttons the
            // overlay still opens and nothing takes focus.
            if (textTracksButtonsContainer.getChildAt(tvSelectedSelectionButtonId) != null) {
                textTracksButtonsContainer.getChildAt(tvSelectedSelectionButtonId).requestFocus();
            } else if (textTracksButtonsContainer.getChildAt(0) != null) {
                textTracksButtonsContainer.getChildAt(0).requestFocus();
            } else {
                return true;
            }
        } else {
            textTracksSelectionShowing = false;
            animateTvOverlaySelection(captionSelectLayout, false);
            return false;
        }
        return true;
    }

    /**
     * Change Alpha of background drawable from a view
     *
     * @param view  View to fetch background drawable
     * @param alpha Alpha-Value in 0..100
     */
    private void _changeAlphaOfBG(View view, int alpha) {
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            // Converts 0..100 to the drawable's 0..255 range; 50 gives (int) 127.5 = 127.
            drawable.setAlpha((int) (alpha * 2.55));
            view.setBackground(drawable);
        }
    }

    /**
     * Change alpha of view
     *
     * @param view  View
     * @param alpha Alpha-Value in 0..100
     */
    private void _changeAlphaOfView(View view, int alpha) {
        // 0..100 becomes 0.0..1.0; 50 gives 0.5.
        view.setAlpha((float) alpha / 100);
    }

    private void addActiveButtonStyling(TextView textView, boolean isActive) {
        if (textView == null) {
            return;
        }
        if (isActive) {
            textView.setTextColor(palette.getAccentColor());
            // Views without a background get only the text colour, never a new background.
            if (textView.getBackground() == null) {
                return;
            }
            // Eight values give x and y radii for all four corners, 12 px each.
            RoundRectShape rr = new RoundRectShape
                    (new float[]{12, 12, 12, 12, 12, 12, 12, 12}, null, null);
            ShapeDrawable sd = new ShapeDrawable(rr);
            sd.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    return new RadialGradient(
                            0.5f, 0.5f, 5f,
                            new int[]{
                                    palette.getAccentColor(),
                                    palette.getAccentColor(),
                                    palette.getAccentColor(),
                                    ColorUtils.setAlphaComponent(palette.getAccentColor(), 100)
                            },
                            new float[]{0.0f, 0.0f, 0.0f, 0.0f},
                            Shader.TileMode.REPEAT);
                }
            });
            LayerDrawable layerDrawable = new LayerDrawable(
                    new Drawable[] {sd, InternalUtils.changeResourceDrawableColor(getContext(),
                            R.drawable.language_background, palette.getUiListItemBgColor())});
            layerDrawable.setLayerInset(0, 1, 1, 1, 1);
            layerDrawable.setLayerInset(1, 0, 0, 0, 0);
            textView.setBackground(layerDrawable);
        } else {
            textView.setTextColor(palette.getUiListItemFontColor());
            if (textView.getBackground() == null) {
                return;
            }
            Drawable bg = InternalUtils.changeResourceDrawableColor(getContext(),
                    R.drawable.language_background, palette.getUiListItemBgColor());
            textView.setBackground(bg);
        }
    }

    private void addActiveInteractionButtonStyling(Button textView, boolean isActive) {
        if (textView == null) {
            return;
        }
        if (isActive) {
            setButtonColor(textView, palette.getUiIconColor());
        } else {
            // An inactive button uses the icon colour with alpha 150 of 255, about 59 percent.
            setButtonColor(textView, ColorUtils.setAlphaComponent(palette.getUiIconColor(), 150));
        }
    }

    private void addPodcastButton(LinearLayout linearLayout, PodcastButton button) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout params of the XML root; the LinearLayout
        // supplies default params in addView.
        ConstraintLayout postLayout = (ConstraintLayout) inflate.inflate(R.layout.podcast_button, null, false);
        ImageView providerImage = postLayout.findViewById(R.id.iv_podcast_provider);
        providerImage.setOnClickListener(new HotSpotClickDispatcher
                (1, this, button));
        // The icon is looked up by resource name; getIdentifier returns 0 when no drawable has
        // that name.
        providerImage.setImageResource(getResources().getIdentifier(
                button.getIcon(), "drawable", context.getPackageName()));
        providerImage.setContentDescription(button.getProvider());
        providerImage.setFocusable(true);
        linearLayout.addView(postLayout);
    }

    private void addRateButton(LinearLayout linearLayout, RateButton button,
                               final View.OnClickListener listener) {
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ConstraintLayout postLayout = (ConstraintLayout) inflate.inflate(R.layout.rate_button, null, false);
            Button rateBtn = postLayout.findViewById(R.id.rate_btn);
            rateBtn.setText(button.getIcon());
            // The ban glyph is given a fixed 16sp size; other icons keep the layout's text size.
            if (button.getIcon() == R.string.fa_ban) {
                rateBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            }
            rateBtn.setOnClickListener(v -> rateButtonClicked(button, linearLayout, listener, v));
            rateBtn.setFocusable(true);
            // All buttons come from one layout, so each one gets a distinct generated id.
            rateBtn.setId(InternalUtils.generateViewId());
            setButtonColor(rateBtn, palette.getUiIconColor());
            linearLayout.addView(postLayout);
            // The button is activated when it is flagged active and no index is chosen yet, or
            // when it matches an index already chosen, so an earlier choice survives a rebuild.
            if ((button.isActive() && activeRateIndex == -1) || (activeRateIndex == button.getIndex())) {
                activeRateIndex = button.getIndex();
                postDelayed(new DispatchTask(14, this, linearLayout), 100);
            }
    }

    private void addReactButton(LinearLayout linearLayout, ReactButton button,
                                final View.OnClickListener listener) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ConstraintLayout postLayout = (ConstraintLayout) inflate.inflate(R.layout.react_button,
                null, false);
        Button reactBtn = postLayout.findViewById(R.id.react_btn);
        reactBtn.setText(button.getIcon());
        reactBtn.setContentDescription(button.getOption());
        if (button.getIcon() == R.string.fa_ban) {
            reactBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        }
        reactBtn.setOnClickListener(new TrackButtonClickDispatcher(this,
                button, linearLayout, listener, 1));
        reactBtn.setFocusable(true);
        reactBtn.setId(InternalUtils.generateViewId());
        setButtonColor(reactBtn, palette.getUiIconColor());
        linearLayout.addView(postLayout);
        // && binds tighter than ||, giving the same rule as in addRateButton.
        if (button.isActive() && activeReactIndex == -1 || activeReactIndex == button.getIndex()) {
            activeReactIndex = button.getIndex();
            postDelayed(new TaskRunnable(this, linearLayout, reactBtn, 8),
                    100);
        }
    }

    private void adjustWatermark() {
        if (watermarkViewHandler != null) {
            watermarkViewHandler.adjustWatermark();
        }
    }

    /**
     * Animate an overlay in or out with a transition animation
     *
     * @param overlayDialog   view group to show or hide
     * @param animationIn     true to animate in, false to animate out
     * @param overlay         view hidden after animating out
     * @param onClickListener called when the animation ends
     */
    private void animateOverlay(final ViewGroup overlayDialog,
                                final boolean animationIn,
                                final RelativeLayout overlay,
                                final NexxLayout.OnClickListener onClickListener) {
        // Visibility changes at once. When the display prefers reduced motion, nothing animates,
        // onClickListener is never called and hotspot alpha is left unchanged. Callers must not
        // depend on the callback in that case.
        overlayDialog.setVisibility(animationIn ? View.VISIBLE : View.GONE);
        if (!DisplayObserver.getInstance().prefersReducedMotion()) {
            AnimationSet animation = new AnimationSet(false);
            // Entering fades 0 to 1 while shrinking from 2x to 1x around the view centre. Leaving
            // does the reverse. Both take 500 ms.
            Animation alphaAnimation = new AlphaAnimation(animationIn ? 0 : 1, animationIn ? 1 : 0);
            alphaAnimation.setDuration(500L);
            Animation scaleAnimation;
            if (animationIn) {
                scaleAnimation = new ScaleAnimation(2.0f, 1f, 2.0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            } else {
                scaleAnimation = new ScaleAnimation(1f, 2.0f, 1f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            scaleAnimation.setDuration(500L);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!animationIn && overlay != null) {
                        overlay.setVisibility(View.GONE);
                    }
                    // Called unconditionally, so onClickListener must not be null; pass a no-op
                    // lambda when nothing should run.
                    onClickListener.onClick();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation.addAnimation(alphaAnimation);
            animation.addAnimation(scaleAnimation);
            overlayDialog.startAnimation(animation);
            hotSpotAlphaAnimation(animationIn);
        }
    }

    /**
     * Animates selection overlay by sliding in or out from the right end of the screen.
     *
     * @param overlayView tv selection overlay view to animate
     * @param animateIn   true to animate in overlay, false to animate out
     */
    private void animateTvOverlaySelection(final View overlayView, final boolean animateIn) {
        // Cancel running animator if exists
        if (tvOverlayObjectAnimator != null) {
            tvOverlayObjectAnimator.cancel();
        }

        // Start Position of animation
        float startPos = 0;

        // End Position of animation
        float endPos = 0;

        Resources resources = overlayView.getResources();

        if (animateIn) {
            // Make tv selection overlay visible before animate in
            overlayView.setVisibility(View.VISIBLE);

            float tvOverlaySelectionButtonsOverlayWidth = resources.getDimension(R.dimen.tv_overlay_select_buttons_container_width);
            float horizontalPadding = resources.getDimension(R.dimen.tv_overlay_select_buttons_container_padding) * 2;
            float horizontalLayoutPadding = resources.getDimension(R.dimen.tv_overlay_select_buttons_container_layout_padding) * 2;

            // Move tv selection overlay to the edge of the right screen.
            startPos = horizontalPadding + tvOverlaySelectionButtonsOverlayWidth + horizontalLayoutPadding;
            if (isRTL()) {
                // In RTL layouts the overlay enters from the left, so the offset is negated.
                startPos *= -1;
            }
        } else {
            // Move ouside the right edge if screen
            endPos = overlayView.getWidth();
            if (isRTL()) {
                endPos *= -1;
            }
        }
        tvOverlayObjectAnimator = getSlideAnimatorSet(overlayView, animateIn, startPos, endPos);
        tvOverlayObjectAnimator.start();
    }

    /**
     * Scale Mode of imageView and fill to the layout according
     *
     * @param scaleMode string representation of the scaleMode from the player
     * @param imageView imageView to be adjusted
     */
    private void applyScaleMode(String scaleMode, ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // A null scaleMode is treated as "height". Unknown strings leave width and height
        // unchanged, but the params are still reapplied.
        if (scaleMode == null || scaleMode.equals("height")) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (scaleMode.equals("width")) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (scaleMode.equals("fixed")) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setLayoutParams(layoutParams);
        imageView.forceLayout();
    }

    private Drawable buildOverlayDialogGradient() {
        // The gradient runs from the full shadow colour at the top, through the shadow at alpha
        // 100 of 255, to transparent at the bottom.
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]
                        {palette.getUiShadowColor(),
                                ColorUtils.setAlphaComponent(palette.getUiShadowColor(), 100),
                                Color.TRANSPARENT});
    }

    /**
     * Change seekBar progress bar color dynamically.
     *
     * @param seekBar   SeekBar to set progress bar color to
     * @param colorInt  new color for progress bar
     */
    public static void changeSeekBarColor(SeekBar seekBar, int colorInt) {
        if (seekBar != null) {
            // Expects a LayerDrawable with at least three layers; layer 1 is tinted as progress
            // and layer 2 as thumb, and layer 0 stays untouched. SRC_ATOP keeps each layer's own
            // alpha shape.
            LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
            Drawable progressDrawable = layerDrawable.getDrawable(1);
            progressDrawable.setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP);
            Drawable thumbDrawable = layerDrawable.getDrawable(2);
            thumbDrawable.setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Drops trick-play buttons until they fit availableSpace. sumOfButtons is computed once, and
     * each overStep stands for one removed button. For example, 40 px buttons with 4 px margins
     * take 48 px each, so 6 buttons take 288 px. With 200 px available, 288 and then 240 exceed
     * it, so two buttons are removed. At 192 px the loop stops.
     */
    private void checkTrickPlayButtonLayoutSize(final LinearLayout linearLayout, int availableSpace) {
        float buttonSize = getResources().getDimension(R.dimen.overlay_btn_size);
        float realButtonSize = buttonSize
                + getResources().getDimension(R.dimen.overlay_btn_margin) * 2;
        int sumOfButtons = (int) (trickPlayButtonViewList.size() * realButtonSize);

        int overStep = 0;
        while ((sumOfButtons - (overStep * realButtonSize)) > (availableSpace)) {
            overStep++;
            // alternately remove buttons from the end and from the start
            int ix = 0;
            if (overStep % 2 == 0) {
                ix = trickPlayButtonViewList.size() - 1;
            }
            TrickPlayButton tempButton = trickPlayButtonsList.get(ix);
            // skip the normal speed and the active button
            if (ix == trickPlayButtonViewList.size() - 1) {
                while ((tempButton.getSpeed() == 1 || tempButton.isActive()
                        || activeTrickPlayIndex == tempButton.getIndex()) && ix != 0) {
                    ix--;
                    tempButton = trickPlayButtonsList.get(ix);
                }
            } else {
                while ((tempButton.getSpeed() == 1 || tempButton.isActive()
                        || activeTrickPlayIndex == tempButton.getIndex())
                        && ix < trickPlayButtonViewList.size() - 1) {
                    ix++;
                    tempButton = trickPlayButtonsList.get(ix);
                }
            }
            View temp = trickPlayButtonViewList.get(ix);
            trickPlayButtonViewList.remove(temp);
            trickPlayButtonsList.remove(ix);
            linearLayout.removeView(temp);
        }
        // Only buttons that survived trimming can be activated. Activation is posted 100 ms later
        // rather than run inline.
        for (TrickPlayButton button : trickPlayButtonsList) {
            final View buttonsContainer = trickPlayButtonViewList
                    .get(trickPlayButtonsList.indexOf(button));
            if (button.isActive() && activeTrickPlayIndex == -1
                    || activeTrickPlayIndex == button.getIndex()) {
                activeTrickPlayIndex = button.getIndex();
                postDelayed(() -> applyTrickPlayButtonLayout(buttonsContainer, linearLayout), 100);
            }
        }
    }

    /**
     * Remove swipe touch listener on root view.
     */
    private void clearRootViewOnSwipeTouchListener() {
        ViewGroup rootViewGroup = getRootViewGroup();
        rootViewGroup.setOnTouchListener(null);
    }

    private List<AwardDataView> createAwardDataView(MediaResult.AwardData[] awards, String cdnPath,
                                                    Palette palette) {
        List<AwardDataView> awardList = new ArrayList<>();
        // One view per award, in array order. awards must not be null; an empty array yields an
        // empty list.
        for (MediaResult.AwardData award : awards) {
            AwardDataView awardView = new AwardDataView(getContext());
            awardView.bindData(award, cdnPath, palette);
            awardList.add(awardView);
        }
        return awardList;
    }

    private void disableUnsupportedButtons() {
        if (mediaPlayerControl == null) {
            return;
        }
        try {
            // This only ever disables the button; it never re-enables it.
            if (buttonPlayPause != null && !mediaPlayerControl.canPause()) {
                buttonPlayPause.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
            // we were unable to determine the available controls.
        }
    }

    private Button getButtonPiP() {
        // In audio hero mode the PiP button belongs to the audio hero view.
        if (isAudioHero() && audioHeroControllerView != null) {
            return audioHeroControllerView.getButtonPiP();
        }
        return buttonPiP;
    }

    private String getSceneDescription(long currentPositionForSceneDescription) {
        if (scenesMediaDescriptionBuilder != null) {
            return scenesMediaDescriptionBuilder.build(currentPositionForSceneDescription);
        }
        // Returns an empty string, never null, when no scenes builder is set.
        return "";
    }

    private ObjectAnimator getSlideAnimatorSet(final View view, boolean animateIn, float startPos, float endPos) {
        // Create animator - slide horizontally between the given positions
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, startPos, endPos);
        objectAnimator.setDuration(500L);

        if (!animateIn) {
            objectAnimator.addListener(new EmptyAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hide overlay view after animating out.
                    view.setVisibility(View.GONE);
                }
            });
        }
        return objectAnimator;
    }

    private int getStatusBarHeight() {
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimension.
        return identifier > 0 ? getResources().getDimensionPixelSize(identifier)
                : 0;
    }

    private float getTextScale(final int size) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            // Gives size as a fraction of display height; 54 on a 1080 px tall display gives 0.05.
            return 1.0f * size / point.y;
    }

    private float getThumbScale(final int size) {
        // Gives 20 percent of size relative to the adapter item height; a size of 400 with an 80
        // px item height gives 80 / 80 = 1.0.
        return (size * 0.2f) / getResources().getDimension(R.dimen.adapter_item_height);
    }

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
        if (DisplayObserver.getInstance().prefersReducedMotion()) {
            notifyScenePositionChange(changePositionListener, index);
        }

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
        closeTrickPlayClick = clicked -> _lambda$enableAllowTrickPlay$79(trickPlaySelectOverlay, container, clicked);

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

        TextView overlayTitle = overlayDialog.findViewById(R.id.audio_language_select_title);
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

  private void onRackAlternativeSelected(RelativeLayout scenesOverlay, NexxLayout.ChangePositionOnClickListener changePositionOnClickListener, ViewGroup viewGroup, View v, int position) {
    performHapticFeedback();
    rackActive = false;
    // The position change is handed to animateOverlay as its callback rather than being run
    // directly here.
    animateOverlay(scenesOverlay, false, overlayDialog, () -> changePositionOnClickListener.onClick(position));
    if (DisplayObserver.getInstance().prefersReducedMotion()) {
      changePositionOnClickListener.onClick(position);
    }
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

  private void onPiPClick(NexxLayout.OnClickListener onClickListener, View v) {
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

  private void onLandingPageClick(NexxLayout.OnClickListener onClickListener, String landingPageUrl, View v) {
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

  private void onDownloadOverlayClick(RelativeLayout scenesOverlay, ViewGroup viewGroup, View v) {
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

  private void onInfoOverlayClick(RelativeLayout scenesOverlay, ViewGroup viewGroup, View v) {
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

  private void onPodcastOverlayClick(RelativeLayout scenesOverlay, ViewGroup viewGroup, View v) {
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

  private void onSuccessOverlayClick(RelativeLayout scenesOverlay, ViewGroup viewGroup, View v) {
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

        /**
         * Icons are glyphs from a string resource set as button text. Any failure, such as a null
         * button or an unknown id, is ignored and leaves the button unchanged.
         */
        public static void updateButtonImage(Button button, int iconResId) {
                try {
                        button.setText(button.getResources().getString(iconResId));
                } catch (Exception e) {
                        // nop
                }
        }

        /**
         * shows a blurred thumbnail behind the player unless the player area is taller than wide
         * or the player is in portrait fullscreen
         */
        private void setupBlurBackground(final boolean isAudio, final String videoPortraitBlurBackgroundThumbUrl, final String contentDescription) {
                final int screenOrientation = context.getResources().getConfiguration().orientation;
                // && binds tighter than ||, so the orientation check hides the background only in
                // fullscreen portrait.
                if (!isAudio || videoPlayerBackgroundLayout.getWidth() < videoPlayerBackgroundLayout.getHeight() || globalPlayerSettings.isFullScreen && screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        this.hideBlurBackground();
                } else {
                        // The image is only reloaded when the URL differs from the last one. The
                        // stored URL must not be null, since equals is called on it.
                        if (!this.videoPortraitBlurBackgroundThumbUrl.equals(videoPortraitBlurBackgroundThumbUrl)) {
                                // Clears the previous image so the old background does not show
                                // while the new one loads.
                                ivVideoPortraitBlurBackground.setImageDrawable(null);

                                // Only values containing an http or https scheme are loaded as
                                // remote URLs; anything else is treated as a local file path.
                                final RequestBuilder<Drawable> bitmapRenderer = Glide.with(context)
                                        .load((videoPortraitBlurBackgroundThumbUrl.contains("http://") || videoPortraitBlurBackgroundThumbUrl.contains("https://")) ?
                                                videoPortraitBlurBackgroundThumbUrl : Uri.fromFile(new File(videoPortraitBlurBackgroundThumbUrl)))
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .transform(new GlideBlurTransformation(context))
                                        .listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                                                        showBlurBackground();
                                                        // Returning false lets Glide still put the image
                                                        // into the target; the listener only toggles the
                                                        // background's visibility.
                                                        return false;
                                                }

                                                @Override
                                                public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                                                        hideBlurBackground();
                                                        return false;
                                                }
                                        });

                                bitmapRenderer.into(ivVideoPortraitBlurBackground);
                                ivVideoPortraitBlurBackground.setContentDescription(contentDescription);
                                ivVideoPortraitBlurBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else if (!this.videoPortraitBlurBackgroundThumbUrl.isEmpty()) {
                                showBlurBackground();
                        }
                        // Remembered after the request is started, so the next call with the same
                        // URL skips the reload.
                        this.videoPortraitBlurBackgroundThumbUrl = videoPortraitBlurBackgroundThumbUrl;
                }
        }

        private void setupButtonsAfterFullscreenAction(final boolean isShown) {
                // pBack and pRight are resolved on the first call and reused afterwards.
                if (this.pBack == null) {
                        this.pBack = backButton;
                }
                if (this.pRight == null && v != null) {
                        this.pRight = parentTitlesRight;
                }
                if (pBack != null) {
                        // Any running animation is stopped first so it cannot override the
                        // visibility set below.
                        pBack.clearAnimation();
                        // The back button shows only when closing in fullscreen is allowed and the
                        // controls are shown.
                        pBack.setVisibility(showCloseButtonOnFullscreen && isShown ? View.VISIBLE : View.GONE);
                        pBackVisibility = pBack.getVisibility();
                }
                if (pRight != null) {
                        pRightVisibility = pRight.getVisibility();
                }
        }

        private void setupInfoButton(final Button button, boolean showInfoLayout) {
                if (button == null) {
                        return;
                }
                // The listener is only attached when the button is shown. Hiding the button keeps
                // any listener set before.
                if (showInfoLayout) {
                        button.setOnClickListener(new ControllerClickDispatcher(this, 1));
                }
                button.setVisibility(showInfoLayout ? VISIBLE : GONE);
        }

        private void setupDownloadButton(final View button, final boolean downloadButtonVisible, final NexxLayout.OnClickListener downloadListener, final NexxLayout.OnClickListener onDownloadErrorListener) {
                if (button == null) {
                        return;
                }
                // The listener is only attached when the button is shown. Hiding the button keeps
                // any listener set before.
                if (downloadButtonVisible) {
                        button.setOnClickListener(new ActionClickListener(this,
                                        downloadListener, onDownloadErrorListener, 2));
                }
                button.setVisibility(downloadButtonVisible ? VISIBLE : GONE);
        }

        private void setupPodcastButton(final Button button, final boolean podcastButtonVisible) {
                if (button == null) {
                        return;
                }
                if (podcastButtonVisible) {
                        button.setOnClickListener(new ControllerClickDispatcher(this, 4));
                        setViewInfos(button, "option_podcast", null);
                }
                button.setVisibility(podcastButtonVisible ? VISIBLE : GONE);
        }

        private void setupStartScreenInfoButton(final Button button, final boolean showInfoLayout) {
                if (button == null) {
                        return;
                }
                if (showInfoLayout) {
                        button.setOnClickListener(new ControllerClickDispatcher(this, 2));
                        setViewInfos(button, "option_info", null);
                }
                button.setVisibility(showInfoLayout ? VISIBLE : GONE);

        }

        private void setupChromecastButton(final MediaRouteButton castButton, final boolean chromecastButtonVisible) {
                if (castButton == null) {
                        return;
                }
                // The cast button is wired to the media router once per view, using the
                // application context. Visibility is updated on every call.
                if (!this.chromecastButtonInitilized) {
                        CastButtonFactory.setUpMediaRouteButton(InternalUtils.getAppContext(), castButton);
                        this.chromecastButtonInitilized = true;
                }
                castButton.setVisibility(chromecastButtonVisible ? VISIBLE : GONE);
        }

        public void addHotSpotListener(HotSpotView hotSpotView) {
                if (hotSpotView instanceof ComingUpNextBarHotSpotView) {
                        ComingUpNextBarHotSpotView comingUpNextBarHotSpotView = (ComingUpNextBarHotSpotView) hotSpotView;
                        comingUpNextBarHotSpotView.setVisibilityChangeListener(new ComingUpNextBarHotSpotView.VisibilityChangeListener() {
                                private boolean enable = false;

                                @Override
                                public void onChange(boolean isShown) {
                                        // When the coming-up-next bar appears, the controls are
                                        // hidden and disabled and its layout is raised above them.
                                        // The previous enabled state is saved in enable.
                                        if (isShown) {
                                                enable = enableLayout;
                                                hide();
                                                enableLayout(false);
                                                getLayoutComingUpNextHotSpots().setElevation(11);
                                        } else {
                                                // Restores the state saved when the bar appeared.
                                                // This assumes shown and hidden calls alternate,
                                                // because a second shown call in a row would save
                                                // false.
                                                enableLayout(enable);
                                                getLayoutComingUpNextHotSpots().setElevation(0);
                                        }
                                }
                        });
                        comingUpNextBarHotSpotView.setSkipListener(new PlayerActionAdapter(removeComingUpNextListener));
                }
        }

        public static void setTextViewSubtitleColor(TextView textView, NexxLayout.Palette palette) {
                // A null palette leaves the text color and shadow untouched.
                if (palette != null) {
                        textView.setTextColor(palette.getSubtitleFontColor());
                        setTextViewShadow(textView, palette, 3);
                }
        }

        /**
         * sets up the panel and playback controller animations
         */
        private void setUpAnimations() {
                // The TV layout gets a panel animation that does nothing and no menu animation.
                // Every other layout needs v and its buttons_left and back views.
                if (currentLayoutId == R.layout.media_controller_tv) {
                        panelAnimation = new VoidPanelAnimation();
                } else {
                        panelAnimation = new UpDownSlidingPanelAnimation.Builder(context,
                                        fastAnimations, titleStyle)
                                        .panelButtonsLeft(v.findViewById(R.id.buttons_left))
                                        .panelTitlesRight(parentTitlesRight)
                                        .panelFullScreenBack(v.findViewById(R.id.back))
                                        .build();

                        menuAnimation = new FadingPanelAnimation.Builder(context,
                                        fastAnimations)
                                        .panelLeft(controlPanelLeft)
                                        .endListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                        hideWithoutFade(VideoControllerView.this);
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {
                                                }

                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                }
                                        })
                                        .startListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                        // The controls count as showing only once the show
                                                        // animation has finished.
                                                        setShowing(true);
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {
                                                }

                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                }
                                        })
                                        .build();
                }

                visualIndicatorAnimation = new PlaybackControllersAnimation.Builder(context,
                                fastAnimations)
                                .panelCenter(buttonBigPlayPause)
                                .addPanelLeft(buttonSeekBack)
                                .addPanelLeft(buttonPrev)
                                .addPanelRight(buttonNext)
                                .addPanelRight(buttonSeekForward)
                                .endListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                                // Once the hide animation ends the view is hidden
                                                // directly, without a second fade.
                                                hideWithoutFade(VideoControllerView.this);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                                // The play controls are not clickable while the hide
                                                // animation runs. They become clickable again when a
                                                // show animation starts.
                                                invokeSetupPlayControlsClick(VideoControllerView.this, false);
                                        }
                                })
                                .startListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                                setShowing(true);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                                invokeSetupPlayControlsClick(VideoControllerView.this, true);
                                        }
                                })
                                .build();
        }

        private void setupPlayControlsClick(boolean isEnabled) {
                // All five buttons must be non-null when this runs.
                buttonBigPlayPause.setClickable(isEnabled);
                buttonNext.setClickable(isEnabled);
                buttonPrev.setClickable(isEnabled);
                buttonSeekBack.setClickable(isEnabled);
                buttonSeekForward.setClickable(isEnabled);
        }

        private void updatePausePlayInfos(boolean paused) {
                // Paused maps to "option_noplay" and playing to "option_play" on all four
                // play/pause buttons. Both audio controller views must already exist.
                setViewInfos(buttonPlayPause, paused ? "option_noplay" : "option_play", null);
                setViewInfos(buttonBigPlayPause, paused ? "option_noplay" : "option_play", null);
                setViewInfos(audioControllerView.getButtonPlayPause(), paused ? "option_noplay" : "option_play", null);
                setViewInfos(audioHeroControllerView.getButtonPlayPause(), paused ? "option_noplay" : "option_play", null);
        }

        @SuppressLint("NotifyDataSetChanged")
        private void updateThumbsContainerSize(final int sizePercent) {
                // Does nothing on TV or before the adapter exists.
                if (nextItemAdapter != null && !DeviceManager.getInstance().isTV()) {
                        // Text scale is clamped to 0.7..1 of 40 dip, giving 28 to 40 dip. A scale
                        // of 0.5 gives 28 dip.
                        buttonGoBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                        Math.min(1f, Math.max(getTextScale(sizePercent), 0.7f)) * 40);
                        // Thumbnail scale is clamped to 0.6..1.
                        nextItemAdapter.setScale(Math.min(1f, Math.max(getThumbScale(sizePercent), 0.6f)));
                        RecyclerView recyclerView = findViewById(R.id.thumbsContainer);
                        // Setting the adapter again rebinds every item so the new scale takes
                        // effect.
                        recyclerView.setAdapter(nextItemAdapter);
                }
        }

        @SuppressLint("NotifyDataSetChanged")
        private void updateSceneContainerSize(final int sizePercent) {
                if (sceneItemAdapter != null && overlayDialog != null && !DeviceManager.getInstance().isTV()) {
                        TextView infoTextView = overlayDialog.findViewById(R.id.info_title);
                        if (infoTextView != null) {
                                // Same clamp as the thumbs container, applied to 20 dip: 14 to 20
                                // dip.
                                infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                                Math.min(1f, Math.max(getTextScale(sizePercent), 0.7f)) * 20);
                        }
                        sceneItemAdapter.setScale(Math.min(1f, Math.max(getThumbScale(sizePercent), 0.6f)));
                        RecyclerView recyclerView = overlayDialog.findViewById(R.id.thumbsContainer);
                        recyclerView.setAdapter(sceneItemAdapter);
                }
        }

        @SuppressLint("NotifyDataSetChanged")
        private void updateRackAlternativeContainerSize(final int sizePercent) {
                if (rackAlternativeItemAdapter != null && overlayDialog != null && !DeviceManager.getInstance().isTV()) {
                        TextView infoTextView = overlayDialog.findViewById(R.id.info_title);
                        if (infoTextView != null) {
                                infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                                Math.min(1f, Math.max(getTextScale(sizePercent), 0.7f)) * 20);
                        }
                        rackAlternativeItemAdapter.setScale(Math.min(1f, Math.max(getThumbScale(sizePercent), 0.6f)));
                        RecyclerView recyclerView = overlayDialog.findViewById(R.id.thumbsContainer);
                        recyclerView.setAdapter(rackAlternativeItemAdapter);
                        // Reattaching the adapter resets the scroll position, so the selected
                        // alternative is scrolled back into view.
                        recyclerView.scrollToPosition(rackAlternativeItemAdapter.getSelectedPosition());
                }
        }

        private void showOverlayIcons(final List<Button> overlayIcons) {
                for (Button view : overlayIcons) {
                        // Icons start fully transparent but visible and enabled, so they can be
                        // faded in and still take clicks.
                        view.setAlpha(0);
                        view.setEnabled(true);
                        view.setVisibility(VISIBLE);
                }
        }

        private void showOverlayIconsInPause(final List<Button> overlayIcons) {
                for (Button view : overlayIcons) {
                        // In pause the big play/pause button is fully opaque and the other icons
                        // are dimmed to 0.6.
                        view.setAlpha(view.equals(buttonBigPlayPause) ? 1f : 0.6f);
                }
        }

        private boolean showPlay() {
                buttonInitPlay.setVisibility(VISIBLE);
                // Colors are left unchanged on TV or without a palette.
                if (!DeviceManager.getInstance().isTV() && palette != null) {
                        // With an area the colors are swapped: the circle takes the icon color and
                        // the glyph the UI color. Without it there is no background and the glyph
                        // takes the icon color.
                        if (startButtonWithArea) {
                                buttonInitPlay.setBackground(TvControllersView.createCircle(palette.getUiIconColor()));
                                setButtonColor(buttonInitPlay, palette.getUiColor());
                        } else {
                                buttonInitPlay.setBackgroundResource(0);
                                setButtonColor(buttonInitPlay, palette.getUiIconColor());
                        }
                }
                // Always returns false.
                return false;
        }

        private void showWarning(final String categoryName, final String warningMessage) {
                final TextView categoryTextView = findViewById(R.id.age_restriction_header);
                final TextView warningTextView = findViewById(R.id.age_restriction_body);
                categoryTextView.setText(categoryName);
                setTextViewFontColor(categoryTextView, palette);

                warningTextView.setText(warningMessage);
                setTextViewSubtitleColor(warningTextView, palette);

                // The start screen thumbnail is dimmed and the age restriction overlay is shown on
                // top of it.
                findViewById(R.id.thumbStartScreen).setAlpha(0.4f);
                findViewById(R.id.start_screen_transparency).setVisibility(VISIBLE);
                findViewById(R.id.age_restriction_container).setVisibility(VISIBLE);
        }

        private void setupTvInfo() {
                TextView descriptionView = infoSelectionLayout.findViewById(R.id.info_description);
                TextView infoTitleView = infoSelectionLayout.findViewById(R.id.info_title);
                TextView infoSubtitleView = infoSelectionLayout.findViewById(R.id.info_sub_title);
                TextView releaseDateView = infoSelectionLayout.findViewById(R.id.info_releasedate);
                TextView awardsHeadlineView = infoSelectionLayout.findViewById(R.id.awards_headline);
                LinearLayout awardsLayoutView = infoSelectionLayout.findViewById(R.id.awards_layout);

                // Right aligned for right-to-left layouts, left aligned otherwise.
                int textAlignment = isRTL() ? Gravity.RIGHT : Gravity.LEFT;

                descriptionView.setGravity(textAlignment);
                infoTitleView.setGravity(textAlignment);
                infoSubtitleView.setGravity(textAlignment);
                releaseDateView.setGravity(textAlignment);
                awardsHeadlineView.setGravity(textAlignment);

                setTextViewFontColor(infoTitleView, palette);
                setTextViewFontColor(descriptionView, palette);
                setTextViewFontColor(awardsHeadlineView, palette);
                setTextViewSubtitleColor(infoSubtitleView, palette);
                setTextViewSubtitleColor(releaseDateView, palette);

                descriptionView.setText(infoContent.getDescription());
                infoTitleView.setText(infoContent.getTitle());
                // Subtitle and release date are only made visible when non-empty and are never
                // hidden by this method. The getters must not return null.
                if (!infoContent.getSubtitle().isEmpty())  {
                        infoSubtitleView.setText(infoContent.getSubtitle());
                        infoSubtitleView.setVisibility(VISIBLE);
                }
                if (!infoContent.getReleaseDate().isEmpty()) {
                        releaseDateView.setText(infoContent.getReleaseDate());
                        releaseDateView.setVisibility(VISIBLE);
                }

                final List<AwardDataView> awardsViews = createAwardDataView(infoContent.getAwardData(), infoContent.getLanguage(), palette);
                if (!awardsViews.isEmpty()) {
                        awardsHeadlineView.setVisibility(VISIBLE);
                        awardsHeadlineView.setText(UserMessages.getInstance().getAwards());
                }
                // Award views are appended to awardsLayoutView, which is not cleared here.
                for (AwardDataView awardView : awardsViews) {
                        awardsLayoutView.addView(awardView);
                }
        }

        private boolean shouldShowTitle() {
                // -1 in allowTitlesOverride means no override, so the configured allowTitle
                // applies. Value 1 shows titles always and value 2 only in fullscreen; any other
                // value hides them.
                final int configOverride = (allowTitlesOverride != -1) ? allowTitlesOverride : allowTitle;
                // For audio, value 1 takes effect only when it comes from the override, not from
                // allowTitle.
                return (configOverride == 1 && (!this.isAudio || allowTitlesOverride != -1)) ||
                                (configOverride == 2 && mediaPlayerControl.isFullScreen());
        }

        public void addLanguageButton(final LinearLayout linearLayout,
                        final LanguageButton languageButton, final View.OnClickListener clickListener) {
                final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent; it is attached to linearLayout below.
                final ConstraintLayout languageLayout = (ConstraintLayout) inflater.inflate(R.layout.language_button, null, false);
                languageLayout.setContentDescription(UserMessages.getInstance().getLanguageTemplate(languageButton.getTitle().toLowerCase()));
                ImageView languageFlag = languageLayout.findViewById(R.id.iv_language_flag);

                Glide.with(languageFlag)
                        .load(FlagUrlProvider.getUrl(languageButton.getTitle()))
                        .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(final Drawable resource,
                                                final Object model,
                                                final Target<Drawable> target,
                                                final DataSource dataSource,
                                                final boolean isFirstResource) {
                                        // The flag container is shown only when the flag image
                                        // loads and hidden if loading fails.
                                        languageLayout.findViewById(R.id.cv_language_flag).setVisibility(VISIBLE);
                                        return false;
                                }

                                @Override
                                public boolean onLoadFailed(final GlideException e,
                                                final Object model,
                                                final Target<Drawable> target,
                                                final boolean isFirstResource) {
                                        languageLayout.findViewById(R.id.cv_language_flag).setVisibility(GONE);
                                        return false;
                                }
                        }).into(languageFlag);
                TextView audioDescription = languageLayout.findViewById(R.id.audio_description);
                audioDescription.setVisibility(languageButton.isAudioDescription() ? VISIBLE : GONE);
                // The audio description label is set on every button but is only visible for audio
                // description entries.
                audioDescription.setText(getResources().getString(R.string.fa_audio_description));
                TextView languageTitle = languageLayout.findViewById(R.id.btn_language);
                languageTitle.setText(languageButton.getTitle());
                languageTitle.setOnClickListener(view -> languageButtonClicked(clickListener, languageTitle, languageButton, linearLayout, view));

                languageTitle.setFocusable(true);
                // Each language button gets a generated id because all of them are inflated from
                // the same layout.
                languageTitle.setId(InternalUtils.generateViewId());
                linearLayout.addView(languageLayout);
                languageTitle.setOnFocusChangeListener(new LinearLayoutFocusDispatcher(
                                this, linearLayout, 0));

                // && binds tighter than ||. While no language is chosen (-1), the first active
                // button claims its index. After that, only the button with the stored index is
                // marked, so later rebuilds keep the earlier choice.
                if (languageButton.isActive() && this.activeLanguagesIndex == -1 || this.activeLanguagesIndex == languageButton.getIndex()) {
                        this.activeLanguagesIndex = languageButton.getIndex();
                        // Posted with a 100 ms delay so it runs after the button has been added to
                        // the layout.
                        postDelayed(() -> languageButtonPostSelect(linearLayout, languageTitle), 100);
                }
        }

        /**
         * Formats a position in milliseconds as "hh:mm:ss" or "mm:ss", depending on
         * useTimeWithHours. For example 3725000 ms gives 3725 s, so hours 1, minutes 2, seconds 5,
         * printed as "01:02:05"; the short form prints only the minutes within the hour, "02:05".
         */
        public static String stringForTime(long timeMs) {
                String FORMAT;
                String FORMAT_SHORT;
                long totalSeconds;
                // Negative times keep their sign only in DVR mode, where -90000 ms becomes
                // "-01:30" in the short form. Outside DVR mode any negative time is shown as zero.
                if (timeMs < 0) {
                        if (GlobalPlayerSettings.getInstance().isDVRMode()) {
                                FORMAT = "-" + "%02d:%02d:%02d";
                                FORMAT_SHORT = "-" + "%02d:%02d";
                                totalSeconds = Math.abs(timeMs) / 1000;
                        } else {
                                totalSeconds = 0;
                                FORMAT = "%02d:%02d:%02d";
                                FORMAT_SHORT = "%02d:%02d";
                        }
                } else {
                        FORMAT = "%02d:%02d:%02d";
                        FORMAT_SHORT = "%02d:%02d";
                        totalSeconds = timeMs / 1000;
                }
                long seconds = totalSeconds % 60;
                long minutes = (totalSeconds / 60) % 60;
                long hours = totalSeconds / 3600;

                // formatter appends into the shared static formatBuilder, so the buffer must be
                // emptied before each call or earlier results would stay in front. Because the
                // buffer is shared, calls must not run concurrently.
                formatBuilder.setLength(0);
                // toString on the Formatter returns the whole buffer, which holds only this call's
                // text because of the reset above.
                return (GlobalPlayerSettings.getInstance().useTimeWithHours ? formatter.format(FORMAT, hours, minutes, seconds) : formatter.format(FORMAT_SHORT, minutes, seconds)).toString();
        }

        private void updateHotSpot() {
                for (HotSpotView hotSpotView : hotSpotViewMap.values()) {
                        hotSpotView.updateView();
                }
        }

    /**
     * performs a click on the big play pause button
     */
    public void clickBigPlayPauseButton() {
        buttonBigPlayPause.performClick();
    }

    /**
     * Keeps only offsets greater than zero, so a scene at 0 gets no dot. Each offset becomes a
     * fraction of videoBar, for example 30 with videoBar 120 gives 0.25. Float division means a
     * videoBar of 0 yields Infinity rather than an exception. A null element fails on unboxing.
     */
    public List<Float> calculateSeekBarScenesDotsPositions(List<Float> scenesTimes, int videoBar) {
        List<Float> result = new ArrayList<>();
        for (Float timeOffsetInSeconds : scenesTimes) {
            if (timeOffsetInSeconds > 0) {
                result.add(timeOffsetInSeconds / videoBar);
            }
        }
        return result;
    }

    @Override
    public void clearScenesMediaDescriptions() {
        this.scenesMediaDescriptionBuilder = null;
    }

    public void addScenesSeekbarDots(@Nullable List<Float> scenesTimes) {
        if (getScenesSeekbarDotsDrawer() != null) {
            getScenesSeekbarDotsDrawer().addScenesSeekbarDots(scenesTimes);
        }
    }

    public void addTextTrackButton(LinearLayout container, TextTrackButton textTrackButton, View.OnClickListener clickListener) {
        // Inflating with a null root means the layout_* attributes of the XML root are not
        // applied. The row takes the params that container.addView supplies.
        ConstraintLayout layout = (ConstraintLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.language_button, null, false);
        layout.setContentDescription(UserMessages.getInstance().getLanguageTemplate(textTrackButton.getTitle().toLowerCase()));
        ImageView flagImage = layout.findViewById(R.id.iv_language_flag);
        TextView audioDescription = layout.findViewById(R.id.audio_description);
        audioDescription.setVisibility(textTrackButton.isAudioDescription() ? View.VISIBLE : View.GONE);
        audioDescription.setText(getResources().getString(R.string.fa_audio_description));
        // the flag card is only shown when the flag image could be loaded
        Glide.with(flagImage).load(FlagUrlProvider.getUrl(textTrackButton.getTitle())).listener(new RequestListener<Drawable>() {
            // Returning false lets Glide still hand the result or error to the target.
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                layout.findViewById(R.id.cv_language_flag).setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                    boolean isFirstResource) {
                layout.findViewById(R.id.cv_language_flag).setVisibility(View.VISIBLE);
                return false;
            }
        }).into(flagImage);
        TextView languageButton = layout.findViewById(R.id.btn_language);
        languageButton.setText(textTrackButton.getTitle());
        languageButton.setOnClickListener(new TrackButtonClickDispatcher(this, textTrackButton, container, clickListener, 0));
        languageButton.setFocusable(true);
        // Every inflated row carries the same R.id.btn_language, so each button gets a fresh id to
        // tell it apart.
        languageButton.setId(InternalUtils.generateViewId());
        container.addView(layout);
        languageButton.setOnFocusChangeListener((view, hasFocus) -> textTrackButtonFocusChanged(container, view, hasFocus));
        // && binds tighter than ||, so this reads (active and no index chosen yet) or (index
        // equals the chosen one). The first active button fixes activeCaptionsIndex. After that,
        // only the button with that index matches.
        if (textTrackButton.isActive() && activeCaptionsIndex == -1 || activeCaptionsIndex == textTrackButton.getIndex()) {
            activeCaptionsIndex = textTrackButton.getIndex();
            // The 100 ms delay gives the new row a chance to be laid out before the posted action
            // runs.
            postDelayed(() -> textTrackButtonPostSelect(container, languageButton), 100L);
        }
    }

    public void addTrickPlayButton(LinearLayout container, TrickPlayButton trickPlayButton, View.OnClickListener clickListener) {
        // Same null-root inflation as addTextTrackButton.
        View buttonView = (ConstraintLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.trick_play_button, null, false);
        TextView button = buttonView.findViewById(R.id.btn_trick_play);
        TextView title = buttonView.findViewById(R.id.btn_trick_play_title);
        TextView speed = buttonView.findViewById(R.id.btn_trick_play_x);
        title.setText(trickPlayButton.getTitle());
        button.setOnClickListener(view -> trickPlayButtonClicked(button, trickPlayButton, container, title, speed,
                clickListener, view));
        button.setFocusable(true);
        button.setId(InternalUtils.generateViewId());
        container.addView(buttonView);
        // Kept after being added to the container, so the list matches the container order.
        trickPlayButtonViewList.add(buttonView);
        button.setOnFocusChangeListener(new LinearLayoutFocusDispatcher(this, container, 1));
    }

    @Override
    public void buttonBigPlayEnabled(boolean enabled) {
        // A visible overlay dialog hides the button with GONE. Audio that is playing, or enabled
        // == false, makes it INVISIBLE, which keeps its layout space. The dialog check wins when
        // both apply.
        buttonBigPlayPause.setVisibility(((isAudio && mediaPlayerControl.isPlaying()) || isOverlayDialogVisible() || !enabled) ? (isOverlayDialogVisible() ? View.GONE : View.INVISIBLE) : View.VISIBLE);
        // The button is clickable exactly when it ends up VISIBLE.
        buttonBigPlayPause.setEnabled(buttonBigPlayPause.getVisibility() == View.VISIBLE);
    }

    @Override
    public void buttonBigPlayPauseReplayOnClickListener(NexxLayout.OnClickListener listener) {
        this.listenerBigPlayPauseReplay = listener;
    }

    @Override
    public void buttonBigReplayEnabled(boolean enabled) {
        buttonGoBack.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void buttonBigReplayOnClickListener(NexxLayout.OnClickListener listener) {
        // One dispatcher instance is shared by the replay gradient, the big play button and the
        // small play button. This replaces the listeners those buttons had before.
        NexxLayoutClickDispatcher onClickListener = new NexxLayoutClickDispatcher(this, listener, 1);
        v.findViewById(R.id.ll_replay_gradient).setOnClickListener(onClickListener);
        buttonBigPlayPause.setOnClickListener(onClickListener);
        buttonPlayPause.setOnClickListener(onClickListener);
    }

    @Override
    public void buttonExitViewPlayOnclickListener(NexxLayout.ChangePositionOnClickListener clickListener) {
        nextItemAdapter.setClickListener(new MultiTypeCallback(16, this, clickListener));
    }

    @Override
    public void buttonInitPlayReplayOnClickListener(NexxLayout.OnClickListener listener) {
        this.listenerInitPlay = listener;
    }

    @Override
    public void buttonLayoutExitViewOnClickListener(NexxLayout.OnClickListener listener) {
        buttonGoBack.setOnClickListener(new VideoControllerClickDispatcher(this, listener, 5));
    }

    @Override
    public void buttonFavoriteEnabled(boolean enabled) {
        if (buttonFavourites != null) {
            buttonFavourites.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonFavourites().setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void buttonFullscreenEnabled(boolean enabled, String icon) {
        this.fullScreenIcon = icon;
        buttonFullScreen.setEnabled(enabled);
        buttonFullScreen.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (buttonFullScreen2 != null) {
            buttonFullScreen2.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        // On non-TV devices, the seek bar's right margin shrinks while the fullscreen button is
        // shown and widens when it is hidden.
        if (!DeviceManager.getInstance().isTV()) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) progressBarLayout.getLayoutParams();
            layoutParams.rightMargin = (int) getResources().getDimension(enabled ? R.dimen.seek_bar_margin_small : R.dimen.seek_bar_margin_big);
            progressBarLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void buttonMuteEnabled(boolean enabled) {
        buttonMute.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void buttonMuteOnClickListener(NexxLayout.OnClickListener muteOnClick) {
        buttonMute.setOnClickListener(new VideoControllerClickDispatcher(this, muteOnClick, 4));
    }

    @Override
    public void buttonPauseEnabled(boolean enabled) {
        buttonPlayPause.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void buttonPlayEnabled(boolean enabled) {
        buttonPlayPause.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void buttonShuffleEnabled(boolean enabled) {
        if (buttonShuffle != null) {
            buttonShuffle.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void buttonLikeEnabled(boolean enabled) {
        if (buttonLike != null) {
            buttonLike.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonLike().setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public synchronized void buttonLike(boolean like) {
        // When like is true, the icon and info key show the opposite action: thumbs down and
        // "option_nolike".
        updateButtonImage(buttonLike, like ? R.string.fa_thumbs_down : R.string.fa_thumbs_up);
        setViewInfos(buttonLike, "option_" + (like ? "no" : "") + "like", null);
        updateButtonImage(audioHeroControllerView.getButtonLike(), like ? R.string.fa_thumbs_down : R.string.fa_thumbs_up);
        setViewInfos(audioHeroControllerView.getButtonLike(), "option_" + (like ? "no" : "") + "like", null);
    }

    @Override
    public synchronized void buttonFavorite(boolean favorite) {
        // Same pattern for favourites: heart_broken with "option_fromfavourites" when already a
        // favourite, heart with "option_tofavourites" otherwise.
        updateButtonImage(buttonFavourites, favorite ? R.string.fa_heart_broken : R.string.fa_heart);
        setViewInfos(buttonFavourites, "option_" + (favorite ? "from" : "to") + "favourites", null);
        updateButtonImage(audioHeroControllerView.getButtonFavourites(), favorite ? R.string.fa_heart_broken : R.string.fa_heart);
        setViewInfos(audioHeroControllerView.getButtonFavourites(), "option_" + (favorite ? "from" : "to") + "favourites", null);
    }

    @Override
    public void buttonRateOverlay(List<RateButton> rateButtonList, String apikey) {
        // On TV no rate listeners are attached at all.
        if (DeviceManager.getInstance().isTV()) {
            return;
        }
        if (buttonRate != null) {
            buttonRate.setOnClickListener(new ControllerOptionClickListener(this, apikey, rateButtonList));
            // The audio hero rate button is wired only when the main rate button exists.
            if (audioHeroControllerView != null) {
                audioHeroControllerView.getButtonRate().setOnClickListener(new ControllerButtonDispatcher(this, 3));
            }
        }
    }

    @Override
    public void buttonRateEnabled(boolean enabled) {
        if (buttonRate != null) {
            buttonRate.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonRate().setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void buttonReactOverlay(List<ReactButton> reactButtonList, String apikey) {
        // On TV no react listeners are attached.
        if (DeviceManager.getInstance().isTV()) {
            return;
        }
        if (buttonReact != null) {
            buttonReact.setOnClickListener(new TVControllerClickDispatcher(this, apikey, reactButtonList, 0));
            if (audioHeroControllerView != null) {
                audioHeroControllerView.getButtonReact().setOnClickListener(new ControllerPlaybackClickDispatcher(this, 0));
            }
        }
    }

    @Override
    public void buttonReactEnabled(boolean enabled) {
        if (buttonReact != null) {
            buttonReact.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonReact().setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void buttonSeekBackOnClickListener(NexxLayout.OnClickListener seekBackOnClick) {
        // In right-to-left layouts the buttons are mirrored, so the seek-back callback goes on the
        // button in the forward position.
        if (isRTL()) {
            buttonSeekForward.setOnClickListener(new VideoControllerSecondaryClickDispatcher(this, seekBackOnClick, 3));
        } else {
            buttonSeekBack.setOnClickListener(new VideoControllerSecondaryClickDispatcher(this, seekBackOnClick, 3));
        }
        audioHeroControllerView.getButtonSeekBack().setOnClickListener(new ControllerButtonDispatcher(this, 6));
    }

    @Override
    public void buttonSeekForwardOnClickListener(NexxLayout.OnClickListener seekForwardOnClick) {
        // Mirror of buttonSeekBackOnClickListener: in RTL the forward callback goes on the back
        // button.
        if (isRTL()) {
            buttonSeekBack.setOnClickListener(new NexxLayoutButtonDispatcher(this, seekForwardOnClick, 1));
        } else {
            buttonSeekForward.setOnClickListener(new NexxLayoutButtonDispatcher(this, seekForwardOnClick, 1));
        }
        audioHeroControllerView.getButtonSeekForward().setOnClickListener(new ControllerButtonDispatcher(this, 4));
    }

    @Override
    public void applySafeAreaPadding(boolean applySafeArea) {
        this.applySafeAreaPadding = applySafeArea;
        // Passing false resets the padding to 0 instead of leaving the old inset. The right titles
        // get 18 more, so a status bar of 24 gives 42.
        int statusBarHeight = applySafeArea ? getStatusBarHeight() : 0;
        layoutCenterHotSpots.setPadding(0, statusBarHeight, 0, 0);
        if (titlesRight != null) {
            titlesRight.setPadding(0, statusBarHeight + 18, 0, 0);
        }
        if (buttonsLeft != null) {
            buttonsLeft.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    public void buttonNextEpisodeEnabled(boolean show) {
        if (buttonNextEpisode != null) {
            buttonNextEpisode.setVisibility(show ? View.VISIBLE : View.GONE);
            setViewInfos(buttonNextEpisode, "option_nextepisode", null);
        }
    }

    @Override
    public void chromecastButtonEnabled(boolean enabled) {
        MediaRouteButton chromeCastButton;
        // Audio hero mode uses its own cast button. If that view is absent, setupChromecastButton
        // receives null.
        if (isAudioHero()) {
            chromeCastButton = audioHeroControllerView != null ? audioHeroControllerView.getButtonChromecast() : null;
        } else {
            chromeCastButton = buttonChromecast;
        }
        setupChromecastButton(chromeCastButton, enabled);
    }

    @Override
    public void buttonNextMediaEnabled(boolean enabled) {
        buttonNextMediaEnabled = enabled;
        setNextButtonsVisibility(true, enabled);
        // The 0.6 alpha is applied whether enabled is true or false, and is skipped while an
        // overlay dialog is visible.
        if (!isOverlayDialogVisible()) {
            buttonNext.setAlpha(0.6f);
        }
    }

    @Override
    public void buttonNextMediaOnClickListener(NexxLayout.OnClickListener nextMediaOnClick) {
        // The previous/next pair is mirrored in RTL just like the seek buttons.
        if (isRTL()) {
            buttonPrev.setOnClickListener(new VideoControllerClickDispatcher(this, nextMediaOnClick, 0));
        } else {
            buttonNext.setOnClickListener(new VideoControllerClickDispatcher(this, nextMediaOnClick, 0));
        }
        audioControllerView.getNext().setOnClickListener(new ControllerPlaybackClickDispatcher(this, 1));
        audioHeroControllerView.getButtonNext().setOnClickListener(new ControllerButtonDispatcher(this, 1));
    }

    @Override
    public void buttonPrevMediaEnabled(boolean enabled) {
        buttonPrevMediaEnabled = enabled;
        setNextButtonsVisibility(false, enabled);
        if (!isOverlayDialogVisible()) {
            buttonPrev.setAlpha(0.6f);
        }
    }

    @Override
    public void buttonPreviousMediaOnClickListener(NexxLayout.OnClickListener previousMediaOnClick) {
        // In RTL the previous callback goes on the button in the next position.
        if (isRTL()) {
            buttonNext.setOnClickListener(new VideoControllerClickDispatcher(this, previousMediaOnClick, 3));
        } else {
            buttonPrev.setOnClickListener(new VideoControllerClickDispatcher(this, previousMediaOnClick, 3));
        }
        audioControllerView.getPrev().setOnClickListener(new ControllerPlaybackClickDispatcher(this, 2));
        audioHeroControllerView.getButtonPrev().setOnClickListener(new ControllerButtonDispatcher(this, 2));
    }

    @Override
    public void disableStartScreen() {
        findViewById(R.id.layoutStartScreen).setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Utils.log("VideoControllerView", "dispatchTouchEvent");
        // The touch point is stored before the event reaches children. The interaction callback
        // fires for every touch event, including ones a child later consumes.
        currentTouchX = (int) event.getX();
        currentTouchY = (int) event.getY();
        mainInteractionEvent.execute();
        return super.dispatchTouchEvent(event);
    }

    public void doPauseResume() {
        if (mediaPlayerControl == null) {
            return;
        }
        // Marks the toggle as user-triggered before the state changes.
        byUserAction = 1;
        // While casting, local playback and button state are left alone. Only a "pause" or "play"
        // event goes to the cast handler, and castIsPlaying alone decides which.
        if (!isCasting) {
            if (mediaPlayerControl.isPlaying()) {
                mediaPlayerControl.pause();
                hidePlayPauseButtons();
            } else {
                mediaPlayerControl.resume();
                showPlayPauseButtons();
            }
            // Runs after the pause or resume, so the icon reflects the new playing state.
            updatePausePlay();
        } else {
            if (castIsPlaying) {
                castEventHandler.onEvent("pause", null);
            } else {
                castEventHandler.onEvent("play", null);
            }
        }
    }

    @Override
    public void buttonRevolverCancelOnClickListener(NexxLayout.OnClickListener cancelOnClickListener) {
        buttonRevolverCancel.setText(UserMessages.getInstance().getCancelMessage());
        buttonRevolverCancel.setTextColor(palette.getUiButtonFontColor());
        buttonRevolverCancel.setOnClickListener(new VideoControllerClickDispatcher(this, cancelOnClickListener, 2));
        viewRevolverCancel.setBackground(InternalUtils.generateBackgroundWithShadow(viewRevolverCancel, palette.getUiButtonBgColor(), R.dimen.radius_corner, R.color.gray_transparent, R.dimen.elevation, 80));
    }

    @Override
    public void buttonRevolverPlayOnClickListener(NexxLayout.OnClickListener playOnClickListener) {
        NexxLayoutButtonDispatcher onClickListener = new NexxLayoutButtonDispatcher(this, playOnClickListener, 2);
        buttonRevolverPlay.setOnClickListener(onClickListener);
        thumbImageExitViewLoad.setOnClickListener(onClickListener);
    }

    @Override
    public void buttonScenesEnabled(boolean enabled, List<MediaDisplayModel> relatedMediaList, ChangePositionOnClickListener relatedMediaClickListener, ChangePositionOnClickListener scenesMediaClickListener, String nexxId) {

        // Without a main scenes button the audio hero scenes button is not touched either.
        if (buttonScenes == null) {
            return;
        }

        // The click listener is only replaced when enabling. Disabling hides the button but keeps
        // the previous listener.
        if (enabled) {
            buttonScenes.setOnClickListener(view -> showSceneOverlay(relatedMediaList, scenesMediaClickListener, relatedMediaClickListener, nexxId, view));
        }

        buttonScenes.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonScenes().setVisibility(enabled ? View.VISIBLE : View.GONE);
            audioHeroControllerView.getButtonScenes().setOnClickListener(new ControllerButtonDispatcher(this, 0));
        }
    }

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
                trickPlay.setOnClickListener(view -> toggleTrickPlaySelection(title, trickPlayButtonList, view));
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
                audioHeroControllerView.getButtonAudioTrack().setOnClickListener(view -> languageButton.performClick());
            }
            if (enabled) {
                languageButton.setOnClickListener(view -> toggleLanguagesSelection(audioTracks, view));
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
            layoutStartScreen.setOnClickListener(view -> onStartScreenPlayClick(layoutStartScreen, startEventListener, view));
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
                textTracksButton.setOnClickListener(view -> toggleTextTracksSelection(title, textTracks, view));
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

	public View makeControllerView(int layoutRes) {
		// The layout is inflated with no parent, so the caller must attach the returned view
		// itself.
		this.viewRoot = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutRes, (ViewGroup)null);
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
			buttonRack.setOnClickListener(view -> onRackButtonClick(models, position, onClickListener, palette, view));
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

    /**
     * Focus moves along the children in order: left and up go to the previous child, right and
     * down to the next. The first child's left/up and the last child's right/down point at the
     * child itself, so focus stops at either end instead of leaving the row. With children A, B,
     * C: A goes left/up to A and right/down to B, and C goes right/down to C. An empty layout is
     * left unchanged.
     */
    public void setCaptionButtonsNextFocus(LinearLayout layout) {
        final int count = layout.getChildCount();
        int nextIdDown;

        for (int i = 0; i < count; i++) {
            final View current = layout.getChildAt(i);
            final int idLeft = (i == 0) ? current.getId() : layout.getChildAt(i - 1).getId();
            current.setNextFocusLeftId(idLeft);

            final int idUp = (i == 0) ? current.getId() : layout.getChildAt(i - 1).getId();
            current.setNextFocusUpId(idUp);

            nextIdDown = (i == count - 1) ? current.getId() : layout.getChildAt(i + 1).getId();

            final int idDown = nextIdDown;
            current.setNextFocusDownId(idDown);

            final int idRight = (i == count - 1) ? current.getId() : layout.getChildAt(i + 1).getId();
            current.setNextFocusRightId(idRight);

        }
    }

    @Override
    public void setEnabled(boolean enable) {
        if (buttonPlayPause != null) {
            buttonPlayPause.setEnabled(enable);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enable);
        }
        if (audioControllerView != null && audioControllerView.getMediaControllerProgress() != null) {
            audioControllerView.getMediaControllerProgress().setEnabled(enable);
        }
        if (audioHeroControllerView != null && audioHeroControllerView.getMediaControllerProgress() != null) {
            audioHeroControllerView.getMediaControllerProgress().setEnabled(enable);
        }
        // Runs after the per-view calls above so they can't overwrite what it sets.
        disableUnsupportedButtons();
        super.setEnabled(enable);
    }

    public void setFastAnimations(boolean fastAnimations) {
        this.fastAnimations = fastAnimations;
        setUpAnimations();
    }

    @Override
    public void setFavoriteClick(NexxLayout.OnClickListener callback) {
        if (buttonFavourites != null) {
            // History uses 0 with the same dispatcher.
            buttonFavourites.setOnClickListener(new VideoControllerSecondaryClickDispatcher(this, callback, 2));
        }
        // The hero audio view's favourite button gets the same callback and code.
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonFavourites().setOnClickListener(new NexxLayoutClickDispatcher(this, callback, 2));
        }
    }

    @Override
    public void setFontColor() {
        setTextViewFontColor(textDurationTime, palette);
        setTextViewFontColor(textCurrentTime, palette);

        // seek preview colors
        seekPreviewView.setFontColor(palette);
        audioControllerView.getSeekPreviewViewMini().setFontColor(palette);
        audioControllerView.getSeekPreviewViewMicro().setFontColor(palette);
        audioHeroControllerView.getSeekPreviewView().setFontColor(palette);
    }

    @Override
    public void setFontStyle(int path) {
        Typeface typeface = ResourcesCompat.getFont(context, path);
        List<Button> playerView = getPlayerView();
        for (View view : playerView) {
            // Only TextView subclasses take a typeface; since Button is one, every non-null entry
            // is styled.
            if (view != null && view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        }
    }

    @Override
    public void setForceToggleFullScreen(@Nullable NexxLayout.OnClickListener callback) {
        this.forceToggleFullScreen = callback;
    }

    @Override
    public void setHistoryOnClickListener(NexxLayout.OnClickListener callback) {
        if (buttonHistory != null) {
            buttonHistory.setOnClickListener(new VideoControllerSecondaryClickDispatcher(this, callback, 0));
        }
    }

    @Override
    public void setInfoButtonListener(NexxLayout.OnClickListener callback) {
        infoButtonOnclickListener = callback;
    }

    @Override
    public void setIsAudio(boolean isAudio) {
        this.isAudio = isAudio;
    }

    @Override
    public void setIsCasting(boolean casting, String castingMessage, String mediaThumbUrl, String mediaTitle) {
        this.isCasting = casting;
        this.mediaThumbUrl = mediaThumbUrl;

        if (casting) {
            // The message is parsed as HTML, so any markup inside castingMessage is rendered too,
            // not shown as text.
            String message = UserMessages.getInstance().getIsCasting() + " <b>" + castingMessage + "</b>";
            textCastingMessage.setText(Html.fromHtml(message));

            // Without a non-empty thumbnail URL no image is loaded, and the background keeps
            // whatever it showed before.
            if (chromecastImageBackground != null && mediaThumbUrl != null && !mediaThumbUrl.isEmpty()) {
                Glide.with(chromecastImageBackground).load(this.mediaThumbUrl).into(chromecastImageBackground);
                chromecastImageBackground.setContentDescription(mediaTitle);
            }

            layoutCastingView.setVisibility(View.VISIBLE);
            // Remembers whether casting is what hid the PiP button, so ending the cast re-shows it
            // only in that case and never reveals a button that was already gone.
            if (getButtonPiP() != null) {
                if (getButtonPiP().getVisibility() == View.GONE) {
                    mustRestorePiP = false;
                } else {
                    mustRestorePiP = true;
                    getButtonPiP().setVisibility(View.GONE);
                }
            }

            // hide overlay buttons while casting
            hiddenButtonList.clear();
            hiddenButtonList.addAll(hideOverlayIcons(Arrays.asList(buttonSeekBack, buttonSeekForward, buttonBigPlayPause)));

            // A new cast is treated as playing, so the play/pause button shows the pause icon.
            updateButtonImage(buttonPlayPause, R.string.fa_pause);
            castIsPlaying = true;
        } else {
            showOverlayIcons(hiddenButtonList);
            layoutCastingView.setVisibility(View.GONE);
            if (mustRestorePiP) {
                getButtonPiP().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setIsPipLayout(boolean enter) {
        isInPipMode = enter;
        // Subtitles are switched off while in picture-in-picture.
        if (getNexxSubtitleView() != null) {
            getNexxSubtitleView().setDisabled(enter);
        }
        // On TV, the video controller root is hidden in picture-in-picture; audio keeps it.
        if (DeviceManager.getInstance().isTV() && !isAudio) {
            getRoot().setVisibility(enter ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setLanguagesSelectText(String languagesSelectText) {
        TextView view = findViewById(R.id.audio_language_select_title);
        view.setText(languagesSelectText);
        setTextViewFontColor(view, palette);
    }

    public void setLayout(int layoutId) {
        Utils.log(TAG, "setLayout " + layoutId);
        // The loader belongs to the anchor, not to this view, so removeAllViews below would not
        // detach it.
        if (viewGroupAnchor != null) {
            viewGroupAnchor.removeView(layoutInProgress);
        }

        currentLayoutId = layoutId;
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        removeAllViews();
        // Rebuilds the whole controller for the new layout id, then re-applies the size-dependent
        // UI to the fresh views.
        addView(makeControllerView(layoutId), frameLayoutParams);

        updateUiResponsively();
    }

    @Override
    public void setLayoutBufferingView() {
        layoutReplay.setVisibility(View.GONE);

        // The buffering view is shown only in the NORMAL player style.
        if (layoutBufferingView != null && playerViewStyle == PlayerViewStyle.NORMAL) {
            layoutBufferingView.setVisibility(View.VISIBLE);
        }
        // keep the controls visible if the menu must never hide
        if (!neverHideMenu) {
            layoutPlayControlView.setVisibility(View.INVISIBLE);
        }

        exitDisplayNotOverlayUI.setVisibility(View.INVISIBLE);
        layoutRevolverPlay.setVisibility(View.INVISIBLE);
        layoutErrorView.setVisibility(View.INVISIBLE);
        // A PAY_PREVIEW hint stays up while buffering; every other hint is hidden.
        if (hintType != null && hintType != HintType.PAY_PREVIEW) {
            hideLayoutHintView(null);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void setLayoutErrorView(@Nullable Integer color) {
        Utils.log(TAG, "setLayoutErrorView");

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Pair<Integer, Integer> dim = DisplayObserver.getInstance().getViewDimensions();

        // Picks the error layout by the second view dimension, measured against the player height
        // dimensions: below micro_player_height gives the micro layout, below mini_player_height
        // gives the mini one, and anything else gives the full one. If micro were 100px and mini
        // 200px, 150 would give mini. A value of 0 or less, for a view not measured yet, always
        // gives the full layout.
        layoutErrorView = (RelativeLayout) inflater.inflate(
                (dim.second > 0 && dim.second < context.getResources().getDimension(R.dimen.micro_player_height)) ? R.layout.error_layout_part_micro :
                        (dim.second > 0 && dim.second < context.getResources().getDimension(R.dimen.mini_player_height)) ? R.layout.error_layout_part_mini :
                                R.layout.error_layout_part
                , null);
        layoutErrorView.setVisibility(View.VISIBLE);

        // Inflated without a parent, so the layout params come from addView. Without an anchor the
        // error view is built but never attached.
        if (viewGroupAnchor != null) {
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
            viewGroupAnchor.addView(layoutErrorView, frameLayoutParams);
        }

        Button viewError = layoutErrorView.findViewById(R.id.error_view);

        if (palette != null) {
            setButtonColor(viewError, palette.getUiIconColor());
        }

        textErrorReport = layoutErrorView.findViewById(R.id.error_view_message);

        setTextViewFontColor(textErrorReport, palette);

        if (color != null) {
            layoutErrorView.findViewById(R.id.layoutErrorView_background).setBackgroundColor(color);
        }
    }

    @Override
    public void setLayoutExitView() {
        Utils.log(TAG, "setLayoutExitView");

        hideAllOverlays(false);
        hideHotSpot();
        hideWatermark();
        hideLayoutBufferingView();
        clearRootViewOnSwipeTouchListener();

        // Next and previous are turned off only while the normal style layout is visible.
        if (normalPlayerStyleLayout.getVisibility() == View.VISIBLE) {
            buttonNextMediaEnabled(false);
            buttonPrevMediaEnabled(false);
        }
        seekButtonsEnabled(false, "");
        show(0);

        buttonBigPlayEnabled(false);

        layoutRevolverPlay.setVisibility(View.INVISIBLE);
        layoutErrorView.setVisibility(View.INVISIBLE);

        if (!DeviceManager.getInstance().isTV()) {
            buttonsLeftOverlay.setVisibility(View.VISIBLE);
            audioHeroControllerView.getButtonsLeftOverlay().setVisibility(View.VISIBLE);
        }
        // replay overlay
        layoutReplay.setVisibility(View.VISIBLE);
        exitDisplayNotOverlayUI.setVisibility(View.VISIBLE);
        // Draws the replay overlay above the other overlays.
        layoutReplay.bringToFront();

        // The gradient border is made neither clickable nor focusable, so D-pad focus lands on the
        // go-back button and clicks don't reach the border.
        LinearLayout animatedBorder = (LinearLayout) v.findViewById(R.id.ll_replay_gradient);
        animatedBorder.setOnClickListener(null);
        animatedBorder.setClickable(false);
        animatedBorder.setFocusable(false);

        updateButtonImage(buttonGoBack, R.string.fa_sync);
        buttonGoBack.setAlpha(1);

        Animation rotation = AnimationUtils.loadAnimation(context, R.anim.rotate_infinite);

        // The animation is loaded either way but runs only when reduced motion is not preferred.
        if (!DisplayObserver.getInstance().prefersReducedMotion()) {
            buttonGoBack.startAnimation(rotation);
        }

        updateButtonImage(buttonPlayPause, R.string.fa_sync);

        buttonGoBack.requestFocus();
        setViewInfos(buttonGoBack, "option_restart", null);
        setViewInfos(buttonPlayPause, "option_restart", null);

        // show the thumbnail carousel
        RecyclerView rvThumbs = (RecyclerView) findViewById(R.id.thumbsContainer);
        if (rvThumbs != null)
            rvThumbs.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLayoutHintView(HintType hintType, String msg) {
        // Requires palette to be set; it is read without a null check.
        Utils.log(TAG, "setLayoutHintView");

        this.hintType = hintType;
        View layoutHintView = getLayoutHintView(hintType);
        if (layoutHintView != null) {
            // Colour runs from the opaque UI colour through alpha 50 of 255 to transparent. The
            // opaque end sits on the side the hint slides in from, and that side swaps in RTL.
            layoutHintView.setBackground(new GradientDrawable(isRTL() ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.RIGHT_LEFT, new int[]{palette.getUiColor(), ColorUtils.setAlphaComponent(palette.getUiColor(), 50), 0x00000000}));

            Button hintIcon = layoutHintView.findViewById(R.id.hint_icon);
            TextView hintMessage = layoutHintView.findViewById(R.id.hint_message);

            setTextViewFontColor(hintIcon, palette);
            hintIcon.setAlpha(0.6f);
            setTextViewFontColor(hintMessage, palette);
            hintMessage.setText(msg);

            // Drops any pending hide from an earlier hint, so it can't dismiss this new one early.
            handlerHideHintView.removeCallbacksAndMessages(null);

            // Slides in only when the hint was not already visible, so updating the text of a
            // shown hint does not replay the animation.
            if (layoutHintView.getVisibility() != View.VISIBLE) {
                layoutHintView.setVisibility(View.VISIBLE);

                if (!DisplayObserver.getInstance().prefersReducedMotion()) {
                    layoutHintView.startAnimation(AnimationUtils.loadAnimation(context, isRTL() ? R.anim.slide_in_from_left_fast_hot_spot : R.anim.slide_in_from_right_fast_hot_spot));
                }
            }

            switch (hintType) {
                case CAST:
                    hintIcon.setText(R.string.fa_wifi);
                    break;
                case AUTO_RESUME:
                    hintIcon.setText(getResources().getString(R.string.fa_history));
                    break;
                case SUCCESS:
                    hintIcon.setText(getResources().getString(R.string.fa_check));
                    break;
                case DOWNLOAD:
                    hintIcon.setText(R.string.fa_clock);
                    break;
                // An error hint blocks clicks both here and in the global settings, and hides the
                // controls and buffering view behind it.
                case ERROR:
                    hintIcon.setText(getResources().getString(R.string.fa_engine_warning));
                    hideLayoutBufferingView();
                    layoutPlayControlView.setVisibility(View.INVISIBLE);
                    layoutRevolverPlay.setVisibility(View.INVISIBLE);
                    disableClicks = true;
                    globalPlayerSettings.disableClicks = true;
                    break;
                // Also the last case, so it needs no break. These hints drop the icon and take
                // focus themselves.
                case PREPARE_TO_AD:
                case PAY_PREVIEW:
                    hintIcon.setVisibility(View.GONE);
                    layoutHintView.requestFocus();
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void setLayoutInProgressView(@Nullable Integer color) {
        Utils.log(TAG, "setLayoutInProgressView");

        // The loader is inflated and attached only once, and only when an anchor exists. The
        // colour is applied only at that first inflate; later calls just make the existing loader
        // visible.
        if (layoutInProgress == null && viewGroupAnchor != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInProgress = inflater.inflate(InternalUtils.loaderSkinToLayoutId(loaderSkin), null);
            if (color != null) {
                layoutInProgress.findViewById(R.id.layoutBufferingView).setBackgroundColor(color);
            }
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL);
            viewGroupAnchor.addView(layoutInProgress, p);
        }
        if (layoutInProgress != null) {
            layoutInProgress.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setLayoutPlayControlView() {
        Utils.log(TAG, "setLayoutPlayControlView");
        // Nothing to show before a controller layout has been built.
        if (layoutPlayControlView == null) {
            return;
        }
        hideLayoutBufferingView();

        //+ bottom layout controls for non-tv:
        layoutPlayControlView.setVisibility(!DeviceManager.getInstance().isTV() && !isInPipMode ? View.VISIBLE : View.GONE);
        layoutReplay.setVisibility(View.INVISIBLE);
        exitDisplayNotOverlayUI.setVisibility(View.INVISIBLE);
        layoutRevolverPlay.setVisibility(View.INVISIBLE);
        layoutErrorView.setVisibility(View.INVISIBLE);

        if (hintType != null && hintType != HintType.PAY_PREVIEW) {
            hideLayoutHintView(null);
        }

        buttonBigPlayEnabled(false);

        if (buttonsLeftOverlay != null) {
            buttonsLeftOverlay.setVisibility(View.GONE);
        }
        if (audioHeroControllerView != null && audioHeroControllerView.getButtonsLeftOverlay() != null) {
            audioHeroControllerView.getButtonsLeftOverlay().setVisibility(View.GONE);
        }
    }

    @Override
    public void setLayoutReplay() {
        Utils.log(TAG, "setLayoutReplay");
        hideAllOverlays(false);
        hideWatermark();
        hideLayoutBufferingView();
        show(0);

        layoutRevolverPlay.setVisibility(View.INVISIBLE);
        layoutErrorView.setVisibility(View.INVISIBLE);

        layoutReplay.setVisibility(View.VISIBLE);

        updatePausePlayInfos(false);
        updateButtonImage(getAudioMiniPlayerStyleLayout().getButtonPlayPause(), R.string.fa_sync);
        updateButtonImage(getAudioHeroPlayerStyleLayout().getButtonPlayPause(), R.string.fa_sync);

        updateButtonImage(buttonBigPlayPause, R.string.fa_sync);
        updateButtonImage(buttonPlayPause, R.string.fa_sync);
        // Only on TV does the go-back button take the replay icon.
        if (DeviceManager.getInstance().isTV()) {
            updateButtonImage(buttonGoBack, R.string.fa_sync);
        }
        buttonBigPlayPause.setAlpha(1);
        buttonGoBack.setVisibility(View.VISIBLE);

        Animation rotation = AnimationUtils.loadAnimation(context, R.anim.rotate_infinite);

        // With reduced motion the go-back button stays visible and nothing spins. Otherwise
        // go-back is hidden and the big button spins.
        if (!DisplayObserver.getInstance().prefersReducedMotion()) {
            buttonGoBack.setVisibility(View.INVISIBLE);
            buttonBigPlayPause.startAnimation(rotation);
        }

        // hide the thumbnail carousel
        RecyclerView rvThumbs = (RecyclerView) findViewById(R.id.thumbsContainer);
        if (rvThumbs != null)
            rvThumbs.setVisibility(View.GONE);
    }

    @Override
    public void setLayoutRevolverPlay() {
        Utils.log(TAG, "setLayoutRevolverPlay");

        hideAllOverlays(false);
        hideHotSpot();
        hideWatermark();
        hideLayoutBufferingView();
        clearRootViewOnSwipeTouchListener();

        buttonNextMediaEnabled(false);
        buttonPrevMediaEnabled(false);
        seekButtonsEnabled(false, "");
        show(0);

        buttonBigPlayEnabled(false);

        updateButtonImage(buttonPlayPause, R.string.fa_sync);
        layoutReplay.setVisibility(View.INVISIBLE);
        exitDisplayNotOverlayUI.setVisibility(View.INVISIBLE);
        layoutRevolverPlay.setVisibility(View.VISIBLE);
        if (!DeviceManager.getInstance().isTV()) {
            buttonsLeftOverlay.setVisibility(View.VISIBLE);
            audioHeroControllerView.getButtonsLeftOverlay().setVisibility(View.VISIBLE);
        }

        // Draws the revolver overlay above the other overlays, then focus moves to its play button
        // for D-pad users.
        layoutRevolverPlay.bringToFront();

        layoutErrorView.setVisibility(View.INVISIBLE);

        buttonRevolverPlay.requestFocus();
    }

    @Override
    public void setLayoutStop() {
        // Stopping sets every play/pause button, in the video and both audio styles, to the play
        // icon.
        updatePausePlayInfos(false);
        updateButtonImage(getAudioMiniPlayerStyleLayout().getButtonPlayPause(), R.string.fa_play);
        updateButtonImage(getAudioHeroPlayerStyleLayout().getButtonPlayPause(), R.string.fa_play);

        updateButtonImage(buttonBigPlayPause, R.string.fa_play);
        updateButtonImage(buttonPlayPause, R.string.fa_play);
    }

    @Override
    public void setLayoutVariant(int layoutId) {
        setLayout(layoutId);
    }

    /**
     * Like clicks are wired to the video like button when it exists and to the audio hero like
     * button.
     */
    @Override
    public void setLikeClick(NexxLayout.OnClickListener onClickListener) {
        if (buttonLike != null) {
            buttonLike.setOnClickListener(new NexxLayoutButtonDispatcher(this, onClickListener, 0));
        }
        if (audioHeroControllerView != null) {
            audioHeroControllerView.getButtonLike().setOnClickListener(new NexxLayoutClickDispatcher(this, onClickListener, 0));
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
    public void setOverrideBackgroundColor(int color) {
        // One color is applied to the revolver, error, exit-display and start screen backgrounds
        // together.
        layoutRevolverPlay.setBackgroundColor(color);
        layoutErrorView.setBackgroundColor(color);
        exitDisplayNotOverlayUI.setBackgroundColor(color);
        findViewById(R.id.layoutStartScreen).setBackgroundColor(color);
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

    @Override
    public void setSurfaceBoundary(NexxLayout.Rect surfaceBoundary) {
        this.surfaceBoundary = surfaceBoundary;
        updateUiResponsively();
    }

    @Override
    public void setTextTrackSelectText(String textTracksSelectText) {
        TextView subtitleSelectTitle = findViewById(R.id.subtitle_select_title);
        subtitleSelectTitle.setText(textTracksSelectText);
        setTextViewFontColor(subtitleSelectTitle, palette);
    }

    @Override
    public void setTextTrackStyle(String stylePath, NexxUserTextTrackStyle userTextTrackStyle) {
        getNexxSubtitleView().setStyle(stylePath, palette, userTextTrackStyle);
    }

    @Override
    public void setTileStyle(TileStyle tileStyle) {
        PaintDrawable paintDrawable = null;
        PaintDrawable liveIcon;
        PaintDrawable livePaintBg;
        PaintDrawable bigIconPlayPause;
        float radius = 0f;

        if (tileStyle == TileStyle.CIRCLE) {
            float density = DisplayObserver.getInstance().getDensity();
            // Half of a 60dp edge, in pixels. For example, density 2.0 gives 60 * 2 / 2 = 60px, so
            // a 60dp tile is rounded into a circle.
            radius = density * 60 / 2;
            paintDrawable = new PaintDrawable(overlayColor);

            livePaintBg = new PaintDrawable(uiConColor);
            liveIcon = new PaintDrawable(Color.WHITE);
            bigIconPlayPause = new PaintDrawable(overlayColor);
            // Half of a 70dp edge. For example, density 3.0 gives 105px.
            bigIconPlayPause.setCornerRadius(density * 70 / 2);
        }

        if (tileStyle == TileStyle.SQUARED) {
            paintDrawable = new PaintDrawable(overlayColor);
            livePaintBg = new PaintDrawable(uiConColor);
            liveIcon = new PaintDrawable(Color.WHITE);
        }

        if (tileStyle == TileStyle.DEFAULT) {
            radius = 12f;
            paintDrawable = new PaintDrawable(overlayColor);
            paintDrawable.setCornerRadius(8f);
            livePaintBg = new PaintDrawable(uiConColor);
            livePaintBg.setCornerRadius(12f);
            liveIcon = new PaintDrawable(overlayColor);
            liveIcon.setCornerRadius(8f);
            bigIconPlayPause = new PaintDrawable(Color.WHITE);
            bigIconPlayPause.setCornerRadius(12f);
        }

        // paintDrawable stays null only when none of the three styles matched, and then the live
        // badge keeps its current look. For SQUARED the radius is still 0, so corners are square.
        if (paintDrawable != null) {
            // For DEFAULT this replaces the 8f corner set above with the 12f radius.
            paintDrawable.setCornerRadius(radius);
            livePaintBg = new PaintDrawable(uiConColor);
            livePaintBg.setCornerRadius(radius);
            liveBadge.setBackground(livePaintBg);
            liveBadge.setTextColor(uiColor);
        }
    }

    @Override
    public void setTitleFirstLine(String titleFirstLine) {
        textTitleFirstLine.setText(titleFirstLine);
        audioControllerView.setTitleFirstLine(titleFirstLine);
        getAudioHeroPlayerStyleLayout().setTitleFirstLine(titleFirstLine);
        setTextViewFontColor(textTitleFirstLine, palette);
        infoContent.setTitle(titleFirstLine);
    }

    @Override
    public void setTitleSecondLine(String titleSecondLine) {
        textTitleSecondLine.setText(titleSecondLine);
        audioControllerView.setTitleSecondLine(titleSecondLine);
        getAudioHeroPlayerStyleLayout().setTitleSecondLine(titleSecondLine);
        // The second line is hidden whenever it is empty, whatever shouldShowTitle() says. A null
        // value throws here.
        textTitleSecondLine.setVisibility(titleSecondLine.isEmpty() ? View.GONE : shouldShowTitle() ? View.VISIBLE : View.GONE);
        setTextViewSubtitleColor(textTitleSecondLine, palette);
        infoContent.setSubtitle(titleSecondLine);
    }

    @Override
    public void setTitleStyle(String titleStyle) {
        this.titleStyle = titleStyle;

        if (isSideTitle()) {
            textTitleFirstLine.setBackgroundResource(tv.calbeto.android.play.R.drawable.glass_background_horizontal_right);
            textTitleSecondLine.setBackgroundResource(tv.calbeto.android.play.R.drawable.glass_background_horizontal_right);

            // If the background is not a GradientDrawable, the cast throws, the exception is
            // swallowed, and the drawable keeps its own colors.
            try {
                GradientDrawable gradientDrawableTitle = (GradientDrawable) textTitleFirstLine.getBackground();
                // The gradient runs from the UI color at the reading-start edge to fully
                // transparent at the other end. In RTL the stops are reversed.
                if (isRTL()) {
                    gradientDrawableTitle.setColors(new int[]{0, ColorUtils.setAlphaComponent(palette.getUiColor(), 150), palette.getUiColor()});
                } else {
                    gradientDrawableTitle.setColors(new int[]{palette.getUiColor(), ColorUtils.setAlphaComponent(palette.getUiColor(), 150), 0});
                }
            } catch (Exception e) {
            }
        } else {
            RelativeLayout.LayoutParams paramsB = (RelativeLayout.LayoutParams) buttonsLeft.getLayoutParams();

            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{palette.getUiColor(), ColorUtils.setAlphaComponent(palette.getUiColor(), 150), 0});

            titleGradientBackground.setBackground(gradient);
            // uiAlpha is a percentage: 80 becomes 0.8.
            titleGradientBackground.setAlpha(palette.getUiAlpha() / 100.0F);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titlesRight.getLayoutParams();
            params.topMargin = paramsB.topMargin;
            applySafeAreaPadding(applySafeAreaPadding);
            // Both rules are removed because either one would keep the titles pinned to the right
            // edge. The titles are then aligned with the top of the left button group.
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.removeRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.ALIGN_TOP, R.id.cl_buttons_left);
            titlesRight.setLayoutParams(params);
            textTitleFirstLine.setBackgroundResource(0);
            textTitleSecondLine.setBackgroundResource(0);
            titleFirstLineEnabled(allowTitle);
            setUpAnimations();
        }
    }

    @Override
    public void setUIAlpha(int uiAlpha, int uiContentAlpha) {
        // Null entries in the player view list are skipped.
        for (View view : getPlayerView()) {
            if (view != null) {
                _changeAlphaOfBG(view, uiAlpha);
                _changeAlphaOfView(view, uiContentAlpha);
            }
        }

        _changeAlphaOfBG(parentTitlesRight, uiAlpha);

        View root = v.findViewById(R.id.play_main);
        _changeAlphaOfBG(root, uiAlpha);
        _changeAlphaOfBG(parentTitlesRight, uiAlpha);

    }

    @Override
    public void setUIColor(String uiColor, String uiContentColor) {
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named color, and throws
        // IllegalArgumentException on anything else. In that case neither field is changed if the
        // first string fails.
        this.uiColor = Color.parseColor(uiColor);
        this.uiConColor = Color.parseColor(uiContentColor);
    }

    @Override
    public void setUIStartControlPos(String uiStartControlPos) {
        // This is substring matching, so a value like "top-left" sets two rules. Rules are only
        // added here, so rules from an earlier call stay on the same params.
        boolean top = uiStartControlPos.contains("top");
        boolean left = uiStartControlPos.contains("left");
        boolean right = uiStartControlPos.contains("right");
        boolean bottom = uiStartControlPos.contains("bottom");
        boolean center = uiStartControlPos.contains("center");

        View centerView = v.findViewById(R.id.initialPlayButtonLayout);
        centerView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams centerLayoutParams = (RelativeLayout.LayoutParams)centerView.getLayoutParams();

        if (top){
            centerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        if (left){
            centerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        if (right){
            centerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        if (bottom){
            centerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        if (center){
            centerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        centerView.setLayoutParams(centerLayoutParams);
    }

    public void setUiListener(UIListener uiListener) {
        this.uiListener = uiListener;
    }

    public void setUseThumbs(boolean useThumbs, boolean hasThumbs, String thumbsURL, int thumbInterval) {
        this.useThumbs = useThumbs;
        this.hasThumbs = hasThumbs;
        this.thumbsUrl = thumbsURL;
        this.thumbInterval = thumbInterval;
    }

    @Override
    public void setVideoPlayer(View videoView) {
        this.videoContainer = videoView;
    }

    @Override
    public void setVideoPlayerBackgroundLayout(ConstraintLayout videoPlayerBackgroundLayout) {
        this.videoPlayerBackgroundLayout = videoPlayerBackgroundLayout;
        // The given layout must contain this id; otherwise the blur background field is null.
        this.ivVideoPortraitBlurBackground = this.videoPlayerBackgroundLayout
                .findViewById(R.id.iv_video_portrait_blur_background);
    }

    @Override
    public void setWatermarkUpdateListener(NexxLayout.OnClickListener onClickListener) {

    }

    @Override
    public void setupAudioControllersUI(boolean showPlaylist) {
        if (showPlaylist) {
            buttonBigPlayEnabled(false);
            int buttonWidth = (int) getResources().getDimension(tv.calbeto.android.play.R.dimen.button_width);

            // position audio buttons on left
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 280 is in raw pixels, not dp. Prev and seek-back share one params instance and so
            // one position.
            params.leftMargin = 280;
            params.addRule(RelativeLayout.LEFT_OF, R.id.layoutPlayControlView);
            // -1 is RelativeLayout.TRUE for a rule that takes no anchor.
            params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            buttonPrev.setLayoutParams(params);
            buttonSeekBack.setLayoutParams(params);

            params = new RelativeLayout.LayoutParams(buttonWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 280;
            params.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
            params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            buttonNext.setLayoutParams(params);
            buttonSeekForward.setLayoutParams(params);

        } else {
            int buttonWidth = (int) getResources().getDimension(tv.calbeto.android.play.R.dimen.button_width);
            int margin = (int) getResources().getDimension(tv.calbeto.android.play.R.dimen.next_prev_margin);

            // ConstraintLayout's WRAP_CONTENT is the same -2 constant as RelativeLayout's, so it
            // is valid here.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = margin;
            params.addRule(RelativeLayout.START_OF, R.id.play_main_holder);
            params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            buttonPrev.setLayoutParams(params);
            buttonSeekBack.setLayoutParams(params);

            params = new RelativeLayout.LayoutParams(buttonWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.addRule(RelativeLayout.END_OF, R.id.play_main_holder);
            params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            buttonNext.setLayoutParams(params);
            buttonSeekForward.setLayoutParams(params);
        }
    }

    @Override
    public void setupLandingPageView(boolean enabled, String buttonText, NexxLayout.OnClickListener onClickListener) {
        if (landingPageView != null) {
            // The button is shown only when it is enabled and has non-empty text. While it is
            // hidden, no new listener is set.
            boolean visible = enabled && buttonText != null && !buttonText.isEmpty();
            landingPageView.setVisibility(visible ? View.VISIBLE : View.GONE);

            if (visible) {
                landingPageView.setOnClickListener(new ControllerOptionClickListener(this, onClickListener, buttonText));
            }
        }
    }

    public void setupSubtitleView() {
        float textBottomMargin = 0f;
        float textBottomAnimationValue = getResources().getDimension(tv.calbeto.android.play.R.dimen.subtitle_text_bottom_animation_value);
        this.nexxSubtitleView = new NexxSubtitleView(context, textBottomMargin, textBottomAnimationValue, false, false);
        layoutPlayControlView.addView(nexxSubtitleView);
    }

    @Override
    public void showAgeRestriction(String headerText, String bodyText) {
        // While the error view is visible, warnings are dropped, not queued.
        if (layoutErrorView != null && layoutErrorView.getVisibility() == View.VISIBLE) {
            return;
        }
        Utils.log("showAgeRestriction", "setting header: " + headerText);
        Utils.log("showAgeRestriction", "setting body: " + bodyText);
        Button ageRestrictionWarning = findViewById(R.id.age_restriction_warning);
        updateButtonImage(ageRestrictionWarning, tv.calbeto.android.play.R.string.fa_engine_warning);
        showWarning(headerText, bodyText);
    }

    @Override
    public void showAudioTrackSelection() {
        Button audioTracksButton = findViewById(R.id.audiotrack_button);

        if (audioTracksButton != null && audioTracksButton.getVisibility() == VISIBLE) {
            audioTracksButton.performClick();
        }
    }

    @Override
    public void showBlurBackground() {
        this.videoPlayerBackgroundLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showCustomWarning(String headerText, String bodyText) {
        if (layoutErrorView != null && layoutErrorView.getVisibility() == View.VISIBLE) {
            return;
        }
        Utils.log("showCustomWarning", "setting header: " + headerText);
        Utils.log("showCustomWarning", "setting body: " + bodyText);
        // The custom warning reuses the age-restriction button; only its icon differs.
        Button ageRestrictionWarning = findViewById(R.id.age_restriction_warning);
        updateButtonImage(ageRestrictionWarning, tv.calbeto.android.play.R.string.fa_info_circle);
        showWarning(headerText, bodyText);
    }

    @Override
    public void showHotSpot(List<HotSpotData> data, DomainData domainData, HotSpotView.HotSpotEventListener listener) {
        for (HotSpotData hotSpotData : data) {
            // One view per HotSpotData: data already in the map is not rebuilt. When the builder
            // returns null, nothing is stored, so the same data is tried again on the next call.
            if (!hotSpotViewMap.containsKey(hotSpotData)) {
                HotSpotView view = hotSpotViewBuilder.build(listener, hotSpotData);

                if (view != null) {
                    hotSpotViewMap.put(hotSpotData, view);

                    view.inflate(
                            getLayoutPlayControlView(),
                            (hotSpotData.getGeneral().getType().equals("coming_up_next_bar")) ? getLayoutComingUpNextHotSpots() : getLayoutGeneralHotSpots(),
                            getLayoutCenterHotSpots()
                    );

                    view.bindWithData(hotSpotData, domainData);

                    addHotSpotListener(view);
                }
            }
        }

        for (HotSpotView hotSpot : hotSpotViewMap.values()) {
            // show() is called on every hot spot on every pass, old ones included; it stays first
            // in the condition so that short-circuiting never skips it. Focus is taken only on TV,
            // only while the controls are hidden, and only by a clickable hot spot.
            boolean shouldRequestFocus = hotSpot.show() && DeviceManager.getInstance().isTV() && !isShowing();

            if (shouldRequestFocus && hotSpot.isClickable()) {
                hotSpot.requestFocus();
            }
        }
    }

    @Override
    public void showInfoOverlay(IInfoContent infoContent) {


        if (disableClicks) {
            return;
        }

        if (layoutStartScreen != null && layoutStartScreen.getVisibility() != View.VISIBLE) {
            show(0);

        }

        // This flips on every call that gets past the guards. It is not read from the overlay's
        // visibility.
        infoActive = !infoActive;

        ViewGroup control;

        // Audio hero mode hosts the overlay in its own view. The start screen and small
        // information view use the anchor, and normal playback uses the play control layout.
        if (isAudioHero()){
            control = audioHeroControllerView;
        } else {
            if(isStartScreenActive() || isSmallInformationPartViewActive()) {
                control = viewGroupAnchor;
            } else {
                control = layoutPlayControlView;
            }
        }

        // The layout is inflated without attaching, then added with explicit MATCH_PARENT params.
        // Each call adds a new overlay to the chosen parent.
        overlayDialog = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(tv.calbeto.android.play.R.layout.info_overlay_part, control, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        control.addView(overlayDialog, params);
        overlayDialog.setElevation(6f);

        // The elevation of 7 is above the overlay's 6, so the left control panel draws above the
        // overlay.
        controlPanelLeft.setElevation(7f);

        TextView infoDescription = overlayDialog.findViewById(R.id.info_description);
        TextView infoTile = overlayDialog.findViewById(R.id.info_title);
        TextView infoSubTitle = overlayDialog.findViewById(R.id.info_sub_title);
        TextView infoReleaseDate = overlayDialog.findViewById(R.id.info_releasedate);
        RelativeLayout infoOverlayLayout = overlayDialog.findViewById(R.id.info_overlay);
        TextView awardsheadline = overlayDialog.findViewById(R.id.awards_headline);
        LinearLayout awardsLayout = overlayDialog.findViewById(R.id.awards_layout);
        int gravity = isRTL() ? Gravity.RIGHT : Gravity.LEFT;
        infoDescription.setGravity(gravity);
        infoTile.setGravity(gravity);
        infoSubTitle.setGravity(gravity);
        infoReleaseDate.setGravity(gravity);
        awardsheadline.setGravity(gravity);
        infoOverlayLayout.setBackground(buildOverlayDialogGradient());
        setTextViewFontColor(infoTile, palette);
        setTextViewFontColor(infoDescription, palette);
        setTextViewFontColor(awardsheadline, palette);
        setTextViewSubtitleColor(infoSubTitle, palette);
        setTextViewSubtitleColor(infoReleaseDate, palette);

        infoDescription.setText(infoContent.getDescription());
        infoTile.setText(infoContent.getTitle());

        // The subtitle and release date must be non-null. Their views are shown only for non-empty
        // text; otherwise they keep the layout's own visibility.
        if (!infoContent.getSubtitle().isEmpty()) {
            infoSubTitle.setText(infoContent.getSubtitle());
            infoSubTitle.setVisibility(View.VISIBLE);
        }

        if (!infoContent.getReleaseDate().isEmpty()) {
            infoReleaseDate.setText(infoContent.getReleaseDate());
            infoReleaseDate.setVisibility(View.VISIBLE);
        }

        List<AwardDataView> awards = createAwardDataView(infoContent.getAwardData(), infoContent.getLanguage(), palette);

        if (!awards.isEmpty()) {
            awardsheadline.setVisibility(View.VISIBLE);
            awardsheadline.setText(UserMessages.getInstance().getAwards());
        }

        for (AwardDataView award : awards) {
            awardsLayout.addView(award);
        }

        hideOverlayIcons();

        ImageView imageView = overlayDialog.findViewById(R.id.info_close);
        imageView.setOnClickListener(new VideoControllerDualClickDispatcher(this, infoOverlayLayout, control, 1));

        imageView.setImageDrawable(InternalUtils
                .changeResourceDrawableColor(getContext(), tv.calbeto.android.play.R.drawable.ic_baseline_close, palette.getUiIconColor()));

        animateOverlay(infoOverlayLayout, true, overlayDialog,
                VideoControllerView::noOpAction);

        if (isStartScreenActive()) {
            startScreenTitleLayout.setVisibility(View.GONE);
        }
    }

    public boolean showInfoSelection(boolean isTV) {


        // The panel opens only on TV and only when it is closed. Opening it clears the other two
        // selection flags. Any other call closes it, and true means it was opened.
        if (!infoSelectionShowing && isTV) {
            infoSelectionShowing = true;
            languagesSelectionShowing = false;
            textTracksSelectionShowing = false;
            setupTvInfo();
            animateTvOverlaySelection(infoSelectionLayout, infoSelectionShowing);
            infoSelectionLayout.bringToFront();
            ScrollView scrollView = infoSelectionLayout.findViewById(R.id.info_tv_scroll_view);
            scrollView.requestFocus();
            // Each opening starts scrolled to the top.
            scrollView.fullScroll(FOCUS_UP);
            return true;
        } else {
            infoSelectionShowing = false;
            animateTvOverlaySelection(infoSelectionLayout, infoSelectionShowing);
            return false;
        }
    }

    public boolean showLanguagesSelection(LinearLayout controlPanelRight,
                                          LinearLayout languagesSelectionLayout,
                                          boolean isTV) {
        // Unlike the info panel, a call made while closed on a non-TV device changes nothing and
        // returns false.
        if (!languagesSelectionShowing && isTV) {
            languagesSelectionShowing = true;
            textTracksSelectionShowing = false;
            infoSelectionShowing = false;
            animateTvOverlaySelection(controlPanelRight, languagesSelectionShowing);
            controlPanelRight.bringToFront();
            View selectedButton = languagesSelectionLayout
                    .getChildAt(getTvSelectedSelectionButtonId(languagesSelectionLayout));

            // getChildAt returns null for an out-of-range index, so focus falls back to the first
            // child, if there is one.
            if (selectedButton != null) {
                selectedButton.requestFocus();
            } else if (languagesSelectionLayout.getChildAt(0) != null) {
                languagesSelectionLayout.getChildAt(0).requestFocus();
            }
            return true;

        } else if (languagesSelectionShowing) {
            languagesSelectionShowing = false;
            animateTvOverlaySelection(controlPanelRight, languagesSelectionShowing);
        }
        return false;
    }

    @Override
    public void showPlayPauseButtons() {
        // Play and pause icons are restored only when no overlay dialog is on screen.
        if (!isOverlayDialogVisible()) {
            showOverlayIcons(hiddenPlayPauseButtonList);
            showOverlayIconsInPause(hiddenPlayPauseButtonList);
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
        animateOverlay(overlay, true, overlayDialog, VideoControllerView::noOpAction);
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
        int endColor = ColorUtils.setAlphaComponent(palette.getUiColor(), (int) (100));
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
