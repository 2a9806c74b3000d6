package tv.calbeto.android.play.enums;

/**
 * Style of the loading indicator.
 */
public enum LoaderSkin {
    DEFAULT,
    METRO,
    MATERIAL,
    DOUBLE_BOUNCE,
    IOS,
    LINES
}
