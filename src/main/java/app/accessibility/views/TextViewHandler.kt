/*
 * Turns a TextView into semantics nodes. The base nodes come first, then one node for each
 * compound drawable, placed where TextView draws it, then one node for each text line. The lines
 * come from the text layout, or from the hint layout when the text is empty. addTextLineNodes
 * shifts line bounds by padding, horizontal scroll and vertical gravity. Scroll offsets exist only
 * for horizontally scrolling text, which is detected through isHorizontallyScrollable from Q
 * onwards and through the layout width on older versions.
 */
package app.accessibility.views

import android.graphics.Point
import android.os.Build
import android.text.Layout
import android.view.View
import android.widget.TextView
import app.reflection.MethodLookup
import app.view.ViewHandler
import app.view.ViewHandler.TraversalStrategy
import app.snapshot.ViewTreeSnapshot.Hierarchy.Layer.ElementView.NodeRole
import app.snapshot.ViewTreeSnapshot.Hierarchy.Layer.ElementView.SemanticsNode

open class TextViewHandler : ViewHandler() {
  override val viewClass: Class<*> = TextView::class.java

  final override fun getTraversalType(view: View) = TraversalStrategy.TRAVERSE

  final override fun getScrollOffset(view: View): Point? {
    return if (view is TextView) {
      // isHorizontallyScrollable exists only from Q, hence the layout-width check below; a missing
      // layout also means no offset.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if (view.isHorizontallyScrollable) Point(view.scrollX, view.scrollY) else null
      } else {
        // horizontally scrolling text is laid out with a width of 1048576
        if (view.layout.let { it == null || it.width != 1048576 }) null else Point(view.scrollX, view.scrollY)
      }
    } else {
      null
    }
  }

  override fun collectNodes(view: View, output: MutableList<SemanticsNode?>) {
    super.collectNodes(view, output)

    if (view !is TextView) return

    // compoundDrawables is ordered left, top, right, bottom, and that index picks the placement
    // branch; null entries and invisible drawables add nothing.
    view.compoundDrawables.forEachIndexed { i, drawable ->
      drawable?.run {
        // offset moves the node's bounds in place, and apply returns the node itself, so it is
        // added whichever branch runs.
        DrawableBounds.createDrawableNode(this)?.apply {
          bounds.run {
            when (i) {
              // Left drawable: x is paddingLeft, and y is centred between the compound paddings;
              // for example, height 100, paddings of 10 and drawable height 20 give y = 10 + 40 -
              // 10 = 40.
              0 -> {
                offset(
                    view.paddingLeft,
                    (view.compoundPaddingTop + (view.height - view.compoundPaddingTop - view.compoundPaddingBottom) / 2) - (height() / 2)
                )
              }
              // Top drawable: centred horizontally between the compound paddings, with y at
              // paddingTop.
              1 -> {
                offset(
                    (view.compoundPaddingLeft + (view.width - view.compoundPaddingLeft - view.compoundPaddingRight) / 2) - (width() / 2),
                    view.paddingTop
                )
              }
              // Right drawable: its right edge sits at width minus paddingRight, and it is centred
              // vertically like the left one.
              2 -> {
                offset(
                    view.width - view.paddingRight - width(),
                    (view.compoundPaddingTop + (view.height - view.compoundPaddingTop - view.compoundPaddingBottom) / 2) - (height() / 2)
                )
              }
              // Bottom drawable: centred horizontally, with its bottom edge at height minus
              // paddingBottom.
              3 -> {
                offset(
                    (view.compoundPaddingLeft + (view.width - view.compoundPaddingLeft - view.compoundPaddingRight) / 2) - (width() / 2),
                    view.height - view.paddingBottom - height()
                )
              }
              else -> null
            }
          }
        }?.let(output::add)
      }
    }

    // Empty text has no lines of its own, so the hint layout, reached only by reflection, supplies
    // them.
    if (view.text.isEmpty()) {
      // Both branches increment d_2.h and add elapsed nanoseconds to d_2.g in a finally block, so
      // the time is counted even when collection throws.
      com.google.android.play.core.appupdate.d_2.h++
      val startTime = System.nanoTime()
      try {
        try {
          (MethodLookup.findMethod(view.javaClass, Layout::class.java, "getHintLayout").invoke(view) as? Layout)?.let { textLayout ->
            addTextLineNodes(view, textLayout, output)
          }
        } catch (e: Exception) {
          // A failed lookup or invoke is printed and swallowed, which leaves the view with no text
          // line nodes.
          e.printStackTrace()
        }
      } finally {
        com.google.android.play.core.appupdate.d_2.g += System.nanoTime() - startTime
      }
    } else {
      com.google.android.play.core.appupdate.d_2.h++
      val startTime = System.nanoTime()
      try {
        // A view not yet laid out has a null layout and gets no text line nodes.
        view.layout?.let { textLayout ->
          addTextLineNodes(view, textLayout, output)
        }
      } finally {
        com.google.android.play.core.appupdate.d_2.g += System.nanoTime() - startTime
      }
    }
  }

  override fun getRole(view: View): NodeRole {
    // Any clickable text view is reported as a button, whatever its text.
    return if (view.isClickable) NodeRole.BUTTON else NodeRole.TEXT
  }

  /**
   * True only when the base check passes and every compound drawable is absent or not animated; a
   * single AnimatedVectorDrawable makes it false.
   */
  final override fun hasCustomDrawables(view: View): Boolean = super.hasCustomDrawables(view)
      && view is TextView && view.compoundDrawables.all {
    it == null || DrawableBounds.isNotAnimated(it)
  }

  companion object {
    fun addTextLineNodes(view: TextView, textLayout: Layout, output: MutableList<SemanticsNode?>) {
      // Text shifts left by scrollX only when it scrolls horizontally, using the same version test
      // as getScrollOffset; for example, compoundPaddingLeft 16 and scrollX 30 give offsetX -14.
      val offsetX = view.compoundPaddingLeft - when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> if (!view.isHorizontallyScrollable) 0 else view.scrollX
        else -> if (view.layout.let { it == null || it.width != 1048576 }) 0 else view.scrollX
      }

      var offsetY = view.compoundPaddingTop

      // vertical placement of the text inside the padded area: 64 moves it to the bottom, 0 centres it
      offsetY += when (view.gravity and 0x60) {
        // For example, height 100, paddings of 10 and 10 and layout height 40 leave 40 spare, so
        // bottom gives offsetY 50 and centred gives 30; any other value keeps the text at the top.
        64 -> view.height - view.compoundPaddingTop - view.compoundPaddingBottom - textLayout.height
        0 -> (view.height - view.compoundPaddingTop - view.compoundPaddingBottom - textLayout.height) / 2
        else -> 0
      }

      // TextLayoutTraversal yields nodes for at most maxLines lines, and each node's bounds are
      // shifted into view coordinates before it is appended.
      TextLayoutTraversal.forEachLine(
          textLayout,
          view.maxLines
      ) { node ->
        node.bounds.offset(offsetX, offsetY)
        output += node
      }
    }
  }
}
