package tv.calbeto.android.play.enums;

/**
 * What the player does when a media ends: show replay, loop, load the exit media, navigate away
 * or stop.
 */
public enum ExitPlayMode {
    replay,
    loop,
    load,
    navigate,
    stop
}
