/*
 * Handler for the charting library's BarChart that reports CANVAS for every view; the override is
 * final, so subclasses cannot change it.
 */
package app.accessibility.views

import android.view.View
import app.view.ViewGroupTraverser
import app.view.ViewHandler.TraversalStrategy

open class BarChartHandler : ViewGroupTraverser() {
    final override fun getTraversalType(view: View) = TraversalStrategy.CANVAS

    override val viewClass = kotlin.jvm.internal.j_2.H("com.github.mikephil.charting.charts.BarChart")
}
