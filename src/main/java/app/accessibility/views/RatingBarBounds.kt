/*
 * Builds a drawable node from any view's background and hands each non-null node to J with
 * outList. For a RatingBar only, it also builds one from the progress drawable, shifting its
 * bounds by the left and top padding.
 */
package app.accessibility.views

import android.view.View
import android.widget.RatingBar
import app.snapshot.ViewTreeSnapshot.Tree.Node.ElementView.SemanticsNode

open class RatingBarBounds : ItemActionCallback() {
  @JvmField val ratingBarClass: Class<*>? = RatingBar::class.java

  override fun getTargetClass(): Class<*>? = ratingBarClass

  final override fun collectItems(view: View, outList: ArrayList<SemanticsNode>) {
    com.google.android.play.core.appupdate.d_2.J(
        view.background?.run { createDrawableNode(this, null) }, outList)
    if (view !is RatingBar) {
      return
    }
    view.progressDrawable
        ?.run { createDrawableNode(this, null) }
        ?.run {
          bounds.offset(view.paddingLeft, view.paddingTop)
          com.google.android.play.core.appupdate.d_2.J(this, outList)
        }
  }
}
