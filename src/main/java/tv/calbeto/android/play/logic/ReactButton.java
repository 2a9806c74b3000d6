package tv.calbeto.android.play.logic;

/**
 * An entry of the reaction overlay: its index, whether it is the active reaction, its icon (a
 * string resource of the icon font), the option it stands for (also its content description) and
 * what a click does.
 */
public class ReactButton {

    /**
     * Told the index of the chosen reaction.
     */
    public interface ReactButtonClickListener {
        void onClick(int index);
    }

    private final int index;
    private final boolean active;
    private final int icon;
    private final String option;
    private final ReactButtonClickListener onClickListener;

    public ReactButton(int index, boolean active, int icon, String option, ReactButtonClickListener onClickListener) {
        this.index = index;
        this.active = active;
        this.icon = icon;
        this.option = option;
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

    public String getOption() {
        return option;
    }

    public ReactButtonClickListener getOnClickListener() {
        return onClickListener;
    }
}
