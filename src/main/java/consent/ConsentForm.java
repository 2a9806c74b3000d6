package consent;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;

public interface ConsentForm {
    /**
     * dismissListener is notified through onDismissed when the form closes.
     */
    public void show(@RecentlyNonNull Activity activity, @RecentlyNonNull ConsentFormDismissListener dismissListener);

    public interface ConsentFormDismissListener {
        void onDismissed();
    }
}
