/*
 * Registers FlexboxLayout with the group traverser and adds nothing beyond the class it reports.
 */
package app.accessibility.views

import app.view.ViewGroupTraverser
import kotlin.jvm.internal.j_2

internal class FlexboxLayoutMatcher : ViewGroupTraverser() {
    private val viewClass = j_2.H("com.google.android.flexbox.FlexboxLayout")

    override fun getViewClass(): Class<*> = viewClass
}
