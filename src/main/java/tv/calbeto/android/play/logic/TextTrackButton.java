package tv.calbeto.android.play.logic;

import android.widget.LinearLayout;

import tv.calbeto.android.play.enums.TrackRoles;

/**
 * An entry of the caption menu: its index (0 is "none"), whether it is the active caption, the
 * language (shown as title and flag), the track role and what a click does.
 */
public class TextTrackButton {

    /**
     * Told when the entry was chosen, with the container of the caption entries.
     */
    public interface TextTrackButtonClickListener {
        void onClick(LinearLayout textTrackButtonsContainer);
    }

    private final int index;
    private final boolean active;
    private final String title;
    private final String role;
    private final TextTrackButtonClickListener onClickListener;

    public TextTrackButton(int index, boolean active, String title, String role, TextTrackButtonClickListener onClickListener) {
        this.index = index;
        this.active = active;
        this.title = title;
        this.role = role;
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

    public String getRole() {
        return role;
    }

    /**
     * Captions for the hard of hearing are marked like audio description in the menu.
     */
    public boolean isAudioDescription() {
        return TrackRoles.CAPTIONS.getComparisonName().equals(role);
    }

    public TextTrackButtonClickListener getOnClickListener() {
        return onClickListener;
    }
}
