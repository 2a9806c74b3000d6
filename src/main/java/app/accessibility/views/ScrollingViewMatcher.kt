/*
 * Handles views that implement ScrollingView and takes their scroll offsets from the interface's
 * compute methods; if those methods are unusable, it falls back to the base offset.
 */
package app.accessibility.views

import android.graphics.Point
import android.view.View
import androidx.core.view.ScrollingView
import app.view.ViewGroupTraverser
import app.view.ViewHandler
import kotlin.jvm.internal.j_2

internal class ScrollingViewMatcher : ViewGroupTraverser() {
    private val viewClass = j_2.H("androidx.core.view.ScrollingView")

    override fun getViewClass(): Class<*> = viewClass

    override fun getScrollOffset(view: View): Point {
        // The argument is typed only as View, so any view without the interface goes straight to
        // the inherited offset.
        if (view !is ScrollingView) {
            return super.getScrollOffset(view)
        }

        // The catch takes any Throwable, not only Exception, so an error thrown by either compute
        // call also yields the inherited offset.
        return try {
            Point(view.computeHorizontalScrollOffset(), view.computeVerticalScrollOffset())
        } catch (e: Throwable) {
            super.getScrollOffset(view)
        }
    }

    override fun getTraversalType(view: View): ViewHandler.TraversalStrategy {
        return TraversalStrategy.TRAVERSE
    }

    /**
     * Returns false for every view, even though getTraversalType reports TRAVERSE.
     */
    override fun shouldTraverse(view: View): Boolean {
        return false
    }
}
