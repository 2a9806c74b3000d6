package tv.calbeto.android.play.logic;

import android.widget.LinearLayout;

import tv.calbeto.android.play.enums.TrackRoles;

/**
 * An entry of the audio language menu: its index, whether it is the active language, the language
 * (shown as title and flag), the track role and what a click does.
 */
public class LanguageButton {

    /**
     * Told when the entry was chosen, with the container of the language entries.
     */
    public interface LanguageButtonClickListener {
        void onClick(LinearLayout audioLanguageButtonsContainer);
    }

    private final int index;
    private final boolean active;
    private final String title;
    private final String role;
    private final LanguageButtonClickListener onClickListener;

    public LanguageButton(int index, boolean active, String title, String role, LanguageButtonClickListener onClickListener) {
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

    public boolean isAudioDescription() {
        return TrackRoles.DESCRIPTION.getComparisonName().equals(role);
    }

    public LanguageButtonClickListener getOnClickListener() {
        return onClickListener;
    }
}
