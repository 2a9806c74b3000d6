/*
 * Callback that receives the ConsentError when a consent info update fails.
 */
package consent;

import androidx.annotation.NonNull;

public interface ConsentInfoFailureListener {
    void onConsentInfoUpdateFailure(@NonNull ConsentError error);
}
