package contract

import access.AccessCheck

/**
 * Opening something that may be paid, handed to the paywall presenter as one task: supplier gives
 * what is opened (an article id, a url, a playlist item), action opens it, and flag tells whether
 * it comes from a push. The presenter answers with exactly one AccessCheck callback; every answer
 * opens it, because the article pager shows its own paywall in place of a paid article
 * (ArticlePaywallPresenter.checkPaywall).
 */
open class CompositeTask(
    val supplier: () -> Any?,
    val action: () -> Unit,
    val flag: () -> Boolean,
) : AccessCheck.Callback {

    val value: Any?
        get() = supplier()

    val isPushed: Boolean
        get() = flag()

    override fun onAccessGranted() = action()

    override fun onLoginRequired() = action()

    override fun onSubscriptionRequired() = action()
}
