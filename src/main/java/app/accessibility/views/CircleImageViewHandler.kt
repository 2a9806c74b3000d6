/*
 * Handler for the swipe-refresh CircleImageView that keeps ImageViewBounds behaviour unchanged.
 */
package app.accessibility.views

class CircleImageViewHandler : ImageViewBounds() {
    override val viewClass = kotlin.jvm.internal.j_2.H("androidx.swiperefreshlayout.widget.CircleImageView")
}
