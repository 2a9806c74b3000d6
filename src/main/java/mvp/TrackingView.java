/*
 * Contract that a screen implements so its presenter can close it, show an unsaved-changes prompt
 * with continue and cancel callbacks, and report screen views, analytics events and logged events.
 */
package mvp;

import android.os.Bundle;

import app.functional.Callback;

public interface TrackingView {
    void observeAndHandle(Callback callback);

    void showUnsavedChangesDialog(Callback onContinue, Callback onCancel);

    /**
     * Method that closes the view
     */
    void close();

    void trackScreen(String page);

    void trackEvent(String page, String category, String action, String label, String value);

    void logEvent(String event, Bundle bundle);
}
