/*
 * Handles NestedScrollView through ViewGroupTraverser. It always returns TRAVERSE and reports the
 * view's current scrollX and scrollY as its scroll offset.
 */
package app.accessibility.views

import android.graphics.Point
import android.view.View
import app.view.ViewGroupTraverser
import app.view.ViewHandler.TraversalStrategy

class NestedScrollViewBounds : ViewGroupTraverser() {
  @JvmField
  val nestedScrollViewClass: Class<*>? =
      kotlin.jvm.internal.j_2.H("androidx.core." + "widget.NestedScrollView")

  override fun getTraversalMode(view: View): TraversalStrategy = TraversalStrategy.TRAVERSE

  override fun getTargetClass(): Class<*>? = nestedScrollViewClass

  override fun getScrollOffset(view: View): Point = Point(view.scrollX, view.scrollY)
}
