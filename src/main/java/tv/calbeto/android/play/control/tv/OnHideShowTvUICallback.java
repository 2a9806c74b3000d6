package tv.calbeto.android.play.control.tv;

/**
 * Told when the TV controls are shown (true) or hidden (false).
 */
public interface OnHideShowTvUICallback {
    void execute(boolean shown);
}
