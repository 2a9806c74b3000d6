/*
 * Handler for the platform CalendarView, referenced directly, that gives every such view the
 * DATE_PICKER role and otherwise keeps ViewGroupTraverser behaviour.
 */
package app.accessibility.views

import android.view.View
import android.widget.CalendarView
import app.view.ViewGroupTraverser
import app.snapshot.ViewTreeSnapshot.Hierarchy.Layer.ElementView.NodeRole

class CalendarViewHandler : ViewGroupTraverser() {
    override val viewClass = CalendarView::class.java

    override fun getRole(view: View): NodeRole {
        return NodeRole.DATE_PICKER
    }
}
