/*
 * Turns a raw service binder into a client object and hands it to the subclass. When the system
 * reports the connection, onServiceConnected checks that setApplicationContext ran first, resolves
 * the binder to an ITabsService and passes a new CustomTabsServiceConnectionImpl to
 * onCustomTabsServiceConnected.
 */
package customtabs;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import aidl.ITabsService;

/**
 * A CustomTabsServiceConnection is the connection between the client and the
 * custom tabs service (implemented by the browser).
 */
public abstract class CustomTabsServiceConnection implements ServiceConnection
{
    private Context mApplicationContext;
    
    public Context getApplicationContext() {
        return this.mApplicationContext;
    }
    
    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        // Precondition: setApplicationContext must be called before binding completes; otherwise
        // this throws IllegalStateException and the subclass is never notified.
        if (this.mApplicationContext == null) {
            throw new IllegalStateException("Custom Tabs Service connected before an applicationcontext has been provided.");
        }
        final int transactionId = ITabsService.Stub.TRANSACTION_ID;
        ITabsService service = null;
        // A null binder yields a null service, which is still wrapped and delivered; a
        // same-process implementation found by descriptor is used directly, and any other binder
        // is wrapped in a Proxy that forwards calls across processes.
        lookup: {
            if (binder == null) {
                service = null;
            }
            else {
                final IInterface queryLocalInterface = binder.queryLocalInterface(ITabsService.DESCRIPTOR);
                if (queryLocalInterface != null && queryLocalInterface instanceof ITabsService) {
                    service = (ITabsService)queryLocalInterface;
                    break lookup;
                }
                final ITabsService.Stub.Proxy proxy = new ITabsService.Stub.Proxy();
                proxy.remote = binder;
                service = proxy;
            }
        }
        this.onCustomTabsServiceConnected(componentName, new CustomTabsServiceConnectionImpl(service, componentName));
    }
    
    public void setApplicationContext(final Context mApplicationContext) {
        this.mApplicationContext = mApplicationContext;
    }
    
    public abstract void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client);
}
