package app.ressort

import android.os.Bundle
import com.fenrevia.noz_shz.presentation.page.articlepager.ArticlePagerFragment

/**
 * Opens the article pager on one article of a teaser list: the article id, the url of the list it
 * stands in ("suche" for the search list), the id of that list and how it was opened (pageId 0
 * list, 1 push, 2 search). The froomle request id, user group and version travel with the article itself.
 */
class ItemActionCallback(
    val presenter: TeaserListPresenter,
    val articleId: Int,
    val ressortUrl: String?,
    val ressortId: String?,
    val pageId: Int,
    val froomleRequestId: String?,
    val froomleUserGroup: String?,
    val froomleVersion: String?,
) : () -> Unit {
    override fun invoke() {
        val bundle = Bundle()
        bundle.putInt(ArticlePagerFragment.ARG_ARTICLE_ID, articleId)
        bundle.putString(ArticlePagerFragment.ARG_RESSORT_ID, ressortId)
        bundle.putString(ArticlePagerFragment.ARG_RESSORT_URL, ressortUrl)
        bundle.putBoolean(ArticlePagerFragment.ARG_IS_PUSHED, pageId == 1)
        // With a null old value the change always fires, even for the same article again.
        presenter.itemClickHandler.propertyChangeSupport.firePropertyChange("pcsOpenArticlePagerAction", null, bundle)
    }
}
