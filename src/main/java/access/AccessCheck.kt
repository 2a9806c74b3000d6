package access

/**
 * Decides whether the reader may open a paid article (see ArticlePaywallPresenter.checkAccess);
 * exactly one callback method answers each check.
 */
interface AccessCheck {
    fun checkAccess(callback: Callback)

    interface Callback {
        fun onAccessGranted()

        fun onLoginRequired()

        fun onSubscriptionRequired()
    }
}
