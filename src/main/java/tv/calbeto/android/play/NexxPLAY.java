/*
 * Connects an Android activity, its view tree and window to a playback engine, and serves as the
 * entry point the host app calls. The constructor resets process-wide singletons, registers a
 * connectivity receiver, and builds the controller view, the ExoPlayer adapter, the model and the
 * PlayerLogic. It then inflates the player views into the given root and configures the window.
 * Most public calls are forwarded to PlayerLogic, APIManager or LocalMediaManager, and playback
 * commands are dropped while a lost connection has disabled actions. Events from PlayerLogic, the
 * adapter and download callbacks reach host listeners through PlayerLogicListener, which posts
 * them to the main thread and queues them until a listener is registered. The host must drive the
 * activity lifecycle methods: resume re-enables the adapter and starts services, pause and stop
 * release the player unless picture-in-picture keeps it, and destroy unregisters the receiver and
 * resets the singletons.
 */
package tv.calbeto.android.play;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import tv.calbeto.android.play.ads.AdvertisingManager;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.APIManagerProvider;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.control.tv.NexxTVControllerView;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.enums.AudioSkin;
import tv.calbeto.android.play.enums.AutoPlayMode;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.Event;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.enums.MenuVisibilityMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.exception.MediaCacheFileNotFoundException;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.LocalHistory;
import tv.calbeto.android.play.logic.MediaManager;
import tv.calbeto.android.play.logic.MediaManagerInterface;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.logic.player_performance.PlayerPerformanceSystemProvider;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.offline.LocalMediaManager;
import tv.calbeto.android.play.offline.OfflineCallback;
import tv.calbeto.android.play.offline.OfflineMediaResult;
import tv.calbeto.android.play.offline.SingleDownloadListener;
import tv.calbeto.android.play.player.ExoPlayerAdapter;
import tv.calbeto.android.play.player.IPlayer;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.reporting.ReportingManagerProvider;
import tv.calbeto.android.play.reporting.RootViewVisibilityState;
import tv.calbeto.android.play.screen_on_off.ScreenOnOffService;
import tv.calbeto.android.play.system.NexxPlayModel;
import tv.calbeto.android.play.system.NexxPlayModelInterface;
import tv.calbeto.android.play.system.cache.service.CacheService;
import tv.calbeto.android.play.util.ConnectionStateCallback;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.NetworkUtils;
import tv.calbeto.android.play.util.Utils;

public class NexxPLAY implements INexxPLAY, NexxPLAYNotification {

    /**
     * Log tag passed to Utils.log here and in the inner receiver.
     */
    private final String TAG = "NexxPLAY";

    private final APIManager apiManager;
    private final AdvertisingManager advertisingManager;
    private final Context context;
    /**
     * Registered in the constructor and unregistered in onActivityDestroyed, unless that method
     * returns early for picture-in-picture.
     */
    private final NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
    /**
     * Last data mode that was requested while not offline, and restored by the receiver when
     * connectivity returns. It starts as API, so checkConnectivityStatus answers API with a live
     * connection before any mode has been set.
     */
    private DataMode oldDataMode = DataMode.API;
    /**
     * Assigned once by setWindow from the constructor; used for the keep-screen-on flag and the
     * system UI fullscreen flags.
     */
    private Window androidWindow;
    private final NexxPlayModelInterface playModel;
    private final PlayerLogic logic;

    private ViewGroup root;

    private final VideoControllerView mediaController;

    private final PlayerLogicListener playerLogicListener;
    /**
     * A HashSet, so adding the same listener twice registers it once.
     */
    private final Set<Listener> notificationListeners;
    /**
     * Holds events dispatched while no listener was registered; drained and replayed by
     * addPlaystateListener.
     */
    private final List<IPlayerEvent> eventsQueue;
    private final PlayerListener playerListener;
    private final ExoPlayerAdapter playerAdapter;
    private final GlobalPlayerSettings globalPlayerSettings;
    private final ConnectionStateCallback.ConnectionStateCallbackListener connectionStateCallbackListener;
    /**
     * Null until startPlay, startPlayWithRemoteMedia or swapToMediaItem sets it; while null,
     * setDataMode keeps whatever mode is requested.
     */
    private PlayMode playMode;
    /**
     * Effective data mode after the connectivity and play-mode rules in setDataMode have been
     * applied.
     */
    private DataMode dataMode;
    private final LocalMediaManager localMediaManager;
    /**
     * True while the connection is lost outside offline playback; mute, play, pause, seek, next,
     * previous, toggle and the swap methods do nothing while it is set.
     */
    private boolean disableActions;
    /**
     * Set by onStop when it released the player, read by the next onActivityResume to decide on
     * re-preparing, then cleared there.
     */
    private boolean resuming = false;
    /**
     * False until the first onActivityResume, which takes the re-prepare branch once even if no ad
     * is playing.
     */
    private boolean once = false;
    /**
     * Null until setEnvironment; startDownloadLocalMedia reports an error while it is null, and
     * updateEnvironment dereferences it, so setEnvironment must come first.
     */
    private NexxPLAYEnvironment env;
    /**
     * Media IDs or references of the downloads currently in progress
     */
    private final List<String> mediaIdDownloadSequence = Collections.synchronizedList(new ArrayList<>());

    /**
     * The root passed here must be a FrameLayout, because setViewRoot casts it.
     */
    public NexxPLAY(final Context context, final ViewGroup root, final Window window) {
        //Reseting singletons between NexxPLAY instances
        DeviceManager.getInstance().init(context);
        GlobalPlayerSettings.reset();
        APIManagerProvider.reset();
        PlayerPerformanceSystemProvider.reset();
        LocalHistory.reset();
        globalPlayerSettings = GlobalPlayerSettings.getInstance();

        notificationListeners = new HashSet<>();
        playerListener = new PlayerListener();
        playerLogicListener = new PlayerLogicListener();

        // A plain list, touched by addPlaystateListener and by dispatches posted to the main
        // looper.
        eventsQueue = new ArrayList<>();

        final NexxPlayModel newModel = new NexxPlayModel();
        final ReportingManager newReportingManager = ReportingManagerProvider.get(context);
        // The reporting manager reads the root's visibility and alpha through this supplier each
        // time it asks, not once at construction.
        newReportingManager.setRootViewVisibilityStateProvider(() -> createRootViewVisibilityState(root));
        final APIManager newApiManager = APIManagerProvider.get(context.getApplicationContext());
        final MediaManagerInterface newMediaManager = new MediaManager(newModel, newApiManager);

        this.context = context;
        // Connectivity broadcasts drive NetworkChangeReceiver, which pauses, disables actions and
        // switches data mode when the connection drops.
        final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33, the registration goes through the flagged registerReceiver and not the
            // plain registerReceiver call.
            context.registerReceiver(networkChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(networkChangeReceiver, filter);
        }
        LocalHistory.init(context);
        InternalUtils.setAppContext(context);

        this.apiManager = newApiManager;
        advertisingManager = new AdvertisingManager(context);

        DisplayObserver.getInstance().init();
        // Every dimension change from the observer recomputes the player view style through
        // checkViewDimensions.
        DisplayObserver.getInstance().addViewDimensionsChangeListener(pair -> checkViewDimensions(pair));

        // TV devices get the TV controller, which dispatchKeyEvent feeds with key events and
        // tvBuffering casts to.
        mediaController = DeviceManager.getInstance().isTV() ? new NexxTVControllerView(context) : new VideoControllerView(context);
        mediaController.setForceToggleFullScreen(() -> NexxPLAY.this.toggleFullScreen());

        playerAdapter = new ExoPlayerAdapter(context, mediaController);
        playModel = newModel;
        playModel.setContext(context);
        playModel.setErrorHandler(new NexxPlayModelInterface.ErrorListener() {
            @Override
            public void onError(final String axErrorCode) {
                new Handler(context.getMainLooper()).post(() -> logic.onError(UserMessages.getInstance().getOfflineMessage(), axErrorCode, new RuntimeException(axErrorCode)));
            }
        });
        logic = new PlayerLogic(playModel, playerAdapter, newMediaManager, advertisingManager, newReportingManager);
        logic.addListener(playerLogicListener);
        // Forwards the connection type as a string to reporting; the subscription is made in
        // registerConnectionStateCallback on every resume.
        connectionStateCallbackListener = connectionType -> newReportingManager.setConnectionType(connectionType.toString());
        localMediaManager = new LocalMediaManager(this.context, this.apiManager);
        // MediaManager obtains download listeners from this class through
        // startDownloadAndCreateListener.
        newMediaManager.setMediaDownloadListenerProvider(this::startDownloadAndCreateListener);
        newMediaManager.setLocalMediaManager(localMediaManager);

        playerAdapter.setLocalMediaManager(localMediaManager);
        logic.setLocalMediaManager(localMediaManager);
        apiManager.setLocalMediaManager(localMediaManager);

        // No connection yields OFFLINE; otherwise the result is oldDataMode, which is still API
        // here. setDataMode repeats the connectivity check itself.
        setDataMode(checkConnectivityStatus(context));

        // Needs playerAdapter and mediaController, which are built above, because setViewRoot
        // hands them the new PlayerView.
        setViewRoot(root);
        setWindow(window);

        // Error handler: prints the error and hands it to the player logic on the main thread
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(this::printAndPostError);
    }

    /**
     * Only the language is carried over into the public TextTrack.
     */
    private static TextTrack fromITextTrack(final ITextTrack iTextTrack) {
        return new TextTrack(iTextTrack.getLanguage());
    }

    /**
     * Lets DisplayObserver record the cutout from the insets, then returns the view's own default
     * inset handling.
     */
    private static WindowInsets applyWindowInsets(final View v, final WindowInsets insets) {
        DisplayObserver.getInstance().updateNotch(v, insets);
        return v.onApplyWindowInsets(insets);
    }

    /**
     * Snapshot of visibility and alpha at the moment the reporting manager asks.
     */
    private static RootViewVisibilityState createRootViewVisibilityState(final ViewGroup root) {
        return new RootViewVisibilityState(root.getVisibility(), root.getAlpha());
    }

    /**
     * Keep-screen-on is set from the start; PlayerListener clears it on PAUSED and sets it again
     * on PLAYING.
     */
    private void setWindow(final Window androidWindow) {
        this.androidWindow = androidWindow;
        this.androidWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final View decorView = this.androidWindow.getDecorView();
        // Only logs the decor height; it does not change any state.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> Utils.log(TAG, "New height: " + decorView.getHeight()));

        // Display cutouts arrived with API 28, so the inset listener that feeds notch data is
        // installed only on mobile devices from that level on.
        if (DeviceManager.getInstance().isMobileDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            decorView.setOnApplyWindowInsetsListener(NexxPLAY::applyWindowInsets);
        }
    }

    /**
     * Adds the media ID, or the reference if no media ID is given
     */
    private void addToMediaIdDownloadSequence(final String mediaID, final String reference) {
        // A null or "0" media ID counts as absent, and the reference is stored instead; an empty
        // reference stores nothing. Example: ("0", "abc") adds "abc", and ("123", "") adds "123".
        if (mediaID == null || mediaID.equals("0")) {
            if (!TextUtils.isEmpty(reference)) {
                this.mediaIdDownloadSequence.add(reference);
            }
        } else {
            this.mediaIdDownloadSequence.add(mediaID);
        }
    }

    /**
     * A status of zero from NetworkUtils is treated as no connection. Any other status returns the
     * remembered oldDataMode, or API if setDataMode(null) has cleared it.
     */
    private DataMode checkConnectivityStatus(final Context context) {
        final int status = NetworkUtils.getConnectivityStatus(context);

        final String msg = "NetworkChangeReceiver: " + status;
        Utils.log(TAG, msg);

        if (status == 0) {
            return DataMode.OFFLINE;
        } else if (this.oldDataMode != null) {
            return this.oldDataMode;
        } else {
            return DataMode.API;
        }
    }

    /**
     * Sets the PlayerViewStyle from the height of the player view
     *
     * @param pair dimensions of the player view, second is the height
     */
    private void checkViewDimensions(final Pair<Integer, Integer> pair) {
        // Thresholds come from dimension resources in pixels, and the micro check runs first, so a
        // height under both limits is MICRO. Example with limits of 100 and 200 px: a height of 80
        // gives MICRO, 150 gives MINI, and 300, 0 or a negative height gives NORMAL.
        PlayerViewStyle style;

        if (pair.second > 0 && pair.second <= context.getResources().getDimension(R.dimen.micro_player_height)) {
            style = PlayerViewStyle.MICRO;
        } else if (pair.second > 0 && pair.second <= context.getResources().getDimension(R.dimen.mini_player_height)) {
            style = PlayerViewStyle.MINI;
        } else {
            style = PlayerViewStyle.NORMAL;
        }

        logic.setPlayerViewStyle(style);
    }

    /**
     * Every callback builds its event through logic.createPlayerEvent, adds the ID, reference and
     * stream type with updateLocalMediaEvent, and dispatches it through playerLogicListener on the
     * main thread.
     */
    private SingleDownloadListener createMediaDownloadListener(final String externalMediaID, final String externalReference,
            final String streamtype) {
        return new SingleDownloadListener() {
            @Override
            public void onDone() {
                // Removing the entry lets startDownloadLocalMedia accept the same media again;
                // onProgress leaves it in place.
                removeFromMediaIdDownloadSequence(externalMediaID, externalReference);

                IPlayerEvent playerEvent = logic.createPlayerEvent(Event.downloadready, new HashMap<>());
                playerLogicListener.onPlayerEvent(updateLocalMediaEvent(playerEvent, externalMediaID, externalReference, streamtype));
            }

            @Override
            public void onFail(final String reason) {
                // Failure also frees the entry so that a retry is not rejected as a duplicate.
                removeFromMediaIdDownloadSequence(externalMediaID, externalReference);

                IPlayerEvent playerEvent = logic.createPlayerEvent(Event.downloaderror, new HashMap<String, Object>() {
                    {
                        put("reason", reason);
                    }
                });
                playerLogicListener.onPlayerEvent(updateLocalMediaEvent(playerEvent, externalMediaID, externalReference, streamtype));
            }

            @Override
            public void onProgress(final float progress) {
                IPlayerEvent playerEvent = logic.createPlayerEvent(Event.downloadprogress, new HashMap<String, Object>() {
                    {
                        // Divides by 100 so that a reported 45 is sent to listeners as 0.45.
                        put("progress", progress / 100F);
                    }
                });
                playerLogicListener.onPlayerEvent(updateLocalMediaEvent(playerEvent, externalMediaID, externalReference, streamtype));
            }
        };
    }

    /**
     * Besides gating the public commands, this also tells the logic to show or clear its
     * no-internet state.
     */
    private void disableActions(final boolean disable) {
        this.disableActions = disable;
        this.logic.noInternet(disable);
    }

    private VideoControllerView getMediaController() {
        return this.mediaController;
    }

    /**
     * Without a root nothing is installed; the controller is anchored to the root only after the
     * touch listener is in place.
     */
    private void installMediaController() {
        if (root == null) {
            Utils.log(TAG, "root view not set");
            return;
        }
        root.setOnTouchListener(this::handleMediaControllerTouch);
        getMediaController().setAnchorView(root);
    }

    /**
     * Check if service is running to decide if the service should be started
     */
    private boolean isMyServiceRunning(final Class<?> serviceClass) {
        // Compares fully qualified class names against every running service the ActivityManager
        // reports.
        final ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        for (final ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A down event shows the controls, unless in picture-in-picture, and an up event performs a
     * click. Returning true makes the root consume every touch it receives.
     */
    private boolean handleMediaControllerTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showControls();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }

        return true;
    }

    /**
     * Reached through MediaManager. The downloadstarted event carries no mediaID,
     * externalReference or stream fields, and the returned listener is built with nulls, so its
     * events lack them too and its done and fail callbacks remove nothing from
     * mediaIdDownloadSequence.
     */
    SingleDownloadListener startDownloadAndCreateListener(final String externalMediaID, final String externalReference) {
        IPlayerEvent playerEvent = logic.createPlayerEvent(Event.downloadstarted, new HashMap<>());
        playerLogicListener.onPlayerEvent(updateLocalMediaEvent(playerEvent, null, null, null));
        return createMediaDownloadListener(null, null, null);
    }

    private void invokeRxError(Throwable e) {
        logic.rxError(e);
    }

    /**
     * Installed as the global RxJava error handler; prints the stack trace at once, then posts so
     * that logic.rxError runs on the main thread.
     */
    private void printAndPostError(Throwable e) {
        e.printStackTrace();
        new Handler(Looper.getMainLooper()).post(() -> invokeRxError(e));
    }

    /**
     * Iterates over a copy, so a listener that adds or removes listeners inside its callback does
     * not break the loop. Each listener gets onPlayerError and then an error event built for it,
     * with isPreview and isBumper encoded as 1 or 0.
     */
    private void notifyError(final String reason, final String message) {
        for (final Listener listener : new ArrayList<>(notificationListeners)) {
            listener.onPlayerError(reason, message);

            listener.onPlayerEvent(logic.createPlayerEvent(Event.error, new HashMap<String, Object>() {
                {
                    put("reason", reason);
                    put("isPreview", logic.isPreview() ? 1 : 0);
                    put("isBumper", logic.isBumper() ? 1 : 0);
                }
            }));
        }
    }

    /**
     * Iterates the live set and always passes true as the first argument.
     */
    private void notifyPlayerStateChanged(final IPlayer.State state) {
        for (final Listener listener : notificationListeners) {
            listener.onPlayerStateChanged(true, state);
        }
    }

    /**
     * Releases the player unless it is an audio player, or unless picture-in-picture is active and
     * the activity is not finishing. Example: pause while in picture-in-picture keeps playing,
     * while stop releases even then. resumeFromPiP is true only in picture-in-picture without
     * finishing, and the connection callback is unregistered in every case.
     */
    private void onStop(final boolean isFinishing) {
        if (!playerAdapter.isAudioPlayer() && (!this.logic.getPlayerLogicStateMachine().getVariables().isPiPMode() || isFinishing)) {
            this.logic.onPause();
            playerAdapter.removeListener(playerListener);

            playerAdapter.releasePlayerSavePosition();

            playerAdapter.disable();
            resuming = true;
        }
        this.logic.setResumeFromPiP(this.logic.getPlayerLogicStateMachine().getVariables().isPiPMode() && !isFinishing);
        unregisterConnectionStateCallback();
    }

    /**
     * After subscribing, the current state is pushed, so reporting gets a connection type without
     * waiting for a change.
     */
    private void registerConnectionStateCallback() {
        final ConnectionStateCallback i = ConnectionStateCallback.getInstance();
        i.enable(context);
        i.subscribe(connectionStateCallbackListener);
        i.updateCurrentConnectivityState();
    }

    /**
     * Tries both keys, since an entry was stored under either the media ID or the reference;
     * List.remove drops only the first matching entry.
     */
    private void removeFromMediaIdDownloadSequence(final String externalMediaID, final String externalReference) {
        if (externalMediaID != null) {
            this.mediaIdDownloadSequence.remove(externalMediaID);
        }
        if (externalReference != null) {
            this.mediaIdDownloadSequence.remove(externalReference);
        }
    }

    private void setAffiliatePartner(int affiliatePartner) {
        apiManager.setAffiliatePartner(affiliatePartner);
    }

    /**
     * Set alwaysFullScreen
     */
    private void setAlwaysFullscreen() {
        // OR keeps the three fullscreen flags set whatever their prior state, unlike
        // toggleFullScreen, which flips them.
        int flags = this.androidWindow.getDecorView().getSystemUiVisibility();
        flags |= (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        this.androidWindow.getDecorView().setSystemUiVisibility(flags);
        logic.setAlwaysFullscreen();
    }

    /**
     * Set consent string to track the user
     */
    private void setConsentString(String consentString) {
        // The same consent string goes to the player logic and to the advertising manager.
        logic.setConsentString(consentString);
        advertisingManager.setConsentString(consentString);
    }

    private void setContextReference(String contextReference) {
        apiManager.setContextReference(contextReference);
    }

    private void setDeliveryPartner(int deliveryPartner) {
        apiManager.setDeliveryPartner(deliveryPartner);
    }

    private void setExternalUserReference(final String externalUserRef) {
        apiManager.setExternalUserReference(externalUserRef);
    }

    /**
     * Set language of player
     */
    private void setLanguage(String ISO) {
        apiManager.setExplicitLanguage(ISO);
    }

    private void setRespectViewSizeForAudioOnTV(boolean respect) {
        // Written straight into the shared GlobalPlayerSettings, so it applies to anything reading
        // that instance.
        globalPlayerSettings.respectViewSizeForAudioOnTV = respect;
    }

    private void setShowCloseButtonOnFullscreen(boolean state) {
        logic.setShowCloseButtonOnFullscreen(state);
    }

    private void setUserHash(String userHash) {
        apiManager.setUserHash(userHash);
    }

    private void setUserIsTrackingOptOuted() {
        logic.setUserIsTrackingOptOuted();
    }

    /**
     * The root must be a FrameLayout, or the cast throws ClassCastException. The blurred
     * background is added before the PlayerView, so the video is drawn above it.
     */
    private void setViewRoot(final ViewGroup root) {
        this.root = root;
        logic.setRootView(root);

        final FrameLayout frameLayout = (FrameLayout)root;
        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout root's own params are not applied and addView
        // supplies the FrameLayout defaults.
        final ConstraintLayout baseLayoutVideoPlayer = (ConstraintLayout)inflater.inflate(R.layout.player_view_blur_background, null);
        frameLayout.addView(baseLayoutVideoPlayer);

        final PlayerView playerView = new PlayerView(context);
        // WRAP_CONTENT with center gravity keeps the video centred inside the root rather than
        // stretched.
        final FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        playerView.setLayoutParams(p);
        frameLayout.addView(playerView);

        playerAdapter.setPlayerView(playerView);

        // Runs after this.root is assigned, because installMediaController returns early when root
        // is null.
        installMediaController();
        getMediaController().setVideoPlayer(playerView);
        getMediaController().setVideoPlayerBackgroundLayout(baseLayoutVideoPlayer);
        DisplayObserver.getInstance().setPlayerView(playerView);
    }

    /**
     * Requires env to be set. An empty language falls back to the device locale's language, and
     * isAlwaysFullscreen is written to the global settings before setAlwaysFullscreen applies the
     * window flags.
     */
    private void setupPlayerEnvironment() {
        final String lang = env.getLanguage();
        setLanguage(TextUtils.isEmpty(lang) ? Locale.getDefault().getLanguage() : lang);
        setUserHash(env.getUserHash());
        setConsentString(env.getConsentString());

        setSSL(env.useSSL());

        if (env.isTrackingOptOuted()) {
            setUserIsTrackingOptOuted();
        }

        setShowCloseButtonOnFullscreen(env.isShowCloseButtonOnFullscreen());

        globalPlayerSettings.isAlwaysFullscreen = env.isAlwaysInFullscreen();

        if (env.isAlwaysInFullscreen()) {
            setAlwaysFullscreen();
        }

        setRespectViewSizeForAudioOnTV(env.isRespectViewSizeForAudio());
        setDeliveryPartner(env.getDeliveryPartner());
        setAffiliatePartner(env.getAffiliatePartner());
        setContextReference(env.getContextReference());
        setExternalUserReference(env.getExternalUserReference());
    }

    /**
     * The controller is never shown while in picture-in-picture.
     */
    private void showControls() {
        if (!isInPiP()) {
            getMediaController().show();
        }
    }

    /**
     * Start service if it is NOT allready running
     */
    private void startServiceIfItsNotRunning(final Class<?> serviceClass) {
        // Starts the service only when no running instance of the same class is found.
        if (!this.isMyServiceRunning(serviceClass)) {
            final Intent mediaIntent = new Intent(context, serviceClass);
            context.startService(mediaIntent);
        }
    }

    /**
     * Only the TV controller has a buffering display, so the call is skipped for other controllers
     * and in picture-in-picture.
     */
    private void tvBuffering() {
        if (!isInPiP() && getMediaController() instanceof NexxTVControllerView) {
            ((NexxTVControllerView)getMediaController()).tvBuffering();
        }
    }

    private void unregisterConnectionStateCallback() {
        ConnectionStateCallback.getInstance().disable();
    }

    /**
     * Mutates the event's body in place and returns the same event; null arguments leave their
     * keys absent. The mode string yields two keys: playerMode holds the parsed play mode, and
     * streamtype holds that mode after InternalUtils.overridePlayMode.
     */
    private IPlayerEvent updateLocalMediaEvent(IPlayerEvent playerEvent, String externalMediaID, String externalReference,
            String mode) {
        if (externalMediaID != null) {
            playerEvent.getBody().put("mediaID", externalMediaID);
        }
        if (externalReference != null) {
            playerEvent.getBody().put("externalReference", externalReference);
        }
        if (mode != null) {
            playerEvent.getBody().put("playerMode", Utils.getPlayMode(mode).name());
            final PlayMode overridePlayMode = InternalUtils.overridePlayMode(Utils.getPlayMode(mode));
            playerEvent.getBody().put("streamtype", overridePlayMode.name());
        }

        return playerEvent;
    }

    /**
     * Adds player listener
     *
     * @param listener gets informed about player interaction
     */
    @Override
    public void addPlaystateListener(NexxPLAYNotification.Listener listener) {
        // Queued events are re-sent through onPlayerEvent, which posts each to the main looper; by
        // the time they run, this listener is registered, so they are delivered rather than queued
        // again. The queue is cleared right after the events are posted.
        notificationListeners.add(listener);
        for (IPlayerEvent event : eventsQueue) {
            playerLogicListener.onPlayerEvent(event);
        }
        eventsQueue.clear();
    }

    /**
     * Clears every cache from every stream type
     */
    @Override
    public void clearCache() {
        logic.clearCache();
    }

    /**
     * Clears the Local Media of the given stream type, or of all if the parameter is null
     */
    @Override
    public void clearLocalMedia(String streamType) {
        // A null stream type is passed through as null, which clears local media of every stream
        // type.
        localMediaManager.clearLocalMedia(streamType != null ? Utils.getStreamType(streamType) : null);
    }

    /**
     * The disableAds function disables all ads for the media.
     */
    public void disableAds(int booleanasInt) {
        // The value 1 also blanks the preroll, postroll, midroll and bumper URLs; any other value
        // is only forwarded and restores no URL.
        logic.disableAds(booleanasInt);
        if (1 == booleanasInt) {
            this.overridePreroll("");
            this.overridePostroll("");
            this.overrideMidroll("");
            this.overrideAdBumper("");
        }
    }

    /**
     * The disabledMidRolls function can disable mid-rolls.
     */
    public void disabledMidRolls(int booleanasInt) {
        logic.disabledMidRolls(booleanasInt);
    }

    /**
     * The disabledPostRolls function can disable postrolls.
     */
    public void disabledPostRolls(int booleanasInt) {
        logic.disabledPostRolls(booleanasInt);
    }

    /**
     * The disabledPreRolls function can disable prerolls.
     */
    public void disabledPreRolls(int booleanasInt) {
        logic.disabledPreRolls(booleanasInt);
    }

    /**
     * @return the Disk Space used for downloaded media content.
     */
    @Override
    public long diskSpaceUsedForLocalMedia() {
        return this.localMediaManager.diskSpaceUsedForLocalMedia();
    }

    /**
     * Pass-through for key events; only handled on TV devices
     *
     * @return true if the event was handled, false if not
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // On non-TV devices every key event is left unhandled.
        if (DeviceManager.getInstance().isTV()) {
            return mediaController.onKeyEvent(keyEvent);
        }
        return false;
    }

    @Override
    public AudioTrack[] getAudioTracks() {
        // An empty track array is reported as null, the same as a missing state machine.
        if (logic.getPlayerLogicStateMachine() != null) {
            final AudioTrack[] audioLanguages = logic.getPlayerLogicStateMachine().getAudioLanguages();
            if (audioLanguages.length > 0) {
                return audioLanguages;
            }
        }
        return null;
    }

    @Override
    public TextTrack[] getTextTracks() {
        // Media-level tracks take precedence. When there are none, the player's tracks are mapped
        // by language, and the result may be an empty array; null is returned only when the state
        // machine or the current media is missing.
        if (logic.getPlayerLogicStateMachine() != null && logic.getPlayerLogicStateMachine().getCurrentMedia() != null) {
            TextTrack[] textTracks = logic.getPlayerLogicStateMachine().getCurrentMedia().getTextTracks();
            if (textTracks.length == 0) {
                // Fall back to the text tracks of the player
                final List<TextTrack> playerTextTracks = new ArrayList<>();
                for (final ITextTrack track : logic.getPlayerLogicStateMachine().getVariables().getPlayer().getTextTracks()) {
                    playerTextTracks.add(fromITextTrack(track));
                }
                textTracks = playerTextTracks.toArray(new TextTrack[0]);
            }
            return textTracks;
        }
        return null;
    }

    /**
     * If it has loaded media data which contains connectedFiles, it returns a list of ConnectedFile objects.
     * When the current media does not have connected media, it returns null.
     */
    @Override
    public ConnectedFile[] getConnectedFiles() {
        // Null covers a missing state machine, missing media and media without connected files
        // alike.
        if (logic.getPlayerLogicStateMachine() == null ||
                logic.getPlayerLogicStateMachine().getCurrentMedia() == null ||
                !logic.getPlayerLogicStateMachine().getCurrentMedia().hasConnectedFiles()) {
            return null;
        }
        return logic.getPlayerLogicStateMachine().getCurrentMedia().getOriginalResult().getConnectedMedia().getFiles();
    }

    /**
     * To get information about the currently playing MediaData
     */
    @Override
    public MediaData getCurrentMedia() {
        return logic.getCurrentMedia();
    }

    @Override
    public MediaParentData getCurrentMediaParent() {
        return logic.getCurrentMediaParent();
    }

    @Override
    public CurrentPlaybackState getCurrentPlaybackState() {
        return logic.getCurrentPlaybackState();
    }

    /**
     * To get information about the currently playing position
     * return currentTime in seconds (float)
     */
    @Override
    public float getCurrentTime() {
        // Converts milliseconds to seconds; negative positions pass through unconverted. Example:
        // 12500 ms becomes 12.5, and -1 stays -1.0.
        return playerAdapter.getCurrentPosition_ms() >= 0 ? playerAdapter.getCurrentPosition_ms() / 1000.0f : playerAdapter.getCurrentPosition_ms();
    }

    @Override
    public boolean hasDownloadOfLocalMedia(String externalMediaID, String streamType, String externalReference) {
        return localMediaManager.hasDownloadOfLocalMedia(externalMediaID, Utils.getStreamType(streamType), externalReference);
    }

    @Override
    public boolean isCasting() {
        return logic.getPlayerLogicStateMachine().getVariables().isCasting();
    }

    @Override
    public boolean isInPiP() {
        return this.logic.getPlayerLogicStateMachine().getVariables().isPiPMode();
    }

    @Override
    public boolean isMuted() {
        return this.logic.isMuted();
    }

    @Override
    public boolean isPlaying() {
        return playerAdapter.isPlaying();
    }

    @Override
    public boolean isPlayingAd() {
        return logic.getPlayerLogicStateMachine().isPlayingAd();
    }

    /**
     * Retrieves List of local Media for the given Stream Type
     */
    @Override
    public List<OfflineMediaResult> listLocalMedia(String streamType) {
        return localMediaManager.getOfflineMediaResultList(Utils.getStreamType(streamType));
    }

    @Override
    public void mute() {
        // Dropped silently while actions are disabled; the caller gets no error.
        if (!this.disableActions) {
            this.logic.mute();
        }
    }

    /**
     * Go to the next in the list
     */
    @Override
    public void next() {
        if (!this.disableActions) {
            this.logic.next();
        }
    }

    @Override
    public void onActivityDestroyed() {
        Utils.log(TAG, "onActivityDestroyed");

        // In picture-in-picture, teardown is skipped on every API level except 24 and 25.
        if (this.logic.getPlayerLogicStateMachine().getVariables().isPiPMode() &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            return;
        }

        // Once the teardown has run, a second full run would call unregisterReceiver for a
        // receiver Android no longer holds, which throws IllegalArgumentException.
        logic.onActivityDestroyed();
        playerAdapter.releasePlayer();
        playerAdapter.releaseMediaSession();
        this.context.unregisterReceiver(this.networkChangeReceiver);
        GlobalPlayerSettings.reset();
        APIManagerProvider.reset();
        PlayerPerformanceSystemProvider.reset();
        LocalHistory.reset();
        DisplayObserver.getInstance().clear();
    }

    /**
     * Call this method in Activity.onPause before calling the super method.
     */
    @Override
    public void onActivityPause() {
        Utils.log(TAG, "onActivityPause");
        // False lets picture-in-picture keep playing through a pause.
        onStop(false);
    }

    /**
     * Call this method in Activity.onResume.
     */
    @Override
    public void onActivityResume() {
        Utils.log(TAG, "onActivityResume");

        // Restores what onStop undid: the adapter is enabled and the listener removed there is
        // added back.
        playerAdapter.enable();
        playerAdapter.addListener(playerListener);

        // Taken on the first resume and whenever an ad is playing; otherwise a later resume only
        // clears the picture-in-picture flag.
        if (isPlayingAd() || !once) {
            once = true;

            // Audio players are not released by onStop, so they do not resume from a saved
            // position.
            boolean usePreviousPosition = !playerAdapter.isAudioPlayer();
            playerAdapter.setUsePreviousPosition(usePreviousPosition);

            // The inner prepare runs only when the adapter's isPlaying field is set, a prior
            // onStop released the player, IMA is not playing and actions are enabled; the outer
            // condition here does not change that outcome.
            if (playerAdapter.isPlaying() || !logic.getPlayerLogicStateMachine().needsClickImaWorkAround ||
                    logic.getPlayerLogicStateMachine().getVariables().getNeedsPreparePlayer() || disableActions) {
                if (playerAdapter.isPlaying && resuming &&
                        !logic.getPlayerLogicStateMachine().isImaPlaying() && !disableActions) {
                    playerAdapter.preparePlayer();
                }
            }
        } else if (logic.getPlayerLogicStateMachine().getVariables().isPiPMode()) {
            logic.getPlayerLogicStateMachine().setPiPMode(false);
        }
        // Cleared on every resume, so only the resume right after a release can re-prepare.
        resuming = false;

        this.logic.onResume();
        logic.onForeground();

        // Both services start only if they are not already running, and the connection callback is
        // registered on every resume.
        startServiceIfItsNotRunning(CacheService.class);
        startServiceIfItsNotRunning(ScreenOnOffService.class);
        registerConnectionStateCallback();
    }

    /**
     * Call this method in Activity.onStop before calling the super method.
     */
    @Override
    public void onActivityStop() {
        Utils.log(TAG, "onActivityStop");
        onStop(true);
    }

    /**
     * Call this method in Activity.onPictureInPictureModeChanged
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // Only updates the flag; isInPiP, showControls, onStop and onActivityDestroyed all read
        // it.
        this.logic.getPlayerLogicStateMachine().setPiPMode(isInPictureInPictureMode);
    }

    /**
     * Call this method in Activity.onUserLeaveHint
     */
    @Override
    public void onUserLeaveHint() {
        // Asks the state machine to enter picture-in-picture when the user leaves the app.
        this.logic.getPlayerLogicStateMachine().enterPipMode(false);
    }

    /**
     * The overrideAdBumper function can set the ad bumper URL.
     */
    public void overrideAdBumper(String adBumper) {
        logic.overrideAdBumper(adBumper);
    }

    public void overrideAdBumperThreshold(int booleanasInt) {
        logic.overrideAdBumperThreshold(booleanasInt);
    }

    public void overrideAdMediaTimeout(int value) {
        logic.overrideAdMediaTimeout(value);
    }

    /**
     * The overrideAdMinimalDistance function can set the minimum distance between two ads.
     */
    public void overrideAdMinimalDistance(int value) {
        logic.overrideAdMinimalDistance(value);
    }

    public void overrideAdProvider(String adProviderID) {
        logic.overrideAdProvider(adProviderID);
    }

    public void overrideAudioSkin(AudioSkin audioSkin) {
        logic.overrideAudioSkin(audioSkin);
    }

    public void overrideAutoPlay(AutoPlayMode autoPlay) {
        logic.overrideAutoPlay(autoPlay);
    }

    public void overrideAutoPlayNext(AutoPlayNextMode autoPlayNext) {
        logic.overrideAutoPlayNext(autoPlayNext);
    }

    public void overrideBackgroundColor(String backgroundColorParam) {
        logic.overrideBackgroundColor(backgroundColorParam);
        // The colour goes to both the logic and the adapter, which paints the player view.
        playerAdapter.overrideBackgroundColor(backgroundColorParam);
    }

    public void overrideBumperMode(int bumperMode) {
        logic.overrideBumperMode(bumperMode);
    }

    /**
     * Override Chromecast configurations from player at runtime
     */
    public void overrideChromecast(int chromecasable) {
        // Goes straight to the state machine rather than through PlayerLogic's override methods.
        logic.getPlayerLogicStateMachine().setOverrideAllowChromecast(chromecasable);
    }

    public void overrideDisableErrorExit(int booleanasInt) {
        logic.overrideDisableErrorExit(booleanasInt);
    }

    public void overrideEmitter(String emitter) {
        logic.overrideEmitter(emitter);
    }

    public void overrideEnableDownloads(int enableDownloads) {
        logic.overrideEnableDownloads(enableDownloads);
    }

    public void overrideEnableFullscreen(int enableFullscreen) {
        logic.overrideEnableFullscreen(enableFullscreen);
    }

    public void overrideEnableScenes(int enableScenes) {
        logic.overrideEnableScenes(enableScenes);
    }

    public void overrideEnableSeekingButtons(int value) {
        logic.overrideEnableSeekingButtons(value);
    }

    public void overrideEnableSidebar(int maybe) {
        logic.overrideEnableSidebar(maybe);
    }

    public void overrideEnableSwipeToSkip(int enableSwipeToSkip) {
        logic.overrideEnableSwipeToSkip(enableSwipeToSkip);
    }

    public void overrideEnableTrickPlay(int enableTrickPlay) {
        logic.overrideEnableTrickPlay(enableTrickPlay);
    }

    public void overrideExitPlayMode(ExitPlayMode playMode) {
        logic.overrideExitPlayMode(playMode);
    }

    public void overrideForcePrevNext(int forcePrevNext) {
        logic.overrideForcePrevNext(forcePrevNext);
    }

    public void overrideHidePrevNext(int hidePrevNext) {
        logic.overrideHidePrevNext(hidePrevNext);
    }

    public void overrideImageScaleMode(String imageScaleMode) {
        logic.overrideImageScaleMode(imageScaleMode);
    }

    /**
     * forward Override parameter to playerLogic.
     */
    public void overrideInteractionsOnContainer(int booleanAsInt) {
        // The override maps onto setInteractionsOnContainer.
        logic.setInteractionsOnContainer(booleanAsInt);
    }

    public void overrideMenu(MenuVisibilityMode menu) {
        logic.overrideMenu(menu);
    }

    /**
     * The overrideMidroll function can set the midroll URL.
     */
    public void overrideMidroll(String midroll) {
        logic.overrideMidroll(midroll);
    }

    public void overrideMidrollInterval(int value) {
        logic.overrideMidrollInterval(value);
    }

    /**
     * Override PictureInPicture configurations from player at runtime
     */
    public void overridePictureInPicture(int pictureInPicturable) {
        // Like overrideChromecast, this is set directly on the state machine.
        logic.getPlayerLogicStateMachine().setOverrideAllowPiP(pictureInPicturable);
    }

    /**
     * The overridePostroll function can set the postroll URL.
     */
    public void overridePostroll(String postroll) {
        logic.overridePostroll(postroll);
    }

    /**
     * The overridePreroll function can set the preroll URL.
     */
    public void overridePreroll(String preroll) {
        logic.overridePreroll(preroll);
    }

    public void overrideTitles(int showTitles) {
        logic.overrideTitles(showTitles);
    }

    public void overrideWatermarkMode(int value) {
        logic.overrideWatermarkMode(value);
    }

    @Override
    public void pause() {
        if (!this.disableActions) {
            this.logic.pause();
        }
    }

    @Override
    public void play() {
        if (!this.disableActions) {
            this.logic.play();
        }
    }

    /**
     * Prepares media by a remote ID; ads are disabled for audio play modes
     */
    public void prepareMediaWithRemoteId(String param_remoteID, String param_remoteKey, PlayMode playMode, String externalMediaID,
            String externalReference) {
        // The audio, audiolist, audioalbum and radio modes count as audio. Ads are turned off for
        // them, and this method never re-enables ads for other modes.
        boolean isAudioPlayMode = playMode.equals(PlayMode.audio) || playMode.equals(PlayMode.audiolist)
                || playMode.equals(PlayMode.audioalbum) || playMode.equals(PlayMode.radio);
        if (isAudioPlayMode) {
            disableAds(1);
        }
        // Lets reporting mark the session as audio or not.
        this.apiManager.getReportingManager().isAudio = isAudioPlayMode;

        this.logic.prepareMediaWithRemoteId(param_remoteID, param_remoteKey, playMode, externalMediaID, externalReference);
    }

    /**
     * Go to the previous in the list
     */
    @Override
    public void previous() {
        if (!this.disableActions) {
            this.logic.previous();
        }
    }

    /**
     * Removes local Media
     */
    @Override
    public void removeLocalMedia(String externalMediaID, String streamType, String externalReference) {
        localMediaManager.removeLocalMedia(externalMediaID, Utils.getStreamType(streamType), externalReference);
    }

    /**
     * Removes player listener
     */
    @Override
    public void removePlaystateListener(Listener listener) {
        // Removing a listener that is not registered has no effect.
        notificationListeners.remove(listener);
    }

    @Override
    public void seekBy(float seconds) {
        if (!this.disableActions) {
            this.logic.seekBy(seconds);
        }
    }

    @Override
    public void seekTo(float seconds) {
        if (!this.disableActions) {
            this.logic.seekTo(seconds);
        }
    }

    public void setABTestVersion(int ABTestVersion) {
        logic.setABTestVersion(ABTestVersion);
    }

    public void setApplySafeAreaPadding(int booleanAsInt) {
        logic.setApplySafeAreaPadding(booleanAsInt);
    }

    public void setContentIDTemplate(String template) {
        logic.setContentIDTemplate(template);
    }

    public void setContentURITemplate(String templateURI) {
        logic.setContentURITemplate(templateURI);
    }

    /**
     * Trace: no connection forces OFFLINE; a non-offline request is remembered in oldDataMode;
     * then the play-mode rule picks the effective mode.
     */
    public void setDataMode(DataMode dataModeParam) {
        final DataMode connectivityDataMode = this.checkConnectivityStatus(context);
        if (connectivityDataMode == DataMode.OFFLINE) {
            dataModeParam = DataMode.OFFLINE;
        }

        if (dataModeParam != DataMode.OFFLINE) {
            this.oldDataMode = dataModeParam;
        }

        final List<PlayMode> PLAY_MODE_NOT_POSSIBLE_TO_BE_STATIC = Arrays.asList(PlayMode.audio, PlayMode.video, PlayMode.live, PlayMode.radio, PlayMode.scene);
        // Parses as (playMode != null && listed) || playMode == null, so the requested mode is
        // kept when no play mode is set or it is one of the five listed. Any other play mode
        // forces API. Example: audiolist with STATIC gives API, video with STATIC gives STATIC,
        // and audiolist with no connection also gives API.
        if (playMode != null && PLAY_MODE_NOT_POSSIBLE_TO_BE_STATIC.contains(playMode) || this.playMode == null) {
            this.dataMode = dataModeParam;
        } else {
            this.dataMode = DataMode.API;
        }

        // The logic receives a callback that re-enters setDataMode, so mode changes it decides go
        // through the same rules.
        this.logic.setDataMode(dataMode, newDataMode -> NexxPLAY.this.setDataMode(newDataMode));
        this.playModel.setDataMode(dataMode);
        this.apiManager.setStaticDataMode(dataMode == DataMode.STATIC);

        // Reporting gets the lowercase mode name, and isOnline is 1 unless the effective mode is
        // OFFLINE.
        this.apiManager.getReportingManager().datamode = dataMode.name().toLowerCase();
        this.apiManager.getReportingManager().isOnline = dataMode != DataMode.OFFLINE ? 1 : 0;
        // Uses the requested mode after the offline override, so stored reports are re-sent
        // whenever connectivity allowed a non-offline request.
        if (dataModeParam != DataMode.OFFLINE) {
            this.apiManager.getReportingManager().sendPreviousReportings();
        }

    }

    public void setEnableAutoResume(int autoResumeAsBoolean) {
        logic.setEnableAutoResume(autoResumeAsBoolean);
    }

    public void setEnableInteractions(int enableInteractionsAsBoolean) {
        logic.setEnableInteractions(enableInteractionsAsBoolean);
    }

    public void setEnableSystemMedia(String state) {
        playerAdapter.setEnableSystemMedia(state);
    }

    @Override
    public void setEnvironment(NexxPLAYEnvironment env) {
        // Stored first, because setupPlayerEnvironment reads this.env; updateEnvironment calls
        // this again with the same object after changing one value.
        this.env = env;
        logic.setEnvironment(env);
        setupPlayerEnvironment();
    }

    /**
     * Sets a flag on the shared settings and nothing else.
     */
    public void setFlutter() { globalPlayerSettings.isFlutter = true; }

    public void setLoadCustomAttributes(int loadCustomAttributes) {
        apiManager.setLoadCustomAttributes(loadCustomAttributes);
    }

    public void setLoaderSkin(LoaderSkin loaderSkin) {
        logic.setLoaderSkin(loaderSkin);
    }

    public void setOverrideEnableStartScreenTitle(int overrideEnableStartScreenTitle) {
        logic.setOverrideEnableStartScreenTitle(overrideEnableStartScreenTitle);
    }

    public void setPlayOnExistingCastSesion(int playOnExistingCastSesion) {
        logic.getPlayerLogicStateMachine().setPlayOnExistingCastSesion(playOnExistingCastSesion);
    }

    /**
     * The setPodcastURL can set the podcast custom URL.
     */
    public void setPodcastURL(String podcastURL) {
        logic.setPodcastURL(podcastURL);
    }

    public void setRespectAutoPlayDataSaver(int respectAutoPlayDataSaver) {
        logic.setRespectAutoPlayDataSaver(respectAutoPlayDataSaver);
    }

    /**
     * Enables or disables SSL
     *
     * @param useSSLasBoolean new value
     */
    public void setSSL(boolean useSSLasBoolean) {
        // The flag goes to the logic, the API manager and the global network settings, so all
        // three use the same scheme.
        logic.setSSL(useSSLasBoolean);
        this.apiManager.setUseSSL(useSSLasBoolean);
        GlobalPlayerSettings.getInstance().networkSettings.useSSL = useSSLasBoolean;
    }

    /**
     * The setSeekbarColor function can set the color of the seek bar.
     */
    public void setSeekbarColor(String seekbarColor) {
        logic.setSeekbarColor(seekbarColor);
    }

    /**
     * The setStartDelay function adds a delay before the media is playing.
     */
    public void setStartDelay(float delay) {
        logic.setStartDelay(delay);
    }

    /**
     * The setStreamingFilter function can filter streams.
     */
    public void setStreamingFilter(String streamingFilter) {
        logic.setStreamingFilter(streamingFilter);
    }

    /**
     * The setStreamingFilterDataSaver function can filter streams for data saver mode on.
     */
    public void setStreamingFilterDataSaver(String streamingFilterDataSaver) {
        logic.setStreamingFilterDataSaver(streamingFilterDataSaver);
    }

    public void setUseContainerMetadata(int useContainerMetadata) {
        logic.setUseContainerMetadata(useContainerMetadata);
    }

    public void setWebURLRepresentation(String webURLRepresentation) {
        // Stored globally and given to the advertising manager.
        GlobalPlayerSettings.getInstance().webURLRepresentation = webURLRepresentation;
        this.advertisingManager.setWebURLRepresentation(webURLRepresentation);
    }

    /**
     * Starts Download for local Media
     *
     * @param mediaID Either a numeric MediaID or an ExternalReference
     */
    @Override
    public void startDownloadLocalMedia(String mediaID, String streamType, String externalMedia) {
        // A string that parses as an int becomes the media ID with an empty reference; anything
        // else, null included, becomes the reference while the media ID stays "0". Example:
        // "12345" gives ID "12345", "abc" gives reference "abc", and "99999999999" overflows int
        // and counts as a reference.
        String externalMediaID = "0";

        String externalReference;

        // A numeric value is a media ID, anything else a reference
        try {
            Integer.parseInt(mediaID);
            externalMediaID = mediaID;
            externalReference = "";
            // A download already in progress for the same key returns silently, with no event.
            if (this.mediaIdDownloadSequence.contains(externalMediaID)) {
                return;
            }
        } catch (Exception e) {
            externalReference = mediaID;
            if (this.mediaIdDownloadSequence.contains(externalReference)) {
                return;
            }
        }

        // Without an environment there is no domain or user hash, so a downloaderror event is
        // sent; no entry has been added to the sequence at this point.
        if (this.env == null) {
            removeFromMediaIdDownloadSequence(externalMediaID, externalReference);

            IPlayerEvent playerEvent = logic.createPlayerEvent(Event.downloaderror, new HashMap<String, Object>() {
                {
                    put("reason", "setEnvironment(NexxPLAYEnvironment env) required.");
                }
            });
            playerLogicListener.onPlayerEvent(updateLocalMediaEvent(playerEvent, externalMediaID, externalReference, streamType));
            return;
        }

        // Added before the asynchronous init, so a second call made meanwhile is rejected as a
        // duplicate.
        addToMediaIdDownloadSequence(externalMediaID, externalReference);

        final String finalExternalMediaID = externalMediaID;
        final String finalExternalReference = externalReference;
        // The domain ID must be numeric, or parseInt throws NumberFormatException to the caller.
        this.localMediaManager.initForDomainAndUser(Integer.parseInt(env.getDomainID()), env.getUserHash(), new OfflineCallback() {
            @Override
            public void onFail() {
                // A failed init frees the entry so that the download can be requested again.
                removeFromMediaIdDownloadSequence(finalExternalMediaID, finalExternalReference);

                IPlayerEvent playerEvent = logic.createPlayerEvent(Event.downloaderror, new HashMap<String, Object>() {
                    {
                        put("reason", "initForDomainAndUser onFail");
                    }
                });
                playerLogicListener.onPlayerEvent(updateLocalMediaEvent(playerEvent, finalExternalMediaID, finalExternalReference, streamType));
            }

            @Override
            public void onSuccess() {
                // downloadstarted is sent before the download begins. The raw mediaID string goes
                // to the manager, while the listener carries the split ID and reference for its
                // events.
                IPlayerEvent playerEvent = logic.createPlayerEvent(Event.downloadstarted, new HashMap<>());
                playerLogicListener.onPlayerEvent(updateLocalMediaEvent(playerEvent, finalExternalMediaID, finalExternalReference, streamType));

                localMediaManager.startDownloadLocalMedia(mediaID, Utils.getStreamType(streamType), externalMedia,
                        createMediaDownloadListener(finalExternalMediaID, finalExternalReference, streamType));
            }
        });
    }

    @Override
    public void startPlay(String param_newPlayMode, String param_mediaID, NexxPLAYConfiguration configuration) {
        PlayerPerformanceSystemProvider.get().initInitTime();

        // Set before configuration.setupPlayer, so a setDataMode made through the configuration
        // already applies the new play mode's rule.
        playMode = Utils.getPlayMode(param_newPlayMode);
        logic.setPlayMode(playMode);

        configuration.setupPlayer(this);

        boolean isAudioPlayMode = playMode.equals(PlayMode.audio) || playMode.equals(PlayMode.audiolist)
                || playMode.equals(PlayMode.audioalbum) || playMode.equals(PlayMode.radio);
        // Runs after setupPlayer, so for audio modes the blanked ad URLs replace any the
        // configuration set.
        if (isAudioPlayMode) {
            disableAds(1);
        }
        this.apiManager.getReportingManager().isAudio = isAudioPlayMode;

        // The message has an opening parenthesis and no closing one.
        Utils.log(TAG, "Calling startPlay(playmode=" + playMode.name() + ", mediaID=" + param_mediaID);
        logic.startPlay(param_newPlayMode, param_mediaID, configuration);
    }

    @Override
    public void startPlayWithGlobalID(String globalID, NexxPLAYConfiguration configuration) {
        // Unlike startPlay, this neither sets playMode nor applies the audio ad rule.
        PlayerPerformanceSystemProvider.get().initInitTime();
        configuration.setupPlayer(this);
        logic.startPlayWithGlobalID(globalID, configuration);
    }

    @Override
    public void startPlayWithRemoteMedia(String param_newPlayMode, String param_mediaID, String param_remoteMediaProvider,
            NexxPLAYConfiguration configuration) {
        PlayerPerformanceSystemProvider.get().initInitTime();

        playMode = Utils.getPlayMode(param_newPlayMode);
        logic.setPlayMode(playMode);

        configuration.setupPlayer(this);
        // Forces API after the configuration has run, overriding any data mode it chose, except
        // that no connection still yields OFFLINE.
        this.setDataMode(DataMode.API);

        boolean isAudioPlayMode = playMode.equals(PlayMode.audio) || playMode.equals(PlayMode.audiolist)
                || playMode.equals(PlayMode.audioalbum) || playMode.equals(PlayMode.radio);
        if (isAudioPlayMode) {
            disableAds(1);
        }
        // Stored globally before the logic starts loading remote media.
        globalPlayerSettings.remoteMediaProvider = param_remoteMediaProvider;
        this.apiManager.getReportingManager().isAudio = isAudioPlayMode;
        logic.startPlayWithRemoteMedia(param_newPlayMode, param_mediaID, param_remoteMediaProvider, configuration);
    }

    @Override
    public void swapToPosition(int position) {
        if (!this.disableActions) {
            this.logic.swapToPosition(position);
        }
    }

    @Override
    public void swapToGlobalID(final String globalID, final int autoPlay, final double startTime) {
        // These short forms delegate with an empty external media ID and isAudio false.
        this.swapToGlobalID(globalID, autoPlay, startTime, "", Boolean.FALSE);
    }

    @Override
    public void swapToMediaItem(final String param_mediaID,
            final String param_newPlayMode,
            final int autoPlay,
            final double startTime) {
        this.swapToMediaItem(param_mediaID, param_newPlayMode, autoPlay, startTime, "", Boolean.FALSE);
    }

    @Override
    public void swapToRemoteMedia(final String param_remoteID,
            final String param_remoteKey,
            final String param_remoteMediaProvider,
            final double startTime) {
        this.swapToRemoteMedia(param_remoteID, param_remoteKey, param_remoteMediaProvider, startTime, "", Boolean.FALSE);
    }

    @Override
    public void swapToGlobalID(final String globalID, final int autoPlay, final double startTime, final String externalMediaID,
            final Boolean isAudio) {
        if (!this.disableActions) {
            // A negative autoPlay such as -1 is passed on as 1.
            this.logic.swapToGlobalID(globalID, Math.abs(autoPlay), startTime, externalMediaID, isAudio);
        }
    }

    @Override
    public void swapToMediaItem(final String param_mediaID,
            final String param_newPlayMode,
            final int autoPlay,
            final double startTime,
            final String externalMediaID,
            final Boolean isAudio) {
        if (!this.disableActions) {
            // The new play mode is set first, then the current data mode is re-applied so that the
            // play-mode rule is evaluated again. Example: STATIC with video, then a swap to
            // audiolist, gives API; swapping back to video keeps API, because this.dataMode is
            // already API.
            this.playMode = Utils.getPlayMode(param_newPlayMode);
            this.setDataMode(this.dataMode != null ? this.dataMode : DataMode.API);

            // Both autoPlay and startTime are made non-negative; swapToGlobalID and
            // swapToRemoteMedia pass startTime unchanged.
            this.logic.swapToMediaItem(param_mediaID, param_newPlayMode, Math.abs(autoPlay), Math.abs(startTime), externalMediaID, isAudio);
        }
    }

    @Override
    public void swapToRemoteMedia(final String param_remoteID,
            final String param_remoteKey,
            final String param_remoteMediaProvider,
            final double startTime,
            final String externalMediaID,
            final Boolean isAudio) {
        if (!this.disableActions) {
            // Stored globally before switching to API mode, which remote media requires.
            this.globalPlayerSettings.remoteMediaProvider = param_remoteMediaProvider;
            this.setDataMode(DataMode.API);
            this.logic.swapToRemoteMedia(param_remoteID, param_remoteKey, param_remoteMediaProvider, startTime, externalMediaID, isAudio);
        }
    }

    @Override
    public void toggle() {
        if (!this.disableActions) {
            this.logic.toggle();
        }
    }

    public void toggleFullScreen() {
        // XOR flips each of the three flags independently. Example: all clear become all set, and
        // all set become all clear; a mixed state stays mixed, inverted.
        int flags = this.androidWindow.getDecorView().getSystemUiVisibility();
        flags ^= (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        this.androidWindow.getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    public void unmute() {
        if (!this.disableActions) {
            this.logic.unmute();
        }
    }

    /**
     * The updateConfiguration function can set URLs of pre- mid-, postroll, ad bumper and the web URL representation.
     */
    @Override
    public void updateConfiguration(String key, Object value) {
        // Unknown keys and null values are ignored; non-string values are converted with
        // String.valueOf.
        switch (key) {
            case "adPrerollURL": {
                if (value != null) {
                    this.overridePreroll(String.valueOf(value));
                }
                break;
            }

            case "adPostrollURL": {
                if (value != null) {
                    this.overridePostroll(String.valueOf(value));
                }
                break;
            }

            case "adBumperURL": {
                if (value != null) {
                    this.overrideAdBumper(String.valueOf(value));
                }
                break;
            }

            case "adMidrollURL": {
                if (value != null) {
                    this.overrideMidroll(String.valueOf(value));
                }
                break;
            }

            case "webURLRepresentation": {
                if (value != null) {
                    this.setWebURLRepresentation(String.valueOf(value));
                }
                break;
            }
        }
    }

    @Override
    public void updateEnvironment(String key, Object value) {
        // These four keys are ignored; any other key updates env and re-applies the whole
        // environment. key must not be null and env must be set.
        if (key.equals("domain") || key.equals("sessionID") || key.equals("alwaysInFullscreen") || key.equals("language")) {
            return; //No-Operation
        }
        env.updateValue(key, value);
        setEnvironment(env);
    }

    /**
     * Handles connectivity broadcasts registered in the constructor; a status of zero means the
     * connection was lost.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final int status = NetworkUtils.getConnectivityStatus(context);

            final String msg = "NetworkChangeReceiver: " + status;
            Utils.log(TAG, msg);

            if (status == 0) {
                // During offline playback the loss is ignored, apart from the switch to OFFLINE
                // mode below.
                if (!playerAdapter.isOfflinePlayback()) {

                    logic.handleLoseConnectionUI(true);

                    // Pauses only when playing with neither the start screen nor the small
                    // information view active. The pause comes before disableActions because pause
                    // is dropped once actions are disabled.
                    if (isPlaying() && (!getMediaController().isStartScreenActive()
                            && !getMediaController().isSmallInformationPartViewActive())) {
                        pause();
                    }
                    if (isInPiP()) {
                        // In picture-in-picture the task is moved to the back.
                        InternalUtils.getActivity(context).moveTaskToBack(false);
                    }
                    disableActions(true);
                }
                // OFFLINE is never stored in oldDataMode, so the mode from before the loss
                // survives.
                setDataMode(DataMode.OFFLINE);
            } else {
                logic.handleLoseConnectionUI(false);
                // Actions are re-enabled before play(), which is gated by disableActions.
                disableActions(false);

                // Reads dataMode before setDataMode(oldDataMode) changes it, so it still reports
                // whether the player was offline. Playback resumes only if media exists and no
                // start, error or small information screen is shown.
                if (dataMode == DataMode.OFFLINE && !getMediaController().isStartScreenActive()
                        && !getMediaController().isErrorScreenActive()
                        && !getMediaController().isSmallInformationPartViewActive() && logic.existMedia()) {
                    play();
                }

                // Without a remembered mode the player stays in its current data mode.
                if (oldDataMode == null) {
                    return;
                }
                setDataMode(oldDataMode);
            }
        }
    }

    /**
     * Receives adapter callbacks; it is removed in onStop and added again in onActivityResume.
     */
    public class PlayerListener implements IPlayer.Listener {

        private PlayerListener() {
        }

        @Override
        public void onError(final String error_code, final String message, final Exception exception) {
            // Missing media cache files are not reported to the host listeners.
            if (!(exception instanceof MediaCacheFileNotFoundException)) {
                notifyError(error_code, message);
            }
        }

        @Override
        public void onPlayerControlEvent(final Event event, final HashMap<String, Object> args) {

        }

        @Override
        public void onPlayerStateChanged(final IPlayer.State newState) {
            // Controls are shown for the buffering, idle, preparing, playing and paused states.
            // Keep-screen-on is set when playing and cleared when paused, and other states leave
            // it unchanged.
            switch (newState) {
                case BUFFERING:
                    showControls();
                    if (DeviceManager.getInstance().isTV()) {
                        tvBuffering();
                    }
                    break;
                case IDLE:
                case PREPARING:
                    showControls();
                    break;
                case PLAYING:
                    androidWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    showControls();
                    break;
                case PAUSED:
                    androidWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    showControls();
                    break;
                default:
                    break;
            }

            // Listeners hear about every state, including ones the switch ignores.
            notifyPlayerStateChanged(newState);
        }

        @Override
        public void onRequestFullScreen(final boolean fullscreenOn, String reason) {
            // The fullscreen event is suppressed when the settings flag is set. The window flags
            // are flipped either way, not set from fullscreenOn.
            if (!globalPlayerSettings.skipFullScreenReportAfterLeavePipMode) {
                Event e = fullscreenOn ? Event.enterfullscreen : Event.exitfullscreen;
                playerLogicListener.onPlayerEvent(logic.createPlayerEvent(e, new HashMap<>()));
            }
            toggleFullScreen();
            for (final Listener listener : notificationListeners) {
                listener.onFullScreen(fullscreenOn);
            }
        }

    }

    /**
     * Forwards the events of the player logic to the listeners on the main thread.
     * Events are queued while no listener is registered.
     */
    public class PlayerLogicListener implements PlayerLogic.Listener {
        /**
         * Bound to the main looper, so events and errors reach listeners on the main thread in
         * posting order.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        private PlayerLogicListener() {
        }

        @Override
        public void onPlayerEvent(final IPlayerEvent event) {
            // Posting even when already on the main thread delays delivery until the current
            // message finishes.
            handler.post(() -> dispatchPlayerEvent(event));
        }

        @Override
        public void onPlayerLogicError(final String errorCode, final String errorMsg) {
            handler.post(() -> notifyError(errorCode, errorMsg));
        }

        /**
         * Each registered listener receives the event; it is queued only if no listener is
         * registered when the posted dispatch runs.
         */
        private void dispatchPlayerEvent(final IPlayerEvent playerEvent) {
            for (Listener listener : notificationListeners) {
                listener.onPlayerEvent(playerEvent);
            }
            if (notificationListeners.isEmpty()) {
                eventsQueue.add(playerEvent);
            }
        }

    }

    /**
     * Takes a media ID and a reference and returns a download listener, the same shape as
     * startDownloadAndCreateListener.
     */
    public interface MediaDownloadListenerProvider {
        SingleDownloadListener get(final String externalMediaID, final String externalReference);
    }

}
