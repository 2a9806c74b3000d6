package tv.calbeto.android.play.logic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.NexxPLAY;
import tv.calbeto.android.play.Streamtype;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.offline.LocalMediaManager;
import tv.calbeto.android.play.system.dto.AdModel;

/**
 * Loads media (by ID, remote reference, global ID, or from local downloads), the domain data that
 * comes with them, ad models and pay status, and keeps the current media list.
 */
public interface MediaManagerInterface {

    /**
     * Results of a media request: first the domain data, then the media (or an error), and the
     * exit-play media when there are any.
     */
    interface ResponseHandler {

        void onDomainDataAvailable(DomainData domainData, General sessionData, PlayMode playMode);

        void onExitPlayMediaDataAvailable(List<Media> mediaList);

        void onMediaDataAvailable(List<Media> mediaList, MediaResult.StreamData streamData);

        void onMediaError(Exception exception);

        /**
         * Asks a decorating handler to call its origin directly on the calling thread. Plain
         * handlers ignore it.
         */
        default void useOnlyOrigin(boolean useOnlyOrigin) {
        }
    }

    /**
     * Outcome of the pay status check of a media: validated (may play) or failed, with a reason.
     */
    interface PayStatusResponseHandler {

        void onValidated(String reason);

        void onFailed(String reason);
    }

    void checkPayStatusAsync(@NonNull Media media, @NonNull Streamtype streamtype, @NonNull DataMode dataMode, @NonNull PayStatusResponseHandler payStatusResponseHandler);

    AdModel getAdModel(PlayMode playMode);

    AdModel[] getAdModelCast();

    Map<String, AdModel[]> getAdModelsFull();

    String getCid();

    DomainData getDomainData();

    String getDomainId();

    void getGlobalMediaAsync(@NonNull String cid, @NonNull String domainId, int globalMediaId, boolean maskRestrictions, @NonNull ResponseHandler handler);

    void getMediaAsync(String cid, String domainId, PlayMode playMode, String mediaIds, boolean maskRestrictions, ResponseHandler handler);

    List<Media> getMediaList();

    void getRecommendationsAsync(@Nullable Media media);

    void getRemoteMediaAsync(String cid, String domainId, String remoteReference, PlayMode playMode, String remotePlayRefKeyConfig, boolean maskRestrictions, ResponseHandler responseHandler);

    int getVastMinimalDistance(@NonNull PlayMode playMode);

    void overrideBumperMode(int bumperMode);

    void setLocalMediaManager(@Nullable LocalMediaManager localMediaManager);

    void setMediaDownloadListenerProvider(@NonNull NexxPLAY.MediaDownloadListenerProvider mediaDownloadListenerProvider);

    void setStreamingFilter(@NonNull String streamingFilter);

    void setStreamingFilterDataSaver(@NonNull String streamingFilterDataSaver);

    void startLoadLocalMedia(@NonNull PlayMode playMode, int mediaId, String globalId, int altMediaId, @Nullable String remoteReference);
}
