/*
 * Holds one paid flag per article, indexed by pager position, and gives the holder value equality,
 * so two instances with equal lists compare and hash alike.
 */
package app.article.paywall

class ArticlePagerPaywallData(articlePaid: ArrayList<Boolean>) {
    val articlePaid: List<Boolean> = articlePaid

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArticlePagerPaywallData) return false
        if (articlePaid != other.articlePaid) return false
        return true
    }

    override fun hashCode(): Int {
        return articlePaid.hashCode()
    }

    override fun toString(): String {
        return "ArticlePagerPaywallData(isArticlePaid=$articlePaid)"
    }
}
