/*
 * Three consent states: unknown, not required and required.
 */
package consent;

import androidx.annotation.NonNull;

public enum ConsentStatus {
    @NonNull UNKNOWN,
    @NonNull NOT_REQUIRED,
    @NonNull REQUIRED
}
