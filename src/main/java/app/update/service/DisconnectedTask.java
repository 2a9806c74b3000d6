/*
 * When the service disconnects, unregisters the owner's death recipient, clears the stored service
 * and resets the bound flag, undoing what ConnectedTask set.
 */
package app.update.service;

public final class DisconnectedTask extends ServiceTask {
    public final ServiceConnectionImpl connection;

    public DisconnectedTask(ServiceConnectionImpl connection) {
        this.connection = connection;
    }

    @Override
    public final void execute() {
        this.connection.owner.logger.log("unlinkToDeath");
        this.connection.owner.service.asBinder().unlinkToDeath(this.connection.owner.deathRecipient, 0);
        // Cleared after unlinking, because the unlink call goes through this service's binder.
        this.connection.owner.service = null;
        this.connection.owner.bound = false;
    }
}
