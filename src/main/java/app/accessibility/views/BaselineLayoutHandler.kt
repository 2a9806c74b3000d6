/*
 * Handler for the Material BaselineLayout that keeps ViewGroupTraverser's default behaviour
 * unchanged.
 */
package app.accessibility.views

import app.view.ViewGroupTraverser

class BaselineLayoutHandler : ViewGroupTraverser() {
    override val viewClass = kotlin.jvm.internal.j_2.H("com.google.android.material.internal.BaselineLayout")
}
