package tv.calbeto.android.play.control;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.HotSpotViewBuilder;
import tv.calbeto.android.play.control.hot_spot_view.IHotSpotViewBuilder;
import tv.calbeto.android.play.enums.HintType;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.logic.TrickPlayButton;

/**
 * Most static methods below take the view as an argument and forward to its private fields and
 * handlers, so listener classes outside this class can reach them.
 */
public class VideoControllerView extends FrameLayout implements NexxLayout {
    private static final NexxLayout.OnClickListener EMPTY_LISTENER;
    protected Context context;
    protected MediaPlayerControl mediaPlayerControl;
    protected AudioControllerView audioControllerView;
    protected AudioHeroControllerView audioHeroControllerView;
    private NexxLayout.Palette palette;
    private boolean neverHideMenu = false;
    private boolean hasThumbs = false;
    private NexxLayout.OnClickListener listenerBigPlayPauseReplay = EMPTY_LISTENER;
    private NexxLayout.OnClickListener listenerInitPlay = EMPTY_LISTENER;
    private NexxLayout.OnClickListener listenerPlayPauseReplay = EMPTY_LISTENER;
    /**
     * Field initializers run in order, so these four start as EMPTY_LISTENER. Reassigning
     * listenerPlayPauseReplay later does not change them.
     */
    protected NexxLayout.OnClickListener removeComingUpNextListener = listenerPlayPauseReplay;
    private NexxLayout.OnClickListener startScreenEventListener = listenerPlayPauseReplay;
    private NexxLayout.OnClickListener startScreenAdAction = listenerPlayPauseReplay;
    private NexxLayout.OnClickListener infoButtonOnclickListener = listenerPlayPauseReplay;
    protected PlayerViewStyle playerViewStyle = PlayerViewStyle.NORMAL;
    /**
     * MessageHandler holds this view only weakly, so queued hide and refresh messages do not keep
     * a detached controller alive.
     */
    private Handler handler = new VideoControllerView.MessageHandler(this);
    private final View.OnClickListener mFullscreenListener;
    private NexxLayout.OnClickListener forceToggleFullScreen = new androidx.media3.session.w_2(9);
    private View.OnClickListener playPauseListener = new PlayPauseToggleListener();

    protected final IHotSpotViewBuilder hotSpotViewBuilder;
    private final GlobalPlayerSettings globalPlayerSettings;
    private ViewGroup.LayoutParams oldparams = null;


    /**
     * Bound to the main looper, so hint-hiding callbacks run on the UI thread whichever thread
     * posts them.
     */
    private Handler handlerHideHintView = new Handler(Looper.getMainLooper());

    private boolean shuffled = false;

    private boolean buttonPrevMediaEnabled = false;

    private boolean buttonNextMediaEnabled = false;

    private boolean textTracksSelectionShowing = false;

    private boolean languagesSelectionShowing = false;

    private boolean infoSelectionShowing = false;

    private boolean trickPlaySelectionShowing = false;

    private boolean reactSelectionShowing = false;

    private boolean rateSelectionShowing = false;

    private boolean startScreenEnabled = false;
    private boolean startButtonWithArea = false;
    /**
     * Each selection index starts at -1, which is below any valid list position.
     */
    protected int activeCaptionsIndex = -1;
    private int activeLanguagesIndex = -1;
    protected int activeTrickPlayIndex = -1;
    protected int activeReactIndex = -1;
    protected int activeRateIndex = -1;

    private View.OnClickListener closeTrickPlayClick = new VideoControllerFirstClickListener();
    private final List<View> trickPlayButtonViewList = new ArrayList<>();

    private final List<TrickPlayButton> trickPlayButtonsList = new ArrayList<>();
    private final List<Button> hiddenButtonList = new ArrayList<>();
    private final List<Button> hiddenPlayPauseButtonList = new ArrayList<>();

    protected final Map<HotSpotData, HotSpotView> hotSpotViewMap = new HashMap<>();

    /**
     * Collections.emptyList() cannot be modified, so scene positions must be replaced with a new
     * list, never added to.
     */
    private List<Float> scenePositions = Collections.emptyList();

    /**
     * Failure and success are handled the same way. Glide takes a true return as "handled" and
     * then skips the target's own update.
     */
    private final RequestListener<Object> bitmapRequestListener = new RequestListener<Object>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
            return onBitmapRequestFinished(VideoControllerView.this);
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
            return onBitmapRequestFinished(VideoControllerView.this);
        }
    };

    private int currentTouchX = 0;
    private int currentTouchY = 0;

    private SeekPreviewView seekPreviewView;
    private float seekPreviewViewDelay;

    private int byUserAction = 0;

    private boolean isAudio = false;
    private boolean needStartPreRoll = false;

    private boolean fullScreenChangedAuto = false;
    private int lastOrientation = 0;

    private boolean applySafeAreaPadding = false;

    private NexxLayout.OnEventCallback onShowStartScreenCallback = new app.main.MultiCallback(11);

    private final Map<HotSpotData, View> hotSpotDataCurrentDisplaying = new HashMap<>();
    private NexxLayout.ChangePositionOnClickListener handleHotSpot = new app.bundle.MultiCallback(4);

    private HintType hintType = null;
    private boolean disableClicks = false;
    private boolean chromecastButtonInitilized = false;
    private boolean isCasting = false;
    private float castedTime = 0;
    private boolean castIsPlaying = false;

    private boolean isInPipMode = false;
    private boolean skipFullScreenReportAfterLeavePipMode = false;
    private NexxLayout.OnEventCallback mainInteractionEvent = new app.support.PlayerCallbacks(4);
    private final IInfoContent infoContent;
    private int allowTitlesOverride = -1;

    private IInfoContent startScreenInfoContent;
    int uiColor = 0;
    int uiConColor = 0;
    /**
     * This is a color resource id, not a color value, so it must be resolved through resources
     * before it can be drawn.
     */
    private final int overlayColor = tv.calbeto.android.play.R.color.nexx_gray_transparent;

    private int oldPaddingTop = 0;
    private int oldPaddingLeft = 0;
    private int oldPaddingRight = 0;
    private int oldPaddingBottom = 0;

    private final View.OnClickListener mPauseListener = new VideoControllerClickDispatcher(this, 4);

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        // Places the preview centered on the seek position, kept inside the root view.
        private void setLocationOnScreen(SeekPreviewView view, long position) {
            int width = view.getWidth();
            int x = getPreviewAnchorX(VideoControllerView.this) - width / 2;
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
                if (isCasting && getCastEventCallback(VideoControllerView.this) != null) {
                    // Whole seconds, sent with a ">" prefix. Example: 150000 ms gives 150, and the
                    // float formats the value as ">150.0".
                    float seconds = Math.abs(position / 1000L);
                    getCastEventCallback(VideoControllerView.this).onEvent("seek", ">" + seconds);
                } else {
                    VideoControllerView.this.mediaPlayerControl.seekTo(Math.abs(position));
                }
                // The seek listener gets the position in milliseconds, truncated to int.
                getSeekPositionListener(VideoControllerView.this).onClick((int) position);
                updatePausePlay();
            } catch (Exception e) {}
        }
    };

    private boolean seekButtonsVisible = false;
    private boolean rackActive = false;
    private boolean scenesActive = false;
    private String mediaThumbUrl = "";
    private String mediaDescription = "";
    private String gifUrl = "";
    private boolean layoutHotSpotsAlphaOn = false;
    private String videoPortraitBlurBackgroundThumbUrl = "";
    boolean infoActive = false;
    boolean podcastActive = false;
    boolean downloadActive = false;

    public static class MessageHandler extends Handler {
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
                        int position = VideoControllerView.refreshProgress(view);
                        if (!VideoControllerView.isDragging(view) && view.mediaPlayerControl.isPlaying()) {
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
        view._lambda$buttonRateOverlay$45(p0, p1, p2);
    }

    public static Handler getHandler(VideoControllerView view) {
        return view.handler;
    }

    public static void dispatchShuffleClick(VideoControllerView view, NexxLayout.OnClickListener p0, View p1) {
        view._lambda$setShuffleOnClickListener$17(p0, p1);
    }

    public static void onScenesButtonClick(VideoControllerView view, View p0) {
        view._lambda$buttonScenesEnabled$32(p0);
    }

    public static boolean getHasThumbs(VideoControllerView view) {
        return view.hasThumbs;
    }

    public static void onControllerViewClick(VideoControllerView view, View p0) {
        view._lambda$initControllerView$13(p0);
    }

    public static void onLanguagesSelectionEnabled() {
        _lambda$enableLanguagesSelection$93();
    }

    public static boolean isCasting(VideoControllerView view) {
        return view.isCasting;
    }

    public static void onTextTracksEnabled() {
        _lambda$enableTextTracks$84();
    }

    public static void onSceneChangePosition(NexxLayout.ChangePositionOnClickListener p0, int p1) {
        _lambda$buttonScenesEnabled$28(p0, p1);
    }

    public static boolean isNeverHideMenu(VideoControllerView view) {
        return view.neverHideMenu;
    }

    public static void onNextMediaClick(VideoControllerView view, View p0) {
        view._lambda$buttonNextMediaOnClickListener$52(p0);
    }

    public static void onTrickPlayLayoutSized(VideoControllerView view, View p0, LinearLayout p1) {
        view._lambda$checkTrickPlayButtonLayoutSize$71(p0, p1);
    }

    public static NexxLayout.Palette getPalette(VideoControllerView view) {
        return view.palette;
    }

    public static void onRateOverlayClick(VideoControllerView view, String p0, List p1, View p2) {
        view._lambda$buttonRateOverlay$47(p0, p1, p2);
    }

    public static void onRateOverlayEnabled() {
        _lambda$buttonRateOverlay$44();
    }

    public static boolean isSeekButtonsVisible(VideoControllerView view) {
        return view.seekButtonsVisible;
    }

    public static void onAllowTrickPlayEnabled(View p0) {
        _lambda$enableAllowTrickPlay$78(p0);
    }

    public static void onControllerPlayClick(VideoControllerView view, View p0) {
        view._lambda$initControllerView$8(p0);
    }

    public static SeekPreviewView getSeekPreviewView(VideoControllerView view) {
        return view.seekPreviewView;
    }

    public static void onAddTrickPlayButton(VideoControllerView view, LinearLayout p0, View p1, boolean p2) {
        view._lambda$addTrickPlayButton$70(p0, p1, p2);
    }

    public static void onHideInternal(VideoControllerView view) {
        view._lambda$hideInternal$15();
    }

    public static float getSeekPreviewViewDelay(VideoControllerView view) {
        return view.seekPreviewViewDelay;
    }

    public static void triggerHapticFeedback(VideoControllerView view) {
        view.performHapticFeedback();
    }

    public static void onControllerButtonClick(VideoControllerView view, View p0) {
        view._lambda$initControllerView$11(p0);
    }

    public static TextView getTextCurrentTime(VideoControllerView view) {
        return view.textCurrentTime;
    }

    public static void onAllowTrickPlayToggled() {
        _lambda$enableAllowTrickPlay$77();
    }

    public static void onNextMediaListenerClick(VideoControllerView view, NexxLayout.OnClickListener p0, View p1) {
        view._lambda$buttonNextMediaOnClickListener$51(p0, p1);
    }

    public static TextView getTextDurationTime(VideoControllerView view) {
        return view.textDurationTime;
    }

    public static void onScenesEnabledToggled() {
        _lambda$buttonScenesEnabled$30();
    }

    public static void onSeekBackClick(VideoControllerView view, View p0) {
        view._lambda$buttonSeekBackOnClickListener$58(p0);
    }

    public static int getThumbInterval(VideoControllerView view) {
        return view.thumbInterval;
    }

    public static void onFavoriteClick(VideoControllerView view, NexxLayout.OnClickListener p0, View p1) {
        view._lambda$setFavoriteClick$33(p0, p1);
    }

    public static void onStaticInit() {
        _lambda$static$0();
    }

    public static ImageView getThumbStartScreen(VideoControllerView view) {
        return view.thumbStartScreen;
    }

    public static void onConstructed() {
        _lambda$new$2();
    }

    public static void onSeekForwardClick(VideoControllerView view, NexxLayout.OnClickListener p0, View p1) {
        view._lambda$buttonSeekForwardOnClickListener$59(p0, p1);
    }

    public static String getThumbsUrl(VideoControllerView view) {
        return view.thumbsUrl;
    }

    public static void onNextMediaButtonClick(VideoControllerView view, View p0) {
        view._lambda$buttonNextMediaOnClickListener$53(p0);
    }

    public static void onControllerSetupClick(VideoControllerView view, View p0) {
        view._lambda$initControllerView$10(p0);
    }

    public static String getTotalTimeMode(VideoControllerView view) {
        return view.totalTimeMode;
    }

    public static void onPreviousMediaClick(VideoControllerView view, NexxLayout.OnClickListener p0, View p1) {
        view._lambda$buttonPreviousMediaOnClickListener$54(p0, p1);
    }

    public static void onTextTrackButtonClick(Button p0, View p1) {
        _lambda$enableTextTracks$83(p0, p1);
    }

    public static boolean isUseThumbs(VideoControllerView view) {
        return view.useThumbs;
    }

    public static void onExitPlayClick(VideoControllerView view, NexxLayout.ChangePositionOnClickListener p0, View p1, int p2) {
        view._lambda$buttonExitViewPlayOnclickListener$62(p0, p1, p2);
    }

    public static void onDownloadOverlayShown() {
        _lambda$showDownloadOverlay$112();
    }

    public static ConstraintLayout getVideoPlayerBackgroundLayout(VideoControllerView view) {
        return view.videoPlayerBackgroundLayout;
    }

    public static void onNewIndex(int p0) {
        _lambda$new$5(p0);
    }

    public static ViewGroup getViewGroupAnchor(VideoControllerView view) {
        return view.viewGroupAnchor;
    }

    public static void onReactOverlayShown() {
        _lambda$buttonReactOverlay$39();
    }

    public static void onRevolverCancelClick(VideoControllerView view, NexxLayout.OnClickListener p0, View p1) {
        view._lambda$buttonRevolverCancelOnClickListener$65(p0, p1);
    }

    public static View getViewRoot(VideoControllerView view) {
        return view.viewRoot;
    }

    public static void onStartScreenInit() {
        _lambda$new$4();
    }

    public static void onRackEnabledClick(VideoControllerView view, RelativeLayout p0, ViewGroup p1, View p2) {
        view._lambda$rackEnabled$20(p0, p1, p2);
    }

    public static void setDragging(VideoControllerView view, boolean p0) {
        view.dragging = p0;
    }

    public static void onDownloadOverlayDisplayed() {
        _lambda$showDownloadOverlay$115();
    }

    public static void onPreviousMediaButtonClick(VideoControllerView view, View p0) {
        view._lambda$buttonPreviousMediaOnClickListener$55(p0);
    }

    public static void adjustWatermarkFor(VideoControllerView view) {
        view.adjustWatermark();
    }

    public static void onScenesEnabledStarted() {
        _lambda$buttonScenesEnabled$26();
    }

    public static void onScenesEnabledChanged(VideoControllerView view, RelativeLayout p0, NexxLayout.ChangePositionOnClickListener p1, ViewGroup p2, View p3, int p4) {
        view._lambda$buttonScenesEnabled$29(p0, p1, p2, p3, p4);
    }

    public static String getSceneDescriptionFor(VideoControllerView view, long p0) {
        return view.getSceneDescription(p0);
    }

    public static void onAddLanguageButton(VideoControllerView view, LinearLayout p0, View p1, boolean p2) {
        view._lambda$addLanguageButton$90(p0, p1, p2);
    }

    public static void onReactOverlayClick(VideoControllerView view, RelativeLayout p0, ViewGroup p1, View p2) {
        view._lambda$buttonReactOverlay$38(p0, p1, p2);
    }

    public static void hideWithoutFade(VideoControllerView view) {
        view.hideInternal(false);
    }

    public static void dispatchHistoryClick(VideoControllerView view, NexxLayout.OnClickListener p0, View p1) {
        view._lambda$setHistoryOnClickListener$25(p0, p1);
    }

    public static void onStartScreenEnabled(VideoControllerView view, View p0, NexxLayout.OnClickListener p1, View p2) {
        view._lambda$enableStartScreen$67(p0, p1, p2);
    }

    public static boolean isAudioHeroMode(VideoControllerView view) {
        return view.isAudioHero();
    }
}
