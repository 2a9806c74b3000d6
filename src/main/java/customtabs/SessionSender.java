/*
 * Sends strings to the custom tabs service for one session. sendToService builds an extras Bundle
 * and calls postMessage with this session's callback, the string and those extras.
 */
package customtabs;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;

import aidl.ITabsCallback;
import aidl.ITabsService;

public final class SessionSender
{
    public final ITabsService service;
    public final ITabsCallback callback;
    public final ComponentName componentName;
    public final PendingIntent pendingIntent;
    public final Object lock;
    
    public SessionSender(final ITabsService service, final CustomTabsCallbackStub callback, final ComponentName componentName) {
        this.lock = new Object();
        this.service = service;
        this.callback = callback;
        this.componentName = componentName;
        this.pendingIntent = null;
    }


    public final void sendToService(final String s) {
        final Bundle extras = new Bundle();
        final PendingIntent pendingIntent = this.pendingIntent;
        // The session id extra is added only when a pending intent is set; otherwise the extras
        // Bundle is sent empty.
        if (pendingIntent != null) {
            extras.putParcelable("android.support.customtabs.extra.SESSION_ID", pendingIntent);
        }
        // The lock serializes postMessage calls from concurrent senders; a RemoteException ends
        // the send silently, so the caller cannot tell that delivery failed.
        synchronized (this.lock) {
            try {
                this.service.postMessage(this.callback, s, extras);
            }
            catch (RemoteException ex) {
                return;
            }
        }
    }
}
