/*
 * Matches the platform HorizontalScrollView and reads its scroll position directly from the view.
 */
package app.accessibility.views

import android.graphics.Point
import android.view.View
import android.widget.HorizontalScrollView
import app.view.ViewGroupTraverser

internal open class HorizontalScrollViewMatcher : ViewGroupTraverser() {
    private val viewClass = HorizontalScrollView::class.java
    override fun getViewClass() = viewClass

    /**
     * Final, so subclasses of this open matcher cannot replace the offset, which is always built
     * from scrollX and scrollY.
     */
    final override fun getScrollOffset(view: View): Point {
        return Point(view.scrollX, view.scrollY)
    }
}
