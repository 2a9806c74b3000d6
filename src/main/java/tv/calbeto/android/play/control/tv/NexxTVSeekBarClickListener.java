package tv.calbeto.android.play.control.tv;

/**
 * Called when the TV seek bar is clicked (D-pad centre on the focused bar).
 */
public interface NexxTVSeekBarClickListener {
    void onClick();
}
