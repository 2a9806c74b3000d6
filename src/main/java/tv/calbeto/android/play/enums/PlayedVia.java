package tv.calbeto.android.play.enums;

/**
 * How playback of a media was started, as reported to the API.
 */
public enum PlayedVia {
    swap,
    liveexchange
}
