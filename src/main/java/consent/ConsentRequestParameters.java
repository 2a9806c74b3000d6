/*
 * Carries a single under-age-of-consent flag. The nested Builder holds the application context and
 * a testDeviceIds list that starts empty.
 */
package consent;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class ConsentRequestParameters {
    public final boolean tagForUnderAgeOfConsent;

    public ConsentRequestParameters(boolean tagForUnderAgeOfConsent, Builder builder) {
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }

    public static final class Builder {
        public final Context context;
        public final ArrayList testDeviceIds;

        public Builder(@NonNull Application context) {
            this.testDeviceIds = new ArrayList();
            // The context is taken from the given Application's application context rather than
            // the Application reference itself.
            this.context = context.getApplicationContext();
        }
    }
}
