/*
 * Counts the unread entries in a fetched notification list through the PushController and passes
 * the count to the main activity's bottom navigation selection.
 */
package push

import com.elronex.Notification
import com.fenrevia.noz_shz.presentation.page.main.MainActivity
import mainpage.MainActivityHost

class NotificationFetchCallback(
    private val counter: PushController,
    private val activity: MainActivityHost
) : (MutableList<Notification>) -> Unit {
    override fun invoke(notifications:  MutableList<Notification>) {
        counter.countUnreadNotifications(notifications).let { unreadCount ->
            (activity as MainActivity).selectBottomNavItem(unreadCount)
        }
    }
}
