/*
 * Pairs the AppCompat ContentFrameLayout class with group traversal and asks for the children of
 * its instances to be walked.
 */
package app.accessibility.views

import android.view.View
import app.view.ViewGroupTraverser
import app.view.ViewHandler
import kotlin.jvm.internal.j_2

internal class ContentFrameLayoutMatcher : ViewGroupTraverser() {
    private val viewClass = j_2.H("androidx.appcompat.widget.ContentFrameLayout")

    override fun getViewClass(): Class<*> = viewClass

    /**
     * Returns TRAVERSE for every view; the argument is not examined, so the result never varies.
     */
    override fun getTraversalType(view: View): ViewHandler.TraversalStrategy {
        return ViewHandler.TraversalStrategy.TRAVERSE
    }
}
