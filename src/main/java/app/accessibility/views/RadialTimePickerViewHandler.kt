/*
 * Handler for the platform RadialTimePickerView that reports CANVAS for every view and keeps the
 * rest of ViewGroupTraverser's behaviour.
 */
package app.accessibility.views

import android.view.View
import app.view.ViewGroupTraverser
import app.view.ViewHandler.TraversalStrategy

class RadialTimePickerViewHandler : ViewGroupTraverser() {
    override fun getTraversalType(view: View): TraversalStrategy {
        return TraversalStrategy.CANVAS
    }

    override val viewClass = kotlin.jvm.internal.j_2.H("android.widget.RadialTimePickerView")
}
