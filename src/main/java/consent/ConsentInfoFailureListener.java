package consent;

import androidx.annotation.RecentlyNonNull;

public interface ConsentInfoFailureListener {
    /**
     * Called when a consent info update fails, with the error.
     */
    void onConsentInfoUpdateFailure(@RecentlyNonNull ConsentError error);
}
