/*
 * Adds drawable nodes for a platform Switch's track and thumb after the base switch nodes. Each
 * optional node, which may be null, is passed with output to d_2.J.
 */
package app.accessibility.views

import android.view.View
import android.widget.Switch
import app.snapshot.ViewTreeSnapshot.Hierarchy.Layer.ElementView.SemanticsNode

class SwitchHandler : SwitchBaseHandler() {
    override val viewClass = Switch::class.java

    override fun collectNodes(view: View, output: MutableList<SemanticsNode?>) {
        super.collectNodes(view, output)

        // The base nodes are still collected for a non-Switch view; only the drawable nodes are
        // skipped.
        if (view !is Switch) return

        com.google.android.play.core.appupdate.d_2.J(view.trackDrawable?.run { DrawableBounds.createDrawableNode(this) }, output)
        com.google.android.play.core.appupdate.d_2.J(view.thumbDrawable?.run { DrawableBounds.createDrawableNode(this) }, output)
    }
}
