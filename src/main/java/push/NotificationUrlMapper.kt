/*
 * Turns fetched notifications into their URLs, in list order, and passes that list to the
 * callback.
 */
package push

import com.elronex.Notification

class NotificationUrlMapper(private val callback: (List<String>) -> Unit) : (MutableList<Notification>) -> Unit {
    override fun invoke(notifications:  MutableList<Notification>) {
        val payloads = notifications.map { it.url }
        callback(payloads)
    }
}
