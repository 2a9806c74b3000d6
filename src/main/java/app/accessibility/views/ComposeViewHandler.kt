/*
 * Handler for the Compose ComposeView that keeps ViewGroupTraverser's default behaviour.
 */
package app.accessibility.views

import app.view.ViewGroupTraverser

class ComposeViewHandler : ViewGroupTraverser() {
    override val viewClass = kotlin.jvm.internal.j_2.H("androidx.compose.ui.platform.ComposeView")
}
