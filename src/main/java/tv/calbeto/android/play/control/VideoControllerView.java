package tv.calbeto.android.play.control;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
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
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import image.BitmapRequestListener;
import tv.calbeto.android.play.ConnectedFile;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.cast.CastEventHandler;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.IHotSpotViewBuilder;
import tv.calbeto.android.play.control.player_notification_view.PlayerNotificationView;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.logic.PodcastButton;
import tv.calbeto.android.play.logic.TrickPlayButton;

/**
 * A FrameLayout implementing NexxLayout that holds the references, flags and listeners of the
 * player controls. These include the buttons, selection panels, hot spots, start screen, hint,
 * error and casting views.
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
   */
  public static interface MediaPlayerControl {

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

    void toggleFullScreen(String sceneId);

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
  private static final StringBuilder formatBuilder;
  private static final int sDefaultTimeout = 3000;

  static {
    formatBuilder = new StringBuilder();
    // The default locale is read once, when the class loads. A later change of the device locale
    // does not reach this formatter.
    Locale locale = Locale.getDefault();
    formatter = new Formatter(formatBuilder, locale);
  }

  private final int overlayColor;
  private final View.OnClickListener mFullscreenListener;
  private final View.OnClickListener mPauseListener;
  private View.OnClickListener closeTrickPlayClick;
  /**
   * Keyed by HotSpotData, so finding a view depends on how HotSpotData defines equals and
   * hashCode. A key changed after it was put leaves its entry unreachable.
   */
  protected final Map<HotSpotData, HotSpotView> hotSpotViewMap;
  private final GlobalPlayerSettings globalPlayerSettings;
  private final List<View> trickPlayButtonViewList;
  private final List<Button> hiddenButtonList;
  private final List<Button> hiddenPlayPauseButtonList;
  private final List<TrickPlayButton> trickPlayButtonsList;
  private final IInfoContent infoContent;
  protected final IHotSpotViewBuilder hotSpotViewBuilder;
  /**
   * Same keying rule as hotSpotViewMap: lookups rest on HotSpotData equality, and mutating a key
   * after insertion loses its entry.
   */
  private final Map<HotSpotData, View> hotSpotDataCurrentDisplaying;
  private final BitmapRequestListener bitmapRequestListener;
  /**
   * Package-private, unlike most fields, so classes in the same package can read the UI colors
   * directly.
   */
  int uiColor;
  int uiConColor;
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
  private View.OnClickListener playPauseListener;
  protected PlayerViewStyle playerViewStyle;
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
  private int allowTitlesOverride;
  /**
   * Starts true, so the menu counts as visible until told otherwise.
   */
  private boolean menuShouldBeVisible = true;
  private PanelAnimationInterface menuAnimation;
  private boolean isShowing;
  private boolean reactSelectionShowing;
  protected int activeCaptionsIndex;
  private int leftVisibility;
  private int rightVisibility;
  private int pLeftVisibility;
  private int pRightVisibility;
  private int pBackVisibility;
  private Button backButton;
  /**
   * Palette of colors
   **/
  private Palette palette;
  protected MediaPlayerControl mediaPlayerControl;
  private boolean shuffled;
  /**
   * Button to control playback direction, can forward or rewound playeback
   **/
  private Button buttonSeekForward;
  private Button buttonSeekBack;
  /**
   * Button to change to previous media
   **/
  private Button buttonPrev;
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
  private boolean buttonPrevMediaEnabled;
  private boolean buttonNextMediaEnabled;
  private ConstraintLayout buttonsLeft;
  /**
   * Flag which define if subtitle selection showing currently
   **/
  private boolean textTracksSelectionShowing;
  /**
   * Flag if alternative languages selection is showing currently
   **/
  private boolean languagesSelectionShowing;
  private boolean infoSelectionShowing;
  private boolean trickPlaySelectionShowing;
  private boolean rateSelectionShowing;
  private boolean startScreenEnabled;
  /**
   * Swiping is allowed by default.
   */
  private boolean allowSwipe = true;
  private ConstraintLayout videoPlayerBackgroundLayout;
  private RelativeLayout layoutPlayControlView;
  private Handler handler;
  /**
   * Touch coordinates
   **/
  private int currentTouchX;
  private int currentTouchY;
  private TextView textCurrentTime;
  private TextView textDurationTime;
  private String totalTimeMode;
  private Handler handlerHideHintView;
  private LinearLayout layoutHintView;
  private LinearLayout layoutNetworkErrorHintView;
  private LinearLayout layoutStartScreenNetworkErrorHintView;
  private ProgressBar progressBar;
  private TextView textTitleFirstLine;
  private TextView textTitleSecondLine;
  private TextView textStartScreenTitleFirstLine;
  private TextView textStartScreenTitleSecondLine;
  private RelativeLayout layoutCastingView;
  private RelativeLayout layoutErrorView;
  private RelativeLayout overlayDialog;
  private RelativeLayout layoutStartScreen;
  private TextView textCastingMessage;
  private TextView textErrorReport;
  private WatermarkViewHandler watermarkViewHandler;
  private PlaybackControllersAnimation visualIndicatorAnimation;
  private PanelAnimationInterface panelAnimation;
  private SmallInformationPartView smallInformationPartView;
  private View timeProgressBar;
  private boolean fastAnimations = false;
  private ImageView ivVideoPortraitBlurBackground;
  private boolean useThumbs = false;
  private boolean hasThumbs = false;
  private boolean chromecastButtonInitilized;
  private boolean isAudio;
  private boolean needStartPreRoll;
  /**
   * Starts at DEFAULT, so it holds a skin before any other is assigned.
   */
  private LoaderSkin loaderSkin = LoaderSkin.DEFAULT;
  private boolean fullScreenChangedAuto;
  private boolean neverHideMenu = false;
  private int lastOrientation;
  private int overrideAllowPiP;
  private String mediaThumbUrl;
  private String mediaDescription;
  private String gifUrl;
  private String videoPortraitBlurBackgroundThumbUrl;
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
  private boolean applySafeAreaPadding;
  private boolean isCasting;
  private float castedTime;
  private boolean castIsPlaying;
  private boolean isInPipMode;
  private boolean skipFullScreenReportAfterLeavePipMode;
  private NexxLayout.OnEventCallback onShowStartScreenCallback;
  private NexxLayout.OnEventCallback mainInteractionEvent;
  private PlayerNotificationView playerNotificationView;
  private UIListener uiListener;
  private boolean shouldShowTitle;
  private View titleGradientBackground;
  private int allowTitle = 0;
  private int byUserAction;
  private View left;
  private View right;
  private View titlesRight;
  private View parentTitlesRight;
  private View v;

  private SeekBar.OnSeekBarChangeListener mSeekListener;
  private RelativeLayout progressBarLayout;
  private boolean seekButtonsVisible;
  private View viewRoot;
  private ViewGroup viewGroupAnchor;
  private boolean rackActive;
  private boolean scenesActive;
  private TextView textRevolverNextVideoMessage;

  private TextView textRevolverTitle;
  private ViewGroup.LayoutParams oldparams;
  private int oldPaddingTop;
  private int oldPaddingLeft;
  private int oldPaddingRight;
  private int oldPaddingBottom;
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
  private boolean layoutHotSpotsAlphaOn;
  /**
   * Package-private, so this flag can be read or set from within the package without an accessor.
   */
  boolean podcastActive;
  // loading layout
  private View layoutInProgress;
  /**
   * Package-private, like podcastActive, so this flag is reachable from the same package.
   */
  boolean downloadActive;
  private TextView liveBadge;
  private LinearLayout controlPanelLeft;
  protected View buttonsLeftOverlay;
  private RelativeLayout layoutRevolverPlay;
  private boolean timeProgressBarEnabled;
  private boolean startButtonWithArea;
  private ScrollView sidebarScrollView;
  private float seekPreviewViewDelay;
  private View pBack;
  private View pLeft;
  private View pRight;

  private List<PodcastButton> currentPodcastButtons;
  private HintType hintType;
  private boolean disableClicks;
  /**
   * Package-private, like podcastActive and downloadActive.
   */
  boolean infoActive;
  private NexxLayout.OnClickListener forceToggleFullScreen;
  private NexxLayout.OnClickListener listenerPlayPauseReplay;
  protected NexxLayout.OnClickListener removeComingUpNextListener;
  private NexxLayout.OnClickWithContextListener podcastButtonOnclickListener;
  private NexxLayout.OnClickListener infoButtonOnclickListener;
  private NexxLayout.OnClickListener listenerBigPlayPauseReplay;
  private NexxLayout.OnClickListener listenerInitPlay;
  private NexxLayout.OnClickListener startScreenEventListener;
  private NexxLayout.OnClickListener startScreenAdAction;
  private NexxLayout.ChangePositionOnClickListener handleHotSpot;
  private Rect surfaceBoundary;
  private LinearLayout startScreenTitleLayout;
  private ScenesMediaDescriptionBuilder scenesMediaDescriptionBuilder;
  private ScenesSeekbarDotsDrawer scenesSeekbarDotsDrawer;
  private List<Float> scenePositions;
  private int activeLanguagesIndex;
  protected TextView buttonRevolverCancel;
  protected int activeTrickPlayIndex;
  protected int activeRateIndex;
  protected int activeReactIndex;

}
