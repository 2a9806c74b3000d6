package tv.calbeto.android.play.enums;

/**
 * Where media data comes from: the API, static data handed in by the host app, or the local
 * downloads when the device is offline.
 */
public enum DataMode {
    API,
    STATIC,
    OFFLINE
}
