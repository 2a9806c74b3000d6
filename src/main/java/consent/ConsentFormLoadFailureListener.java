package consent;

import androidx.annotation.RecentlyNonNull;

public interface ConsentFormLoadFailureListener {
    /**
     * Called when a consent form fails to load, with the error.
     */
    void onConsentFormLoadFailure(@RecentlyNonNull ConsentError error);
}
