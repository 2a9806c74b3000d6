/*
 * Handler for ViewPager2 that keeps ViewGroupTraverser's default behaviour unchanged.
 */
package app.accessibility.views

import app.view.ViewGroupTraverser

class ViewPager2Handler : ViewGroupTraverser() {
    override val viewClass = kotlin.jvm.internal.j_2.H("androidx.viewpager2.widget.ViewPager2")
}
