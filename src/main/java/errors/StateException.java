/*
 * An IllegalStateException subtype built from a message and, optionally, a causing throwable.
 */
package errors;

public final class StateException extends IllegalStateException {

    public StateException(String message) {
        super(message);
    }

    public StateException(String message, Throwable cause) {
        super(message, cause);
    }
}
