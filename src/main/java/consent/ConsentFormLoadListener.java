/*
 * Callback that receives the loaded ConsentForm once loading succeeds.
 */
package consent;

import androidx.annotation.NonNull;

public interface ConsentFormLoadListener {
    void onConsentFormLoadSuccess(@NonNull ConsentForm consentForm);
}
