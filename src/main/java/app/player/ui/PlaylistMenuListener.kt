/*
 * Handles a tap in a playlist item's dialog menu by comparing the tapped label with the remove,
 * share, push and delete labels. Remove and delete work on PlaylistManager's recently heard list.
 * Share goes through the hosting BaseActivity. Push hands a composite task to the fragment's view
 * model for an access check.
 */
package app.player.ui

import android.content.DialogInterface
import app.audio.player.PlaylistManager
import app.push.FlagPushed
import contract.CompositeTask
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem
import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity

class PlaylistMenuListener(
    val fragment: PlaylistFragment2,
    val menuLabels: Array<String>,
    val removeLabel: String,
    val item: PlaylistItem,
    val shareLabel: String,
    val pushLabel: String,
    val deleteLabel: String,
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        // Branches are chosen by label text, so the labels must differ; if two are equal, the
        // first matching branch wins.
        when (menuLabels[i]) {
            removeLabel -> {
                val manager = PlaylistManager
                var found: PlaylistItem? = null
                // iterate over a copy, the list is changed while looping
                for (entry in ArrayList<PlaylistItem>(manager.recentlyHeard)) {
                    val articleId = entry.articleMetaData.articleId
                    if (articleId == item.articleMetaData.articleId) {
                        manager.removeFromRecent(articleId)
                        found = entry
                    }
                }
                // Every recent entry with the same articleId is removed first, and the item is
                // added back only if one was found.
                if (found != null) {
                    manager.addItem(item)
                }
            }
            shareLabel -> {
                (fragment.activity as BaseActivity?)?.apply {
                    item.articleMetaData.let { shareText(it.title, it.shareLink) }
                }
            }
            // Combines a ValueSupplier for the item, a type-0 PlaylistActionCallback and
            // FlagPushed into one task that runs through checkAccess.
            pushLabel -> item?.apply {
                val action = PlaylistActionCallback(0, fragment, this)
                val supplier = ValueSupplier(this, 0)
                fragment.viewModel.checkAccess(CompositeTask(supplier, action, FlagPushed))
            }
            // Unlike remove, this never adds the item back.
            deleteLabel -> PlaylistManager.removeFromRecent(item.articleMetaData.articleId)
        }
    }
}
