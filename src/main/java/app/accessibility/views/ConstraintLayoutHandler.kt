/*
 * Handler for ConstraintLayout that reports TRAVERSE for every view and otherwise keeps
 * ViewGroupTraverser's default behaviour.
 */
package app.accessibility.views

import android.view.View
import app.view.ViewGroupTraverser
import app.view.ViewHandler.TraversalStrategy

class ConstraintLayoutHandler : ViewGroupTraverser() {
    override fun getTraversalType(view: View) = TraversalStrategy.TRAVERSE

    override val viewClass = kotlin.jvm.internal.j_2.H("androidx.constraintlayout.widget.ConstraintLayout")
}
