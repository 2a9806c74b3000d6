package app.ressort

import com.fenrevia.noz_shz.presentation.lib.ui.ArticleAdapter
import items.ArticleItem
import items.ArticleTimeItem
import java.util.function.IntPredicate

/**
 * Accepts the list positions that hold an article teaser. Ads and iframes are placed after the
 * n-th of these, so headings, tooltips and other rows do not count.
 */
class TeaserPositionFilter(val teasers: List<ArticleAdapter.AdapterItem<*>>) : IntPredicate {
    override fun test(position: Int): Boolean {
        val item = teasers[position]
        return item is ArticleItem || item is ArticleTimeItem
    }
}
