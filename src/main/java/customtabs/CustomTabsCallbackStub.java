/*
 * Adapts binder calls from the browser process into calls on a local CustomTabsCallback. Each
 * one-way event method checks that a callback was supplied, then posts a Runnable to a Handler on
 * the main looper. The callback therefore runs on the main thread, in arrival order, after the
 * binder call has already returned. extraCallbackWithResult is the exception: it must hand back a
 * value, so it calls the callback directly on the calling thread.
 */
package customtabs;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbex;

import aidl.ITabsCallback;

// Posts each incoming binder call to the callback on the main thread.
public final class CustomTabsCallbackStub extends ITabsCallback.Stub
{
    /**
     * Receives every forwarded event; when null, each event method drops the call and
     * extraCallbackWithResult returns null.
     */
    public final CustomTabsCallback callback;
    /**
     * Created once per stub; Runnables posted to the same Handler run in the order they were
     * posted, so callbacks keep the order of the binder calls.
     */
    public final Handler mainHandler;
    
    public CustomTabsCallbackStub(final zzbex callback) {
        this.callback = callback;
        // Registers this object as the local implementation for the callback descriptor, so a
        // same-process caller that queries the binder for that descriptor gets this object itself
        // instead of a proxy.
        this.attachInterface(this, ITabsCallback.DESCRIPTOR);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * The parameters are final because the anonymous Runnable captures them; the callback receives
     * the same Bundle instance the binder call delivered.
     */
    @Override
    public final void onNavigationEvent(final int navigationEvent, final Bundle bundle) {
        // The null check runs on the binder thread; because the field is final, the Runnable later
        // reads the same callback that passed the check.
        if (this.callback != null) {
            this.mainHandler.post((Runnable)new Runnable() {
                @Override
                public final void run() {
                    CustomTabsCallbackStub.this.callback.onNavigationEvent(navigationEvent, bundle);
                }
            });
        }
    }
    
    @Override
    public final void onPostMessage(final String message, final Bundle bundle) throws RemoteException {
        if (this.callback != null) {
            this.mainHandler.post((Runnable)new Runnable() {
                @Override
                public final void run() {
                    CustomTabsCallbackStub.this.callback.onPostMessage(message, bundle);
                }
            });
        }
    }
    
    @Override
    public final void onMessageChannelReady(final Bundle bundle) throws RemoteException {
        if (this.callback != null) {
            this.mainHandler.post((Runnable)new Runnable() {
                @Override
                public final void run() {
                    CustomTabsCallbackStub.this.callback.onMessageChannelReady(bundle);
                }
            });
        }
    }
    
    /**
     * All four values are handed over unchanged on the main thread; the stub does not inspect
     * relation, origin or result.
     */
    @Override
    public final void onRelationshipValidationResult(final int relation, final Uri origin, final boolean result, final Bundle bundle) throws RemoteException {
        if (this.callback != null) {
            this.mainHandler.post((Runnable)new Runnable() {
                @Override
                public final void run() {
                    CustomTabsCallbackStub.this.callback.onRelationshipValidationResult(relation, origin, result, bundle);
                }
            });
        }
    }
    
    @Override
    public final void extraCallback(final String name, final Bundle bundle) throws RemoteException {
        if (this.callback != null) {
            this.mainHandler.post((Runnable)new Runnable() {
                @Override
                public final void run() {
                    CustomTabsCallbackStub.this.callback.extraCallback(name, bundle);
                }
            });
        }
    }
    
    @Override
    public final void onWarmupCompleted(final Bundle bundle) throws RemoteException {
        if (this.callback != null) {
            this.mainHandler.post((Runnable)new Runnable() {
                @Override
                public final void run() {
                    CustomTabsCallbackStub.this.callback.onWarmupCompleted(bundle);
                }
            });
        }
    }
    
    @Override
    public final void onMinimized(final Bundle bundle) throws RemoteException {
        if (this.callback != null) {
            this.mainHandler.post((Runnable)new Runnable() {
                @Override
                public final void run() {
                    CustomTabsCallbackStub.this.callback.onMinimized(bundle);
                }
            });
        }
    }
    
    /**
     * The five integers are forwarded in the order received; the stub gives them no meaning of its
     * own.
     */
    @Override
    public final void onActivityLayout(final int first, final int second, final int third, final int fourth, final int fifth, final Bundle bundle) throws RemoteException {
        if (this.callback != null) {
            this.mainHandler.post((Runnable)new Runnable() {
                @Override
                public final void run() {
                    CustomTabsCallbackStub.this.callback.onActivityLayout(first, second, third, fourth, fifth, bundle);
                }
            });
        }
    }
    
    @Override
    public final void onUnminimized(final Bundle bundle) throws RemoteException {
        if (this.callback != null) {
            this.mainHandler.post((Runnable)new Runnable() {
                @Override
                public final void run() {
                    CustomTabsCallbackStub.this.callback.onUnminimized(bundle);
                }
            });
        }
    }
    
    @Override
    public final void onActivityResized(final int first, final int second, final Bundle bundle) throws RemoteException {
        if (this.callback != null) {
            this.mainHandler.post((Runnable)new Runnable() {
                @Override
                public final void run() {
                    CustomTabsCallbackStub.this.callback.onActivityResized(first, second, bundle);
                }
            });
        }
    }
    
    /**
     * Unlike the other methods, this one calls the callback synchronously on the binder thread,
     * because the result Bundle has to be returned to the binder caller.
     */
    @Override
    public final Bundle extraCallbackWithResult(final String callbackName, final Bundle bundle) throws RemoteException {
        final CustomTabsCallback callback = this.callback;
        // With no callback, no call is made and the binder caller gets null.
        if (this.callback == null) {
            return null;
        }
        return callback.extraCallbackWithResult(callbackName, bundle);
    }
}
