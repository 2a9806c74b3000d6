/*
 * Supplies the ActionBarContextView class to the inherited group traversal and overrides nothing
 * else from ViewGroupTraverser.
 */
package app.accessibility.views

import app.view.ViewGroupTraverser
import kotlin.jvm.internal.j_2

internal class ActionBarContextViewMatcher : ViewGroupTraverser() {
    private val viewClass =
            j_2.H("androidx.appcompat.widget.ActionBarContextView")

    override fun getViewClass(): Class<*> = viewClass
}
