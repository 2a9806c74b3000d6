/*
 * Shows a form on a given activity; the nested listener's onDismissed method is the dismissal
 * callback.
 */
package consent;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface ConsentForm {
    public void show(@NonNull Activity activity, @NonNull ConsentFormDismissListener dismissListener);

    public interface ConsentFormDismissListener {
        void onDismissed();
    }
}
