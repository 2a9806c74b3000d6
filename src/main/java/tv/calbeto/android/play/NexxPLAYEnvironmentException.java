package tv.calbeto.android.play;

/**
 * An environment map the player cannot work with (e.g. without domain).
 */
public class NexxPLAYEnvironmentException extends RuntimeException {

    public NexxPLAYEnvironmentException(String message) {
        super(message);
    }
}
