/*
 * Keeps all behaviour inherited from LinearLayoutCompatMatcher and changes only the reported
 * class, to ActionMenuView.
 */
package app.accessibility.views

import kotlin.jvm.internal.j_2

internal class ActionMenuViewMatcher : LinearLayoutCompatMatcher() {
    private val viewClass =
            j_2.H("androidx.appcompat.widget.ActionMenuView")

    override fun getViewClass(): Class<*> = viewClass
}
