package tv.calbeto.android.play.enums;

/**
 * Whether playback starts with sound or muted.
 */
public enum MutedMode {
    StartWithVolume,
    StartWithoutVolume
}
