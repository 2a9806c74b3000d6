/*
 * Builds and sends analytics events for a media player. Each public execute method fills a payload
 * object and hands it to _prepareAndSendPayLoad. That method rewrites a shared ReportingEvent
 * template from the many state fields, clones it, attaches the payload, stamps an id and a time,
 * and posts it on the RxJava io scheduler. Session data from saveDataForReporting and per-media
 * data from mediaValidated should be supplied before events are sent, and both end by rebuilding
 * the template. Several private flags and getters are one-shot, so a flag set just before an
 * execute call shapes only that one event. Requests handed to storeFailedRequest are saved in a
 * ReportingDatabase, and sendPreviousReportings replays them.
 */
package tv.calbeto.android.play.reporting;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;



import java.util.List;
import java.util.Locale;
import java.util.UUID;



import app.core.OverlayAnimationListener;

import app.dispatch3.CallbackDispatcher;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.session.LoggedInUser;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.enums.DRMTypes;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.HTTPVerb;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.enums.TrackRoles;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.logic.PlayerViewStyle;
import tv.calbeto.android.play.provider.ReportingUseCaseProvider;
import tv.calbeto.android.play.reporting.data.ContextVariables;
import tv.calbeto.android.play.reporting.data.EnvironmentVariables;
import tv.calbeto.android.play.reporting.data.IReportingPayload;
import tv.calbeto.android.play.reporting.data.ReportingEvent;
import tv.calbeto.android.play.reporting.payloads.ABTestPayload;
import tv.calbeto.android.play.reporting.payloads.AdCallPayload;
import tv.calbeto.android.play.reporting.payloads.AdClickPayload;
import tv.calbeto.android.play.reporting.payloads.AdErrorPayload;
import tv.calbeto.android.play.reporting.payloads.AdNoCallPayload;
import tv.calbeto.android.play.reporting.payloads.AdPayload;
import tv.calbeto.android.play.reporting.payloads.ApiPerformancePayload;
import tv.calbeto.android.play.reporting.payloads.AudioPayload;
import tv.calbeto.android.play.reporting.payloads.CaptionsPayload;
import tv.calbeto.android.play.reporting.payloads.CastingPayload;
import tv.calbeto.android.play.reporting.payloads.ClickPayload;
import tv.calbeto.android.play.reporting.payloads.DisplayPayload;
import tv.calbeto.android.play.reporting.payloads.DownloadPayload;
import tv.calbeto.android.play.reporting.payloads.EngagePayload;
import tv.calbeto.android.play.reporting.payloads.ExitPayload;
import tv.calbeto.android.play.reporting.payloads.FullScreenPayload;
import tv.calbeto.android.play.reporting.payloads.HeadsetPayload;
import tv.calbeto.android.play.reporting.payloads.NoScreenPayload;
import tv.calbeto.android.play.reporting.payloads.PiPPayload;
import tv.calbeto.android.play.reporting.payloads.PlayPayload;
import tv.calbeto.android.play.reporting.payloads.ProgessPayload;
import tv.calbeto.android.play.reporting.payloads.QualityPayload;
import tv.calbeto.android.play.reporting.payloads.StartPayload;
import tv.calbeto.android.play.reporting.payloads.TimePayload;
import tv.calbeto.android.play.reporting.payloads.TrickPlayPayload;
import tv.calbeto.android.play.reporting.request.RequestObject;
import tv.calbeto.android.play.reporting.request.RequestUrls;
import tv.calbeto.android.play.reporting.sequencing.ReportingDatabase;
import tv.calbeto.android.play.util.OmniaUtils;
import tv.calbeto.android.play.util.Utils;

public class ReportingManager {

    private static final String TAG = ReportingManager.class.getCanonicalName();

    private final Context context;
    private final GlobalPlayerSettings globalPlayerSettings;
    /**
     * One mutable template reused for every event. It is rewritten before each send and then
     * cloned, so the payload goes on the clone, never on this object.
     */
    private final ReportingEvent reportingEventTemplate;
    /**
     * When non-null, this replaces deviceID as the emitter on every later event; it is set through
     * overrideEmitter.
     */
    private String overrideEmitter;
    /**
     * Epoch seconds of the first event sent, then of each display event; _sendReportingEvent
     * updates it.
     */
    private long pDisplayEventTime;
    /**
     * Created lazily by getReportingDatabase. It is volatile so the unlocked first null check sees
     * a fully built instance.
     */
    private volatile ReportingDatabase reportingDatabase;
    private boolean offlinePlayback;
    /**
     * Pending download mode from setDownloadMode. The next executeDownloadEvent(String) uses it
     * once and sets it back to null.
     */
    private String mode;
    /**
     * The premiere check reads this. The episode-container branch of _setContextVariables
     * dereferences it without a null check, so setCurrentMedia must come before
     * createSeriesParentContext leads to an event.
     */
    private Media currentMedia;
    private PlayerViewStyle playerViewStyle = PlayerViewStyle.NORMAL;
    private boolean isReducedMotion;
    /**
     * While true, getPlayerVisibility returns -1 whatever the fullscreen, pip or view state.
     */
    private boolean inBackground;

    // One-shot flags: each is cleared when it is read
    private boolean containerEvent = false;
    private boolean seriesEvent = false;
    private boolean seriesContainerEvent = false;
    private boolean episodeContainerEvent = false;
    private boolean abTestEvent = false;
    /**
     * Only hotSpotIT starts at -1; parentID, seriesMediaContainerID and episodeParentID start at
     * 0. parentID and episodeParentID go back to 0 each time their getters read them.
     */
    private int parentID, seriesMediaContainerID, episodeParentID, hotSpotIT = -1;
    private boolean playlistOverridden = false;
    /**
     * videoCounter is never written in this class and is copied into each context as Vc. occurance
     * and forKids are recomputed for every media in mediaValidated.
     */
    public int videoCounter = 0, occurance, forKids;
    public String datamode = "";
    public String sessionID = "";
    public int appID = 0;
    public String language = "";
    /**
     * Whole days since the media was uploaded or created, or -1 when neither time is known;
     * _setDaysAliveValue computes it.
     */
    public int daysalive = 0;
    public int playlistID = 0;
    public boolean isAudio = false;
    public int affliateID = 0;
    public int deliveryPartner = 0;
    public int autoplay = 0;
    public int mute = 0;
    /**
     * Millisecond timestamps of the last display and start events; 0 means none yet, and then the
     * matching elapsed-time context value is not written.
     */
    public long lastDisplay = 0;
    public long lastStart = 0;
    public int playerWidth = 0;
    public int playerHeight = 0;
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Orientation recorded at the last environment build; _setContextVariables compares it with
     * the current one to decide whether to rebuild the environment.
     */
    private int screenOrientation = 0;
    public float mediaTime = 0f;
    public int format_raw = 0;
    public String reason = "";
    public int userID = 0;
    public int userAge = 0;
    public String userGender = "";
    public boolean pseudoLive = false;
    public boolean payPreview = false;
    public boolean isBumper = false;
    public boolean isADBumper = false;
    public String geoCode = "";
    public int uid, georegion, mediaID;
    /**
     * Boxed values filled from the session response, so they can hold whatever the response
     * returned, including null.
     */
    public Double latitude = 0.0, longitude = 0.0;
    public int condition = 0;
    public Double temperature = 0.0;
    public int sessionIndex = 0;
    /**
     * portal starts empty, may be set from the installer name in the constructor and is
     * overwritten by saveDataForReporting.
     */
    public String portal = "", operatingSystem = "android", operatingSystemVersion = "0.0.0";
    /**
     * Either flag makes the player count as fully visible. In ad payloads fullscreen wins over pip
     * when both are true.
     */
    public boolean fullscreen, pip;
    public int bumperRule = 0;
    /**
     * Stream type name used for the context St value. mediaValidated sets it from the play mode
     * and replaces it with the singular stream type of a media that has container data.
     */
    public String streamType = Streamtype.video.name();
    public String parentStreamType = "";
    public String mediaSessionID = "";
    public String mediaContainerSessionID = "";
    public String mediaContainerType = "";
    public String samaritanToken = "";
    public String adProvider = "";
    public String adMode = "";
    public String remoteProvider = "";
    /**
     * A tcfVersion of -1 is sticky: saveDataForReporting keeps -1 instead of taking the response
     * value.
     */
    public int tcfVersion = 0, tcfsdkBlocked = 0;
    public int broadCastlink = 0;
    public int alternativeForArticle = 0;
    public String contextReference = "";
    public String externalUserReference = "";
    public String deviceID = "";
    public String playbackMode = "";
    private String currentStreamType = "";
    /**
     * Set by executeABTest. It is only read, and so cleared, in the scene branch of
     * _setContextVariables, so outside that branch it stays set for a later scene event.
     */
    private boolean isABTestEvent() {
        boolean r = abTestEvent;
        abTestEvent = false;
        return r;
    }
    private void setABTestEvent() {
        abTestEvent = true;
    }
    /**
     * Set by createSeriesParentContext. _setContextVariables also reads the raw field, without
     * clearing it, when it picks the stream type and the scene item id, and clears it later in the
     * container branch.
     */
    private boolean isEpisodeContainerEvent() {
        boolean r = episodeContainerEvent;
        episodeContainerEvent = false;
        return r;
    }
    private void setEpisodeContainerEvent() {
        episodeContainerEvent = true;
    }
    /**
     * Set by executeSeriesPlayEvent, then makes the next event report the series id with St
     * "series".
     */
    private boolean isSeriesEvent() {
        boolean r = seriesEvent;
        seriesEvent = false;
        return r;
    }
    private void setSeriesEvent() {
        seriesEvent = true;
    }
    /**
     * Set by setSeriesReportingDetails. It is cleared only inside the container-event branch, so
     * without a container event it stays set.
     */
    private boolean isSeriesContainerEvent() {
        boolean r = seriesContainerEvent;
        seriesContainerEvent = false;
        return r;
    }
    private void setSeriesContainerEvent() {
        seriesContainerEvent = true;
    }
    /**
     * Set by executePlayContainerEvent, and by executeABTest when asked to; it switches the next
     * event to the container's id, stream type and session.
     */
    private boolean isContainerEvent() {
        boolean r = containerEvent;
        containerEvent = false;
        return r;
    }
    private void setContainerEvent() {
        containerEvent = true;
    }
    /**
     * Same one-shot pattern, but the click and play methods assign these fields directly. Bumper
     * wins over hotspot: the hotspot flag is only read, and cleared, when the bumper flag is
     * false.
     */
    private boolean isBumperST = false, isHotSpotST = false;
    private boolean isBumperST() {
        boolean r = isBumperST;
        isBumperST = false;
        return r;
    }
    private boolean isHotSpotST() {
        boolean r = isHotSpotST;
        isHotSpotST = false;
        return r;
    }



    /**
     * Chosen A/B configuration. executeABTest stores it, mediaValidated resets it to 0, and every
     * later context carries it as Ab.
     */
    private int abTest;
    private int getAb() {
        return abTest;
    }
    private void resetAb() {
        abTest = 0;
    }


    /**
     * Optional. Without it getPlayerVisibility treats the player as fully visible.
     */
    private RootViewVisibilityStateProvider rootViewVisibilityStateProvider;


    /**
     * Returns the value and resets it to empty, so each template build applies a set stream type
     * to one event only. Any outside caller of this getter also clears it.
     */
    public String getCurrentStreamType() {
        String r = currentStreamType;
        currentStreamType = "";
        return r;
    }
    public void setCurrentStreamType(String currentStreamType) {
        this.currentStreamType = currentStreamType;
    }

    private PlayMode playMode;

    /**
     * The order of checks sets priority: background gives -1, fullscreen or pip gives 1, then the
     * root view state is used. For a visible view with opacity 0.4 the result is 0.4; a gone or
     * invisible view, or opacity 0, gives 0.
     */
    private float getPlayerVisibility() {
        if (inBackground) {
            return -1;
        }

        if (fullscreen || pip) {
            return 1;
        }
        if (rootViewVisibilityStateProvider != null) {
            RootViewVisibilityState rootViewVisibilityState = rootViewVisibilityStateProvider.get();

            int visibility = rootViewVisibilityState.getVisibility();

            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                return 0;
            }

            float opacity = rootViewVisibilityState.getOpacity();

            if (opacity == 0) {
                return 0;
            }

            return opacity;

        } else {
            return 1;
        }
    }


    private int isSSL = 1;

    public int domainID = 0;



    private String connectionType = "";

    /**
     * Prefers the upload time and falls back to the created time, both taken as epoch seconds. An
     * exception while looking either up, for example a missing general block, leaves that step at
     * 0.
     */
    private void _setDaysAliveValue(Media media) {
        int creationDate = 0;
        try {
            if (media.getOriginalResult().getGeneral().getUploaded() > 0) {
                creationDate = media.getOriginalResult().getGeneral().getUploaded();
            }
        } catch (Exception ignored) {
        }

        try {
            if (creationDate == 0 && media.getOriginalResult().getGeneral().getCreated() > 0) {
                creationDate = media.getOriginalResult().getGeneral().getCreated();
            }
        } catch (Exception ignored) {
        }


        int now = (int) (System.currentTimeMillis() / 1000);

        // Example: 200000 seconds since creation gives 200000 / 86400 ≈ 2.31, which the int cast
        // truncates to 2; with no positive time the value is -1.
        daysalive = creationDate > 0 ? (int) (Math.floor(now - creationDate) / (60.0 * 60.0 * 24.0)) : -1;
    }

    public ReportingManager(final Context context) {
        this.context = context;

        globalPlayerSettings = GlobalPlayerSettings.getInstance();

        PackageManager packageManager = context.getPackageManager();
        // The installer name can be null, and then portal stays empty here. Otherwise it is
        // lowercased and matched against three substrings in order, and the first match wins.
        String installer = packageManager.getInstallerPackageName(context.getPackageName());

        if (installer != null) {
            installer = installer.toLowerCase();

            if (installer.contains("amazon")) {
                portal = "amazon";
            } else if (installer.contains("samsung")) {
                portal = "samsung";
            } else if (installer.contains("huawei")) {
                portal = "huawei";
            }
        }

        reportingEventTemplate = new ReportingEvent();

        // Theme and reduced motion must be read before _setReportingTemplate because the
        // environment build copies both.
        isReducedMotion = DisplayObserver.getInstance().prefersReducedMotion();
        theme = DisplayObserver.getInstance().getTheme();

        // At this point deviceID is still empty and no override exists, so the emitter stays empty
        // until saveDataForReporting or overrideEmitter changes that and the template is rebuilt.
        _setReportingTemplate();

        Pair<Integer, Integer> screenSize = DisplayObserver.getInstance().getDimensions();

        screenWidth = screenSize.first;
        screenHeight = screenSize.second;

        Pair<Integer, Integer> playerSize = DisplayObserver.getInstance().getViewDimensions();

        playerWidth = playerSize.first;
        playerHeight = playerSize.second;
    }

    /**
     * Replays requests stored after earlier failures. All entries are read, then the table is
     * cleared, then each one is re-sent asynchronously. Clearing before the loop means an entry
     * saved again while these requests run is not wiped by this call.
     */
    public void sendPreviousReportings() {
        ReportingDatabase reportingDatabase = getReportingDatabase();

        List<String> previousRequests = reportingDatabase.getAllEntries();

        reportingDatabase.deleteAllEntries();

        for (String json : previousRequests) {
            // A replay has no ReportingEvent. The stored JSON body is attached instead, together
            // with a token built from the current samaritanToken.
            RequestObject requestObject = _createRequestObject(null);
            requestObject.setReportingJson(json);

            sendReporting(requestObject);
        }
    }

    /**
     * The report token comes from samaritanToken at the moment the request is built, so requests
     * built before saveDataForReporting use the token derived from an empty value.
     */
    private RequestObject _createRequestObject(ReportingEvent reportingEvent) {
        RequestObject requestObject = new RequestObject();
        requestObject.setReportToken(RequestUrls.getReportToken(samaritanToken));
        requestObject.setReportingEvent(reportingEvent);

        return requestObject;
    }

    /**
     * Wraps the request in a Single that runs executeRequest on the io scheduler. The method
     * returns at once; the network call happens off the calling thread.
     */
    private void sendReporting(final RequestObject requestObject) {
        java.util.concurrent.Callable<Object> myRequest = () -> executeRequest(this, requestObject);

        io.reactivex.rxjava3.core.Single<Object> single = io.reactivex.rxjava3.core.Single.fromCallable(myRequest).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());

        // Subscribing starts the work; this two-argument subscribe takes a success consumer and an
        // error consumer.
        single.subscribe(new OverlayAnimationListener(24), new CallbackDispatcher(24, this, requestObject));
    }

    public static void acknowledgeResponse(Object object) {
        try {
            handleAcknowledgement(object);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Static entry point that receives the manager explicitly. Any throwable from performRequest
     * is rethrown unchanged through sneakyThrow, so the Single reports it as an error.
     */
    public static Object executeRequest(ReportingManager reportingManager, RequestObject requestObject) {
        try {
            return reportingManager.performRequest(requestObject);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Saves the failed request through handleFailure; a throwable from that is rethrown unchanged.
     */
    public static void storeFailedRequest(ReportingManager reportingManager, RequestObject requestObject, Throwable cause) {
        try {
            reportingManager.handleFailure(requestObject, cause);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Double-checked lazy creation. The second null check inside the lock stops two racing threads
     * from both creating a database for this manager. The lock is shared with every other user of
     * the ReportingUseCaseProvider class monitor.
     */
    private ReportingDatabase getReportingDatabase() {
        if (reportingDatabase == null) {
            synchronized (ReportingUseCaseProvider.class) {
                if (reportingDatabase == null) {
                    reportingDatabase = new ReportingDatabase(context);
                }
            }
        }
        return reportingDatabase;
    }

    /**
     * Runs on the io thread. It delegates to the use case from ReportingUseCaseProvider, and its
     * return value becomes the Single's result.
     */
    private Object performRequest(RequestObject requestObject) throws Exception {
        return ReportingUseCaseProvider.get(context).execute(requestObject);
    }

    private static void handleAcknowledgement(Object o) throws Throwable {
    }

    /**
     * The cause is ignored; the whole request object is saved for a later sendPreviousReportings.
     */
    private void handleFailure(RequestObject requestObject, Throwable cause) throws Throwable {
        getReportingDatabase().saveEntry(requestObject);
    }

    /**
     * Synchronized because the template and the one-shot flags are shared state. Two events built
     * at once could otherwise mix their context values or consume each other's flags.
     */
    private synchronized void _prepareAndSendPayLoad(IReportingPayload reportingPayLoad) {
        // Fill template with payload and send event afterwards

        _setReportingTemplate();

        // The clone is what carries the payload and gets sent, so the next rebuild of the template
        // cannot change an event already queued.
        ReportingEvent reportingEvent = reportingEventTemplate.clone();

        reportingEvent.setPayload(reportingPayLoad);

        _sendReportingEvent(reportingEvent);
    }

    private void _sendReportingEvent(ReportingEvent reportingEvent) {

        // Each event gets a random UUID and a time in whole epoch seconds.
        reportingEvent.setId(UUID.randomUUID().toString());
        reportingEvent.setTime(System.currentTimeMillis() / 1000);
        // Set on the very first event of this manager, then only by display events.
        if (pDisplayEventTime == 0 || reportingEvent.getPayload() instanceof DisplayPayload)
            pDisplayEventTime = reportingEvent.getTime();

        sendReporting(_createRequestObject(reportingEvent));
    }

    /**
     * The emitter is the override when one is set, otherwise deviceID. The environment is built
     * before the context because the context step compares the orientation recorded by the
     * environment build.
     */
    private void _setReportingTemplate() {
        if (overrideEmitter != null) {
            reportingEventTemplate.setEmitter(overrideEmitter);
        } else {
            reportingEventTemplate.setEmitter(deviceID);
        }

        reportingEventTemplate.setVersion("1.0.02");
        _setEnvironmentVariables();
        _setContextVariables();
    }

    /**
     * Fills the context part of the template. Later assignments override earlier ones, and several
     * one-shot values are consumed here, so one call per event is required: a second call would
     * already have lost the flags.
     */
    private void _setContextVariables() {
        ContextVariables contextVariables = reportingEventTemplate.getContexts();

        // Rebuilds the environment only when the display orientation differs from the one recorded
        // at the last environment build.
        if (DisplayObserver.getInstance().getOrientation() != screenOrientation) {
            _setEnvironmentVariables();
        }

        // The player size is re-read on every event so resizes reach the next report.
        Pair<Integer, Integer> playerSize = DisplayObserver.getInstance().getViewDimensions();
        playerWidth = playerSize.first;
        playerHeight = playerSize.second;

        contextVariables.setIt(mediaID);

        // Uses playlist while an episode container event is pending; the field is read here
        // without clearing it.
        String s = episodeContainerEvent ? PlayMode.playlist.name() : streamType;
        String st = Streamtype.getSingular(s);
        // getCurrentStreamType clears the stored stream type on every build. Because of
        // short-circuiting, the A/B flag is only checked and cleared when that stream type is
        // scene.
        if (getCurrentStreamType().equals(Streamtype.scene.name()) && !isABTestEvent()) {
            contextVariables.setSt(Streamtype.getSingular(Streamtype.video.name()));
            // For a scene, the item id becomes the episode parent when a series or episode
            // container event is pending, otherwise the parent id. Either getter resets its field
            // to 0.
            contextVariables.setIt((seriesContainerEvent || episodeContainerEvent) ? getEpisodeParentID() : getParentID());
        } else {
            contextVariables.setSt(Streamtype.getSingular(st));
        }

        // The playback mode is rebuilt from empty each time. Later checks override earlier ones,
        // so the priority is bumper, then preview, then premiere, then pseudolive, then the audio
        // view styles. Example: pseudoLive and isBumper both true give "bumper".
        playbackMode = "";
        if (isAudio) {
            contextVariables.setSt("audio");

            // An audio track that stands in for an article reports the article id instead of the
            // media id.
            if (alternativeForArticle > 0) {
                Utils.log(TAG, "AUDIO IS ARTICLE ALTERNATIVE");

                contextVariables.setIt(alternativeForArticle);
                contextVariables.setSt("articleaudio");
            }

            if (playerViewStyle == PlayerViewStyle.MINI) {
                playbackMode = "mini";
            } else if (playerViewStyle == PlayerViewStyle.MICRO) {
                playbackMode = "micro";
            } else if (playerViewStyle == PlayerViewStyle.NORMAL && playerViewStyle.isAudioHero()) {
                playbackMode = "hero";
            }
        }

        if (pseudoLive) {
            playbackMode = "pseudolive";
        }

        // Premiere needs a current media with premiere and fixed-date values above zero. It also
        // needs either a non-live play mode, or a playback state other than "on" together with
        // OmniaUtils.domainIsOMNIA returning false.
        if (currentMedia != null && currentMedia.getOriginalResult().getStreamdata().getIsPremiere() > 0 && currentMedia.getOriginalResult().getStreamdata().getPremiereFixedDate() > 0 && (playMode != PlayMode.live || (!currentMedia.getPlaybackState().equals("on") && !OmniaUtils.domainIsOMNIA(globalPlayerSettings.domainId)))) {
            playbackMode = "premiere";
        }

        if (payPreview) {
            playbackMode = "preview";
        }

        if (isBumper) {
            playbackMode = "bumper";
        }

        contextVariables.setPm(playbackMode);

        contextVariables.setAb(getAb());
        contextVariables.setFo(format_raw);
        contextVariables.setVc(videoCounter);
        contextVariables.setDa(daysalive);
        contextVariables.setIp(DisplayObserver.getInstance().isInPortrait() ? 1 : 0);
        contextVariables.setMs(mediaSessionID);
        contextVariables.setCh(channelID);
        contextVariables.setLi(licenseOwnerID);
        contextVariables.setAp(autoplay);
        contextVariables.setAm(mute);
        contextVariables.setPx(playerWidth);
        contextVariables.setPy(playerHeight);
        contextVariables.setMt(mediaTime);

        // Offline playback forces the lowercase OFFLINE data mode and ignores datamode.
        contextVariables.setDm(offlinePlayback ? DataMode.OFFLINE.toString().toLowerCase(Locale.ROOT) : datamode);
        contextVariables.setCp(remoteProvider);

        contextVariables.setOc(occurance);
        contextVariables.setKi(forKids);


        // 1 when a remote provider name is present and non-empty, else 0.
        contextVariables.setIe((remoteProvider!=null && remoteProvider.length()>0) ? 1 : 0);

        // The original domain is used when it is positive, otherwise domainID.
        contextVariables.setOd((originalDomain>0) ? originalDomain : domainID);

        contextVariables.setPg("");

        long now = System.currentTimeMillis();
        // Elapsed seconds since the last display or start event, for example 2500 ms gives 2.5.
        // When the timestamp is 0 the template keeps whatever value it held before.
        if (lastDisplay > 0) {
            contextVariables.setTd((now - lastDisplay) / 1000f);
        }
        if (lastStart > 0) {
            contextVariables.setTs((now - lastStart) / 1000f);
        }

        // Episode container event: the item is the parent media's season. It also gets a fresh
        // session id every time and links to the series id passed to createSeriesParentContext.
        if (isEpisodeContainerEvent()) {
            contextVariables.setIt(currentMedia.getOriginalResult().getParentMedia().getSeason().getID());
            contextVariables.setSt(PlayMode.playlist.name());
            contextVariables.setMs(UUID.randomUUID().toString());
            contextVariables.setPa("");
            contextVariables.setPc("series");
            contextVariables.setPi(seriesMediaContainerID);
        } else if (isContainerEvent()) {
            // Container event: the event describes the container itself, so it gets no parent
            // session. The series-container flag is consumed only on this path.
            contextVariables.setIt(mediaContainerID);
            contextVariables.setSt(Streamtype.getSingular(parentStreamType));
            contextVariables.setMs(mediaContainerSessionID);
            contextVariables.setPa("");

            if (isSeriesContainerEvent()) {
                contextVariables.setPc("series");
                contextVariables.setPi(seriesMediaContainerID);
            } else {
                contextVariables.setPc("");
                contextVariables.setPi(0);
            }

        } else {
            // Ordinary media event: the item points at its container through the container
            // session, type and id, which stay empty or 0 when the media has none.
            contextVariables.setPa(mediaContainerSessionID);
            contextVariables.setPc(mediaContainerType);
            contextVariables.setPi(mediaContainerID);
        }

        // A series play event overrides whatever item and stream type the branches above chose.
        if (isSeriesEvent()) {
            contextVariables.setIt(seriesMediaContainerID);
            contextVariables.setSt("series");
        }

        // Applied last, so a bumper or hotspot marker overrides every earlier item and stream type
        // choice.
        if (isBumperST()) {
            contextVariables.setSt("bumper");
            contextVariables.setIt(bumperRule);
        } else if (isHotSpotST()) {
            contextVariables.setSt("hotspot");
            contextVariables.setIt(hotSpotIT);
        }

        contextVariables.setPv(getPlayerVisibility());
    }

    public String adid = "";

    public void setAdid(String adid) {
        // Null, empty and the literal "unknown" are all stored as an empty string.
        this.adid = adid == null || adid.isEmpty() || adid.equals("unknown") ? "" : adid;
    }

    public int mediaContainerID = 0, channelID = 0, licenseOwnerID = 0;

    /**
     * Only the value 1 makes the environment Cl value use originalDomain instead of domainID.
     */
    public int useOriginalForReport = 0;
    public int originalDomain = 0;

    /**
     * Rebuilds the environment part of the template. It also updates screenOrientation and the
     * screen size fields, which _setContextVariables relies on for its orientation check.
     */
    private void _setEnvironmentVariables() {
        screenOrientation = DisplayObserver.getInstance().getOrientation();
        Pair<Integer, Integer> screenSize = DisplayObserver.getInstance().getDimensions();
        screenWidth = screenSize.first;
        screenHeight = screenSize.second;

        EnvironmentVariables environmentVariables = reportingEventTemplate.getEnvironmentVariables();


        // Dp is always 0 and Pd always carries domainID, whichever domain Cl uses.
        environmentVariables.setCl(useOriginalForReport == 1 ? originalDomain : domainID);
        environmentVariables.setDp(0);
        environmentVariables.setCi(sessionID);

        environmentVariables.setLa(language);
        environmentVariables.setWd(DisplayObserver.getInstance().layoutInRTL() ? "rtl" : "ltr");

        environmentVariables.setAi(appID);
        environmentVariables.setAf(affliateID);
        environmentVariables.setPl(deliveryPartner);
        environmentVariables.setLo(reason);
        environmentVariables.setUi(userID);
        environmentVariables.setGc(geoCode);


        environmentVariables.setPd(domainID);

        environmentVariables.setSx(screenWidth);
        environmentVariables.setSy(screenHeight);

        environmentVariables.setTh(theme);

        environmentVariables.setDr(DisplayObserver.getInstance().hasHDR() ? 1 : 0);

        environmentVariables.setTc(tcfVersion);
        environmentVariables.setBl(tcfsdkBlocked);
        environmentVariables.setGr(georegion);


        environmentVariables.setUa(userAge);
        environmentVariables.setUg((userGender == null) ? "" : userGender);
        environmentVariables.setBc(broadCastlink);
        environmentVariables.setCr(contextReference);
        environmentVariables.setPr(isReducedMotion ? 1 : 0);

        environmentVariables.setUr(externalUserReference);
        environmentVariables.setPs(globalPlayerSettings.useDataSaver ? 1 : 0);


        environmentVariables.setSl(isSSL);
        environmentVariables.setIo(isOnline);

        environmentVariables.setTi(1);

        environmentVariables.setHn(DisplayObserver.getInstance().hasNotch() ? 1 : 0);
        environmentVariables.setSc(DisplayObserver.getInstance().getScreenCount());
        environmentVariables.setSs(DisplayObserver.getInstance().isFoldable() ? 2 : 1);
        environmentVariables.setIv(CodecManager.getInstance().getImageFormat());

        environmentVariables.setEv(globalPlayerSettings.isFlutter ? "flutter" : "");

        // An exception from any of these four setters skips only the ones after it; the rest of
        // the environment is still filled.
        try {
            environmentVariables.setLt(latitude);
            environmentVariables.setLn(longitude);
            environmentVariables.setWc(condition);
            environmentVariables.setWt(temperature);
        } catch (Exception ignored) {
        }

        environmentVariables.setOs("android");

        // Keeps at most three characters of the release string and pads a two-character result
        // with ".0". Examples: "8.1.0" gives "8.1", "13" gives "13.0", and API level 32 always
        // reports "12.1".
        String osVersion = android.os.Build.VERSION.RELEASE;

        if (osVersion.length() > 3) {
            osVersion = osVersion.substring(0, 3);
        }

        if (android.os.Build.VERSION.SDK_INT == 32) {
            osVersion = "12.1";
        } else {
            if (osVersion.length() == 2) {
                osVersion += ".0";
            }
        }


        environmentVariables.setOv(osVersion);

        String gateway;
        String deviceType;

        // The first matching device check wins, so a TV that also counts as a tablet reports tv.
        // The two pc branches also replace the OS, and the last of them also replaces the version
        // set just above.
        if (DeviceManager.getInstance().isTV()) {
            gateway = "atv";
            deviceType = "tv";
        } else if (DeviceManager.getInstance().isCar()) {
            gateway = "andauto";
            deviceType = "car";
        } else if (DeviceManager.getInstance().isTablet()) {
            gateway = "android";
            deviceType = "tablet";
        } else if (DeviceManager.getInstance().isChromeOS()) {
            gateway = "chromeos";
            environmentVariables.setOs("chromeos");

            deviceType = "pc";
        } else if (DeviceManager.getInstance().isWindows()) {
            environmentVariables.setOs("windows");
            environmentVariables.setOv("eleven");
            gateway = "win8";
            deviceType = "pc";
        } else {
            gateway = "android";
            deviceType = "mobile";
        }

        // A foldable display changes only the device type; the gateway chosen above is kept.
        if(DisplayObserver.getInstance().isFoldable()) {
            deviceType = "foldable";
        }

        environmentVariables.setGw(gateway);
        environmentVariables.setDe(deviceType);
        environmentVariables.setSi(sessionIndex);
        environmentVariables.setPo(portal);
        environmentVariables.setCo(connectionType);

        // Strips the listed punctuation and keeps only the first space-separated word, so "Foo
        // Bar" reports "Foo".
        String manufacturer = android.os.Build.MANUFACTURER.replaceAll("[-+.^:,'\"]", "");
        if (manufacturer.contains(" ")) {
            manufacturer = manufacturer.split(" ")[0];
        }
        environmentVariables.setMa(manufacturer);

        // The model is stripped of the same punctuation but keeps its spaces. One exact model name
        // is reported under a different name.
        String model = android.os.Build.MODEL.replaceAll("[-+.^:,'\"]", "");
        if (model.equals("Chromecast")) {
            model = "GoogleTV";
        }
        environmentVariables.setMo(model);


        Utils.log(TAG, environmentVariables.toString());
    }

    public void executeHeadsetEvent() {
        HeadsetPayload payload = new HeadsetPayload();
        _prepareAndSendPayLoad(payload);
    }

    public void executeQualityEvent(QualityPayload payload) {
        _prepareAndSendPayLoad(payload);
    }

    public void executePlayerPerformance(IReportingPayload payload) {
        _prepareAndSendPayLoad(payload);
    }

    /**
     * Like the other execute methods, the payload gets the full current context, so the state
     * fields must be up to date before the call.
     */
    public void executeTrickPlayEvent(float speed) {
        TrickPlayPayload payload = new TrickPlayPayload();
        payload.setSpeed(speed);
        _prepareAndSendPayLoad(payload);
    }

    public void executeCastingEvent(String device) {
        CastingPayload payload = new CastingPayload();
        payload.setDevice(device);
        _prepareAndSendPayLoad(payload);
    }

    @Deprecated
    public void executeApiPerformanceEvent(HTTPVerb method, String url, float duration, float processing, int code) {

        // A null url sends nothing; method must be non-null because its name is sent as the verb.
        if (url == null) return;

        ApiPerformancePayload payload = new ApiPerformancePayload();

        // Keeps the url up to its second slash. Example: "/v3/media/1" has slashes at 0 and 3, so
        // "/v3" is sent. A url with fewer than two slashes is sent whole.
        int pos = url.indexOf("/", url.indexOf("/") + 1);
        String sendURL = pos > -1 ? url.substring(0, pos) : url;

        payload.setMethod(sendURL);
        payload.setDuration(duration);
        payload.setProcessing(processing);
        payload.setCode(code);
        payload.setVerb(method.name());
        _prepareAndSendPayLoad(payload);
    }

    public void executeAudioEvent(String language, String type, String role) {
        AudioPayload payload = new AudioPayload();
        payload.setLanguage(language);
        payload.setType(type);
        // A missing role defaults to the language track role's comparison name.
        payload.setRole(role == null || role.isEmpty() ? TrackRoles.LANGUAGE.getComparisonName() : role);
        _prepareAndSendPayLoad(payload);
    }

    /**
     * The parameters mode and language shadow fields of the same names, and only the payload
     * receives them. The A/B flag makes a scene event in this build report the plain media stream
     * type and id instead of the scene parent.
     */
    public void executeABTest(boolean clicked, int config, boolean isPlayContainerEvent, String mode, String language) {
        if (isPlayContainerEvent) {
            setContainerEvent();
        }

        setABTestEvent();

        ABTestPayload payload = new ABTestPayload();

        payload.setAction(clicked ? "click" : "display");
        payload.setChosen(config);
        payload.setContext(mode);
        if (language != null) {
            payload.setLanguage(language);
        }

        // Stored before sending so this event's context already carries the chosen config as Ab.
        abTest = config;

        _prepareAndSendPayLoad(payload);
    }

    public void executeCaptionsEvent(int status, String langID, String title, String role, int isPlayerUiCaption) {
        CaptionsPayload payload = new CaptionsPayload();
        payload.setItem(status);
        payload.setLanguage(langID);
        payload.setType(title);
        payload.setRole(role);
        payload.setInSystemUI(isPlayerUiCaption);
        _prepareAndSendPayLoad(payload);
    }

    public void executePiPEvent(String action) {
        PiPPayload payload = new PiPPayload();
        payload.setType(action);
        _prepareAndSendPayLoad(payload);
    }

    /**
     * The container flag set here makes the following play event describe the container instead of
     * the media.
     */
    public void executePlayContainerEvent(boolean isVirtual, Media media, String action, String filter, String brand) {
        setContainerEvent();
        executePlayEvent(isVirtual, media, action, filter, brand);
    }

    public void executeClickEvent(int itemID, String linkType) {
        ClickPayload payload = new ClickPayload();
        payload.setItem(itemID);
        payload.setUrl(linkType);
        payload.setStreamtype("video");

        // The click is reported with St "bumper" and the current bumperRule as the item.
        isBumperST = true;

        _prepareAndSendPayLoad(payload);
    }

    public void executeTimeEvent(long duration, float currentPosition) {
        TimePayload payload = new TimePayload();
        payload.setDuration(duration);

        // Live play reports position -1; otherwise milliseconds become seconds, for example 12500
        // gives 12.5.
        if (PlayMode.isLive(playMode)) {
            payload.setPosition(-1);
        } else {
            payload.setPosition(currentPosition / 1000f);
        }

        _prepareAndSendPayLoad(payload);
    }

    public void executeProgressEvent(int progress) {
        ProgessPayload payload = new ProgessPayload();
        payload.setProgress(progress);
        _prepareAndSendPayLoad(payload);
    }

    public void executeStartEvent() {
        StartPayload payload = new StartPayload();
        _prepareAndSendPayLoad(payload);

        // The timestamp is taken after sending, so this start event's own Ts measures the time
        // since the previous start.
        lastStart = System.currentTimeMillis();
    }

    public void executeDisplayEvent() {
        DisplayPayload payload = new DisplayPayload();
        _prepareAndSendPayLoad(payload);

        // Same order as the start event: the new display time applies to later events only.
        lastDisplay = System.currentTimeMillis();
    }

    public void executeExitEvent(String type, String filter, int is_ad, float currentPosition, int percent, double playedslice) {
        ExitPayload payload = new ExitPayload();
        payload.setReason(type);
        payload.setPlayReason(filter);
        payload.setOnAd(is_ad);
        payload.setPosition(currentPosition);
        payload.setPercentage(percent);
        payload.setSlice(playedslice);
        _prepareAndSendPayLoad(payload);
    }

    public void executeFullScreenEvent(String type) {
        FullScreenPayload payload = new FullScreenPayload();
        payload.setType(type);
        _prepareAndSendPayLoad(payload);
    }

    public void executeNoScreen(String type) {
        NoScreenPayload payload = new NoScreenPayload();
        payload.setType(type);
        _prepareAndSendPayLoad(payload);
    }

    public synchronized void executePlayEvent(boolean isVirtual, Media media, String action, String filter, String brand) {

        PlayPayload payload = new PlayPayload();
        payload.setPlayReason(action);
        payload.setPayReason(filter);
        payload.setIsVirtual(isVirtual ? 1 : 0);
        payload.setFilter(brand);
        sendPlayEvent(media, payload);
    }

    /**
     * Same as executePlayEvent except that the bumper flag is set first, so the event reports St
     * "bumper" and the bumperRule.
     */
    public synchronized void executeBumperPlayEvent(boolean isVirtual, Media media, String action, String filter, String brand) {
        isBumperST = true;

        PlayPayload payload = new PlayPayload();
        payload.setPlayReason(action);
        payload.setPayReason(filter);
        payload.setIsVirtual(isVirtual ? 1 : 0);
        payload.setFilter(brand);
        sendPlayEvent(media, payload);
    }

    /**
     * The hotspot id is stored for the context, and it is reported only if no bumper flag is
     * pending.
     */
    public synchronized void executeHotSpotPlayEvent(boolean isVirtual, Media media, String action, String filter, String brand, int hotSpotIT) {
        isHotSpotST = true;

        this.hotSpotIT = hotSpotIT;

        executePlayEvent(isVirtual, media, action, filter, brand);
    }

    /**
     * The series id comes from the media's parent series, and the play counts as virtual.
     */
    public synchronized void executeSeriesPlayEvent(Media media, String action, String filter, String brand) {
        seriesMediaContainerID = media.getOriginalResult().getParentMedia().getSeries().getID();
        setSeriesEvent();

        executePlayEvent(true, media, action, filter, brand);
    }

    /**
     * Codec and protocol names are lowercased with the device locale before they go into the
     * payload.
     */
    private void sendPlayEvent(Media media, PlayPayload payload) {
        String playerType = media.getCodec().toString().toLowerCase(Locale.getDefault());
        String streamingType = media.getProtocol().toString().toLowerCase(Locale.getDefault());

        Utils.log(TAG, "REPORTING: " + streamingType + "/" + playerType);

        payload.setCodec(playerType);
        payload.setProtocol(streamingType);

        // HDR is reported only when the media is HDR and has no SDR rendition id above zero.
        if (media.isHDR() && media.getOriginalResult().getStreamdata().getSDRID() <= 0) {
            payload.setIsHDR(1);
        } else {
            payload.setIsHDR(0);
        }

        // Protection is "url", the lowercased name of a DRMTypes constant for "drm", or empty
        // otherwise. Any exception, such as missing protection data, leaves it unset.
        try {
            if (media.getOriginalResult().getProtectiondata().method.equals("url")) {
                payload.setProtection("url");
            } else {
                payload.setProtection((media.getOriginalResult().getProtectiondata().method.equals("drm")) ? DRMTypes.WIDEVINE.name().toLowerCase() : "");
            }
        } catch (Exception ignored) {
        }

        _prepareAndSendPayLoad(payload);
    }

    public void executeAdCallEvent(String adType, String adSource, String adVersion, boolean isAdFallback) {
        // Records the call time in the shared settings. The next ad or ad error event turns it
        // into a delay and resets it.
        globalPlayerSettings.adsSettings.adCallPerformance = System.currentTimeMillis();

        AdCallPayload payload = new AdCallPayload();
        // The type is "bumper" for ad bumpers, otherwise the source with "roll" appended, for
        // example "mid" gives "midroll".
        payload.setType(isADBumper ? "bumper" : adSource + "roll");
        payload.setMode(adType);
        payload.setDisplayMode(fullscreen ? "fullscreen" : pip ? "pip" : "");
        payload.setWaterfallIndex(0);
        payload.setIsFallback(0);
        payload.setIsCustom(isAdFallback ? 1 : 0);

        // A version that is null or not an integer is sent as 0.
        try {
            payload.setVersion(Integer.parseInt(adVersion));
        } catch (Exception e) {
            payload.setVersion(0);
        }

        payload.setAdcount(0);
        payload.setProvider(adProvider);

        _prepareAndSendPayLoad(payload);
    }

    public void executeAdEvent(String adType, String adSource, String adVersion, boolean isAdFallback, int adCount) {
        float callDelay = 0.f;
        // The delay is measured from the last ad call and then cleared. Example: an ad 1500 ms
        // after the call reports 1.5, and a second ad before another call reports 0.
        if (globalPlayerSettings.adsSettings.adCallPerformance > 0) {
            long now = System.currentTimeMillis();
            callDelay = (now - globalPlayerSettings.adsSettings.adCallPerformance) / 1000f;
            globalPlayerSettings.adsSettings.adCallPerformance = 0;
        }

        AdPayload payload = new AdPayload();
        payload.setCallDelay(callDelay);
        payload.setAdid(adid);
        payload.setType(isADBumper ? "bumper" : adSource + "roll");
        payload.setMode(adType);
        payload.setDisplayMode(fullscreen ? "fullscreen" : pip ? "pip" : "");
        payload.setWaterfallIndex(0);
        payload.setIsFallback(0);
        payload.setIsCustom(isAdFallback ? 1 : 0);

        try {
            payload.setVersion(Integer.parseInt(adVersion));
        } catch (Exception e) {
            payload.setVersion(0);
        }

        payload.setAdcount(adCount);
        payload.setProvider(adProvider);

        _prepareAndSendPayLoad(payload);
    }

    /**
     * Consumes the same ad call timestamp as executeAdEvent, so whichever of the two runs first
     * reports the delay.
     */
    public void executeAdErrorEvent(String adType, String adSource, String error, String errorID, boolean isAdFallback, String adVersion) {
        float callDelay = 0.f;
        if (globalPlayerSettings.adsSettings.adCallPerformance > 0) {
            long now = System.currentTimeMillis();
            callDelay = (now - globalPlayerSettings.adsSettings.adCallPerformance) / 1000f;
            globalPlayerSettings.adsSettings.adCallPerformance = 0;
        }

        AdErrorPayload payload = new AdErrorPayload();
        payload.setCallDelay(callDelay);
        payload.setAdid(adid);
        payload.setType(isADBumper ? "bumper" : adSource + "roll");
        payload.setMode(adType);
        payload.setDisplayMode(fullscreen ? "fullscreen" : pip ? "pip" : "");
        payload.setWaterfallIndex(0);
        payload.setIsFallback(0);
        payload.setIsCustom(isAdFallback ? 1 : 0);

        try {
            payload.setVersion(Integer.parseInt(adVersion));
        } catch (Exception e) {
            payload.setVersion(0);
        }

        payload.setProvider(adProvider);
        payload.setReason(error);
        payload.setResponse(errorID);
        _prepareAndSendPayLoad(payload);
    }

    /**
     * Has no call delay and no ad count; the error text goes in as the reason.
     */
    public void executeAdNoCallEvent(String adType, String adSource, String error, boolean isAdFallback, String adVersion) {
        AdNoCallPayload payload = new AdNoCallPayload();
        payload.setType(isADBumper ? "bumper" : adSource + "roll");
        payload.setMode(adType);
        payload.setDisplayMode(fullscreen ? "fullscreen" : pip ? "pip" : "");
        payload.setWaterfallIndex(0);
        payload.setIsFallback(0);
        payload.setIsCustom(isAdFallback ? 1 : 0);

        try {
            payload.setVersion(Integer.parseInt(adVersion));
        } catch (Exception e) {
            payload.setVersion(0);
        }

        payload.setProvider(adProvider);
        payload.setReason(error);

        _prepareAndSendPayLoad(payload);
    }

    public void executeAdClickEvent(String adType, String adSource, boolean isAdFallback, String adVersion, int adcount) {
        AdClickPayload payload = new AdClickPayload();
        payload.setAdid(adid);
        payload.setType(isADBumper ? "bumper" : adSource + "roll");
        payload.setMode(adType);
        payload.setDisplayMode(fullscreen ? "fullscreen" : pip ? "pip" : "");
        payload.setWaterfallIndex(0);
        payload.setIsFallback(0);
        payload.setIsCustom(isAdFallback ? 1 : 0);

        try {
            payload.setVersion(Integer.parseInt(adVersion));
        } catch (Exception e) {
            payload.setVersion(0);
        }

        payload.setAdcount(adcount);
        payload.setProvider(adProvider);

        _prepareAndSendPayLoad(payload);
    }

    public void executeDownloadEvent(int item, String streamtype) {
        DownloadPayload payload = new DownloadPayload();
        payload.setStreamtype(streamtype);
        payload.setItem(item);
        payload.setMode("player");

        _prepareAndSendPayLoad(payload);

        // Both download variants reset lastStart, so later events measure Ts from the download.
        lastStart = System.currentTimeMillis();
    }

    public void executeDownloadEvent(String mode) {
        DownloadPayload payload = new DownloadPayload();
        // A mode stored through setDownloadMode takes precedence over the argument and is used
        // only once.
        payload.setMode(!TextUtils.isEmpty(this.mode) ? this.mode : mode);
        this.mode = null;

        _prepareAndSendPayLoad(payload);

        lastStart = System.currentTimeMillis();
    }

    public void executeEngageEvent(String streamtype, int item, String action, String context, int value) {
        EngagePayload payload = new EngagePayload();
        payload.setStreamType(streamtype);
        payload.setItem(item);
        payload.setAction(action);
        payload.setContext(context);
        payload.setValue(value);

        _prepareAndSendPayLoad(payload);
    }

    public void executeEngageEvent(String action, String context, int value) {
        EngagePayload payload = new EngagePayload();
        payload.setAction(action);
        payload.setContext(context);
        payload.setValue(value);

        _prepareAndSendPayLoad(payload);
    }

    /**
     * streamtype must be non-null. The hotspot flag and index make this click report St "hotspot"
     * with the index as the item.
     */
    public void executeHotSpotClickEvent(int item, int index, String linkType, PlayMode streamtype) {
        ClickPayload payload = new ClickPayload();
        payload.setItem(item);
        payload.setUrl(linkType);
        payload.setStreamtype(streamtype.name());

        isHotSpotST = true;
        hotSpotIT = index;

        _prepareAndSendPayLoad(payload);
    }

    /**
     * Sets up the next event as an episode container event. That needs setCurrentMedia to have
     * supplied a media with a parent season.
     */
    public void createSeriesParentContext(int seriesId) {
        seriesMediaContainerID = seriesId;
        setEpisodeContainerEvent();
    }

    public boolean isPreview;
    private String theme = "";

    /**
     * Null restores deviceID as the emitter at the next template build.
     */
    public void overrideEmitter(String name)  {
        this.overrideEmitter = name;
    }

    public int getCurrentABTestConfig() {
        return abTest;
    }

    /**
     * Rebuilds the environment at once so the next event carries the new connection type.
     */
    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;

        if (reportingEventTemplate.getEnvironmentVariables() != null) {
            _setEnvironmentVariables();
        }
    }

    public int playParentID = 0;
    public String playParentType = "";
    public String playParentSession = "";

    public void prepareTemplate() {
        _setReportingTemplate();
    }

    /**
     * Copied into the environment as Io on each build.
     */
    public int isOnline = 1;

    public void setPlayerViewStyle(PlayerViewStyle playerViewStyle) {
        this.playerViewStyle = playerViewStyle;
    }

    public void setOfflinePlayback(boolean offlinePlayback) {
        this.offlinePlayback = offlinePlayback;
    }

    /**
     * Stored as 1 or 0 for the environment Sl value.
     */
    public void setIsSSL(boolean isSSL) {
        this.isSSL = isSSL ? 1 : 0;
    }

    /**
     * Resets per-media reporting state for a newly validated media. It ends by rebuilding the
     * template, so events sent afterwards carry the new values. Every media gets a fresh media
     * session id.
     */
    public void mediaValidated(PlayMode playMode, int autoplay, Media media, boolean fullscreen) {
        _setDaysAliveValue(media);
        resetAb();

        this.autoplay = autoplay;
        mediaID = media.getId();
        bumperRule = media.getBumperRule();
        streamType = Utils.playModeToStreamType(playMode).name();
        this.playMode = playMode;

        // alternativeForArticle is only ever raised here, never cleared, so a value from an
        // earlier media stays until another alternative replaces it.
        if (media.hasConnectedAlternativeFor()) {
            alternativeForArticle = media.getOriginalResult().getConnectedMedia().getAlternativeFor().getID();
        }

        // With container data, the container id and parent stream type come from the play mode,
        // and the item's own stream type comes from the media. An exception part way through keeps
        // whichever values were already assigned.
        if (media.getContainerData() != null && media.getContainerData().getGeneral() != null) {
            try {
                mediaContainerID = media.getContainerData().getGeneral().getID();
                parentStreamType = Utils.playModeToStreamType(playMode).name();
                streamType = Streamtype.getSingular(media.getOriginalResult().getGeneral().streamtype);
            } catch (Exception ignore) {
            }
        }

        mediaSessionID = UUID.randomUUID().toString();

        try {
            channelID = media.getChannel_id();
        } catch (Exception ignored) {}

        // The file version is preferred over occurance; each counts only when positive, otherwise
        // 0.
        occurance = 0;
        if (media.getOriginalResult().getGeneral().getFileversion() > 0)
            occurance = media.getOriginalResult().getGeneral().getFileversion();
        else if (media.getOriginalResult().getGeneral().getOccurance() > 0)
            occurance = media.getOriginalResult().getGeneral().getOccurance();

        forKids = media.getOriginalResult().getGeneral().getForKids();

        // Cleared first so a media without streamdata or a provider reports none.
        remoteProvider = "";
        if (media.getOriginalResult().getStreamdata() != null && media.getOriginalResult().getStreamdata().getRemoteProvider() != null)
            remoteProvider = media.getOriginalResult().getStreamdata().getRemoteProvider();
        licenseOwnerID = media.getOriginalResult().getGeneral().getLicenseby();

        this.fullscreen = fullscreen;

        // A playlist gets a new container session only the first time, because playlistOverridden
        // is never reset in this class. Audio albums, sets and collections get a new one for every
        // validated media.
        if ((!playlistOverridden && playMode == PlayMode.playlist) || (playMode == PlayMode.audioalbum || playMode == PlayMode.set || playMode == PlayMode.collection)) {
            mediaContainerSessionID = UUID.randomUUID().toString();
            mediaContainerType = playMode.name();
            playlistOverridden = true;
        }

        prepareTemplate();
    }

    /**
     * Copies session-wide values from the session-init response and rebuilds the template. The
     * samaritan token set here also feeds the report token of every later request.
     */
    public void saveDataForReporting(ApiResponse<SessionInitResult> response, int domainID, String deviceID) {
        geoCode = response.getResult().getGeneral().getGeocode();
        samaritanToken = response.getResult().getSystem().getSamaritanToken();
        sessionID = response.getResult().getGeneral().getCid();
        mediaSessionID = UUID.randomUUID().toString();
        this.domainID = domainID;
        this.deviceID = deviceID;
        language = response.getResult().getGeneral().getLanguage();

        // Keeps -1 if already set, otherwise takes the response's version.
        tcfVersion = (tcfVersion == -1) ? tcfVersion : response.getResult().getGeneral().getTcf().getVersion();
        tcfsdkBlocked = response.getResult().getGeneral().getTcf().getSdkBlocked();
        georegion = response.getResult().getGeneral().getGeoregion();
        affliateID = response.getResult().getGeneral().getAffiliatePartner();
        deliveryPartner = response.getResult().getGeneral().getDeliveryPartner();
        userID = response.getResult().getGeneral().getUid();
        geoCode = response.getResult().getGeneral().getGeocode();
        latitude = response.getResult().getGeneral().getLatitude();
        longitude = response.getResult().getGeneral().getLongitude();
        temperature = response.getResult().getGeneral().getTemperature();
        condition = response.getResult().getGeneral().getCondition();
        sessionIndex = response.getResult().getDevice().getSessionIndex();
        portal = response.getResult().getGeneral().getPortal();

        operatingSystem = response.getResult().getDevice().getOs();
        operatingSystemVersion = response.getResult().getDevice().getOsVersion();

        LoggedInUser loggedInUser = response.getResult().getLoggedInUser();

        // Without a logged-in user, age becomes 0 and gender empty.
        userAge = loggedInUser != null ? loggedInUser.getGeneral().getAge() : 0;
        userGender = loggedInUser != null ? loggedInUser.getGeneral().getGender() : "";

        // Only the first ad model's provider is used; without ad models the previous provider
        // stays.
        if (response.getResult().getAdModels() != null && response.getResult().getAdModels().length > 0) {
            adProvider = response.getResult().getAdModels()[0].provider;
        }

        if (response.getResult().getAppData() != null) {
            appID = response.getResult().getAppData().getId();
        }

        prepareTemplate();
    }

    public void setDownloadMode(String mode) {
        this.mode = mode;
    }

    public void setRootViewVisibilityStateProvider(RootViewVisibilityStateProvider rootViewVisibilityStateProvider) {
        this.rootViewVisibilityStateProvider = rootViewVisibilityStateProvider;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public int getParentID() {
        int r = parentID;
        parentID = 0;
        return r;
    }

    public void setEpisodeParentID(int episodeParentID) {
        this.episodeParentID = episodeParentID;
    }

    /**
     * Returns the stored id and resets it to 0, so each value is reported once.
     */
    public int getEpisodeParentID() {
        int r = episodeParentID;
        episodeParentID = 0;
        return r;
    }

    /**
     * Stores the series id and marks the next container event as belonging to a series.
     */
    public void setSeriesReportingDetails(int seriesMediaContainerID) {
        this.seriesMediaContainerID = seriesMediaContainerID;
        setSeriesContainerEvent();
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public void setCurrentMedia(Media media) {
        this.currentMedia = media;
    }

    /**
     * Compares against the theme read from DisplayObserver in the constructor, which is never
     * refreshed in this class.
     */
    public Boolean themeIsDarkmode() {
        return theme.equals("dm");
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t) and satisfy
        // the compiler's flow checks.
        throw (T) thrown;
    }
}
