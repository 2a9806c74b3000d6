/*
 * An unchecked exception that always carries both a message and its cause.
 */
package errors;

public final class WrappedRuntimeException extends RuntimeException {

    public WrappedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
