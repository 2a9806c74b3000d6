/*
 * Handler that exposes NavigationMenuItemView as its view class through an explicit getViewClass
 * override backed by a private field, on top of LinearLayoutCompatMatcher.
 */
package app.accessibility.views

class NavigationMenuItemViewHandler : LinearLayoutCompatMatcher() {
    init {
        // looked up, result not kept
        kotlin.jvm.internal.j_2.H("com.google.android.material.internal.ForegroundLinearLayout")
    }

    private val viewClass = kotlin.jvm.internal.j_2.H("com.google.android.material.internal.NavigationMenuItemView")
    override fun getViewClass(): Class<*> = viewClass
}
