package tv.calbeto.android.play.enums;

/**
 * Whether a started media plays at once or waits on the start screen for a tap.
 */
public enum AutoPlayMode {
    ShowStartScreen,
    StartImmediately
}
