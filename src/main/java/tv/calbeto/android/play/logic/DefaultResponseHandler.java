/*
 * Implements the media response callbacks by logging a short summary of each result under the
 * given tag, and passes the origin flag on to ResponseHandlerUtils.
 */
package tv.calbeto.android.play.logic;

import java.util.List;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.util.Utils;

public class DefaultResponseHandler implements MediaManagerInterface.ResponseHandler {

    private final String tag;

    public DefaultResponseHandler(String tag) {
        this.tag = tag;
    }

    @Override
    public void onExitPlayMediaDataAvailable(List<Media> entitiesList) {
        // A null list is logged as zero items rather than throwing.
        Utils.log(tag, "got exit play data, items: " + (entitiesList == null ? 0 : entitiesList.size()));
    }

    @Override
    public void onMediaDataAvailable(List<Media> entitiesList, MediaResult.StreamData stream) {
        int size = entitiesList == null ? 0 : entitiesList.size();
        Utils.log(tag, "got media data, items: " + size);
    }

    @Override
    public void onDomainDataAvailable(DomainData domainData, General generalData, PlayMode playMode) {
        Utils.log(tag, "got domain data, play mode is: " + playMode);
    }

    /**
     * The log call is wrapped so that any exception thrown while building or writing the message,
     * such as from a null argument, is swallowed.
     */
    @Override
    public void onMediaError(Exception ex) {
        try {
            Utils.log(tag, "got an error: " + ex.getMessage());
        } catch (Exception exx) {
            // nop;
        }
    }

    /**
     * Final, so subclasses cannot change how the origin flag is dispatched.
     */
    @Override
    public final void useOnlyOrigin(boolean useOnlyOrigin) {
        ResponseHandlerUtils.dispatchResult(this, useOnlyOrigin);
    }

}
