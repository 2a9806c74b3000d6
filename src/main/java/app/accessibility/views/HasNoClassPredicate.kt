/*
 * Predicate that is true for a ViewHandler whose viewClass is null, and false otherwise.
 */
package app.accessibility.views

import app.view.ViewHandler

internal object HasNoClassPredicate : (ViewHandler) -> Boolean {
    override fun invoke(p1: ViewHandler): Boolean {
        return p1.viewClass == null
    }
}
