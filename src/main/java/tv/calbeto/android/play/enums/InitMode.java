package tv.calbeto.android.play.enums;

/**
 * How the current media was started: by media ID, by remote reference of a provider, or by
 * global ID. The name is part of the cache keys.
 */
public enum InitMode {
    NORMAL,
    REMOTE,
    GLOBAL_ID
}
