package app.audio.player2

import androidx.lifecycle.Observer
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.app.model.connection.ConnectionModel

/**
 * Keeps the current network type in the preference "networkType" (-1 while offline), which
 * AudioUseCase reads before it starts automatic playlist downloads on Wi-Fi.
 */
class ConnectionObserver : Observer<ConnectionModel> {
    override fun onChanged(value: ConnectionModel) {
        App.instance.applicationComponent.sharedPreferencesModule
            .putIntSynchronously("networkType", if (value.isConnected) value.type else -1)
    }
}
