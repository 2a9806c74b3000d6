package swipe

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.main.MainActivityCoroutines
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.presentation.page.inbox.NozInboxFragment
import items.ArticleTimeItem

/**
 * Swipe to delete for the rows of the push inbox: a row swiped left or right removes its push
 * notification (whose id the inbox keeps as the row's update text), then the inbox and its unread
 * count are reloaded.
 */
class ItemSwipeCallback(private val fragment: NozInboxFragment) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val item = viewHolder.itemView.tag as? ArticleTimeItem
        val notificationId = item?.updateText
        if (notificationId != null) {
            App.instance.applicationComponent.dataModule.pushController.removeNotificationById(notificationId)
        }
        MainActivityCoroutines.reloadPushSignals(0L)
    }
}
