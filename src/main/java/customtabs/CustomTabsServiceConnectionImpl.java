/*
 * Concrete CustomTabsClient that onServiceConnected can instantiate; it only passes the service
 * and component name to the superclass.
 */
package customtabs;

import android.content.ComponentName;

import aidl.ITabsService;

public final class CustomTabsServiceConnectionImpl extends CustomTabsClient
{
    public CustomTabsServiceConnectionImpl(final ITabsService service, final ComponentName componentName) {
        super(service, componentName);
    }
}
