/*
 * Manages media downloaded for offline playback and the session state needed to play it without a
 * network. All bookkeeping lives in one private SharedPreferences file, stored as Gson JSON and
 * plain values. initForDomainAndUser runs the session init through APIManager and caches the
 * result and the domain token; when the request fails it falls back once to the cached init, and
 * the resulting session and domain data gate later downloads. A download fetches the media record,
 * asks the API to prepare the download and lets AudioDownloadManager fetch the file and
 * thumbnails. It then records the file in a list of numeric ids, a map from
 * "type/provider/reference" keys to ids, a JSON entry and two size values, and the deletion,
 * listing and lookup methods read these same stores back, resolving entries saved under either an
 * id or a reference.
 */
package tv.calbeto.android.play.offline;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.APIManager;
import tv.calbeto.android.play.apiv3.responses.ApiResponse;
import tv.calbeto.android.play.apiv3.responses.impls.MediaDownloadResult;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.apiv3.responses.session.SessionInitResult;
import tv.calbeto.android.play.apiv3.transactions.APIError;
import tv.calbeto.android.play.apiv3.transactions.RemoteParams;
import tv.calbeto.android.play.apiv3.transactions.TransactionHandler;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.domain.model.DomainDataBuilder;
import tv.calbeto.android.play.media.AudioUrlBuilder;
import tv.calbeto.android.play.system.dto.MediaEntry;
import tv.calbeto.android.play.util.AudioUtils;
import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

public class LocalMediaManager {
    /**
     * Tag passed to Utils.log for every message logged by this class.
     */
    private static final String TAG = LocalMediaManager.class.getName();

    /**
     * Name of the private preferences file that holds the session cache, domain token, download
     * lists and per-media entries written by this class.
     */
    private static final String SHARED_PREFS_OFFLINE = "SHARED_PREFS_OFFLINE";
    private static final String SHARED_PREFS_INITFLASH = "SHARED_PREFS_INITFLASH";
    private static final String SHARED_PREFS_DOMAIN_SECRET = "SHARED_PREFS_DOMAIN_SECRET";
    /**
     * Prefix for a media's saved OfflineMediaEntry JSON; the suffix is either the numeric media id
     * or the caller's reference id, depending on what the download was given.
     */
    private static final String SHARED_PREFS_MEDIA_DATA = "SHARED_PREFS_MEDIA_DATA";
    /**
     * Prefixes for the downloaded file size and the byte length of the saved entry JSON, both
     * suffixed with the numeric media id.
     */
    private static final String SHARED_PREFS_MEDIA_MEDIA_SIZE = "SHARED_PREFS_MEDIA_SIZE_MEDIA_SIZE";
    private static final String SHARED_PREFS_MEDIA_SIZE_MEDIA_ENTRY_SIZE = "SHARED_PREFS_MEDIA_SIZE_MEDIA_ENTRY_SIZE";
    /**
     * Key of the JSON int array of downloaded media ids; the next key holds the JSON map from
     * preference keys to those ids.
     */
    private static final String SHARED_PREFS_OFFLINE_DOWNLOADED_IDS = "SHARED_PREFS_OFFLINE_DOWNLOADED_IDS";
    private static final String SHARED_PREFS_OFFLINE_DOWNLOADED_REFERENCES = "SHARED_PREFS_OFFLINE_DOWNLOADED_REFERENCES";
    private static final String SHARED_PREFS_OFFLINE_CONFIG = "SHARED_PREFS_OFFLINE_CONFIG";

    /**
     * Set by the last session init or by the setters; startDownloadLocalMedia dereferences both
     * this and domainData, so one of these must have run first.
     */
    private General sessionData;
    private DomainData domainData;
    private AudioDownloadManager audioDownloadManager;
    private Context context;
    /**
     * Set once the cached session init has been replayed after a failed request, so that replay
     * happens at most once per instance.
     */
    private boolean wasOffline = false;
    /**
     * Shared API client; initForDomainAndUser sets its user hash, domain id and domain token.
     */
    private APIManager apiManager;

    public void setSessionData(General sessionData) {
        this.sessionData = sessionData;
    }

    public void setDomainData(DomainData domainData) {
        this.domainData = domainData;
    }

    /**
     * The download manager gets the same context used here for preferences and file deletion.
     */
    public LocalMediaManager(Context context, APIManager apiManager) {
        audioDownloadManager = new AudioDownloadManager(context);
        this.context = context;
        this.apiManager = apiManager;
    }

    /**
     * Initializes the session for the given domain id and user hash.
     *
     * @param domainId domain id
     * @param userHash user hash
     * @param callback initialization callback
     */
    public void initForDomainAndUser(final int domainId,
                                     final String userHash,
                                     final OfflineCallback callback) {
        // Both values are set before performSessionInit is called at the end of this method.
        apiManager.setUserHash(userHash);
        apiManager.setDomainID(domainId);

        // Domain secret saved by an earlier session init, empty if there is none
        final String domainToken = getDomainToken();

        // The challenge handler ignores both outcomes; only sessionInitHandler reaches the
        // callback.
        TransactionHandler challengeHandler = new TransactionHandler() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // Noop
            }

            @Override
            public void onFail(APIError error) {
                // Noop
            }
        };

        final TransactionHandler sessionInitHandler = new TransactionHandler() {
            @Override
            public void onFail(APIError e) {
                Utils.log(TAG, "Error in retrieving session data");
                e.getException().printStackTrace();
                // When the session init fails, the last saved init result is replayed through
                // onSuccess, which saves it again and repeats the app id check. wasOffline limits
                // this to one replay per manager instance. With no saved init, or after that
                // replay, the callback's onFail runs.
                SessionInitResult savedSessionInit = getSavedSessionInit();
                if (savedSessionInit != null && !wasOffline) {
                    wasOffline = true;
                    ApiResponse response = new ApiResponse(savedSessionInit);
                    // The cached data is applied here as well as in onSuccess so that the app id
                    // check can refuse it before the replay.
                    sessionData = savedSessionInit.getGeneral();
                    domainData = DomainDataBuilder.createDomainData(savedSessionInit.getDomainData());
                    String packageName = InternalUtils.getAppContext().getPackageName();
                    if (!InternalUtils.checkRestrictToAppIDs(domainData.getRestrictToAppIDs(), packageName)) {
                        callback.onFail();
                        return;
                    }

                    this.onSuccess(response);
                } else {
                    callback.onFail();
                }
            }

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                SessionInitResult result = (SessionInitResult) apiResponse.getResult();
                // The result is cached before any check, so a later failed init can replay it; a
                // replayed result is written back as it is.
                saveSessionInit(result);
                sessionData = result.getGeneral();
                domainData = DomainDataBuilder.createDomainData(result.getDomainData());
                String packageName = InternalUtils.getAppContext().getPackageName();
                // A package name not allowed by the domain's app id restriction ends in
                // callback.onFail, and the token step below is skipped.
                if (!InternalUtils.checkRestrictToAppIDs(domainData.getRestrictToAppIDs(), packageName)) {
                    callback.onFail();
                    return;
                }

                // domainToken was read before the request started. A stored token is pushed onto
                // the API manager; with none stored, the token the API manager holds after init is
                // saved, so the first successful init fixes the token that later inits reuse.
                if (domainToken.length() > 0) {
                    apiManager.setDomainToken(domainToken);
                } else {
                    saveDomainSecret(apiManager.getDomainToken());
                }
                callback.onSuccess();
            }
        };

        apiManager.performSessionInit(sessionInitHandler, challengeHandler);
    }

    /**
     * A numeric reference also serves as the media id ("123" gives 123, "abc" gives -1), and
     * globalId is always -1, so a non-numeric reference is matched against earlier downloads only
     * through its reference key.
     */
    public void startDownloadLocalMedia(final String mediaReferenceId, final Streamtype streamType, String provider, final SingleDownloadListener listener) {
        int mediaId = -1;
        try {
            mediaId = Integer.parseInt(mediaReferenceId);
        } catch (NumberFormatException e) {
            // Noop
        }
        startDownloadLocalMedia(mediaId, mediaReferenceId, -1, streamType, provider, listener);
    }

    /**
     * Fetches the media record, checks that offline play is allowed, prepares the download, skips
     * it when the media is already recorded, and otherwise downloads and records the file. Every
     * outcome reaches a non-null listener through onProgress, onDone or onFail; the three
     * permission failures and both API failures arrive as onFail with the exception message.
     */
    public void startDownloadLocalMedia(final int mediaId,
                                        final String mediaReferenceId,
                                        final int globalId,
                                        final Streamtype streamType,
                                        final String provider,
                                        final SingleDownloadListener listener) {
        Utils.log(TAG, "startDownloadLocalMedia");

        final TransactionHandler mediaHandler = new TransactionHandler() {

            @Override
            public void onSuccess(ApiResponse mediaResponse) {
                final MediaResult responseResult = (MediaResult) mediaResponse.getResult();
                // Three gates, in order: the domain must allow local media, an anonymous session
                // (uid 0 or less) needs the anonymous flag, and the media must be
                // offline-playable. Each failure goes through this handler's own onFail so the
                // listener gets the message.
                if (domainData.localMediaSupported != 1) {
                    Utils.log(TAG, "localMediaSupported: false");
                    this.onFail(new APIError(new RuntimeException("localMediaSupported: false")));
                    return;
                }
                if (sessionData.getUid() <= 0 && domainData.localMediaAnonymousSupported != 1) {
                    Utils.log(TAG, "localMediaAnonymousSupported: false, loggedin: false");
                    this.onFail(new APIError(new RuntimeException("localMediaAnonymousSupported: false, loggedin: false")));
                    return;
                }
                if (responseResult.getInteractiondata().getCanBePlayedOffline() != 1) {
                    Utils.log(TAG, "getCanBePlayedOffline: false");
                    this.onFail(new APIError(new RuntimeException("getCanBePlayedOffline: false")));
                    return;
                }

                // The media URL is built before the prepare call; the final download callback
                // captures it together with responseResult and mediaResponse.
                final MediaEntry m = responseResult.toMediaEntry(String.valueOf(apiManager.getDomainID()));
                final AudioUrlBuilder aub = new AudioUrlBuilder(true, domainData.streamingMix);
                aub.setMediaEntry(m);

                // Prepare the media file download
                final String mediaUrl = aub.getMediaUrl();
                // The prepare request uses the API's numeric id from the response, not the
                // caller's mediaId, and it is sent before the already-downloaded checks below run.
                apiManager.performPrepareMediaDownload(responseResult.getGeneral().getID(), streamType, new TransactionHandler() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        // The id list and reference map are read only once the prepare response
                        // arrives, so a download that finished in between is seen.
                        int[] downloadedIDs = getCurrentDownloadedIDs();
                        final Map<String, Integer> downloadedReferences = getCurrentDownloadedReferences();
                        ArrayList<Integer> downloadedIDsAL = new ArrayList<Integer>() {{
                            for (int i : downloadedIDs) {
                                add(i);
                            }
                        }};


                        try {
                            int _mid = mediaId;
                            // The numeric check runs when either id is positive and matches either
                            // one against the stored list. Example: mediaId 123 with 123 stored
                            // ends here with progress 100 and onDone, and no file is fetched.
                            if (_mid > 0 || globalId > 0) {
                                // Check if we have the media id in our downloaded list
                                if (downloadedIDsAL.contains(_mid) || downloadedIDsAL.contains(globalId)) {
                                    Utils.log(TAG, "file exists already");

                                    if (listener != null) {
                                        listener.onProgress(100.f);
                                        listener.onDone();
                                    }
                                    return; // We are done here.
                                }
                            }
                        } catch (NumberFormatException e) {
                            // Noop
                        }

                        // The reference check uses the exact key built from the caller's
                        // reference, type and provider; a null provider with reference "123" gives
                        // type + "//123".
                        if (downloadedReferences.containsKey(getMediaPreferenceKey(mediaReferenceId, streamType, provider))) {
                            Utils.log(TAG, "file exists already");

                            if (listener != null) {
                                listener.onProgress(100.f);
                                listener.onDone();
                            }
                            return; // We are done here.
                        }

                        Utils.log(TAG, "Success in startMediaDownload");

                        // The prepare result carries the operation id that finishMediaDownload
                        // reports at the end.
                        final MediaDownloadResult downloadresult = (MediaDownloadResult) response.getResult();
                        // Initiate the download
                        audioDownloadManager.download(
                                mediaUrl,
                                new FileDownload.FileDownloadListener() {
                                    @Override
                                    public void onDone(String filename, int fileSize) {
                                        Utils.log(TAG, "Download onDone: filename: " + filename + ", size: " + fileSize);

                                        // The list is read again because other downloads may have
                                        // changed it while this file was fetched; the new id goes
                                        // into the last slot of a copy that is one element longer.
                                        int[] downloadedIDs = getCurrentDownloadedIDs();
                                        downloadedIDs = Arrays.copyOf(downloadedIDs, downloadedIDs.length + 1);
                                        int actualID = responseResult.getGeneral().getID();
                                        // With a positive globalId the API's global id is recorded
                                        // instead of the media id; actualID then keys the id list,
                                        // the size values and finishMediaDownload.
                                        if (globalId > 0) {
                                            actualID = responseResult.getGeneral().getGID();
                                            downloadedIDs[downloadedIDs.length - 1] = actualID;
                                        } else {
                                            downloadedIDs[downloadedIDs.length - 1] = actualID;
                                        }
                                        setCurrentDownloadedIDs(downloadedIDs);
                                        // Also save a reference mapping under reference_id + provider => id for later clean up
                                        Map<String, Integer> downloadedReferences = getCurrentDownloadedReferences();
                                        // The map key uses the caller's reference when either it
                                        // or the provider is given; only when both are null is it
                                        // built from actualID, for example type + "//17".
                                        if (mediaReferenceId != null || provider != null) {
                                            downloadedReferences.put(
                                                    getMediaPreferenceKey(mediaReferenceId, streamType, provider),
                                                    actualID);
                                        } else {
                                            downloadedReferences.put(
                                                    getMediaPreferenceKey(String.valueOf(actualID), streamType, null),
                                                    actualID);
                                        }
                                        setCurrentDownloadedReferences(downloadedReferences);

                                        // The media record fetched at the start supplies the three
                                        // thumbnails and the entry stored below.
                                        MediaResult mediaResult = (MediaResult) mediaResponse.getResult();

                                        // Thumbnail download
                                        audioDownloadManager.downloadThumb(mediaResult.getImagedata().getThumb());
                                        audioDownloadManager.downloadThumb(mediaResult.getImagedata().getThumbABT());
                                        audioDownloadManager.downloadThumb(mediaResult.getImagedata().getThumb_action());

                                        // Wrap and save the operation result for later use

                                        OfflineMediaEntry offlineMediaEntry = new OfflineMediaEntry(downloadresult, mediaResult, filename);

                                        String offlineDataByReference = new Gson().toJson(offlineMediaEntry);
                                        // First put the whole data object to the shared prefs, keyed by our id/reference id
                                        SharedPreferences.Editor editor = context.getSharedPreferences(
                                                SHARED_PREFS_OFFLINE, Context.MODE_PRIVATE).edit();
                                        // The entry uses the reference as its key only when both a
                                        // provider and a reference are given, and actualID
                                        // otherwise. Example: reference "42" with no provider is
                                        // mapped under type + "//42", but its entry is saved under
                                        // actualID.
                                        String id = (provider == null || mediaReferenceId == null) ?  String.valueOf(actualID) : mediaReferenceId;
                                        editor.putString(SHARED_PREFS_MEDIA_DATA + id, offlineDataByReference);
                                        editor.apply();

                                        // Save the size of the download media data in the shared prefs
                                        saveMediaAndMediaEntrySize(String.valueOf(actualID), fileSize, offlineDataByReference.getBytes().length);

                                        // And then update the finish operation
                                        apiManager.finishMediaDownload(actualID,
                                                streamType.name(),
                                                downloadresult.getOperationid(), "ok", fileSize);

                                        // Unlike the already-downloaded path, no final
                                        // onProgress(100) is sent here; progress comes only from
                                        // the download manager's callbacks.
                                        if (listener != null) {
                                            listener.onDone();
                                        }
                                    }

                                    @Override
                                    public void onError(String errormessage) {
                                        Utils.log(TAG, errormessage);
                                        if (listener != null) {
                                            listener.onFail(errormessage);
                                        }
                                    }

                                    @Override
                                    public void onProgress(float percentage) {
                                        if (listener != null) {
                                            listener.onProgress(percentage);
                                        }
                                    }
                                }
                        );
                    }

                    @Override
                    public void onFail(APIError error) {
                        Utils.log(TAG, "Error in startMediaDownload");
                        if (listener != null) {
                            listener.onFail(error.getException().getMessage());
                        }
                    }
                });

            }

            @Override
            public void onFail(APIError error) {
                Utils.log(TAG, "Fail in startMediaDownload");
                if (listener != null) {
                    listener.onFail(error.getException().getMessage());
                }
            }
        };


        // Get the media from the API
        RemoteParams remoteParams = (provider == null || mediaReferenceId == null) ?  null : new RemoteParams(mediaReferenceId, provider);
        // Remote params are sent only when both reference and provider are given; the media id
        // goes as a string, "-1" when none was parsed, along with globalId and the play mode for
        // the stream type.
        apiManager.getMediaByID(String.valueOf(mediaId), globalId, remoteParams, Utils.getPlayMode(streamType.name()), mediaHandler);
    }

    /**
     * Sums the stored file size and entry size for each recorded id, and an id without size values
     * adds 0. Example: a 5,000,000-byte file with a 2,000-byte entry adds 5,002,000. Thumbnails
     * are not counted.
     */
    public long diskSpaceUsedForLocalMedia() {
        long result = 0L;

        // Retrieve stored ids and return the size of the files
        int[] downloadedIDs = getCurrentDownloadedIDs();
        for (int id : downloadedIDs) {
            result += getMediaAndMediaEntrySize(String.valueOf(id));
        }

        return result;
    }

    /**
     * A null type wipes everything: files through the download manager, then every key in the
     * preferences file. That also drops the cached session init and the domain token, so the next
     * failed init cannot replay and the next successful one saves a new token.
     */
    public void deleteAllData(Streamtype streamType) {
        if (streamType == null) {
            // First remove all the files
            audioDownloadManager.deleteAllFiles(this);

            // Then all the data entries
            context.getSharedPreferences(SHARED_PREFS_OFFLINE, Context.MODE_PRIVATE).edit().clear().apply();
        } else {
            // Stored ids without a reference under another stream type are passed with a null
            // provider. Only keys reachable through deleteMedia's fallback search are
            // removed.
            int[] downloadedIDs = getCurrentDownloadedIDs();
            Map<String, Integer> downloadedReferences = getCurrentDownloadedReferences();
            for (int id : downloadedIDs) {
                String sid = String.valueOf(id);
                boolean otherType = false;
                // An id is kept when any of its references has a key for a different type, tested
                // by the type + "/" prefix that getMediaPreferenceKey produces; an id with no
                // reference at all is deleted.
                for (Map.Entry<String, Integer> entry : downloadedReferences.entrySet()) {
                    if (entry.getValue() == id && !entry.getKey().startsWith(streamType + "/")) {
                        otherType = true;
                    }
                }
                if (!otherType) {
                    // With the numeric id and a null provider, deleteMedia first looks for an
                    // entry saved under the id, then searches the references by stored value.
                    deleteMedia(sid, streamType, null);
                }
            }
        }
    }

    /**
     * Removes one download; deleteMedia resolves whether the reference is an id or a reference
     * key.
     */
    public void removeLocalMedia(String reference, Streamtype streamType, String provider) {
        deleteMedia(reference, streamType, provider);
    }

    /**
     * Deletes one download given either a numeric id or a reference. It resolves the saved entry,
     * deletes its file, removes the entry, drops the matching reference and id, and removes the
     * size values. When no entry is found under the id or through the references, nothing is
     * changed.
     */
    public void deleteMedia(String ID, Streamtype streamType, String provider) {

        // Check if we are finding the entry under the id, usually not possible because we set the reference if present
        // as the key
        OfflineMediaEntry offlineMediaEntry = getSavedMediaData(ID);
        String dataKey = ID;
        if (offlineMediaEntry == null) {
            // Try to find a media with the given ID first

            String entryId = null;

            Map<String, Integer> references = getCurrentDownloadedReferences();
            // The scan has no early exit, so the last match wins. A matching value yields the
            // reference part of its key, and a matching reference part yields the stored id.
            // Example: with "type/p/abc" mapped to 17, ID "17" gives entryId "abc", and ID "abc"
            // gives "17".
            for (Map.Entry<String, Integer> entry : references.entrySet()) {
                String reference = entry.getKey();
                String mid = String.valueOf(entry.getValue());
                if (mid.equals(ID)) {
                    entryId = getMediaIdFromPreferenceKey(reference);
                } else {
                    if (getMediaIdFromPreferenceKey(reference).equals(ID)) {
                        entryId = mid;
                    }
                }
            }

            if (entryId != null) {
                offlineMediaEntry = getSavedMediaData(entryId);
                dataKey = entryId;
            }
        }

        if (offlineMediaEntry != null) {
            try {
                // context.deleteFile removes a file by name from the app's private files
                // directory; a false result or an exception is only logged, and the records are
                // cleaned anyway.
                boolean result = context.deleteFile(offlineMediaEntry.getLocalFilename());
                Utils.log(TAG, "deleteMedia " + offlineMediaEntry.getLocalFilename() + "(" + result + ")");
            } catch (Exception e) {
                Utils.log(TAG, "Error on delete media: " + e.getMessage());
            }

            // Clean up the saved data
            context.getSharedPreferences(SHARED_PREFS_OFFLINE, Context.MODE_PRIVATE).edit().remove(SHARED_PREFS_MEDIA_DATA + dataKey).apply();
            int[] current = getCurrentDownloadedIDs();
            Map<String, Integer> downloadedReferences = getCurrentDownloadedReferences();
            // With an empty id list both stores are reset and the method returns before the size
            // values are removed.
            if (current.length == 0) {
                setCurrentDownloadedIDs(new int[0]);
                setCurrentDownloadedReferences(new HashMap<String, Integer>());
                return;
            }

            // The new array keeps the old length; slots after the kept ids stay 0 and are saved as
            // they are, and the id filter below drops any id of 0 or less.
            int[] newIDArray = new int[current.length];
            int i = 0;

            // When we get here we have to clean up downloadedReferences by checking a matching entry to the given ID
            String key = (downloadedReferences.get(getMediaPreferenceKey(ID, streamType, provider)) != null) ? getMediaPreferenceKey(ID, streamType, provider) : "";
            if (key.isEmpty()) {
                // key is empty that means we need to find the media id by searching all references.
                for (String k : downloadedReferences.keySet()) {
                    if (getMediaIdFromPreferenceKey(k).equals(ID) || downloadedReferences.get(k).toString().equals(ID)) {
                        key = k;
                        break;
                    }
                }
            }

            if (!key.isEmpty()) {
                // ID becomes the stored numeric id, so the id filter and the size removal below
                // work even when a reference was passed; "abc" mapped to 17 becomes "17".
                ID = downloadedReferences.get(key).toString();
                downloadedReferences.remove(key);
            }

            // Copies every positive id except the removed one. When ID is still not numeric
            // because no reference matched, parseInt throws for each element and all positive ids
            // are kept.
            for (int id : current) {
                try {
                    int _id = Integer.parseInt(ID);
                    if (_id != id && id > 0) {
                        newIDArray[i] = id;
                        i++;
                    }
                } catch (Exception e) {
                    if (id > 0) {
                        newIDArray[i] = id;
                        i++;
                    }
                }
            }

            // Remove the size of the media and media entry from the shared prefs
            removeMediaAndMediaEntrySize(ID);

            setCurrentDownloadedIDs(newIDArray);
            setCurrentDownloadedReferences(downloadedReferences);
        }
    }

    /**
     * Returns null when no init has been cached; otherwise parses the JSON written by
     * saveSessionInit.
     */
    public SessionInitResult getSavedSessionInit() {
        String jsonInitData = context.getSharedPreferences(SHARED_PREFS_OFFLINE,
                Context.MODE_PRIVATE).getString(SHARED_PREFS_INITFLASH, "");
        if (jsonInitData.isEmpty()) {
            return null;
        }
        SessionInitResult result = new Gson().fromJson(jsonInitData, SessionInitResult.class);
        return result;
    }

    /**
     * Overwrites the single cached init; it runs on every successful init, including a replayed
     * one.
     */
    public void saveSessionInit(SessionInitResult initResult) {
        String jsonInitData = new Gson().toJson(initResult);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                SHARED_PREFS_OFFLINE, Context.MODE_PRIVATE).edit();
        editor.putString(SHARED_PREFS_INITFLASH, jsonInitData);
        editor.apply();
    }

    /**
     * Looks up the entry saved under the exact suffix given. An id and a reference are different
     * keys, so callers try both. Returns null when nothing is stored.
     */
    public OfflineMediaEntry getSavedMediaData(String key) {
        String jsonInitData = context.getSharedPreferences(SHARED_PREFS_OFFLINE,
                Context.MODE_PRIVATE).getString(SHARED_PREFS_MEDIA_DATA + key, "");
        if (jsonInitData.isEmpty()) {
            return null;
        }
        OfflineMediaEntry result = new Gson().fromJson(jsonInitData, OfflineMediaEntry.class);
        return result;
    }

    /**
     * True only when an entry is saved under this exact string and the string also appears as an
     * id or reference. Example: reference "abc" downloaded with a null provider has its entry
     * under the numeric id, so the first test is false for "abc".
     */
    public boolean hasDownloadOfLocalMedia(String reference, Streamtype streamType, String provider) {
        return getSavedMediaData(reference) != null
                &&
                checkDownloadedMediaIdsAndReferences(reference, streamType, provider);
    }

    /**
     * A numeric string is matched against the id list first. If it is not numeric or not listed,
     * the exact key is checked, then every stored value is compared with the string; a null
     * provider builds the key with an empty provider part.
     */
    private boolean checkDownloadedMediaIdsAndReferences(String mediaId, Streamtype streamType, String provider) {
        try {
            int id = Integer.parseInt(mediaId);
            int[] downloadedIDs = getCurrentDownloadedIDs();
            for (int downloadedID : downloadedIDs) {
                if (downloadedID == id) {
                    return true;
                }
            }
        } catch (java.lang.NumberFormatException e) {
            // Not a numeric id, check the references below
        }

        Map<String, Integer> downloadedReferences = getCurrentDownloadedReferences();
        String key = getMediaPreferenceKey(mediaId, streamType, provider);

        if (downloadedReferences.get(key) != null) {
            return true;
        } else {
            for(String k : downloadedReferences.keySet()) {
                Integer value = downloadedReferences.get(k);
                if (value.toString().equals(mediaId)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Builds "type/provider/mediaId" from the stream type's string form; a null provider leaves
     * the middle empty, as in type + "//42".
     */
    private String getMediaPreferenceKey(String mediaId, Streamtype streamType, String provider) {
        return streamType + "/" + (provider != null ? provider : "") + "/" + mediaId;
    }

    /**
     * Collects the saved entry for each recorded id, trying the id itself and then the first
     * reference mapped to that id. Ids whose entry none of the lookups finds are left out, so the
     * list can be shorter than the id list.
     */
    public List<OfflineMediaEntry> getOfflineMediaEntryList() {
       int[] downloadedIDs = getCurrentDownloadedIDs();
       Map<String, Integer> downloadedReferences = getCurrentDownloadedReferences();
       ArrayList<OfflineMediaEntry> result = new ArrayList<>();

        for (int id : downloadedIDs) {

            // Retrieve media data via downloaded list
            OfflineMediaEntry offlineMediaEntry = getSavedMediaData(String.valueOf(id));

            // Entries saved under a reference are not found by their id, so look them up via the references
            if (offlineMediaEntry == null ) {

                // iterate through ( reference => downloaded ) mapping and look for our id
                String reference = "";

                for(String k : downloadedReferences.keySet()) {
                    Integer value = downloadedReferences.get(k);
                    if (value != null && value == id) {
                        reference = k;
                        break;
                    }
                }

                // strip everything up to the second '-' from the reference
                String mediaKey = reference.substring(reference.indexOf("-") + 1);
                mediaKey = mediaKey.substring(mediaKey.indexOf("-") + 1);

                // check if we have a saved entry for the stripped reference
                offlineMediaEntry = getSavedMediaData(mediaKey);

                // if not check if we have a saved entry for the id in the reference
                if (offlineMediaEntry == null) {
                     // The reference part of the key is the last try and finds entries saved under
                     // a reference, for example "abc" from "type/p/abc".
                     offlineMediaEntry = getSavedMediaData(getMediaIdFromPreferenceKey(reference));
                }

            }

            if (offlineMediaEntry != null) {
                result.add(offlineMediaEntry);
            }
       }
       return result;
    }

    /**
     * Returns everything after the second '/': "abc" from both "type/p/abc" and "type//abc". A
     * reference that contains '/' keeps its own slashes, and a key with no '/' comes back whole.
     */
    public String getMediaIdFromPreferenceKey(String key) {
        String input = key.substring(key.indexOf("/") + 1);
        return input.substring(input.indexOf("/") + 1);
    }

    /**
     * Runs the same lookups as getOfflineMediaEntryList and converts each entry with
     * OfflineMediaResult.fromOfflineMediaEntry; an optional stream type filter is applied first,
     * to local copies only.
     */
    public List<OfflineMediaResult> getOfflineMediaResultList(Streamtype streamType) {
        int[] downloadedIDs = getCurrentDownloadedIDs();
        Map<String, Integer> downloadedReferences = getCurrentDownloadedReferences();
        ArrayList<OfflineMediaResult> result = new ArrayList<>();

        if (streamType != null) {
            ArrayList<String> keysToDelete = new ArrayList<>();
            // References whose key does not contain the type name are dropped, and each id mapped
            // to one is overwritten with -1 in the local array. The test is a substring match on
            // the whole key, and ids with no reference at all stay whatever their type. Nothing
            // here is written back.
            for (Map.Entry<String, Integer> entry : downloadedReferences.entrySet()) {
                if (!entry.getKey().contains(streamType.name())) {
                    keysToDelete.add(entry.getKey());
                    int i = 0;
                    for(int id : downloadedIDs) {
                        if (id == entry.getValue()) {
                            downloadedIDs[i] = -1;
                        }
                        i++;
                    }
                }
            }

            for (String val : keysToDelete) {
                downloadedReferences.remove(val);
            }
        }

        for (int id : downloadedIDs) {
            OfflineMediaResult offlineMediaEntry = OfflineMediaResult.fromOfflineMediaEntry(context, getSavedMediaData(String.valueOf(id)));
            if (offlineMediaEntry == null ) {

                // iterate through ( reference => downloaded ) mapping and look for our id
                String reference = "";

                for(String k : downloadedReferences.keySet()) {
                    Integer value = downloadedReferences.get(k);
                    if (value != null && value == id) {
                        reference = k;
                        break;
                    }
                }

                // strip everything up to the second '-' from the reference
                String mediaKey = reference.substring(reference.indexOf("-") + 1);
                mediaKey = mediaKey.substring(mediaKey.indexOf("-") + 1);

                // check if we have a saved entry for the stripped reference
                offlineMediaEntry = OfflineMediaResult.fromOfflineMediaEntry(context, getSavedMediaData(mediaKey));

                // if not check if we have a saved entry for the id in the reference
                if (offlineMediaEntry == null) {
                    offlineMediaEntry = OfflineMediaResult.fromOfflineMediaEntry(context, getSavedMediaData(getMediaIdFromPreferenceKey(reference)));
                }

            }

            if (offlineMediaEntry != null) {
                result.add(offlineMediaEntry);
            }
        }
        return result;
    }

    /*
     * Returns the storage used by the app's files directory
     */
    public String getUsedStorage() {
        return AudioUtils.getFileSize(context.getFilesDir());
    }

    /**
     * Both wrappers call deleteAllData; null clears every type together with the cached session
     * and token.
     */
    public void clearAllLocalMedia() {
        deleteAllData(null);
    }
    public void clearLocalMedia(Streamtype streamType) {
        deleteAllData(streamType);
    }


    /**
     * Stores the file size and the entry JSON size under the numeric media id; the reader below
     * sums them, counting a missing value as 0, and the remover drops both.
     */
    private void saveMediaAndMediaEntrySize(String mediaId, int mediaSize, int mediaEntrySize) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_OFFLINE, Context.MODE_PRIVATE).edit();
        editor.putInt(SHARED_PREFS_MEDIA_MEDIA_SIZE + mediaId, mediaSize);
        editor.putInt(SHARED_PREFS_MEDIA_SIZE_MEDIA_ENTRY_SIZE + mediaId, mediaEntrySize);
        editor.apply();
    }

    private int getMediaAndMediaEntrySize(String mediaId) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREFS_OFFLINE, Context.MODE_PRIVATE);
        return sharedPrefs.getInt(SHARED_PREFS_MEDIA_MEDIA_SIZE + mediaId, 0) +
                sharedPrefs.getInt(SHARED_PREFS_MEDIA_SIZE_MEDIA_ENTRY_SIZE + mediaId, 0);
    }

    private void removeMediaAndMediaEntrySize(String mediaId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_OFFLINE, Context.MODE_PRIVATE).edit();
        editor.remove(SHARED_PREFS_MEDIA_MEDIA_SIZE + mediaId);
        editor.remove(SHARED_PREFS_MEDIA_SIZE_MEDIA_ENTRY_SIZE + mediaId);
        editor.apply();
    }

    /**
     * getDomainToken reads this key back and gives an empty string when nothing was saved, which
     * initForDomainAndUser treats as having no token.
     */
    private void saveDomainSecret(String domainSecret) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREFS_OFFLINE, Context.MODE_PRIVATE).edit();
        editor.putString(SHARED_PREFS_DOMAIN_SECRET, domainSecret);
        editor.apply();
    }

    private String getDomainToken() {
        return context.getSharedPreferences(SHARED_PREFS_OFFLINE,
                Context.MODE_PRIVATE).getString(SHARED_PREFS_DOMAIN_SECRET, "");
    }

    /**
     * Writes the whole id array as JSON; apply updates the in-memory preferences at once and the
     * disk later, so the next read in this process sees the new list.
     */
    private void setCurrentDownloadedIDs(int[] currentDownloadedIDs) {
        String jsonInitData = new Gson().toJson(currentDownloadedIDs);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                SHARED_PREFS_OFFLINE, Context.MODE_PRIVATE).edit();
        editor.putString(SHARED_PREFS_OFFLINE_DOWNLOADED_IDS, jsonInitData);
        editor.apply();
    }

    /**
     * An absent key reads as "[]", so before the first download the result is an empty array
     * rather than null; each call parses a new array.
     */
    public int[] getCurrentDownloadedIDs() {
        String jsonData = context.getSharedPreferences(
                SHARED_PREFS_OFFLINE, Context.MODE_PRIVATE).getString(SHARED_PREFS_OFFLINE_DOWNLOADED_IDS, "[]");
        int[] result = new Gson().fromJson(jsonData, int[].class);
        return result;
    }

    private void setCurrentDownloadedReferences(Map<String, Integer> currentDownloadedReferences) {
        String jsonInitData = new Gson().toJson(currentDownloadedReferences);
        SharedPreferences.Editor editor = context.getSharedPreferences(
                SHARED_PREFS_OFFLINE, Context.MODE_PRIVATE).edit();
        editor.putString(SHARED_PREFS_OFFLINE_DOWNLOADED_REFERENCES, jsonInitData);
        editor.apply();
    }

    /**
     * Parses a new map on each call, an empty one when nothing is stored; callers change their
     * copy and persist it with setCurrentDownloadedReferences, so changes not written back are
     * lost.
     */
    public Map<String, Integer> getCurrentDownloadedReferences() {
        String jsonData = context.getSharedPreferences(
                SHARED_PREFS_OFFLINE, Context.MODE_PRIVATE).getString(SHARED_PREFS_OFFLINE_DOWNLOADED_REFERENCES, new Gson().toJson(new HashMap<String, Integer>()));
        Map<String, Integer> result = new Gson().fromJson(jsonData, new TypeToken<Map<String, Integer>>(){}.getType());
        return result;
    }

}
