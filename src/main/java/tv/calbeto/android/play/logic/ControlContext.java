package tv.calbeto.android.play.logic;

/**
 * What ControlHandler's states show when they are entered: loading (also while buffering), ready
 * to play, playing, and finished (also the error state).
 */
public interface ControlContext {

    void uiLoading();

    void uiReady();

    void uiPlaying();

    void uiFinished();
}
