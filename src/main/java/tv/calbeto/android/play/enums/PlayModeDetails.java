package tv.calbeto.android.play.enums;

/**
 * Details of a play mode; a live stream can be played with DVR (seekable window).
 */
public enum PlayModeDetails {
    NONE,
    DVR
}
