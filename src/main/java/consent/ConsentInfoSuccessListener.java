/*
 * Callback with no arguments, invoked when a consent info update succeeds.
 */
package consent;

public interface ConsentInfoSuccessListener {
    void onConsentInfoUpdateSuccess();
}
