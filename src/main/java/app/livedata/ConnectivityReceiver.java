/*
 * Turns connectivity-change broadcasts into ConnectionModel values posted to the
 * ConnectionLiveData given to the constructor. Each broadcast posts at most one value, built from
 * the NetworkInfo found under the "networkInfo" extra.
 */
package app.livedata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.fenrevia.noz_shz.data.app.model.connection.ConnectionModel;

public final class ConnectivityReceiver extends BroadcastReceiver {
    public final ConnectionLiveData connectionLiveData;

    public ConnectivityReceiver(ConnectionLiveData connectionLiveData) {
        this.connectionLiveData = connectionLiveData;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        NetworkInfo ni;
        // A broadcast with no extras posts nothing, so observers keep the last value.
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            ni = (NetworkInfo) bundle.get("networkInfo");
            // postValue hands the value to the main thread later; if several posts arrive before
            // it runs, observers see only the last one.
            MutableLiveData liveData = this.connectionLiveData;
            // A connected or connecting network of type 0 or 1 posts its type with true, and any
            // other type posts nothing. A missing or disconnected network falls through to type 0
            // with false; for example, a connecting type 1 network posts (1, true).
            if (ni != null && ni.isConnectedOrConnecting()) {
                switch (ni.getType()) {
                    case 0:
                        liveData.postValue(new ConnectionModel(0, true));
                        return;
                    case 1:
                        liveData.postValue(new ConnectionModel(1, true));
                        return;
                    default:
                        return;
                }
            }
            liveData.postValue(new ConnectionModel(0, false));
        }
    }
}
