package tv.calbeto.android.play.logic;

/**
 * An entry of the playback speed (trick play) overlay: its index, whether it is the active speed,
 * its title, the speed factor (1 is normal speed) and what a click does.
 */
public class TrickPlayButton {

    /**
     * Told the speed factor of the chosen entry.
     */
    public interface TrickPlayButtonClickListener {
        void onClick(float speed);
    }

    private final int index;
    private final boolean active;
    private final String title;
    private final float speed;
    private final TrickPlayButtonClickListener onClickListener;

    public TrickPlayButton(int index, boolean active, String title, float speed, TrickPlayButtonClickListener onClickListener) {
        this.index = index;
        this.active = active;
        this.title = title;
        this.speed = speed;
        this.onClickListener = onClickListener;
    }

    public int getIndex() {
        return index;
    }

    public boolean isActive() {
        return active;
    }

    public String getTitle() {
        return title;
    }

    public float getSpeed() {
        return speed;
    }

    public TrickPlayButtonClickListener getOnClickListener() {
        return onClickListener;
    }
}
