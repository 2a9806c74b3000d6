package tv.calbeto.android.play.api.exeption;

/**
 * The API may not be called in the current data mode (static or offline).
 */
public class ApiUnavailableException extends RuntimeException {

    public ApiUnavailableException(String message) {
        super(message);
    }
}
