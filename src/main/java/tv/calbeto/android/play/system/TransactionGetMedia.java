/*
 * Loads a session and then the media for a player, and turns each API media result into a `Media`
 * whose content URI comes from a URL builder chosen by play mode. A caller builds the object, sets
 * its callbacks, then calls `callSessionInit`. Its success handler stores the domain, streaming
 * filter, ad models and text templates, then requests the media unless the data mode is offline.
 * Media results are converted by `makeMediaList` and appended to `mediaList`, and
 * `onMediaListAvailable` is run. `callVideosForExitPlay` fills `exitPlayMediaList` the same way,
 * while failures go through `notifyError` to `onError` on the main thread.
 */
package tv.calbeto.android.play.system;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.StaticDetailsResult;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.Domain;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.apiv3.transactions.APIError;
import tv.calbeto.android.play.apiv3.transactions.RemoteParams;
import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.ExitPlayMediaType;
import tv.calbeto.android.play.enums.MediaSourceType;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.media.AudioUrlBuilder;
import tv.calbeto.android.play.media.CollectionUrlBuilder;
import tv.calbeto.android.play.media.MediaUrlBuilderBase;
import tv.calbeto.android.play.media.RackUrlBuilder;
import tv.calbeto.android.play.media.RadioUrlBuilder;
import tv.calbeto.android.play.media.SceneUrlBuilderVod;
import tv.calbeto.android.play.media.SetUrlBuilder;
import tv.calbeto.android.play.media.VideoUrlBuilderLive;
import tv.calbeto.android.play.media.VideoUrlBuilderVod;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.model.UserMessagesReader;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.system.dto.AdModel;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.util.Utils;

public class TransactionGetMedia
{
    private static final String TAG = TransactionGetMedia.class.getName();

    private final NexxPlayModelInterface playModel;
    private final String                 domainId;
    /**
     * Passed to `performSessionInit` together with the session handler; on success it copies the
     * app ID and the general session values into public fields of the reporting manager.
     */
    private final TransactionHandler staticDetailsTransactionHandler = new TransactionHandler()
    {
        @Override
        public void onFail(APIError error)
        {
            // On failure it only logs and prints the stack trace, so the reporting manager keeps
            // whatever values it held before.
            Utils.log("_staticDetails", "API error");

            error.getException().printStackTrace();
        }

        @Override
        public void onSuccess(ApiResponse response)
        {
            // The cast assumes the API delivers a `StaticDetailsResult` for this request.
            StaticDetailsResult result = ((StaticDetailsResult) response.getResult());

            ReportingManager reportingManager = apiManager.getReportingManager();

            reportingManager.appID = result.getAppdata().getId();
            reportingManager.geoCode = result.getGeneral().getGeocode();
            reportingManager.latitude = result.getGeneral().getLatitude();
            reportingManager.longitude = result.getGeneral().getLongitude();
            reportingManager.sessionIndex = result.getGeneral().getSessionIndex();
            reportingManager.deliveryPartner = result.getGeneral().getDeliveryPartner();
            reportingManager.affliateID = result.getGeneral().getAffiliatePartner();
            reportingManager.temperature = result.getGeneral().getTemperature();
            reportingManager.condition = result.getGeneral().getCondition();
            reportingManager.georegion = result.getGeneral().getGeoregion();
        }
    };
    /**
     * Null until session init succeeds; `getSessionData` returns it as is.
     */
    private General sessionData;
    private AdModel[]                    adModel;
    /**
     * Filled only by appending, so a second media request adds to the entries already here rather
     * than replacing them.
     */
    private List<Media> mediaList = new LinkedList<>();
    /**
     * Taken from the single result or from the first array element; an empty array result leaves
     * the previous value.
     */
    private MediaResult.StreamData streamData;
    private final APIManager         apiManager;
    /**
     * A non-null value makes `getMediaSourceType` report `REMOTE`.
     */
    private       RemoteParams       remoteParams = null;
    private String streamingFilter;
    private String streamingFilterDataSaver;
    /**
     * Run without a null check and without posting to the main thread, so it must be set before
     * the media response arrives.
     */
    private Runnable onMediaListAvailable;
    /**
     * Media ID or query for `getMediaByID`; when `globalID` is above zero it is overwritten with
     * the first result's ID, which the exit-play request then uses.
     */
    private String   param;
    private Domain   domain;
    private boolean useSSL;
    private PlayMode playMode;
    private boolean sessionInitCalled = false;
    /**
     * Stays -1 unless the global-ID constructor sets it; only values above zero switch on the
     * global-ID handling in the media callback.
     */
    private int     globalID          = -1;
    private boolean staticDataMode;
    private Exception error;
    private List<Media>               exitPlayMediaList = new LinkedList<>();
    private Runnable                  onError;
    private Runnable                  onExitPlayMediaListAvailable;
    private GlobalPlayerSettings      globalPlayerSettings;
    /**
     * Built lazily on first use and then reused, so play mode, filter and SSL flag are fixed at
     * that first call.
     */
    private MediaUrlBuilderBase       videoUrlBuilder;
    /**
     * Bound to the main looper so `runOnUiThread`, and with it `onError`, runs on the UI thread
     * whatever thread the API callbacks use.
     */
    private Handler                   mainThreadHandler;
    private Map<String, AdModel[]>    adModelsFull;
    private AdModel[]                 adModelCast;
    /**
     * Session init success drives the media request; on failure the serialized `APIError` goes to
     * `notifyError` and no media is requested.
     */
    private final TransactionHandler sessionInitTransactionHandler = new TransactionHandler() {
        @Override
        public void onFail(APIError error) {
            notifyError(errorToJson(error));
        }

        @Override
        public void onSuccess(ApiResponse response) {

            playModel.setCid(((SessionInitResult) response.getResult()).getGeneral().getCid());
            // The domain hash is set to the same value as the CID just stored.
            playModel.setDomainHash(playModel.getCid());

            // set the streamingFilter from outside has highest prio
            if (TransactionGetMedia.this.streamingFilterDataSaver != null && !TransactionGetMedia.this.streamingFilterDataSaver.isEmpty()) {

                // Priority of filters: an outside data-saver filter wins; else the domain's
                // data-saver filter if global `useDataSaver` is on; else the domain filter, but
                // only when no outside filter was set. Example: outside filter "hd", no data-saver
                // filters, so "hd" is kept and the domain filter is ignored.
                setStreamingFilter(TransactionGetMedia.this.streamingFilterDataSaver);
            }
            // take streamingFilterDataSaver from domain when SETTING is set
            else if (((SessionInitResult) response.getResult()).getDomainData().streamingFilterDataSaver != null && !((SessionInitResult) response.getResult()).getDomainData().streamingFilterDataSaver.isEmpty() && globalPlayerSettings.useDataSaver)
            {
                setStreamingFilter(((SessionInitResult) response.getResult()).getDomainData().streamingFilterDataSaver);
            }
            // take streamingFilter from domain when no streamingFilter is set from outside
            else if (TransactionGetMedia.this.streamingFilter == null || TransactionGetMedia.this.streamingFilter.isEmpty()) {
                setStreamingFilter(((SessionInitResult) response.getResult()).getDomainData().streamingFilter);
            }

            // A domain value of 0 turns haptic feedback off for the device manager; any other
            // value leaves it unchanged.
            if (((SessionInitResult) response.getResult()).getDomainData().allowHapticFeedback == 0)
            {
                //disable haptic feedback in DeviceManager
                DeviceManager.getInstance().disableHapticFeedback();
            }

            // The three ad model fields stay null until this point and are exposed unchanged
            // through their getters.
            TransactionGetMedia.this.adModel = ((SessionInitResult) response.getResult()).getAdModels();
            TransactionGetMedia.this.adModelCast = ((SessionInitResult) response.getResult()).getAdModelCast();
            TransactionGetMedia.this.adModelsFull = ((SessionInitResult) response.getResult()).getAdModelsFull();

            // Manually take over c_status from System to where it belongs
            ((SessionInitResult) response.getResult()).getDomainData().cStatus = ((SessionInitResult) response.getResult()).getSystem().getDomainstatus();

            // load textTemplates

            new UserMessagesReader().read(((SessionInitResult) response.getResult()).getTextTemplates(), ((SessionInitResult) response.getResult()).getDomainData().useFormalSpeech);
            // Language templates are optional; without them the user messages keep the text
            // templates read just above.
            HashMap<String, String> languageTemplates = ((SessionInitResult) response.getResult()).getLanguageTemplates();
            if (languageTemplates != null)
            {
                Utils.log(TAG, "LANGUAGE TEMPLATES FOUND");
                UserMessages.getInstance().setLanguageTemplates(languageTemplates);
            }

            // store session data
            TransactionGetMedia.this.domain = ((SessionInitResult) response.getResult()).getDomainData();
            // `domain` must be set before media is built, because the URL builders and
            // `checkChildMedia` read `domain.streamingMix`.
            TransactionGetMedia.this.sessionData = ((SessionInitResult) response.getResult()).getGeneral();

            // In offline data mode the flow stops after session init and no media is requested, so
            // `onMediaListAvailable` is not run.
            if (TransactionGetMedia.this.playModel.getDataMode() != DataMode.OFFLINE)
                callVideosForPlayer();

        }
    };

    /**
     * Global-ID variant: play mode starts as video with an empty `param`, and the real mode is
     * taken from the result's stream type. No constructor shown starts session init; the caller
     * must call `callSessionInit`. A non-empty `cid` is also given to the API manager as the
     * session ID.
     */
    public TransactionGetMedia(APIManager apiManager, NexxPlayModelInterface playModel, String cid, String domainId, int globalID, boolean useSSL, boolean deferSessionInit)
    {
        this.apiManager = apiManager;
        this.playModel = playModel;
        this.param = "";
        this.playMode = PlayMode.video;
        this.domainId = domainId;
        this.playModel.setDomainId(domainId);
        this.useSSL = useSSL;
        this.globalID = globalID;
        this.sessionInitCalled = !deferSessionInit;
        if (cid != null && !cid.isEmpty())
        {
            playModel.setCid(cid);
            apiManager.setSessionID(cid);
        }

        globalPlayerSettings = GlobalPlayerSettings.getInstance();
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    private MediaUrlBuilderBase getVideoUrlBuilder() {
        return getVideoUrlBuilder(this.useSSL);
    }

    /**
     * With `excludeBumpers` false, entries whose general video type is "bumper" are removed from
     * the stored list itself and that same list is returned; with true the list is returned
     * unchanged. Example: [bumper, A] with false leaves [A] for all later calls too.
     */
    public List<Media> getMediaList(boolean excludeBumpers) {
        List<Media> bumpers = new ArrayList<>();

        if (!excludeBumpers) {
            for (int i = 0; i < mediaList.size(); i++) {
                Media media = mediaList.get(i);

                if ((media != null) && (media.getOriginalResult() != null) && (media.getOriginalResult().getGeneral() != null) && (media.getOriginalResult().getGeneral().getVideoType() != null) && (media.getOriginalResult().getGeneral().getVideoType().equals("bumper"))) {
                    bumpers.add(media);
                }
            }
        }
        mediaList.removeAll(bumpers);

        return mediaList;
    }

    /**
     * Remote-params variant; it always turns static data mode off on the API manager.
     */
    public TransactionGetMedia(APIManager apiManager, NexxPlayModelInterface playModel, String cid, String domainId, RemoteParams remoteParams, PlayMode mode, boolean useSSL, boolean deferSessionInit)
    {
        this.apiManager = apiManager;
        this.playModel = playModel;
        this.param = "";
        this.remoteParams = remoteParams;
        this.playMode = mode;
        this.domainId = domainId;
        this.playModel.setDomainId(domainId);
        this.staticDataMode = false;
        this.apiManager.setStaticDataMode(false);
        this.useSSL = useSSL;
        this.sessionInitCalled = !deferSessionInit;
        if (cid != null && !cid.isEmpty())
        {
            playModel.setCid(cid);
            apiManager.setSessionID(cid);
        }

        globalPlayerSettings = GlobalPlayerSettings.getInstance();
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Picks the device type, then a live or VOD builder, which an audio, radio, scene, set, rack
     * or collection mode replaces. Composite builders get configured sub-builders. The final
     * builder gets the connector from `domainId`, which must be a decimal integer or
     * `Integer.parseInt` throws. `domain` must be non-null here. The `useSSL` argument only
     * matters on the first call, since the result is cached.
     */
    private MediaUrlBuilderBase getVideoUrlBuilder(boolean useSSL) {
        if (videoUrlBuilder == null) {
            MediaUrlBuilderBase.DeviceType deviceType = MediaUrlBuilderBase.DeviceType.Smartphone;
            if (DeviceManager.getInstance().isTV())
                deviceType = MediaUrlBuilderBase.DeviceType.TV;
            else if (DeviceManager.getInstance().isTablet())
                deviceType = MediaUrlBuilderBase.DeviceType.Tablet;
            MediaUrlBuilderBase builder = null;

            if (playMode == PlayMode.live)
                builder = new VideoUrlBuilderLive(useSSL, domain.streamingMix);
            else
                builder = new VideoUrlBuilderVod(useSSL, domain.streamingMix);

            // This chain overrides the live/VOD choice above; radio is the only builder made
            // without the domain's streaming mix.
            if (playMode.equals(PlayMode.audio) || playMode.equals(PlayMode.audioalbum) || playMode.equals(PlayMode.audiolist))
                builder = new AudioUrlBuilder(useSSL, domain.streamingMix);
            else if (playMode.equals(PlayMode.radio))
                builder = new RadioUrlBuilder(useSSL);
            else if (playMode.equals(PlayMode.scene) || playMode.equals(PlayMode.scenelist))
                builder = new SceneUrlBuilderVod(useSSL, domain.streamingMix);
            else if (playMode.equals(PlayMode.set)) {
                MediaUrlBuilderBase builderVideo = new VideoUrlBuilderVod(useSSL, domain.streamingMix);
                builderVideo.setConnector(Integer.parseInt(domainId));
                builderVideo.setDeviceType(deviceType);
                builderVideo.setFilter(this.streamingFilter);
                MediaUrlBuilderBase builderScene = new SceneUrlBuilderVod(useSSL, domain.streamingMix);
                builderScene.setConnector(Integer.parseInt(domainId));
                builderScene.setDeviceType(deviceType);
                builderScene.setFilter(this.streamingFilter);

                builder = new SetUrlBuilder(builderVideo, builderScene);
            } else if (playMode.equals(PlayMode.rack)) {
                MediaUrlBuilderBase builderVideo = new VideoUrlBuilderVod(useSSL, domain.streamingMix);
                builderVideo.setConnector(Integer.parseInt(domainId));
                builderVideo.setDeviceType(deviceType);
                builderVideo.setFilter(this.streamingFilter);
                MediaUrlBuilderBase builderScene = new SceneUrlBuilderVod(useSSL, domain.streamingMix);
                builderScene.setConnector(Integer.parseInt(domainId));
                builderScene.setDeviceType(deviceType);
                builderScene.setFilter(this.streamingFilter);
                MediaUrlBuilderBase builderLive = new VideoUrlBuilderLive(useSSL, domain.streamingMix);
                builderLive.setConnector(Integer.parseInt(domainId));
                builderLive.setDeviceType(deviceType);
                builderLive.setFilter(this.streamingFilter);

                builder = new RackUrlBuilder(builderVideo, builderScene, builderLive);
            } else if (playMode.equals(PlayMode.collection)) {
                MediaUrlBuilderBase builderVideo = new VideoUrlBuilderVod(useSSL, domain.streamingMix);
                builderVideo.setConnector(Integer.parseInt(domainId));
                builderVideo.setDeviceType(deviceType);
                builderVideo.setFilter(this.streamingFilter);
                MediaUrlBuilderBase builderAudio = new AudioUrlBuilder(useSSL, domain.streamingMix);
                builderAudio.setConnector(Integer.parseInt(domainId));
                builderAudio.setDeviceType(deviceType);
                builderAudio.setFilter(this.streamingFilter);

                builder = new CollectionUrlBuilder(builderVideo, builderAudio);
            }
            // Set on the outer builder as well, in addition to any sub-builders, for every mode.
            builder.setConnector(Integer.parseInt(this.domainId));
            builder.setDeviceType(deviceType);
            builder.setFilter(this.streamingFilter);
            videoUrlBuilder = builder;
        }
        return videoUrlBuilder;
    }

    /**
     * Same bumper removal as the overload above, but on the given list, which is changed in place
     * and must allow removal when bumpers are present.
     */
    public List<Media> getMediaList(boolean excludeBumpers, List<Media> mediaList) {
        List<Media> bumpers = new ArrayList<>();

        if (!excludeBumpers) {
            for (int i = 0; i < mediaList.size(); i++) {
                Media media = mediaList.get(i);

                if ((media != null) && (media.getOriginalResult() != null) && (media.getOriginalResult().getGeneral() != null) && (media.getOriginalResult().getGeneral().getVideoType() != null) && (media.getOriginalResult().getGeneral().getVideoType().equals("bumper"))) {
                    bumpers.add(media);
                }
            }
        }
        mediaList.removeAll(bumpers);

        return mediaList;
    }

    /**
     * Mode-and-param variant; static data mode is derived from the play model's data mode and
     * passed to the API manager.
     */
    public TransactionGetMedia(APIManager apiManager, NexxPlayModelInterface playModel, String cid, String domainId, PlayMode playMode, String param, boolean useSSL, boolean deferSessionInit)
    {
        this.apiManager = apiManager;
        this.playModel = playModel;
        this.playMode = playMode;
        this.param = param;
        this.domainId = domainId;
        this.playModel.setDomainId(domainId);
        this.staticDataMode = playModel.getDataMode() == DataMode.STATIC;
        this.apiManager.setStaticDataMode(this.staticDataMode);
        this.useSSL = useSSL;
        this.sessionInitCalled = !deferSessionInit;
        if (cid != null && !cid.isEmpty())
        {
            playModel.setCid(cid);
            apiManager.setSessionID(cid);
        }

        globalPlayerSettings = GlobalPlayerSettings.getInstance();
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    private void callVideosForPlayer()
    {
        apiManager.getMediaByID(this.param, this.globalID, this.remoteParams, this.playMode, new TransactionHandler()
        {
            // True for modes other than video, videolist, audio, audiolist and live; then the
            // children of a single result become the list items instead of the result itself.
            private boolean isChildMediaAsItemData() {
                return PlayMode.video != TransactionGetMedia.this.playMode && PlayMode.videolist != TransactionGetMedia.this.playMode
                  && PlayMode.audio != TransactionGetMedia.this.playMode && PlayMode.audiolist != TransactionGetMedia.this.playMode
                  && PlayMode.live != TransactionGetMedia.this.playMode;
            }

            @Override
            public void onFail(APIError error)
            {
                Utils.log(TAG, "failed to load media(s)");
                notifyError(errorToJson(error));
            }

            @Override
            public void onSuccess(ApiResponse response)
            {
                List<MediaResult> mediaResults;

                // The response is either one `MediaResult` or an array of them; the two branches
                // differ in container data and where `streamData` comes from.
                if (response.getResult().getClass() == MediaResult.class)
                {
                    MediaResult mr = ((MediaResult) response.getResult());
                    streamData = mr.getStreamdata();
                    mediaResults = new ArrayList<>();
                    // With a global ID the play mode is replaced from the result's stream type
                    // before `getVideoUrlBuilder` runs, so a builder not yet cached matches the
                    // actual media type.
                    if (globalID > 0 && mr.getGeneral().streamtype != null)
                        playMode = Utils.getPlayMode(Streamtype.getSingular(mr.getGeneral().streamtype));
                    MediaResult[] childMedia = null;
                    // Each child entry gets the container as `containerData`, which
                    // `makeMediaList` reads for the auto-shuffle flag.
                    if (isChildMediaAsItemData() && mr.getChildMedia() != null) {
                        childMedia = mr.getChildMedia();
                        mediaResults = new ArrayList<>(Arrays.asList(childMedia));
                    } else
                        mediaResults.add(mr);

                    List<MediaEntry> mediaEntries = new ArrayList<>();

                    for (MediaResult mediaResult : mediaResults)
                    {
                        MediaEntry mediaEntry = mediaResult.toMediaEntry(domainId);
                        mediaEntry.originalResult = mediaResult;
                        if (childMedia != null)
                            mediaEntry.containerData = mr;
                        mediaEntries.add(mediaEntry);
                    }
                    // Scene and chapter lists must be attached before `makeMediaList`, which
                    // copies them into each `Media`.
                    checkChildMedia(mediaEntries);
                    mediaList.addAll(makeMediaList(getVideoUrlBuilder(), mediaEntries));

                    onMediaListAvailable.run();
                    // An empty result list returns here, before the static-mode step, and leaves
                    // `param` unchanged.
                    if (globalID > 0)
                    {
                        if (!mediaResults.isEmpty())
                            param = "" + mediaResults.get(0).getGeneral().getID();
                        else
                            return;
                    }
                    // In static data mode the same entries are built again into separate `Media`
                    // objects for the exit-play list instead of making an exit-play request.
                    if (playModel.getDataMode() == DataMode.STATIC)
                    {
                        checkChildMedia(mediaEntries);
                        exitPlayMediaList.addAll(makeMediaList(getVideoUrlBuilder(), mediaEntries));
                        // Unlike `onMediaListAvailable`, this callback may be unset.
                        if (onExitPlayMediaListAvailable != null)
                            onExitPlayMediaListAvailable.run();
                    }
                }
                else
                {
                    // Array results get no `containerData`, so `makeMediaList` never shuffles
                    // them.
                    MediaResult[] mediaResultsArr = ((MediaResult[]) response.getResult());

                    mediaResults = new ArrayList<>(Arrays.asList(mediaResultsArr));
                    if (!mediaResults.isEmpty())
                    {
                        if (globalID > 0 && mediaResults.get(0).getGeneral().streamtype != null)
                            playMode = Utils.getPlayMode(Streamtype.getSingular(mediaResults.get(0).getGeneral().streamtype));

                        streamData = mediaResults.get(0).getStreamdata();
                    }

                    List<MediaEntry> mediaEntries = new ArrayList<>();

                    for (MediaResult mediaResult : mediaResults)
                    {
                        MediaEntry mediaEntry = mediaResult.toMediaEntry(domainId);
                        mediaEntry.originalResult = mediaResult;
                        mediaEntries.add(mediaEntry);
                    }

                    checkChildMedia(mediaEntries);

                    mediaList.addAll(makeMediaList(getVideoUrlBuilder(), mediaEntries));

                    onMediaListAvailable.run();
                    if (globalID > 0)
                    {
                        if (!mediaResults.isEmpty())
                            param = "" + mediaResults.get(0).getGeneral().getID();
                        else
                            return;
                    }
                    if (playModel.getDataMode() == DataMode.STATIC)
                    {
                        checkChildMedia(mediaEntries);

                        exitPlayMediaList.addAll(makeMediaList(getVideoUrlBuilder(), mediaEntries));

                        if (onExitPlayMediaListAvailable != null)
                            onExitPlayMediaListAvailable.run();
                    }
                }
            }
        });
    }

    /**
     * Goes only one level deep: each entry's children are built, but their own children are not
     * processed. When the play mode is video or videolist, every entry takes the scene path even
     * if it is audio.
     */
    private void checkChildMedia(List<MediaEntry> mediaEntries) {
        for (MediaEntry mediaEntry : mediaEntries)
            if (PlayMode.video == playMode || PlayMode.videolist == playMode || mediaEntry.isVideo()) {
                // child media of videos are scenes
                MediaResult[] childMedia = mediaEntry.originalResult.getChildMedia();

                if (childMedia != null && childMedia.length > 0) {
                    List<MediaEntry> childMediaEntries = new ArrayList<>();
                    for (MediaResult mediaResult : childMedia) {
                        MediaEntry childMediaEntry = mediaResult.toMediaEntry(domainId);
                        childMediaEntry.originalResult = mediaResult;

                        childMediaEntries.add(childMediaEntry);
                    }
                    // A fresh scene builder is made for each entry with children, always with the
                    // smartphone device type rather than the detected one.
                    MediaUrlBuilderBase builderScene = new SceneUrlBuilderVod(useSSL, domain.streamingMix);
                    builderScene.setConnector(Integer.parseInt(domainId));
                    builderScene.setDeviceType(MediaUrlBuilderBase.DeviceType.Smartphone);
                    builderScene.setFilter(this.streamingFilter);
                    mediaEntry.addSceneMediaList(makeMediaList(builderScene, childMediaEntries));
                }
            } else if (PlayMode.audio == playMode || PlayMode.audiolist == playMode || mediaEntry.isAudio()) {
                // child media of audios are chapters
                MediaResult[] childMedia = mediaEntry.originalResult.getChildMedia();
                if (childMedia != null && childMedia.length > 0) {
                    List<MediaEntry> childMediaEntries = new ArrayList<>();
                    for (MediaResult mediaResult : childMedia) {
                        MediaEntry childMediaEntry = mediaResult.toMediaEntry(domainId);
                        childMediaEntry.originalResult = mediaResult;

                        childMediaEntries.add(childMediaEntry);
                    }
                    // Chapters use no URL builder, so `makeMediaList` gives them an empty URL with
                    // DASH and MP4 defaults.
                    mediaEntry.addChapterMediaList(makeMediaList(null, childMediaEntries));
                }
            }
    }

    /**
     * Any exception while Gson serializes the error falls back to its `toString` text.
     */
    private String errorToJson(APIError error)
    {
        try
        {
            return new Gson().toJson(error);
        } catch (Exception je)
        {
            return error.toString();
        }
    }

    /**
     * Remote params take precedence over a global ID. Example: remote params set and `globalID` 5
     * gives `REMOTE`; no remote params and `globalID` 5 gives `GLOBAL`; -1 gives `NORMAL`.
     */
    private MediaSourceType getMediaSourceType()
    {
        if (remoteParams != null)
            return MediaSourceType.REMOTE;
        if (globalID > 0)
            return MediaSourceType.GLOBAL;
        return MediaSourceType.NORMAL;
    }

    /**
     * The builder is stateful: `setMediaEntry` must come before reading URL, protocol and codec
     * for that entry. A null builder yields an empty URL, DASH and MP4.
     */
    public static List<Media> makeMediaList(MediaUrlBuilderBase videoUrlBuilder, List<MediaEntry> mediaEntries)
    {
        List<Media> mediaList = new ArrayList<>();
        boolean shuffled = false;

        for (MediaEntry mediaEntry : mediaEntries)
        {
            if (videoUrlBuilder != null)
                videoUrlBuilder.setMediaEntry(mediaEntry);
            Media media = new Media();

            String urlString = videoUrlBuilder != null ? videoUrlBuilder.getMediaUrl() : "";
            Media.Protocol protocol = videoUrlBuilder != null ? videoUrlBuilder.getMediaProtocol() : Media.Protocol.DASH;
            Media.Codec codec = videoUrlBuilder != null ? videoUrlBuilder.getMediaCodec() : Media.Codec.MP4;
            // Missing container data throws and is ignored, leaving `shuffled` as before; so the
            // last entry with readable container data decides whether the whole list is shuffled.
            try {shuffled = mediaEntry.containerData.getStreamdata().getAutoShuffle() == 1;} catch (Exception ignored) {}
            media.setContainerData(mediaEntry.containerData);
            media.setRuntime(mediaEntry.originalResult.getGeneral().getRuntime());
            media.setProtocol(protocol);
            media.setCodec(codec);
            media.setId(mediaEntry.ID);
            media.setGlobalId(mediaEntry.GID);
            media.setTitle(mediaEntry.title);
            media.setSubtitle(mediaEntry.subtitle);
            media.setHash(mediaEntry.hash);
            media.setRemoteReference(mediaEntry.remoteReference);

            // Channel and description are written again further down, from channel data and from
            // the general section, and those later values win when present.
            media.setChannel(mediaEntry.channel);
            media.setDescription(mediaEntry.description);
            media.setPurpose(mediaEntry.purpose);

            try
            {
                // The catch covers a null URL from the builder; the content URI is then not set
                // here.
                media.setContentUri(Uri.parse(urlString));
            } catch (NullPointerException npe)
            {
                npe.printStackTrace();
            }
            // These integer flags count as true only when greater than zero; zero or negative
            // values give false.
            media.setPay(mediaEntry.isPay > 0);
            media.setFavourite(mediaEntry.inFavourites > 0);
            media.setLike(mediaEntry.isLiked > 0);
            media.setAdMode(mediaEntry.adMode);
            media.setThumb(mediaEntry.thumb);
            media.setThumbDescription(mediaEntry.thumb_description);
            media.setThumbABT(mediaEntry.thumb_abt);
            media.setThumbABTDescription(mediaEntry.thumb_abt_description);
            media.setThumbAction(mediaEntry.thumb_action);
            media.setThumbActionDescription(mediaEntry.thumb_action_description);
            media.setPreview(mediaEntry.preview);
            media.setConnector(mediaEntry.connector);
            media.setSlug(mediaEntry.originalResult.getGeneral().getSlug());
            media.setTeaser(mediaEntry.originalResult.getGeneral().getTeaser());
            media.setType(mediaEntry.originalResult.getGeneral().getType());
            media.setDescription(mediaEntry.originalResult.getGeneral().getDescription());

            media.setProtectionModel(mediaEntry.protectionmodel);
            media.setStreamType(mediaEntry.streamType);

            media.setGeoOk(mediaEntry.geook);
            media.setFskOk(mediaEntry.ageok);
            media.setCommunityOk(mediaEntry.commok);
            media.setDeviceOk(mediaEntry.devok);
            media.setTimeok(mediaEntry.timeok);
            media.setConcurrentOk(mediaEntry.concurrentok);
            media.setUploaded(mediaEntry.uploaded);
            media.setHasAudio(mediaEntry.hasAudio);
            media.setSceneMediaList(mediaEntry.sceneMediaList);
            media.setChapterMediaList(mediaEntry.chapterMediaList);

            if (mediaEntry.originalResult.getStreamdata() != null)
            {
                media.setLandingPage(mediaEntry.originalResult.getStreamdata().getLandingPage());
                media.setBumperRule(mediaEntry.originalResult.getStreamdata().getBumperRule());
                media.setAutoPause(mediaEntry.originalResult.getStreamdata().getAutoPause());
            }
            if (mediaEntry.originalResult.getInteractiondata() != null)
                media.setCanBeLiked(mediaEntry.originalResult.getInteractiondata().getCanBeLiked() == 1);
            if (mediaEntry.originalResult.getImagedata() != null)
                media.setArtwork(mediaEntry.originalResult.getImagedata().getArtwork());
            // Missing channel data throws and is ignored; fields set before the throw keep their
            // new values, the rest keep those from the entry.
            try {
                media.setChannel(mediaEntry.originalResult.getChanneldata().getTitle());
                media.setChannel_id(mediaEntry.originalResult.getChanneldata().getID());
                media.setChannel_adref(mediaEntry.originalResult.getChanneldata().getAdref());
            } catch (Exception ignored) {
            }

            // Suggested elements are copied only when restrictions exist; they are built
            // recursively without a URL builder, so they carry empty URLs.
            if (mediaEntry.restrictions != null) {
                media.setRestrictions(mediaEntry.restrictions);
                if (mediaEntry.suggestedElements != null) {
                    List<MediaEntry> suggestedMediaList = new LinkedList<>();
                    for (MediaEntry suggestedElement : mediaEntry.suggestedElements)
                        suggestedMediaList.add(suggestedElement);
                    media.setSuggestedElements(makeMediaList(null, suggestedMediaList));
                }
            }

            // The original result is kept because the bumper filter and the exit-play request read
            // its general section.
            media.setOriginalResult(mediaEntry.originalResult);
            mediaList.add(media);
        }
        // Shuffling happens once over the finished list, after all entries are built.
        if (shuffled)
            Collections.shuffle(mediaList);
        return mediaList;
    }

    private void runOnUiThread(Runnable runnable)
    {
        mainThreadHandler.post(runnable);
    }

    /**
     * The media source type must be published to the global settings before the request, because
     * it is derived from the constructor's remote params and global ID.
     */
    public void callSessionInit() {
        globalPlayerSettings.mediaSourceType = getMediaSourceType();
        this.sessionInitCalled = true;

        apiManager.performSessionInit(sessionInitTransactionHandler, staticDetailsTransactionHandler);

    }

    /**
     * Episodes get next-in-series; otherwise kids' content gets the kids' list when the domain
     * respects it; otherwise the domain's option is mapped, and "similar", unknown values or a
     * missing domain keep similars. Example: option "reco" while logged out gives
     * `recommendationsfor`.
     */
    public void callVideosForExitPlay(Media currentMedia)
    {
        ExitPlayMediaType mediaType = ExitPlayMediaType.similarsfor;
        if (currentMedia.isEpisode())
            mediaType = ExitPlayMediaType.nextinseries;
        else if (domain != null && domain.respectForKids == 1 && currentMedia.getOriginalResult().getGeneral().getForKids() == 1)
            mediaType = ExitPlayMediaType.forkids;
        else if (domain != null && domain.exitPlayOption != null) {
            switch (domain.exitPlayOption) {
                case "similar":
                default:
                    break;
                case "random":
                    mediaType = ExitPlayMediaType.random;
                    break;
                case "reco":
                    if (globalPlayerSettings.isLoggedIn)
                        mediaType = ExitPlayMediaType.userrecommendations;
                    else
                        mediaType = ExitPlayMediaType.recommendationsfor;
                    break;
                case "topitems":
                    mediaType = ExitPlayMediaType.topitems;
                    break;
                case "forkids":
                    mediaType = ExitPlayMediaType.forkids;
                    break;
                case "picked":
                    mediaType = ExitPlayMediaType.picked;
                    break;
                case "evergreens":
                    mediaType = ExitPlayMediaType.evergreens;
                    break;
                case "latest":
                    mediaType = ExitPlayMediaType.latest;
                    break;
                case "topitemsexternal":
                    mediaType = ExitPlayMediaType.topitemsexternal;
                    break;
            }
        }

        final ExitPlayMediaType finalMediaType = mediaType;
        // Random is used only without a domain; with a domain its value is used even when null.
        String autofillWithMethod = ExitPlayMediaType.random.name();
        if (domain != null)
            autofillWithMethod = domain.autofillWithMethod;

            // Uses the current `param`, which with a global ID is the first loaded media's ID;
            // failures are ignored and the existing exit-play list stays as it was.
            apiManager.getExitDisplayMedia(Streamtype.video, finalMediaType, autofillWithMethod, param, currentMedia.getOriginalResult().getGeneral().getIsUGC() == 1, new TransactionHandler() {
                @Override
                public void onFail(APIError error)
                {
                }

                @Override
                public void onSuccess(ApiResponse response)
                {
                    MediaResult[] mediaResults;
                    mediaResults = ((MediaResult[]) response.getResult());

                    List<MediaEntry> mediaEntries = new ArrayList<>();

                    for (MediaResult mediaResult : mediaResults) {
                        MediaEntry mediaEntry = mediaResult.toMediaEntry(domainId);
                        mediaEntry.originalResult = mediaResult;
                        mediaEntries.add(mediaEntry);
                    }
                    // Clearing in place keeps the same list instance, so a list already returned
                    // by `getExitPlayMediaList` shows the new items.
                    if (exitPlayMediaList == null)
                        exitPlayMediaList = new ArrayList<>();
                    else
                        exitPlayMediaList.clear();
                    checkChildMedia(mediaEntries);
                    // Exit-play items are built without a URL builder, so their content URIs are
                    // empty.
                    exitPlayMediaList.addAll(makeMediaList(null, mediaEntries));
                    // Run without a null check, so the callback must be set before this request
                    // completes.
                    onExitPlayMediaListAvailable.run();
                }
            });
    }

    /**
     * Null until session init succeeds, as are the cast and full ad model maps.
     */
    public AdModel[] getAdModel()
    {
        return adModel;
    }

    public AdModel[] getAdModelCast() {return adModelCast;}

    public Map<String, AdModel[]> getAdModelsFull() {return adModelsFull;}

    public Domain getDomain()
    {
        return domain;
    }

    /**
     * Null until `notifyError` runs; the `onError` callback reads it from here.
     */
    public Exception getError()
    {
        return error;
    }

    public List<Media> getExitPlayMediaList()
    {
        return exitPlayMediaList;
    }

    public General getSessionData()
    {
        return sessionData;
    }

    public MediaResult.StreamData getStreamData()
    {
        return streamData;
    }

    /**
     * The error is stored before posting so that `onError`, running later on the main thread,
     * finds it through `getError`.
     */
    public void notifyError(String text)
    {
        error = new Exception(text);
        runOnUiThread(onError);
    }

    public void setOnError(Runnable onError)
    {
        this.onError = onError;
    }

    public void setOnExitPlayMediaListAvailable(Runnable onExitPlayMediaListAvailable)
    {
        this.onExitPlayMediaListAvailable = onExitPlayMediaListAvailable;
    }

    public void setOnMediaListAvailable(Runnable onMediaListAvailable)
    {
        this.onMediaListAvailable = onMediaListAvailable;
    }

    /**
     * Writes both the global settings and the local field; it affects stream URLs only if called
     * before the cached builder is first made. A non-empty value set before session init keeps the
     * domain filter from replacing it.
     */
    public void setStreamingFilter(String streamingFilter)
    {
        this.globalPlayerSettings.streamingFilter = streamingFilter;
        this.streamingFilter = streamingFilter;
    }

    /**
     * Read only in the session-init success handler, so it must be set before that response to win
     * over the domain filters.
     */
    public void setStreamingFilterDataSaver(String streamingFilter)
    {
        this.streamingFilterDataSaver = streamingFilter;
    }
}
