/*
 * Unchecked exception for a lookup that finds nothing, with an optional message.
 */
package tv.calbeto.android.play.exception;

public class NotFoundException extends RuntimeException {

    public NotFoundException() { };

    public NotFoundException(final String description) {
        super(description);
    }

}
