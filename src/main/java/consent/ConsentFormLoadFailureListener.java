/*
 * Callback that receives the ConsentError when a consent form fails to load.
 */
package consent;

import androidx.annotation.NonNull;

public interface ConsentFormLoadFailureListener {
    void onConsentFormLoadFailure(@NonNull ConsentError error);
}
