package contract

import access.AccessCheck
import app.pages.PaywallChecker

/**
 * What the article paywall presenter offers its screens.
 */
interface PaywallContract : PaywallChecker {
    fun onViewAction(viewAction: ViewAction)

    fun checkAccess(callback: AccessCheck.Callback)

    fun reportPaywallEvent(compositeTask: CompositeTask)
}
