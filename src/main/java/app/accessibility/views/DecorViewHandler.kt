/*
 * Handler for the platform window DecorView that keeps ViewGroupTraverser's default behaviour.
 */
package app.accessibility.views

import app.view.ViewGroupTraverser

class DecorViewHandler : ViewGroupTraverser() {
    override val viewClass = kotlin.jvm.internal.j_2.H("com.android.internal.policy.DecorView")
}
