/*
 * Open base that pairs LinearLayoutCompat with group traversal; ActionMenuViewMatcher extends it
 * and changes only the class.
 */
package app.accessibility.views

import app.view.ViewGroupTraverser
import kotlin.jvm.internal.j_2

internal open class LinearLayoutCompatMatcher : ViewGroupTraverser() {
    private val viewClass = j_2.H("androidx.appcompat.widget.LinearLayoutCompat")
    override fun getViewClass() = viewClass
}
