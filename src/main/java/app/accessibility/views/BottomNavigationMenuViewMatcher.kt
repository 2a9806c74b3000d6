/*
 * Pairs the Material BottomNavigationMenuView class with group traversal and asks for the children
 * of its instances to be walked.
 */
package app.accessibility.views

import android.view.View
import app.view.ViewGroupTraverser
import app.view.ViewHandler
import kotlin.jvm.internal.j_2

internal class BottomNavigationMenuViewMatcher : ViewGroupTraverser() {
    private val viewClass =
        j_2.H("com.google.android.material.bottomnavigation.BottomNavigationMenuView")

    override fun getViewClass(): Class<*> = viewClass

    /**
     * Returns TRAVERSE for every menu view; the argument is ignored, so the result never depends
     * on view state.
     */
    override fun getTraversalType(view: View): ViewHandler.TraversalStrategy {
        return TraversalStrategy.TRAVERSE
    }
}
