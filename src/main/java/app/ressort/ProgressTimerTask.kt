package app.ressort

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the first visible position of a teaser list in the presenter, so a later load of the
 * list (after coming back to it) opens at the same place (see TeaserListPresenter.restoreScroll).
 */
class ProgressTimerTask(val presenter: TeaserListPresenter) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // GridLayoutManager is a LinearLayoutManager too.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val position = layoutManager.findFirstVisibleItemPosition()
        if (position != RecyclerView.NO_POSITION) {
            presenter.pendingPosition = position
        }
    }
}
