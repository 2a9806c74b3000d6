package consent;

import androidx.annotation.RecentlyNonNull;

public final class ConsentError {
    public final String message;

    /**
     * Wraps a non-null message that describes the failure.
     */
    public ConsentError(@RecentlyNonNull String message) {
        this.message = message;
    }
}
