package consent;

import androidx.annotation.RecentlyNonNull;

/**
 * Whether consent is needed; UNKNOWN covers the not yet determined case.
 */
public enum ConsentStatus {
    @RecentlyNonNull UNKNOWN,
    @RecentlyNonNull NOT_REQUIRED,
    @RecentlyNonNull REQUIRED
}
