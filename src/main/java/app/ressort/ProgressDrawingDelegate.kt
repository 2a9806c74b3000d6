package app.ressort

/**
 * Supplies the id of the article a list opens (see contract.CompositeTask); link names the list
 * it was opened from.
 */
class ProgressDrawingDelegate(
    val articleId: Int,
    val link: String?,
) : () -> Any? {
    override fun invoke(): Any? = articleId
}
