/*
 * Receives Android binding callbacks for a ServiceManager. Each connect or disconnect is logged
 * and posted to the owner's handler as a ConnectedTask or DisconnectedTask. The owner's service
 * state is therefore changed by those queued tasks rather than inside the callback.
 */
package app.update.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionImpl implements ServiceConnection {
    public final ServiceManager owner;

    public ServiceConnectionImpl(ServiceManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        owner.logger.log("ServiceConnectionImpl.onServiceConnected(%s)",name);
        // The binder is passed on unchanged; ConnectedTask turns a null binder into a null
        // service.
        ConnectedTask task = new ConnectedTask(this, service);
        owner.handler().post(task);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        owner.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)",name);
        // Posted to the same handler as connect tasks, so the two run in the order their callbacks
        // arrived.
        DisconnectedTask task = new DisconnectedTask(this);
        owner.handler().post(task);
    }
}
