/*
 * Immutable holder for a single consent error message string.
 */
package consent;

import androidx.annotation.NonNull;

public final class ConsentError {
    public final String message;

    public ConsentError(@NonNull String message) {
        this.message = message;
    }
}
