package tv.calbeto.android.play.enums;

/**
 * Names of the player events sent to NexxPLAYNotification listeners. The names are sent as they
 * are (lower case), so the constants are named like the events.
 */
public enum Event {
    startplay,
    play,
    pause,
    ended,
    error,
    changeplaypos,
    newcontentrequest,
    enterfullscreen,
    exitfullscreen,
    progress25,
    progress50,
    progress75,
    progress95,
    downloadstarted,
    downloadprogress,
    downloadready,
    downloaderror
}
