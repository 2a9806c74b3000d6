package consent;

import androidx.annotation.RecentlyNonNull;

public interface ConsentFormLoadListener {
    /**
     * Receives the loaded form once loading has succeeded.
     */
    void onConsentFormLoadSuccess(@RecentlyNonNull ConsentForm consentForm);
}
