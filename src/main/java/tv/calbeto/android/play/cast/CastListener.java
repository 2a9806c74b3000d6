/*
 * Connects the app's player to a Google Cast receiver. It watches device availability and the
 * session lifecycle through the CastContext, turns the stored media list and settings into a
 * receiver queue, and forwards playback commands to the RemoteMediaClient. The setters only store
 * values such as play mode, start index, languages, rate, cover and pay reason; initCastMedia
 * reads them when a session starts or is resumed, so they must be set before that point to shape
 * the load. Custom JSON messages of the form {cmd, payload} travel both ways on one namespace.
 * Incoming messages and remote player state changes are passed on as string events to the
 * registered CastEventHandler.
 */
package tv.calbeto.android.play.cast;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.AutoPlayNextMode;
import tv.calbeto.android.play.enums.ExitPlayMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.model.ThumbUrl;
import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.util.Utils;

public class CastListener {
    private static final String TAG = "CastListener";

    /**
     * Commands exchanged with the receiver
     */
    public static final String CMD_UPDATEMEDIA = "updatemedia";
    /**
     * Of these, updatemedia, updateplaypos, adstarted, adended, timeupdate, notification and error
     * are handled when they arrive; admodelinit, textlanguageinit, updatetexttrack and updateaudio
     * are only sent; sessioninit is received and answered with the same command.
     */
    public static final String CMD_UPDATEPLAYPOS = "updateplaypos";
    public static final String CMD_ADSTARTED = "adstarted";
    public static final String CMD_ADENDED = "adended";
    public static final String CMD_ADMODELINIT = "admodelinit";
    public static final String CMD_TIMEUPDATE = "timeupdate";
    public static final String CMD_SESSIONINIT = "sessioninit";
    public static final String CMD_NOTIFICATION = "notification";
    public static final String CMD_ERROR = "error";
    public static final String CMD_TEXTLANGUAGEINIT = "textlanguageinit";
    public static final String CMD_UPDATETEXTTRACK = "updatetexttrack";
    public static final String CMD_UPDATEAUDIO = "updateaudio";

    /***
     * Events reported to the CastEventHandler
     */
    public static final String EVENT_DEVICES = "devices";
    /**
     * EVENT_ENDED carries "error" when the session ended on a failure and null on a normal end;
     * EVENT_DEVICES carries null when no devices are available and its own name otherwise.
     */
    public static final String EVENT_ENDED = "ended";
    public static final String EVENT_PLAY = "play";
    public static final String EVENT_PAUSE = "pause";
    public static final String EVENT_CONNECTING = "connecting";
    public static final String EVENT_CONNECTED = "connected";
    public static final String EVENT_MUTE = "mute";
    public static final String EVENT_UNMUTE = "unmute";
    public static final String EVENT_SEEK = "seek";

    /**
     * The same namespace string is used to register the incoming message callback and to send
     * every outgoing message.
     */
    private static final String NAMESPACE = "urn:x-cast:cast.nexx.cloud";


    private CastContext castContext;
    /**
     * castSession is the session this object drives, set in startSession and cleared in
     * terminateSession.
     */
    private CastSession castSession;
    /**
     * potentialSession holds a resumed session that is only taken over when resumeSession is
     * called; it is stored only when autojoin is 1.
     */
    private CastSession potentialSession;

    private ExitPlayMode currentExitMode = null;
    private AutoPlayNextMode currentAutoPlayNextMode = null;
    private PlayMode currentPlayMode;
    private Media currentMedia;
    private List<Media> mediaList;
    private ThumbUrl currentCover;

    private CastEventHandler castEventHandler;
    /**
     * Obtained lazily in initCastMedia and set to null in terminateSession; every transport
     * command is a no-op while it is null.
     */
    private RemoteMediaClient castRemoteClient;
    private CastMessageBuilder castMessageBuilder;

    /**
     * Local copy of the queue sent in initCastMedia, extended by addAndPlayItem and shortened by
     * removeItem.
     */
    private List<MediaQueueItem> queueItems;

    /**
     * Only the value 1 enables keeping a resumed session for resumeSession; any other value
     * ignores resumed sessions.
     */
    private int playOnExistingCastSession = 1;
    /**
     * Set to false until the first PLAYING status of a session, so that status can be reported as
     * EVENT_CONNECTED rather than EVENT_PLAY.
     */
    private boolean castSuccess = false;
    /**
     * Queue start index used by the next load; initCastMedia resets it to 0 when it lies past the
     * built list.
     */
    private int currentIndex = 0;

    /**
     * Playback position in seconds, restored by a seek once the receiver first reports PLAYING.
     */
    private Float currentTime = 0.0f;
    private Double currentPlaybackRate = 1.0;
    private String currentTextTrackLanguage = "";
    private String currentAudioTrackLanguage = "";

    private String currentPayReason = "";
    /**
     * Makes sure the ad and language models go out at most once per session; every session end,
     * failure or resume sets it back to false.
     */
    private boolean adModelSent = false;
    private boolean supportsHEVC = false;
    private boolean supportsHDR = false;

    /**
     * Wires both listeners to the context at once, so state and session callbacks can arrive
     * before listenToEventWith is called; events sent in that window are dropped by replyCallback.
     */
    public CastListener(CastContext context, int autojoin) {
        this.castContext = context;
        this.playOnExistingCastSession = autojoin;
        this.castMessageBuilder = new CastMessageBuilder();

        Utils.log(TAG, "GOT CAST CONTEXT WITH AUTOJOIN: " + autojoin);

        this.castContext.addCastStateListener(castState -> {
            onCastStateChanged(castState);
        });

        this.castContext.getSessionManager().addSessionManagerListener(this.sessionManagerListener, CastSession.class);

        Utils.log(TAG, "INITIAL STATE: " + (devicesConnected() ? "DEVICES AVAILABLE" : "NO DEVICES_AVAILABLE"));
    }

    /**
     * Returns null unless the session manager currently holds a connected cast session.
     */
    private RemoteMediaClient initRemoteClient() {
        CastSession session = this.castContext.getSessionManager().getCurrentCastSession();
        if (session != null && session.isConnected()) {
            return session.getRemoteMediaClient();
        }
        return null;
    }

    /**
     * Does nothing when no session was taken over; otherwise ends the manager's current session,
     * with true asking the receiver to stop casting.
     */
    private void killSession() {
        if (this.castSession != null) {
            this.castContext.getSessionManager().endCurrentSession(true);
        }
    }

    /**
     * Every state other than NO_DEVICES_AVAILABLE counts as available, including connecting and
     * connected.
     */
    private void onCastStateChanged(int castState) {
        String message;
        if (castState == CastState.NO_DEVICES_AVAILABLE) {
            message = "NO DEVICES_AVAILABLE";
            replyCallback(CastListener.EVENT_DEVICES, null);
        }
        else {
            message = "DEVICES AVAILABLE";
            replyCallback(CastListener.EVENT_DEVICES, CastListener.EVENT_DEVICES);
        }
        Utils.log(TAG, message);
    }

    private void replyCallback(String event, String value) {
        if (this.castEventHandler != null) {
            this.castEventHandler.onEvent(event, value);
        }
    }

    /**
     * Takes over the session and discards any pending resumable one. An IOException while
     * registering the message callback is only printed, so the session stays active but receives
     * no custom messages.
     */
    private void startSession(final CastSession session) {
        this.castSession = session;
        this.potentialSession = null;

        String modelName = session.getCastDevice().getModelName();
        Utils.log(TAG, "SESSION STARTED ON " + session.getCastDevice().getFriendlyName() + "/" + modelName);

        try {
            session.setMessageReceivedCallbacks(NAMESPACE, messageReceivedCallback);
            Utils.log(TAG, "ADDING MESSAGE RECEIVER");

        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles three cases. The active session is cleared and reported as ended. A null session
     * with error comes from the remote player going idle, so it ends the current session and
     * reports "error". Any other session is ignored without logging. adModelSent is reset in all
     * three cases.
     */
    private void terminateSession(CastSession session, boolean error) {
        this.adModelSent = false;
        if (session == this.castSession) {
            this.castSuccess = false;
            this.castSession = null;
            this.castRemoteClient = null;
            replyCallback(EVENT_ENDED, error ? "error" : null);
        } else if (session == null && error) {
            killSession();
            replyCallback(EVENT_ENDED, error ? "error" : null);
        }
        else {
            return;
        }
        Utils.log(TAG, "KILLING CAST SESSION");
    }

    /**
     * The item is built from the current play mode, pay reason, cover, languages and codec flags.
     * An insert-before id of 0 is the SDK's invalid item id, which appends the item to the end of
     * the remote queue, matching the local append.
     */
    public void addAndPlayItem(Media media) {
        if (this.castRemoteClient != null) {
            Utils.log(TAG, "SWAP TO POSITION " + media.getId());
            MediaQueueItem item = this.castMessageBuilder.buildItem(media, currentPlayMode, currentPayReason, currentCover, currentTextTrackLanguage, currentAudioTrackLanguage, supportsHEVC, supportsHDR);
            queueItems.add(item);
            this.castRemoteClient.queueInsertAndPlayItem(item,0, null);
        }
    }

    public boolean couldReconnect() {
        return this.potentialSession != null;
    }

    public boolean devicesConnected() {
        return this.castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE;
    }


    /**
     * Loads the whole queue on the receiver. The first successful call per session also sends the
     * ad and language models on the custom namespace. Later calls reuse the existing remote client
     * and callback and only rebuild and reload the queue.
     */
    public void initCastMedia() {
        if (this.castRemoteClient == null) {
            this.castRemoteClient = initRemoteClient();
            if (this.castRemoteClient != null) {
                this.castRemoteClient.registerCallback(this.remoteMediaClientCallback);
            }
        }
        if (this.castRemoteClient != null) {
            if (!adModelSent) {
                Utils.log(TAG, "SENDING ADMODELS");
                sendMessage(CMD_ADMODELINIT, this.castMessageBuilder.buildAdModel());
                sendMessage(CMD_TEXTLANGUAGEINIT, this.castMessageBuilder.buildLanguageModel());
                adModelSent = true;
            }

            // Audio mode uses a plain playlist and every other mode a video playlist; only the
            // loop exit mode repeats the whole queue.
            int queueType = (currentPlayMode == PlayMode.audio) ? MediaQueueData.MEDIA_QUEUE_TYPE_PLAYLIST : MediaQueueData.MEDIA_QUEUE_TYPE_VIDEO_PLAYLIST;
            int repeatMode = (currentExitMode == ExitPlayMode.loop) ? MediaStatus.REPEAT_MODE_REPEAT_ALL : MediaStatus.REPEAT_MODE_REPEAT_OFF;

            queueItems = this.castMessageBuilder.buildItemList(mediaList, currentIndex, currentPlayMode, currentPayReason, currentCover, currentTextTrackLanguage, currentAudioTrackLanguage, supportsHEVC, supportsHDR);

            // The check is made against the built list. With three items and currentIndex 5, the
            // queue starts at 0.
            if (currentIndex >= queueItems.size()) {
                currentIndex = 0;
            }

            MediaQueueData queueData = new MediaQueueData.Builder()
                    .setItems(queueItems)
                    .setStartIndex(currentIndex)
                    .setQueueType(queueType)
                    .setRepeatMode(repeatMode)
                    .build();

            Utils.log(TAG, "LOADING QUEUE WITH INDEX " + currentIndex);

            // No start position is set here; a stored currentTime is applied later by a seek in
            // onStatusUpdated once playback starts.
            this.castRemoteClient.load(new MediaLoadRequestData.Builder()
                    .setQueueData(queueData)
                    .setPlaybackRate(currentPlaybackRate)
                    .setAutoplay(true)
                    .build());
        }
        else {
            Utils.log(TAG, "CANNOT START CAST MEDIA, NO VALID REMOTECLIENT");
        }
    }

    public void listenToEventWith(CastEventHandler castEventHandler) {
        this.castEventHandler = castEventHandler;
    }

    /**
     * Like the other transport controls below, this does nothing until initCastMedia has obtained
     * a remote client.
     */
    public void mute(boolean mute) {
        if (this.castRemoteClient != null) {
            Utils.log(TAG, (mute ? "" : "UN") + "MUTING DEVICE");

            this.castRemoteClient.setStreamMute(mute);
        }
    }

    public void next() {
        if (this.castRemoteClient != null) {
            Utils.log(TAG, "NEXT ITEM");

            // The null argument means no custom data is attached to the queue request, here and in
            // queuePrev.
            this.castRemoteClient.queueNext(null);
        }
    }

    public void pause() {
        if (this.castRemoteClient != null) {
            Utils.log(TAG, "PAUSING DEVICE");

            this.castRemoteClient.pause();
        }
    }

    public void play() {
        if (this.castRemoteClient != null) {
            Utils.log(TAG, "PLAYING DEVICE");

            this.castRemoteClient.play();
        }
    }

    public void prev() {
        if (this.castRemoteClient != null) {
            Utils.log(TAG, "PREV ITEM");

            this.castRemoteClient.queuePrev(null);
        }
    }

    /**
     * index refers to the local queueItems list, which follows the order built by initCastMedia
     * plus items appended by addAndPlayItem. An index outside it throws IndexOutOfBoundsException.
     * The remote removal uses the queue id the receiver assigned at that position.
     */
    public void removeItem(int index) {
        if (this.castRemoteClient != null) {
            Utils.log(TAG, "REMOVE ITEM" + index);
            queueItems.remove(index);
            // The position is looked up in the remote queue, which is still unchanged at this
            // point, so it maps the same index as before the local removal.
            int itemId = this.castRemoteClient.getMediaQueue().itemIdAtIndex(index);
            this.castRemoteClient.queueRemoveItem(itemId, null);
        }
    }

    /**
     * Has an effect only when onSessionResumed stored a session, which happens only with autojoin
     * 1; it then takes over that session and loads the queue.
     */
    public void resumeSession() {
        if (this.potentialSession != null) {
            startSession(this.potentialSession);
            initCastMedia();
        }
    }

    /**
     * Converts seconds to milliseconds on the local copy of the argument; 12.5 becomes 12500.0 and
     * is sent as 12500, with any fraction of a millisecond cut off by longValue.
     */
    public void seekTo(Float position) {
        if (this.castRemoteClient != null) {
            position *= 1000;
            Utils.log(TAG, "SEEKING CAST TO " + position);
            this.castRemoteClient.seek(
                    new MediaSeekOptions.Builder().setPosition(position.longValue()).build());
        }
    }


    /**
     * Wraps the payload as {cmd, payload} and sends it on the custom namespace; castSession must
     * already be set by startSession. The JSONArray overload below builds the same envelope.
     */
    private void sendMessage(String cmd, JSONObject payload) {
        JSONObject message = new JSONObject();
        Utils.log(TAG, "SENDING MESSAGE WITH CMD " + cmd);
        try {
            message.put("cmd", cmd);
            message.put("payload", payload);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        this.castSession.sendMessage(NAMESPACE, message.toString());
    }

    private void sendMessage(String cmd, JSONArray payload) {
        JSONObject message = new JSONObject();
        Utils.log(TAG, "SENDING MESSAGE WITH CMD " + cmd);
        try {
            message.put("cmd", cmd);
            message.put("payload", payload);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        this.castSession.sendMessage(NAMESPACE, message.toString());
    }

    public void setAdModelJson(JSONArray json) {
        this.castMessageBuilder.setAdModelJson(json);
    }

    /**
     * -1 is passed on as 0 and every other value unchanged, so -1 and 0 reach the builder alike.
     */
    public void setAdsDisabled(int disableAds) {
        this.castMessageBuilder.setAdsDisabled(disableAds == -1 ? 0 : disableAds);
    }

    /**
     * Sent to the receiver right away. setCurrentAudioTrackLanguage, by contrast, only stores a
     * language for the next queue build; setCaptionLanguage works like this method for text
     * tracks.
     */
    public void setAudioLanguage(String language) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("language", language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.log(TAG, "UPDATING AUDIO LANGUAGE TO " + language);
        sendMessage(CMD_UPDATEAUDIO, payload);
    }

    public void setAutoPlayNextMode(AutoPlayNextMode mode) {
        this.currentAutoPlayNextMode = mode;
    }

    public void setCaptionLanguage(String language) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("language", language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.log(TAG, "UPDATING CAPTION LANGUAGE TO " + language);
        sendMessage(CMD_UPDATETEXTTRACK, payload);
    }

    public void setCurrentAudioTrackLanguage(String currentAudioTrackLanguage) {
        Utils.log(TAG, "SETTING AUDIO LANGUAGE TO " + currentAudioTrackLanguage);
        this.currentAudioTrackLanguage = currentAudioTrackLanguage;
    }

    public void setCurrentCover(ThumbUrl currentCover) {
        this.currentCover = currentCover;
    }

    /**
     * Also clears the stored position and both track languages, so setPlayerSettings has to come
     * after this call for its languages to reach the next load. media must not be null, since its
     * id is logged.
     */
    public void setCurrentMedia(PlayMode playMode, Media media, int initialIndex, String payReason) {
        this.currentTime = 0f;
        this.currentAudioTrackLanguage = "";
        this.currentTextTrackLanguage = "";
        this.currentIndex = initialIndex;
        this.currentPlayMode = playMode;
        this.currentMedia = media;
        this.currentPayReason = payReason;
        Utils.log(TAG, "SETTING CURRENT MEDIA TO " + playMode + "/" + media.getId() + " WITH INDEX " + initialIndex);
    }

    /**
     * Stored for the next load only; setPlaybackRate changes the rate of the running playback.
     */
    public void setCurrentPlaybackRate(Double currentPlaybackRate) {
        Utils.log(TAG, "SETTING PLAYBACKRATE TO " + currentPlaybackRate);
        this.currentPlaybackRate = currentPlaybackRate;
    }

    public void setCurrentTextTrackLanguage(String currentTextTrackLanguage) {
        Utils.log(TAG, "SETTING TEXTTRACK LANGUAGE TO " + currentTextTrackLanguage);
        this.currentTextTrackLanguage = currentTextTrackLanguage;
    }

    public void setCurrentTime(float currentTime) {
        this.currentTime = currentTime;
    }

    public void setDomainData(DomainData domainData) {
        this.castMessageBuilder.setDomainData(domainData);
    }

    public void setExitMode(ExitPlayMode mode) {
        this.currentExitMode = mode;
    }

    public void setHidePrevNext(int hidePrevNext) {
        this.castMessageBuilder.setHidePrevNext(hidePrevNext);
    }

    /**
     * The list is kept by reference and read when initCastMedia builds the queue.
     */
    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
    }


    public void setPlaybackRate(Double rate) {
        if (this.castRemoteClient != null) {
            Utils.log(TAG, "UPDATING PLAYBACKRATE TO " + rate);
            this.castRemoteClient.setPlaybackRate(rate);
        }
    }

    /**
     * Stores all three values for the next load without sending anything.
     */
    public void setPlayerSettings(Double playbackRate, String captionLang, String audioLang) {
        setCurrentPlaybackRate(playbackRate);
        setCurrentTextTrackLanguage(captionLang);
        setCurrentAudioTrackLanguage(audioLang);
    }

    public void setReportingManager(ReportingManager reportingManager) {
        this.castMessageBuilder.setReportingManager(reportingManager);
    }

    /**
     * index is a position in the remote queue, translated to the receiver's item id before
     * jumping.
     */
    public void swapToPosition(int index) {
        if (this.castRemoteClient != null) {
            Utils.log(TAG, "SWAP TO POSITION " + index);
            int itemId = this.castRemoteClient.getMediaQueue().itemIdAtIndex(index);
            this.castRemoteClient.queueJumpToItem(itemId, null);
        }
    }

    /**
     * Listeners
     */

    private final SessionManagerListener<CastSession> sessionManagerListener = new CastSessionManagerListener();

    /**
     * Routes session lifecycle callbacks into startSession, terminateSession and the pending
     * resumable session.
     */
    public class CastSessionManagerListener implements SessionManagerListener<CastSession> {

        @Override
        public void onSessionEnded(CastSession castSession, int error) {
            Utils.log(TAG, "SESSION ENDED");
            adModelSent = false;
            terminateSession(castSession, false);
        }

        @Override
        public void onSessionEnding(@NonNull CastSession castSession) {
            adModelSent = false;
            Utils.log(TAG, "SESSION ENDING");
        }

        @Override
        public void onSessionResumeFailed(@NonNull CastSession castSession, int error) {
            Utils.log(TAG, "SESSION RESUMING ERROR: " + error);
            adModelSent = false;
            terminateSession(castSession, true);
        }

        @Override
        public void onSessionResumed(@NonNull CastSession castSession, boolean wasSuspended) {
            Utils.log(TAG, "SESSION RESUMED");
            adModelSent = false;
            if (playOnExistingCastSession == 1) {
                potentialSession = castSession;
            }
        }

        @Override
        public void onSessionResuming(@NonNull CastSession castSession, @NonNull String sessionId) {
            Utils.log(TAG, "SESSION RESUMING");
        }

        @Override
        public void onSessionStartFailed(@NonNull CastSession castSession, int error) {
            Utils.log(TAG, "SESSION START ERROR");
            terminateSession(castSession, true);
        }

        @Override
        public void onSessionStarted(@NonNull CastSession castSession, @NonNull String sessionId) {
            startSession(castSession);
            initCastMedia();
        }

        @Override
        public void onSessionStarting(@NonNull CastSession castSession) {
            Utils.log(TAG, "SESSION STARTING");
            replyCallback(EVENT_CONNECTING, null);
        }

        @Override
        public void onSessionSuspended(@NonNull CastSession castSession, int reason) {
            Utils.log(TAG, "SESSION SUSPENDING");
        }
    }

    private final Cast.MessageReceivedCallback messageReceivedCallback = new CastMessageReceiverCallback();

    /**
     * Parses each custom message and handles the first matching command. Commands that match
     * nothing are ignored, and any JSON error is printed and drops the message.
     */
    public class CastMessageReceiverCallback implements Cast.MessageReceivedCallback {
        @Override
        public void onMessageReceived(@NonNull CastDevice castDevice, @NonNull String nmspace, @NonNull String string) {
            try {
                JSONObject json = new JSONObject(string);
                // A message without a string cmd throws here and is dropped by the outer catch.
                String cmd = json.getString("cmd");
                // These two commands are left out of the log.
                if (!cmd.equals(CMD_TIMEUPDATE) && !cmd.equals(CMD_NOTIFICATION)) {
                    Utils.log(TAG, "RECEIVED RECEIVER COMMAND: " + cmd);
                }

                JSONObject payload = null;
                // A payload that is not a JSON object leaves payload null, so commands needing it
                // log it as lost or do nothing.
                if (json.has("payload")) {
                    try {
                        payload = json.getJSONObject("payload");
                    } catch (JSONException e) {
                        Utils.log(TAG, "ERROR ON CMD: " + cmd);
                        Utils.log(TAG, string);
                        e.printStackTrace();
                    }
                }

                // Answers with a session model built from the current exit and autoplay-next
                // modes.
                if (cmd.equals(CMD_SESSIONINIT)) {
                    JSONObject sessionModel = castMessageBuilder.buildSessionModel(currentExitMode, currentAutoPlayNextMode);
                    sendMessage(CMD_SESSIONINIT, sessionModel);
                    return;
                }

                if (cmd.equals(CMD_UPDATEMEDIA)) {
                    if (payload != null) {
                        // A payload with playmode "video" and playparam "123" is reported as
                        // "video::123"; a missing key throws and drops the message.
                        String model = payload.getString("playmode") + "::" + payload.getString("playparam");
                        replyCallback(CMD_UPDATEMEDIA, model);
                    }
                    else {
                        Utils.log(TAG, "UPDATEMEDIA IS LOST");
                    }
                    return;
                }

                if (cmd.equals(CMD_UPDATEPLAYPOS)) {
                    if (payload != null) {
                        // The receiver's item index is passed on as text, so item 2 becomes "2".
                        int pos = payload.getInt("item");
                        replyCallback(CMD_UPDATEPLAYPOS, String.valueOf(pos));
                    }
                    else {
                        Utils.log(TAG, "PLAYPOS IS LOST");
                    }
                    return;
                }

                // Ad start and end are forwarded with the command name itself as the event and no
                // value.
                if (cmd.equals(CMD_ADSTARTED) || cmd.equals(CMD_ADENDED)) {
                    replyCallback(cmd, null);
                    return;
                }

                if (cmd.equals(CMD_TIMEUPDATE)) {
                    if (payload != null) {
                        // The time is forwarded as its decimal text, so 42.5 becomes "42.5".
                        Double time = payload.getDouble("time");
                        replyCallback(CMD_TIMEUPDATE, String.valueOf(time));
                    }
                    return;
                }

                if (cmd.equals(CMD_NOTIFICATION)) {
                    if (payload != null) {
                        String note = payload.getString("event");
                        replyCallback(CMD_NOTIFICATION, note);
                    }
                    return;
                }

                // A receiver error ends the current cast session without sending an event from
                // here.
                if (cmd.equals(CMD_ERROR)) {
                    killSession();
                    return;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private final RemoteMediaClient.Callback remoteMediaClientCallback = new CastRemoteMediaClientCallback();

    /**
     * Turns remote player state changes into handler events and session termination.
     */
    public class CastRemoteMediaClientCallback extends RemoteMediaClient.Callback {

        @Override
        public void onQueueStatusUpdated() {
            if (CastListener.this.castRemoteClient != null) {
                int count = CastListener.this.castRemoteClient.getMediaQueue().getItemCount();
                Utils.log(TAG, "REMOTE MEDIA QUEUE UPDATED: " + count);
            }
        }

        @Override
        public void onStatusUpdated() {
            if (CastListener.this.castRemoteClient != null) {
                MediaStatus status = castRemoteClient.getMediaStatus();
                if (status != null) {
                    switch (status.getPlayerState()) {
                        case MediaStatus.PLAYER_STATE_PLAYING:
                            Utils.log(TAG, "REMOTE PLAYER IS PLAYING");
                            // The first PLAYING after a session starts reports EVENT_CONNECTED
                            // with the device's friendly name and restores the stored position; a
                            // currentTime of 30.0 seeks to 30000 ms. Every later PLAYING reports
                            // EVENT_PLAY.
                            if (!castSuccess) {
                                castSuccess = true;
                                CastListener.this.replyCallback(CastListener.EVENT_CONNECTED, castSession.getCastDevice().getFriendlyName());
                                if (currentTime > 0.0f) {
                                    CastListener.this.seekTo(currentTime);
                                }
                            }
                            else {
                                CastListener.this.replyCallback(EVENT_PLAY, null);
                            }
                            break;
                        case MediaStatus.PLAYER_STATE_PAUSED:
                            Utils.log(TAG, "REMOTE PLAYER IS PAUSING");
                            CastListener.this.replyCallback(EVENT_PAUSE, null);
                            break;
                        case MediaStatus.PLAYER_STATE_BUFFERING:
                            Utils.log(TAG, "REMOTE PLAYER IS BUFFERING");
                            break;
                        case MediaStatus.PLAYER_STATE_IDLE:
                            Utils.log(TAG, "REMOTE PLAYER IS IDLE");
                            // Only the interrupted and error idle reasons end the session with an
                            // error; other idle reasons, such as finished or cancelled, send no
                            // event.
                            if (CastListener.this.castRemoteClient.getIdleReason() == MediaStatus.IDLE_REASON_INTERRUPTED) {
                                Utils.log(TAG, "REMOTE PLAYER IS INTERRUPTED, ERROR");
                                terminateSession(null, true);
                            }
                            else if (CastListener.this.castRemoteClient.getIdleReason() == MediaStatus.IDLE_REASON_ERROR) {
                                Utils.log(TAG, "REMOTE PLAYER IS CRASHED, ERROR");
                                terminateSession(null, true);
                            }
                            break;
                        case MediaStatus.PLAYER_STATE_LOADING:
                            Utils.log(TAG, "REMOTE PLAYER IS LOADING");
                            break;
                        case MediaStatus.PLAYER_STATE_UNKNOWN:
                            Utils.log(TAG, "REMOTE PLAYER IS IN UNKNOWN STATE");
                            break;
                    }
                }
            }
        }
    }

}
