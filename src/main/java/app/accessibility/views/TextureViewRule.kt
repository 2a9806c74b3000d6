/*
 * Handles the platform TextureView by giving it the SURFACE node role and the TRAVERSE strategy.
 */
package app.accessibility.views

import android.view.View
import app.layout.Layout
import app.view.ViewHandler

class TextureViewRule : ViewHandler() {
    override fun getViewClass(): Class<*> = android.view.TextureView::class.java
    /**
     * Every TextureView gets SURFACE and every one gets TRAVERSE; neither result looks at the
     * view's state.
     */
    override fun getRenderStrategy(view: View): Layout.Tree.ElementView.Node.NodeRole = Layout.Tree.ElementView.Node.NodeRole.SURFACE
    override fun getTraversalType(view: View): ViewHandler.TraversalStrategy = ViewHandler.TraversalStrategy.TRAVERSE
}
