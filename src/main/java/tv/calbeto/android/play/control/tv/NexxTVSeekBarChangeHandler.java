package tv.calbeto.android.play.control.tv;

/**
 * Receives the progress of the TV seek bar while the user moves it with the D-pad.
 */
public interface NexxTVSeekBarChangeHandler {

    /**
     * True while a seek through the bar is in progress.
     */
    boolean isDragging();

    void onProgressChanged(int progress);
}
