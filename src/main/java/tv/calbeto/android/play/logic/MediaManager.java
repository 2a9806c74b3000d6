/*
 * Loads playable media lists in three ways (by comma-separated media IDs, by one global media ID,
 * or by remote reference) and passes the results to a caller-supplied ResponseHandler. Each load
 * builds a new TransactionGetMedia, copies the streaming filters into it, registers success,
 * exit-play and error callbacks, and then calls callSessionInit. The success callbacks copy domain
 * data, session data and ad models from the transaction into fields, merge in saved offline
 * entries, and hand the list to the handler. In OFFLINE data mode, saved session data and offline
 * entries answer the request without a transaction. Offline lookups and SDK audio caching only
 * work after setLocalMediaManager has supplied a manager.
 */
package tv.calbeto.android.play.logic;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.NexxPLAY;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.PaymentResponse;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.apiv3.transactions.APIError;
import tv.calbeto.android.play.apiv3.transactions.RemoteParams;
import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;
import tv.calbeto.android.play.device.DeviceManager;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.domain.model.DomainDataBuilder;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.media.LocalMediaUrlBuilder;
import tv.calbeto.android.play.media.VideoUrlBuilderVod;
import tv.calbeto.android.play.model.UserMessages;
import tv.calbeto.android.play.offline.LocalMediaManager;
import tv.calbeto.android.play.offline.OfflineMediaEntry;
import tv.calbeto.android.play.system.NexxPlayModelInterface;
import tv.calbeto.android.play.system.TransactionGetMedia;
import tv.calbeto.android.play.system.cache.configs.GlobalCacheConfigsProvider;
import tv.calbeto.android.play.system.dto.AdModel;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * State is shared across loads: each load replaces the transaction and clears mediaList. The
 * callbacks read the transaction field, so they see whichever transaction was created last.
 */
public class MediaManager implements MediaManagerInterface {
    private static final String TAG = "MediaManager";

    private final NexxPlayModelInterface playModel;
    private final APIManager apiManager;
    private final GlobalPlayerSettings globalPlayerSettings;

    /**
     * Stays null until setLocalMediaManager is called. Until then every offline lookup returns
     * null and OFFLINE mode reports a config error.
     */
    private LocalMediaManager localMediaManager;
    /**
     * Replaced by each getMediaAsync, getGlobalMediaAsync or getRemoteMediaAsync call. It stays
     * null before the first online load, so methods that use it, such as checkMixedMedia, expect a
     * load to have started.
     */
    private TransactionGetMedia transaction;
    /**
     * Set to null when a load starts and filled by the success or failure callbacks. getMediaList
     * can therefore return null while a request is in flight.
     */
    private List<Media> mediaList;
    private List<Media> exitPlayMediaList;
    /**
     * A null value means the next transaction is created with session init requested (see
     * needsSessionInit). It is assigned on every successful load that carries domain data, and in
     * OFFLINE mode from the saved session.
     */
    private DomainData DomainData;
    private General sessionData;
    /**
     * Ad models are only overwritten when a transaction returns non-null values. A later load
     * without ad data keeps the earlier models.
     */
    private AdModel[] adModel;
    private AdModel[] adModelCast;
    private Map<String, AdModel[]> adModelsFull;
    private NexxPLAY.MediaDownloadListenerProvider mediaDownloadListenerProvider;

    /**
     * The filters are copied into each new transaction when it is created. Changing them during a
     * load only affects the next load.
     */
    private String streamingFilter = "";
    private String streamingFilterDataSaver = "";
    /**
     * Passed to every transaction.getMediaList call. overrideBumperMode changes it.
     */
    private boolean bumperEnable = true;

    /**
     * GlobalPlayerSettings is a shared singleton, so the language and data-saver values read and
     * written here are global to the player.
     */
    public MediaManager(@NonNull NexxPlayModelInterface playModel,
                        @NonNull APIManager apiManager) {
        this.playModel = playModel;
        this.apiManager = apiManager;
        this.globalPlayerSettings = GlobalPlayerSettings.getInstance();
    }

    /**
     * Matches the play mode's enum name exactly against each comma-separated entry, with no
     * trimming. For example, "video,audio" matches audio, but "video, audio" does not, because the
     * second entry is " audio". A null or empty streamtypes string never matches.
     */
    private boolean checkAdModelStreamtypes(@NonNull final AdModel adModel, PlayMode playMode) {
        if (adModel.streamtypes != null && !adModel.streamtypes.isEmpty()) {
            final String[] streamtypeslist = adModel.streamtypes.split(",");

            for (String streamType : streamtypeslist) {
                if (streamType.equals(playMode.name())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Nullable
    private List<Media> checkLocalMediaEntry(String domainID, @NonNull final PlayMode playMode,
                                             List<OfflineMediaEntry> offlineMediaEntries, @Nullable final String remoteReference,
                                             @Nullable final List<Media> mediaList) {
        // With offline entries, the local copies take over the content URI, remote reference and
        // original result of remote items that share their ID. Without entries, the list is
        // rebuilt per item from the transaction instead.
        if (offlineMediaEntries != null && !offlineMediaEntries.isEmpty()) {
            // Marks playback as offline for reporting whenever at least one saved entry is used.
            apiManager.getReportingManager().setOfflinePlayback(true);

            final ArrayList<Media> localMedia = new ArrayList<>();

            for (OfflineMediaEntry entry : offlineMediaEntries) {
                final List<Media> media = getMediaFromOfflineMediaEntry(domainID, entry, remoteReference);
                localMedia.addAll(media);
            }

            if (mediaList != null) {
                for (Media local : localMedia) {
                    for (Media remote : mediaList) {
                        // Example: local and remote both have ID 42. The remote item keeps its own
                        // metadata but plays from the local content URI.
                        if (local.getId() == remote.getId()) {
                            remote.setContentUri(local.getContentUri());
                            remote.setRemoteReference(local.getRemoteReference());
                            remote.setOriginalResult(local.getOriginalResult());
                        }
                    }
                }
            }

            // If the remote list is null or empty, for example because no remote result arrived,
            // the local media alone are returned.
            return mediaList == null || mediaList.isEmpty() ? localMedia : mediaList;
        } else {
            // The mediaList argument is not used on this branch: checkMixedMedia reads a fresh
            // list from the transaction. The caller therefore needs a transaction.
            apiManager.getReportingManager().setOfflinePlayback(false);

            // check saved data for mixed media list
            return checkMixedMedia(domainID, remoteReference);
        }
    }

    /**
     * Only a live request whose first media has a connected replaceWith result is changed. That
     * result becomes a one-item VOD list, and the mode switches to video. Any other input is
     * returned as is. mediaList must be non-null because isEmpty is called on it.
     */
    private Pair<List<Media>, PlayMode> checkMediaList(List<Media> mediaList, PlayMode playMode) {
        // check replacewith if streamtype is live
        if (playMode == PlayMode.live && !mediaList.isEmpty()) {
            Media media = mediaList.get(0);
            if (media.hasConnectedReplaceWith()) {

                final MediaResult replaceWithResult = media.getOriginalResult().getConnectedMedia().getReplaceWith();
                if (replaceWithResult != null) {

                    // create mediaEntry from MediaResult
                    final MediaEntry result = replaceWithResult.toMediaEntry(getDomainId());

                    // create list with one mediaEntry
                    final ArrayList<MediaEntry> mediaEntryList = new ArrayList<>();
                    mediaEntryList.add(result);

                    // Falls back to a streaming mix of 0 when no domain data has been loaded yet.
                    final int streamingMix = getDomainData() != null ? getDomainData().streamingMix : 0;

                    // create mixMediaList
                    List<Media> mixMediaList = TransactionGetMedia.makeMediaList(new VideoUrlBuilderVod(
                            GlobalPlayerSettings.getInstance().networkSettings.useSSL, streamingMix), mediaEntryList);
                    // If the replacement list cannot be built, the original live list and mode are
                    // kept.
                    if (mixMediaList != null && !mixMediaList.isEmpty())
                        return new Pair<>(mixMediaList, PlayMode.video);
                }
            }
        }

        return new Pair<>(mediaList, playMode);
    }

    /**
     * Walks the transaction's media in order and swaps each item that has a saved offline entry
     * for its local version. Items without an entry stay remote, so the result mixes local and
     * remote media while keeping the original order.
     */
    @NonNull
    private List<Media> checkMixedMedia(@Nullable final String domainId, @Nullable final String remoteReference) {
        final List<Media> remoteAndLocalMedia = new ArrayList<>();
        final List<Media> media = transaction.getMediaList(bumperEnable);

        for (int i = 0; i < media.size(); ++i) {
            final Media remoteMedia = media.get(i);

            // The lookup tries the numeric ID first and the global ID second. For example, if
            // nothing is saved under "42", the item's global ID is tried before it is left remote.
            OfflineMediaEntry entry = getLocalMediaEntry(String.valueOf(remoteMedia.getId()));
            if (entry == null)
                entry = getLocalMediaEntry(String.valueOf(remoteMedia.getGlobalId()));
            if (entry != null) {
                final List<Media> localMedia = getMediaFromOfflineMediaEntry(domainId, entry, remoteReference);
                for (Media item : localMedia) {
                    // The local items inherit the remote item's container data, which the offline
                    // entry does not carry.
                    item.setContainerData(remoteMedia.getContainerData());
                }
                remoteAndLocalMedia.addAll(localMedia);
            } else {
                remoteAndLocalMedia.add(remoteMedia);
            }
        }

        return remoteAndLocalMedia;
    }

    /**
     * Returns true only in OFFLINE data mode, after the handler has been answered. It then calls
     * exactly one of onMediaDataAvailable or onMediaError. Any other mode returns false so that
     * the caller continues with an online transaction.
     */
    private boolean checkStaticDataMode(@NonNull final ResponseHandler handler, final String domainId,
                                        final PlayMode playMode, final List<OfflineMediaEntry> offlineMediaEntry, final String remoteReference) {
        if (playModel.getDataMode() == DataMode.OFFLINE) {
            Utils.log(TAG, "getRemoteMediaAsync in offline mode.");

            // Tells the handler to use only origin sources for this offline request.
            handler.useOnlyOrigin(true);

            final SessionInitResult initResult =
                    localMediaManager != null ? localMediaManager.getSavedSessionInit() : null;

            // Without a saved session init, nothing can be set up offline, and the request ends
            // with a config error.
            if (initResult != null) {
                apiManager.setSessionID(initResult.getGeneral().getCid());

                // Assigning DomainData here also makes needsSessionInit return false for later
                // online loads.
                DomainData = DomainDataBuilder.createDomainData(initResult.getDomainData());

                // Check if the app is allowed to use the SDK
                if (!InternalUtils.checkRestrictToAppIDs(
                        DomainData.getRestrictToAppIDs(),
                        InternalUtils.getAppContext().getPackageName())) {
                    handler.onMediaError(new RuntimeException("App is not allowed to use the SDK"));
                    return true;
                }

                sessionData = initResult.getGeneral();

                handler.onDomainDataAvailable(DomainData, sessionData, playMode);
                globalPlayerSettings.language = sessionData.getLanguage();

                // Each offline entry becomes a MediaEntry that carries the caller's remote
                // reference. The list is built with LocalMediaUrlBuilder so that URLs point to
                // local files.
                if (offlineMediaEntry != null && !offlineMediaEntry.isEmpty()) {

                    final ArrayList<MediaEntry> entries = new ArrayList<>();
                    MediaResult.StreamData streamData = null;

                    for (OfflineMediaEntry entry : offlineMediaEntry) {
                        final MediaEntry mediaEntry = entry.getMediaResult().toMediaEntry(domainId);
                        mediaEntry.remoteReference = remoteReference;
                        mediaEntry.originalResult = entry.getMediaResult();

                        // Stream data comes from the first entry whose stream data is non-null,
                        // and later entries cannot override it.
                        if (streamData == null)
                            streamData = mediaEntry.originalResult.getStreamdata();
                        entries.add(mediaEntry);
                    }

                    handler.onMediaDataAvailable(TransactionGetMedia.makeMediaList(new LocalMediaUrlBuilder(), entries),
                            streamData);
                    return true;
                }

                // A saved session exists but no requested ID was saved, so the result is "Media
                // not found".
                handler.onMediaError(new Exception("Media not found"));
                return true;
            }

            handler.onMediaError(new Exception(String.format("Config error - %s", DataMode.OFFLINE)));
            return true;
        }

        return false;
    }

    /**
     * Returns null both when no manager is set and when the key has no saved entry.
     */
    private OfflineMediaEntry getLocalMediaEntry(final String key) {
        return localMediaManager != null ? localMediaManager.getSavedMediaData(key) : null;
    }

    @NonNull
    private List<MediaEntry> getMediaEntryListFromOfflineMediaEntry(final String domainId,
                                                                    @NonNull final OfflineMediaEntry offlineMediaEntry,
                                                                    @Nullable final String remoteReference) {
        // Always returns exactly one entry. The original result is attached so that later code can
        // still read the saved API data.
        final ArrayList<MediaEntry> mediaEntryList = new ArrayList<>();

        MediaEntry mediaEntry = offlineMediaEntry.getMediaResult().toMediaEntry(domainId);
        mediaEntry.remoteReference = remoteReference;
        mediaEntry.originalResult = offlineMediaEntry.getMediaResult();

        mediaEntryList.add(mediaEntry);
        return mediaEntryList;
    }

    @NonNull
    private List<Media> getMediaFromOfflineMediaEntry(final String domainId,
                                                      @NonNull final OfflineMediaEntry localMedia, @Nullable final String remoteReference) {
        // Builds local URLs, then passes the list through the transaction's getMediaList with the
        // bumper flag. This requires a non-null transaction.
        final List<Media> mediaList =
                TransactionGetMedia.makeMediaList(
                        new LocalMediaUrlBuilder(),
                        getMediaEntryListFromOfflineMediaEntry(domainId, localMedia, remoteReference));

        apiManager.getReportingManager().setOfflinePlayback(true);

        return transaction.getMediaList(bumperEnable, mediaList);
    }

    /**
     * SDK-side caching in startLoadLocalMedia is offered only for audio.
     */
    private boolean isLocalMediaSupportPlayMode(final PlayMode playMode) {
        if (playMode == PlayMode.audio)
            return true;

        return false;
    }

    // Called when a media has been fetched successfully
    private void onGlobalMediaListAvailable(final ResponseHandler handler, final int globalMediaId,
                                            final String domainId) {
        // Success path for a global-ID load. The play mode defaults to video and is derived from
        // the first media's stream type, but only when domain data arrived and that stream type is
        // non-empty. Offline substitution is then keyed by the global media ID.
        mediaList = transaction.getMediaList(bumperEnable);

        PlayMode playMode = PlayMode.video;

        if (transaction.getDomain() != null) {

            DomainData = DomainDataBuilder.createDomainData(transaction.getDomain());

            // Check if the app is allowed to use the SDK
            if (!InternalUtils.checkRestrictToAppIDs(
                    DomainData.getRestrictToAppIDs(),
                    InternalUtils.getAppContext().getPackageName())) {
                // The app check fails before ad models or media are touched, so the handler gets
                // only this error.
                handler.onMediaError(new RuntimeException("App is not allowed to use the SDK"));
                return;
            }

            // Pushes the domain's session-storage setting into the global cache configuration.
            GlobalCacheConfigsProvider.get().setUseSessionStorage(DomainData.useSessionStorage());

            sessionData = transaction.getSessionData();

            if (mediaList != null && !mediaList.isEmpty() && mediaList.get(0)
                    .getStreamType() != null && !mediaList.get(0)
                    .getStreamType()
                    .isEmpty())
                playMode = Utils.getPlayMode(mediaList.get(0).getStreamType());

            handler.onDomainDataAvailable(DomainData, sessionData, playMode);
        }

        if (transaction.getAdModel() != null)
            adModel = transaction.getAdModel();
        if (transaction.getAdModelCast() != null)
            adModelCast = transaction.getAdModelCast();
        if (transaction.getAdModelsFull() != null)
            adModelsFull = transaction.getAdModelsFull();

        // Gives a list of zero or one entry. If it is empty, checkLocalMediaEntry falls back to
        // per-item mixing from the transaction.
        final OfflineMediaEntry entry = getLocalMediaEntry(String.valueOf(globalMediaId));

        final ArrayList<OfflineMediaEntry> entries = new ArrayList<OfflineMediaEntry>();
        if (entry != null)
            entries.add(entry);

        // A global-ID load has no remote reference, so null is passed.
        mediaList = checkLocalMediaEntry(domainId, playMode, entries,
                null, mediaList);
        handler.onMediaDataAvailable(mediaList, transaction.getStreamData());
    }

    private void onGlobalExitPlayMediaAvailable(@NonNull final ResponseHandler handler) {
        exitPlayMediaList = transaction.getExitPlayMediaList();
        handler.onExitPlayMediaDataAvailable(exitPlayMediaList);
    }

    /**
     * mediaList is refreshed from the failed transaction before the error is reported, so
     * getMediaList reflects whatever the transaction holds.
     */
    private void onGlobalMediaFailure(@NonNull final ResponseHandler handler) {
        mediaList = transaction.getMediaList(bumperEnable);
        handler.onMediaError(transaction.getError());
    }

    // Called when a media has been fetched successfully
    private void onMediaListAvailable(@NonNull final PlayMode playModeMediaQuery,
                                      @NonNull final ResponseHandler handler, @Nullable String domainId, List offlineMediaEntry,
                                      boolean maskRestrictions) {
        // Success path for an ID load. checkMediaList runs once to decide the play mode reported
        // with the domain data, and again after the offline merge. A second run is needed because
        // checkLocalMediaEntry may rebuild the list from the transaction, which drops the first
        // replacement.
        mediaList = transaction.getMediaList(bumperEnable);

        final Pair<List<Media>, PlayMode> mediaListResult = checkMediaList(mediaList, playModeMediaQuery);
        mediaList = mediaListResult.first;
        PlayMode playModeOfMedia = mediaListResult.second;

        if (transaction.getDomain() != null) {

            DomainData = DomainDataBuilder.createDomainData(transaction.getDomain());

            // Check if the app is allowed to use the SDK
            if (!InternalUtils.checkRestrictToAppIDs(
                    DomainData.getRestrictToAppIDs(),
                    InternalUtils.getAppContext().getPackageName())) {
                handler.onMediaError(new RuntimeException("App is not allowed to use the SDK"));
                return;
            }

            GlobalCacheConfigsProvider.get().setUseSessionStorage(DomainData.useSessionStorage());

            sessionData = transaction.getSessionData();

            handler.onDomainDataAvailable(DomainData, sessionData, playModeOfMedia);
            // sessionData must be non-null whenever domain data is present, because its language
            // is read right away.
            globalPlayerSettings.language = sessionData.getLanguage();
        }

        if (transaction.getAdModel() != null)
            adModel = transaction.getAdModel();
        if (transaction.getAdModelCast() != null)
            adModelCast = transaction.getAdModelCast();
        if (transaction.getAdModelsFull() != null)
            adModelsFull = transaction.getAdModelsFull();

        // The merge gets the requested play mode, not the one that checkMediaList may have
        // switched to.
        mediaList = checkLocalMediaEntry(domainId, playModeMediaQuery, offlineMediaEntry, null, mediaList);
        final List<Media> list = checkMediaList(mediaList, playModeMediaQuery).first;
        mediaList = list;

        // Only the first media is checked. All flags start as true, so media without restrictions
        // plays. In this class, maskRestrictions is true only in STATIC data mode.
        if (maskRestrictions && list.size() > 0) {
            boolean allowPlay = true;
            boolean isCountry = true;
            boolean isTime = true;
            boolean isReady = true;

            final Media media = list.get(0);

            if (media.getRestrictions() != null) {
                // The connector data must list this domain, or play is refused. The value "own"
                // also requires the media's connector to equal this domain. For example, domain
                // "123" with {"123":"own"} and connector "456" is refused.
                if (media.getRestrictions().connectordata.containsKey(playModel.getDomainId())) {
                    String cData = media.getRestrictions().connectordata.get(playModel.getDomainId());
                    if (cData != null && cData.equals("own")) {
                        allowPlay = media.getConnector().equals(playModel.getDomainId());
                    }
                } else {
                    allowPlay = false;
                }

                final MediaEntry.Restrictions.GateWayData gatewaydata = media.getRestrictions().gatewaydata;
                // The gateway times are compared in Unix seconds.
                final long epoch = System.currentTimeMillis() / 1000;

                if (DeviceManager.getInstance().isTV()) {
                    // An until value of 0 means no end date. For example, until=0, from=1000,
                    // ready=1 and a later current time passes on TV.
                    isCountry = gatewaydata.tv.until == 0 || gatewaydata.tv.until >= epoch;
                    isReady = gatewaydata.tv.ready > 0;
                    isTime = gatewaydata.tv.from <= epoch;
                } else if (DeviceManager.getInstance().isCar()) {
                    // Without car gateway data, all checks fail on a car device.
                    if (gatewaydata.car == null) {
                        allowPlay = false;
                        isCountry = false;
                        isTime = false;
                        isReady = false;
                    } else {
                        isCountry = gatewaydata.car.until == 0 || gatewaydata.car.until >= epoch;
                        isReady = gatewaydata.car.ready > 0;
                        isTime = gatewaydata.car.from <= epoch;
                    }
                } else if (DeviceManager.getInstance().isChromeOS() || DeviceManager.getInstance().isWindows()) {
                    isCountry = gatewaydata.desktop.until == 0 || gatewaydata.desktop.until >= epoch;
                    // Desktop and mobile require ready to equal exactly 2, while TV and car accept
                    // any positive ready value.
                    isReady = gatewaydata.desktop.ready == 2;
                    isTime = gatewaydata.desktop.from <= epoch;
                } else {
                    isCountry = gatewaydata.mobile.until == 0 || gatewaydata.mobile.until >= epoch;
                    isReady = gatewaydata.mobile.ready == 2;
                    isTime = gatewaydata.mobile.from <= epoch;
                }
            }

            if (allowPlay && isReady && isTime && isCountry) {
                handler.onMediaDataAvailable(mediaList, transaction.getStreamData());
                // The exit-play callback is registered only after the restriction check passes. In
                // STATIC mode this is the only registration, because getMediaAsync skips it there.
                transaction.setOnExitPlayMediaListAvailable(() -> onExitPlayMediaAvailable(handler));
            } else {
                // A failed restriction check reports the user-facing fraud message rather than a
                // specific reason.
                handler.onMediaError(new Exception(UserMessages.getInstance().getFraudMessage()));
            }
        } else {
            // Without the restriction check, the list goes out right away, and exit-play handling
            // is whatever the caller registered.
            handler.onMediaDataAvailable(mediaList, transaction.getStreamData());
        }
    }

    /**
     * Stores the transaction's exit-play list and forwards it unchanged.
     */
    private void onExitPlayMediaAvailable(@NonNull final ResponseHandler handler) {
        exitPlayMediaList = transaction.getExitPlayMediaList();
        handler.onExitPlayMediaDataAvailable(exitPlayMediaList);
    }

    private void onMediaFailure(@NonNull final ResponseHandler handler) {
        mediaList = transaction.getMediaList(bumperEnable);
        handler.onMediaError(transaction.getError());
    }

    // Called when a media has been fetched successfully
    private void onRemoteMediaListAvailable(@NonNull final ResponseHandler handler,
                                            final PlayMode playMode, final String domainId, final List offlineMediaEntryList,
                                            final String remoteReference) {
        // Success path for a remote-reference load. The caller's play mode is reported unchanged,
        // and the remote reference is attached to any local copies that the merge produces.
        mediaList = transaction.getMediaList(bumperEnable);

        if (transaction.getDomain() != null) {

            DomainData = DomainDataBuilder.createDomainData(transaction.getDomain());

            // Check if the app is allowed to use the SDK
            if (!InternalUtils.checkRestrictToAppIDs(
                    DomainData.getRestrictToAppIDs(),
                    InternalUtils.getAppContext().getPackageName())) {
                handler.onMediaError(new RuntimeException("App is not allowed to use the SDK"));
                return;
            }

            sessionData = transaction.getSessionData();

            handler.onDomainDataAvailable(DomainData, sessionData, playMode);
            // Requires non-null session data when domain data is present, as in the other success
            // paths.
            globalPlayerSettings.language = sessionData.getLanguage();
        }

        if (transaction.getAdModel() != null)
            adModel = transaction.getAdModel();
        if (transaction.getAdModelCast() != null)
            adModelCast = transaction.getAdModelCast();
        if (transaction.getAdModelsFull() != null)
            adModelsFull = transaction.getAdModelsFull();

        mediaList = checkLocalMediaEntry(domainId, playMode, offlineMediaEntryList,
                remoteReference, mediaList);
        handler.onMediaDataAvailable(mediaList, transaction.getStreamData());
    }

    /**
     * The handler receives the suggested elements collected from each loaded media, not the
     * transaction's exit-play list, although that list is still stored in exitPlayMediaList. The
     * loop expects mediaList to be non-null.
     */
    private void notifyExitPlaySuggestions(@NonNull final ResponseHandler handler) {
        final ArrayList<Media> suggestions = new ArrayList<>();

        for (Media media : mediaList) {
            List<Media> elements = media.getSuggestedElements();
            if (elements != null)
                suggestions.addAll(elements);
        }

        exitPlayMediaList = transaction.getExitPlayMediaList();
        handler.onExitPlayMediaDataAvailable(suggestions);
    }

    private void notifyRemoteExitPlayMedia(@NonNull final ResponseHandler handler) {
        exitPlayMediaList = transaction.getExitPlayMediaList();
        handler.onExitPlayMediaDataAvailable(exitPlayMediaList);
    }

    private void onRemoteMediaFailure(@NonNull final ResponseHandler handler) {
        mediaList = transaction.getMediaList(bumperEnable);
        handler.onMediaError(transaction.getError());
    }

    /**
     * A session init is requested until domain data has been stored once. Nothing in this class
     * resets it to null.
     */
    private boolean needsSessionInit() {
        return DomainData == null;
    }

    /**
     * The checks run in a fixed order: free media validate at once, STATIC mode fails with "pay",
     * OMNIA validates, and only then is the API asked. That API call happens only when
     * media.isPay() is also true.
     */
    @Override
    public void checkPayStatusAsync(@NonNull final Media media, @NonNull final Streamtype streamtype,
                                    @NonNull final DataMode dataMode, @NonNull final PayStatusResponseHandler payStatusResponseHandler) {
        // media doesn't need payment status
        if (media.getOriginalResult().getGeneral().getIsPay() == 0) {
            payStatusResponseHandler.onValidated("");
            return;
        }

        if (dataMode.equals(DataMode.STATIC)) {
            payStatusResponseHandler.onFailed("pay");
            return;
        }

        if (playModel.isOMNIA()) {
            payStatusResponseHandler.onValidated("");
            return;
        }

        // check media needs payment status
        final boolean isPay = media.isPay();
        Utils.log(TAG, "MEDIA NEEDS PAYMENT STATUS");

        if (isPay) {
            apiManager.getPayStatus(media.getId(), streamtype, new TransactionHandler() {
                @Override
                public void onFail(APIError error) {
                    Utils.log(TAG, "Payment status fail");
                    // The server's error hint is preferred. If no response arrived, the exception
                    // message is used instead.
                    payStatusResponseHandler.onFailed(error.getResponse() != null ?
                            error.getResponse().getMetadata().getErrorhint() : error.getException().getMessage());
                }

                @Override
                public void onSuccess(ApiResponse response) {
                    Utils.log(TAG, "Payment status success");
                    PaymentResponse paymentResponse = (PaymentResponse) response.getResult();
                    Utils.log(TAG, "Payment STATUS " + paymentResponse.getItemstate().getStatus() + "- REASON " +
                            paymentResponse.getItemstate().getReason());
                    // Status 1 validates with the server's reason, status 0 fails with "pay", and
                    // any other status fails with the server's reason.
                    if (paymentResponse.getItemstate().getStatus() == 1) {
                        payStatusResponseHandler.onValidated(paymentResponse.getItemstate().getReason());
                    } else if (paymentResponse.getItemstate().getStatus() == 0) {
                        payStatusResponseHandler.onFailed("pay");
                    } else {
                        payStatusResponseHandler.onFailed(paymentResponse.getItemstate().getReason());
                    }
                }
            });
        } else {
            payStatusResponseHandler.onValidated("");
        }
    }

    @Nullable
    @Override
    public AdModel getAdModel(PlayMode playMode) {
        // The play mode is first mapped by overridePlayMode. The first ad model whose streamtypes
        // contain that name wins, so array order decides between overlapping models.
        if (adModel != null) {
            PlayMode playModeCheckAdModel = InternalUtils.overridePlayMode(playMode);

            for (AdModel adModel : this.adModel) {
                if (checkAdModelStreamtypes(adModel, playModeCheckAdModel))
                    return adModel;
            }
        }

        return null;
    }

    @Nullable
    @Override
    public AdModel[] getAdModelCast() {
        return adModelCast;
    }

    @Nullable
    @Override
    public Map<String, AdModel[]> getAdModelsFull() {
        return adModelsFull;
    }

    @NonNull
    public APIManager getApiManager() {
        return apiManager;
    }

    @NonNull
    @Override
    public String getCid() {
        return playModel.getCid();
    }

    @Nullable
    @Override
    public DomainData getDomainData() {
        return DomainData;
    }

    @NonNull
    @Override
    public String getDomainId() {
        return playModel.getDomainId();
    }

    @Override
    public void getGlobalMediaAsync(@NonNull String cid, @NonNull String domainId, int globalMediaId,
                                    boolean maskRestrictions,
                                    @NonNull MediaManagerInterface.ResponseHandler handler) {

        // Integer.parseInt throws NumberFormatException if domainId is not numeric, before any
        // transaction exists.
        apiManager.setDomainID(Integer.parseInt(domainId));
        transaction = new TransactionGetMedia(apiManager, playModel,
                cid, domainId, globalMediaId, maskRestrictions, needsSessionInit());

        transaction.setStreamingFilter(streamingFilter);
        transaction.setStreamingFilterDataSaver(streamingFilterDataSaver);

        // Clearing the list here means getMediaList never returns the previous load's media while
        // this one runs.
        mediaList = null;

        transaction.setOnMediaListAvailable(() -> onGlobalMediaListAvailable(handler, globalMediaId, domainId));
        transaction.setOnExitPlayMediaListAvailable(() -> onGlobalExitPlayMediaAvailable(handler));
        transaction.setOnError(() -> onGlobalMediaFailure(handler));

        // All callbacks are registered before callSessionInit, so no result arrives without a
        // handler.
        transaction.callSessionInit();
    }

    @Override
    public void getMediaAsync(String cid, String domainId, PlayMode playMode, String mediaIds,
                              boolean maskRestrictions, MediaManagerInterface.ResponseHandler handler) {
        // The domain ID is applied before the private overload runs, so even OFFLINE requests set
        // it.
        apiManager.setDomainID(Integer.parseInt(domainId));
        getMediaAsync(cid, domainId, playMode, mediaIds, handler, maskRestrictions);
    }

    /**
     * The IDs are split on commas, and each one is looked up offline; for example, "12,34" checks
     * "12" and "34". OFFLINE mode is answered locally, and other modes start a transaction that
     * carries the found entries.
     */
    private void getMediaAsync(String cid, String domainId, PlayMode playMode, String mediaIds,
                               @NonNull MediaManagerInterface.ResponseHandler handler, boolean maskRestrictions) {
        final ArrayList<OfflineMediaEntry> offlineMediaEntries = new ArrayList<>();

        // search in offline media first
        final String[] ids = mediaIds.split(",");

        for (String id : ids) {
            final OfflineMediaEntry entry = getLocalMediaEntry(id);
            if (entry != null)
                offlineMediaEntries.add(entry);
        }

        if (checkStaticDataMode(handler, domainId, playMode, offlineMediaEntries, null))
            return;

        transaction = new TransactionGetMedia(apiManager, playModel, cid, domainId, playMode, mediaIds,
                maskRestrictions, needsSessionInit());

        transaction.setStreamingFilter(streamingFilter);
        transaction.setStreamingFilterDataSaver(streamingFilterDataSaver);

        mediaList = null;

        // restrictions are only checked for static data
        final boolean isStaticDataMode = playModel.getDataMode() == DataMode.STATIC;

        // The found offline entries are captured here and merged when the remote list arrives.
        transaction.setOnMediaListAvailable(() -> onMediaListAvailable(playMode, handler, domainId,
                offlineMediaEntries, isStaticDataMode));
        // Outside STATIC mode, exit-play results become the media's suggestions. In STATIC mode,
        // registration waits until onMediaListAvailable has passed the restrictions.
        if (!isStaticDataMode)
            transaction.setOnExitPlayMediaListAvailable(() -> notifyExitPlaySuggestions(handler));
        transaction.setOnError(() -> onMediaFailure(handler));
        transaction.callSessionInit();
    }

    @Override
    public List<Media> getMediaList() {
        return mediaList;
    }

    @Override
    public void getRecommendationsAsync(@Nullable Media media) {
        // Does nothing before the first online load has created a transaction.
        if (transaction != null)
            transaction.callVideosForExitPlay(media);
    }

    @Override
    public void getRemoteMediaAsync(String cid, String domainId, String remoteReference,
                                    PlayMode playMode, String remotePlayRefKeyConfig, boolean maskRestrictions,
                                    MediaManagerInterface.ResponseHandler responseHandler) {
        // Each comma-separated reference is looked up offline as a key; for example, "a,b" checks
        // "a" and "b". The domain ID is applied only after the OFFLINE check, so offline requests
        // never parse it.
        final ArrayList<OfflineMediaEntry> offlineMediaEntries = new ArrayList<>();

        // search in offline media first
        final String[] refs = remoteReference.split(",");

        for (String ref : refs) {
            final OfflineMediaEntry entry = getLocalMediaEntry(ref);
            if (entry != null)
                offlineMediaEntries.add(entry);
        }

        if (checkStaticDataMode(responseHandler, domainId, playMode, offlineMediaEntries,
                remoteReference))
            return;

        apiManager.setDomainID(Integer.parseInt(domainId));
        transaction = new TransactionGetMedia(apiManager, playModel, cid, domainId,
                new RemoteParams(remoteReference, remotePlayRefKeyConfig),
                playMode, maskRestrictions, needsSessionInit());

        transaction.setStreamingFilter(streamingFilter);
        transaction.setStreamingFilterDataSaver(streamingFilterDataSaver);

        mediaList = null;

        transaction.setOnMediaListAvailable(() -> onRemoteMediaListAvailable(responseHandler, playMode, domainId,
                offlineMediaEntries, remoteReference));
        transaction.setOnExitPlayMediaListAvailable(() -> notifyRemoteExitPlayMedia(responseHandler));
        transaction.setOnError(() -> onRemoteMediaFailure(responseHandler));
        transaction.callSessionInit();
    }

    @Override
    public int getVastMinimalDistance(@NonNull PlayMode playMode) {
        final AdModel adModel = getAdModel(playMode);

        // Returns -1 when no ad model matches the play mode.
        return adModel != null ? adModel.vast_minimal_distance : -1;
    }

    @Override
    public void overrideBumperMode(int bumperMode) {
        // Only 0 disables bumpers, and any other value, such as 2, enables them. This affects
        // later getMediaList calls.
        bumperEnable = bumperMode == 0 ? false : true;
    }

    @Override
    public void setLocalMediaManager(final @Nullable LocalMediaManager localMediaManager) {
        this.localMediaManager = localMediaManager;
    }

    @Override
    public void setMediaDownloadListenerProvider(
            @NonNull NexxPLAY.MediaDownloadListenerProvider mediaDownloadListenerProvider) {
        this.mediaDownloadListenerProvider = mediaDownloadListenerProvider;
    }

    @Override
    public void setStreamingFilter(@NonNull String streamingFilter) {
        this.streamingFilter = streamingFilter;
    }

    @Override
    public void setStreamingFilterDataSaver(@NonNull String streamingFilterDataSaver) {
        this.streamingFilterDataSaver = streamingFilterDataSaver;
    }

    /**
     * The lookup order is: mediaId when positive; otherwise globalId, but only if both globalId
     * and remoteReference are non-empty; otherwise altMediaId when positive. For example, mediaId
     * 0, globalId "g1", an empty remoteReference and altMediaId 7 look up "7".
     */
    @Override
    public void startLoadLocalMedia(@NonNull final PlayMode playMode, int mediaId, String globalId,
                                    int altMediaId, @Nullable final String remoteReference) {
        OfflineMediaEntry entry = null;

        if (mediaId > 0) {
            entry = getLocalMediaEntry(String.valueOf(mediaId));
        } else if (!TextUtils.isEmpty(globalId) && !TextUtils.isEmpty(remoteReference)) {
            entry = getLocalMediaEntry(globalId);
        } else if (altMediaId > 0) {
            entry = getLocalMediaEntry(String.valueOf(altMediaId));
        }

        // no local saved file and sdk-caching enabled
        if (entry == null && DomainData != null &&
                DomainData.useAudioCachingInSDK == 1 && isLocalMediaSupportPlayMode(playMode)
                && localMediaManager != null && !globalPlayerSettings.useDataSaver) {

            localMediaManager.setDomainData(DomainData);
            localMediaManager.setSessionData(sessionData);
            // sessionData is assigned together with DomainData in every path, so it is set
            // whenever this branch runs.
            globalPlayerSettings.language = sessionData.getLanguage();

            // The stream type is derived from the play mode's name. The download listener is
            // optional and is obtained from the provider with a null first argument.
            localMediaManager.startDownloadLocalMedia(mediaId, globalId, altMediaId,
                    Utils.getStreamType(playMode.name()), remoteReference, mediaDownloadListenerProvider != null ?
                            mediaDownloadListenerProvider.get(null, playMode.name()) : null);
        }
    }
}
