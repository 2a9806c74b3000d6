package com.prirovan.connector.sdk.controller;

import android.content.Context;

import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.i_2;

public class BillingClientFactory {
    private BillingClientFactory() {}

    /**
     * Creates a BillingClient
     * @param context The application context.
     * @param listener The listener that will be notified with updates to available purchases
     * @return a BillingClient
     */
    public static c_2 createBillingClient(final Context context, final i_2 listener) {
        // Both arguments are required, and a null one fails fast with IllegalArgumentException.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }

        // The checks above make listener non-null here, so the two-argument constructor is the
        // branch taken.
        return (listener != null) ? new d_2(context, listener) : new d_2(context);
    }
}
