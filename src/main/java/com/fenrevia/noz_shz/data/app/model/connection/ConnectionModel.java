package com.fenrevia.noz_shz.data.app.model.connection;

/**
 * The network state the connectivity receiver posts: the connection type (0 mobile, 1 wifi, as
 * ConnectivityManager's TYPE_MOBILE / TYPE_WIFI) and whether it is connected.
 */
public class ConnectionModel {
    public final int type;
    public final boolean isConnected;

    public ConnectionModel(int type, boolean isConnected) {
        this.type = type;
        this.isConnected = isConnected;
    }
}
