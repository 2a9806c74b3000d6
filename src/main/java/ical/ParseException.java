package ical;

/**
 * Checked parser failure. The two-argument form keeps the original exception as its cause.
 */
public final class ParseException extends Exception {
    
    public ParseException() {
        super();
    }
 
    /**
     * Allows for a message to be specified
     * @param msg a String value
     */
    public ParseException(final String msg) {
        super(msg);
    }
    
    /**
     * Allows a Throwable to be wrapped with a message
     * @param message a String
     * @param cause a Throwable
     */
    public ParseException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
