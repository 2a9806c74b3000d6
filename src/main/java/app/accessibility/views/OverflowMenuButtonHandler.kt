/*
 * Handler for the AppCompat overflow menu button that keeps OverflowBaseHandler behaviour.
 */
package app.accessibility.views

class OverflowMenuButtonHandler : OverflowBaseHandler() {
    override val viewClass = kotlin.jvm.internal.j_2.H("androidx.appcompat.widget.ActionMenuPresenter\$OverflowMenuButton")
}
