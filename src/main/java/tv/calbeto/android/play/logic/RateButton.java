package tv.calbeto.android.play.logic;

/**
 * An entry of the rating overlay: its index, whether it is the active rating, its icon (a string
 * resource of the icon font) and what a click does.
 */
public class RateButton {

    /**
     * Told the index of the chosen rating.
     */
    public interface RateButtonClickListener {
        void onClick(int index);
    }

    private final int index;
    private final boolean active;
    private final int icon;
    private final RateButtonClickListener onClickListener;

    public RateButton(int index, boolean active, int icon, RateButtonClickListener onClickListener) {
        this.index = index;
        this.active = active;
        this.icon = icon;
        this.onClickListener = onClickListener;
    }

    public int getIndex() {
        return index;
    }

    public boolean isActive() {
        return active;
    }

    public int getIcon() {
        return icon;
    }

    public RateButtonClickListener getOnClickListener() {
        return onClickListener;
    }
}
