/*
 * Cleans up when a session's callback process dies. binderDied takes the binder of the session's
 * callback, unlinks the recipient registered for it and removes that binder's entry from the
 * service's recipients map.
 */
package customtabs;

import android.os.IBinder;
import android.os.IInterface;

import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsService$a;

import java.util.NoSuchElementException;

import collection.CompactArrayMap;

public final class ServiceDeathRecipient implements IBinder.DeathRecipient {
    public final CustomTabsService$a serviceCallback;
    public final SessionToken session;

    public ServiceDeathRecipient(final CustomTabsService$a serviceCallback, final SessionToken session) {
        this.serviceCallback = serviceCallback;
        this.session = session;
    }

    @Override
    public final void binderDied() {
        final CustomTabsService$a serviceCallback = this.serviceCallback;
        final SessionToken session = this.session;
        final CustomTabsService service = serviceCallback.this$0;
        try {
            final CompactArrayMap<IBinder, IBinder.DeathRecipient> recipients = service.a;
            // Locking on the map itself makes the lookup, unlink and removal one step for any
            // other code that synchronizes on the same map.
            synchronized (recipients) {
                final IInterface callback = session.callback;
                IBinder binder = null;
                if (callback != null) {
                    binder = callback.asBinder();
                }
                if (binder != null) {
                    final IBinder.DeathRecipient recipient = service.a.getOrDefault(binder, null);
                    // unlinkToDeath throws NoSuchElementException when the recipient is not
                    // registered on a live binder; the catch swallows it, and the map entry is
                    // then left in place.
                    binder.unlinkToDeath(recipient, 0);
                    service.a.remove(binder);
                }
            }
        }
        catch (NoSuchElementException ex) {}
    }
}
