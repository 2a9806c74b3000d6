/*
 * Applies the ViewGroupBounds behaviour to PopupBackgroundView, the class nested inside
 * PopupWindow.
 */
package app.accessibility.views

import kotlin.jvm.internal.j_2

class PopupBackgroundViewMatcher : ViewGroupBounds() {
    private val viewClass = j_2.H("android.widget.PopupWindow\$PopupBackgroundView")

    override fun getViewClass(): Class<*> = viewClass
}
