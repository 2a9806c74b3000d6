/*
 * Runs when a service binding is established. It turns the binder into an update-service interface
 * and stores it on the owning ServiceManager. It then registers the owner's death recipient,
 * clears the bound flag and runs, in order, every queued task before emptying the queue.
 */
package app.update.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public final class ConnectedTask extends ServiceTask {
    public final ServiceConnectionImpl connection;
    public final IBinder binder;

    public ConnectedTask(ServiceConnectionImpl connection, IBinder binder) {
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public final void execute() {
        UpdateServiceInterface service;
        if (binder == null) {
            service = null;
        } else {
            // Use the in-process implementation if there is one, otherwise talk to the binder through a proxy
            IInterface local = binder.queryLocalInterface("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
            service = local instanceof UpdateServiceInterface ? (UpdateServiceInterface) local : new UpdateServiceProxy(binder);
        }
        // Stored before the link and the queued tasks, so those tasks can use the owner's service.
        this.connection.owner.service = service;
        this.connection.owner.logger.log("linkToDeath");
        try {
            // A failed link is only logged: the service stays set and the pending tasks still run.
            connection.owner.service.asBinder().linkToDeath(connection.owner.deathRecipient, 0);
        } catch (RemoteException e) {
            connection.owner.logger.logError(e,"linkToDeath failed");
        }
        connection.owner.bound = false;
        for (Runnable runnable : connection.owner.pendingTasks) {
            runnable.run();
        }
        // Cleared after the loop, so each queued task runs once per connection.
        connection.owner.pendingTasks.clear();
    }
}
