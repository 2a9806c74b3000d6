package tv.calbeto.android.play.control.tv;

/**
 * The kind of TV controls NexxTVView shows. UNDEFINED means none has been set up yet. Each type
 * carries whether setting it up should move the focus to the controls.
 */
public enum TvUIType {
    UNDEFINED,
    CLASSIC_TV_UI,
    LIVE_TV_UI,
    AUDIO_TV_UI,
    RADIO_TV_UI;

    private boolean requestFocus = true;

    public boolean isRequestFocus() {
        return requestFocus;
    }

    public TvUIType setRequestFocus(boolean requestFocus) {
        this.requestFocus = requestFocus;
        return this;
    }
}
