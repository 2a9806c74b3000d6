/*
 * Serves as a plain function value over notification lists, so it can be passed wherever such a
 * list consumer is expected.
 */
package push

import com.elronex.Notification

/**
 * Removes each fetched notification from ElroNex, then runs [onComplete].
 */
class NotificationsFetchedCallback(
    private val onComplete: Runnable,
    private val controller: PushController
) : (List<Notification>) -> Unit {

    override fun invoke(fetchedNotifications: List<Notification>) {
        for (n in fetchedNotifications) {
            val id: String = n.id
            controller.removeNotificationById(id)
        }
        // Runs once, after every removal, even when the fetched list is empty.
        onComplete.run()
    }
}
