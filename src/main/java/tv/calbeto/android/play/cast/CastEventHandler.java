package tv.calbeto.android.play.cast;

/**
 * Receives the cast events: the CastListener reports session and device events to it, and the
 * controller sends the user's play, pause and mute commands through it while casting.
 */
public interface CastEventHandler {
    void onEvent(String event, String value);
}
