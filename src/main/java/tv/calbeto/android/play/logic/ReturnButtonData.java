/*
 * Keeps the data needed to return to a previously played media and whether a return button should
 * be shown. The show flag works in two stages: setShowReturnButton stages a value, and prepare
 * publishes it for getShowReturnButton and clears the staged value. updateReturnData records the
 * source type, identifiers and positions. returnToPrevious passes them to the callback that
 * matches the source type, so that callback must be set first.
 */
package tv.calbeto.android.play.logic;

import tv.calbeto.android.play.enums.MediaSourceType;
import tv.calbeto.android.play.enums.PlayMode;

public class ReturnButtonData {

    public interface SwapNormalAction {
        void swap(String id, String playMode, int position, double timeToRestart);
    }

    public interface SwapGlobalAction {
        void swap(String globalId, int position, double timeToRestart);
    }

    public interface SwapRemoteAction {
        void swap(String remoteId, String remoteMode, String remoteSource, double timeToRestart);
    }

    private boolean verifiedShowReturnButton = false;
    private boolean showReturnButton = false;

    private SwapNormalAction swapNormalAction;
    private SwapGlobalAction swapGlobalAction;
    private SwapRemoteAction swapRemoteAction;

    private MediaSourceType mediaSourceType = MediaSourceType.NORMAL;

    private PlayMode playMode = PlayMode.video;
    private int id = 0;
    private int globalId = 0;
    private String remoteReference = null;
    private String remoteMediaProvider = null;

    private int startPosition = 0;
    private long lastPosition = 0;

    public ReturnButtonData() {
    }

    public boolean getShowReturnButton() {
        return verifiedShowReturnButton;
    }

    /**
     * Publishes the staged flag and clears it, so a second prepare without a new set call hides
     * the button.
     */
    public void prepare() {
        verifiedShowReturnButton = showReturnButton;
        showReturnButton = false;
    }

    /**
     * Calls only the callback for the current source type; an unset one throws a
     * NullPointerException. The last position in milliseconds becomes seconds, so 90500 becomes
     * 90.5.
     */
    public void returnToPrevious() {
        switch (mediaSourceType) {
            case NORMAL:
                swapNormalAction.swap(String.valueOf(id), playMode.name(), startPosition, lastPosition / 1000.0F);
                break;
            case GLOBAL:
                swapGlobalAction.swap(String.valueOf(globalId), startPosition, lastPosition / 1000.0F);
                break;
            case REMOTE:
                // For remote media the play mode name is passed as remoteMode and the provider as
                // remoteSource, and startPosition is not passed.
                swapRemoteAction.swap(remoteReference, playMode.name(), remoteMediaProvider, lastPosition / 1000.0F);
                break;
        }
    }

    public void setShowReturnButton(boolean showReturnButton) {
        this.showReturnButton = showReturnButton;
    }

    public void setSwapGlobal(SwapGlobalAction swapGlobalAction) {
        this.swapGlobalAction = swapGlobalAction;
    }

    public void setSwapNormal(SwapNormalAction swapNormalAction) {
        this.swapNormalAction = swapNormalAction;
    }

    public void setSwapRemote(SwapRemoteAction swapRemoteAction) {
        this.swapRemoteAction = swapRemoteAction;
    }

    public void updateReturnData(MediaSourceType mediaSourceType, PlayMode playMode, int id, int globalId, String remoteReference, String remoteMediaProvider, int startPosition, long lastPosition) {
        this.mediaSourceType = mediaSourceType;
        this.playMode = playMode;
        this.id = id;
        this.globalId = globalId;
        this.remoteReference = remoteReference;
        this.remoteMediaProvider = remoteMediaProvider;
        this.startPosition = startPosition;
        this.lastPosition = lastPosition;
    }
}
