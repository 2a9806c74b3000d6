/*
 * Pairs the Compose AndroidViewsHandler class with group traversal and asks for the children of
 * its instances to be walked.
 */
package app.accessibility.views

import android.view.View
import app.view.ViewGroupTraverser
import app.view.ViewHandler
import kotlin.jvm.internal.j_2

internal class AndroidViewsHandlerMatcher : ViewGroupTraverser() {
    private val viewClass = j_2.H("androidx.compose.ui.platform.AndroidViewsHandler")

    override fun getViewClass(): Class<*> = viewClass

    /**
     * Returns TRAVERSE for every instance; the view argument is never examined.
     */
    override fun getTraversalType(view: View): ViewHandler.TraversalStrategy {
        return TraversalStrategy.TRAVERSE
    }
}
