package push

import app.logging.Logger
import com.elronex.NotificationOpenedResult
import com.elronex.listener.NotificationOpenedListenerBase

/**
 * Second opened-push listener given to ElroNex.init, next to the one that opens the url: it only
 * logs, like [PushController.NotificationReceivedHandler] does for received pushes.
 */
class NotificationOpenedHandler : NotificationOpenedListenerBase {
    override fun notificationOpened(result: NotificationOpenedResult) {
        Logger.forest.tagTrees()
        Logger.forest.logVerbose("notificationOpened called")
    }
}
