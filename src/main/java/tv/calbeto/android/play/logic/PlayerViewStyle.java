package tv.calbeto.android.play.logic;

/**
 * Size class of the player view, taken from its height: MICRO and MINI are the small heights
 * (dimens micro_player_height and mini_player_height), NORMAL everything above. Each style also
 * records whether the player shows audio, and whether in the hero audio skin.
 */
public enum PlayerViewStyle {
    NORMAL,
    MINI,
    MICRO;

    private boolean audio;
    private boolean audioHero;

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public boolean isAudioHero() {
        return audioHero;
    }

    public void setAudioHero(boolean audioHero) {
        this.audioHero = audioHero;
    }
}
