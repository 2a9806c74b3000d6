package tv.calbeto.android.play.enums;

/**
 * Skin of the audio player: the plain controller or the hero layout with the large cover.
 */
public enum AudioSkin {
    DEFAULT,
    HERO
}
