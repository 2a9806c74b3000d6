package action

import contract.ViewAction

/**
 * A user action that needs the access check first: supplier gives what it acts on, action does it.
 * Every answer of the check runs the action (a paid article in what it opens gets the paywall in
 * the article pager).
 */
class ValueAction(
    val supplier: () -> Any?,
    val action: () -> Unit,
) : ViewAction {

    val value: Any?
        get() = supplier()

    override fun onAccessGranted() = action()

    override fun onLoginRequired() = action()

    override fun onSubscriptionRequired() = action()
}
