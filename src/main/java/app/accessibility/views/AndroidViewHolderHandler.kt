/*
 * Handler for the Compose AndroidViewHolder class that reports TRAVERSE for every view and stays
 * open for subclassing.
 */
package app.accessibility.views

import android.view.View
import app.view.ViewGroupTraverser
import app.view.ViewHandler.TraversalStrategy

open class AndroidViewHolderHandler : ViewGroupTraverser() {
    override fun getTraversalType(view: View) = TraversalStrategy.TRAVERSE

    override val viewClass = kotlin.jvm.internal.j_2.H("androidx.compose.ui.viewinterop.AndroidViewHolder")
}
