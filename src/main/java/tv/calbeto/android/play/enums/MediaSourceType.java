package tv.calbeto.android.play.enums;

/**
 * How the current media was requested: by media ID, by remote reference or by global ID.
 */
public enum MediaSourceType {
    NORMAL,
    REMOTE,
    GLOBAL
}
