package app.billing;

import android.app.Activity;

/**
 * The purchase session of a paywall screen: the activity a purchase is started from and the
 * screen's purchase callback. Purchases themselves go through the app event bus to BillingHelper
 * (AppEvent.PurchaseInappSubscription); the result comes back as the view model's
 * "pcsSubscriptionPurchasedAction" / "pcsSubscriptionPurchasingErrorAction". release() ends the
 * session when the screen closes, so it keeps no activity.
 */
public final class PurchaseHandler {
    private Activity activity;
    private Object callback;

    public PurchaseHandler(Activity activity, Object callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public Object getCallback() {
        return callback;
    }

    public boolean isReleased() {
        return activity == null;
    }

    public void release() {
        activity = null;
        callback = null;
    }
}
