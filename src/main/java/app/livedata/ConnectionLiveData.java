/*
 * Publishes connection state by keeping a connectivity broadcast receiver registered only while
 * this LiveData has active observers. onActive and onInactive come from LiveData as the first
 * observer becomes active and the last one goes inactive, so registering and unregistering
 * alternate.
 */
package app.livedata;

import android.content.Context;
import android.content.IntentFilter;

import androidx.lifecycle.MutableLiveData;

import com.fenrevia.noz_shz.data.app.model.connection.ConnectionModel;

public final class ConnectionLiveData extends MutableLiveData<ConnectionModel> {
    public Context context;
    public ConnectivityReceiver receiver;

    @Override
    public final void onActive() {
        super.onActive();
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        ConnectivityReceiver connectivityReceiver = this.receiver;
        this.context.registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * Unregisters the receiver object that onActive registered, so the context stops delivering
     * broadcasts while nobody observes.
     */
    @Override
    public final void onInactive() {
        super.onInactive();
        ConnectivityReceiver connectivityReceiver = this.receiver;
        this.context.unregisterReceiver(connectivityReceiver);
    }
}
