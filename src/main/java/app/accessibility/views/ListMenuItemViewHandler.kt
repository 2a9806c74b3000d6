/*
 * Handler for ListMenuItemView that keeps MenuItemBaseHandler behaviour and only supplies its
 * viewClass.
 */
package app.accessibility.views

class ListMenuItemViewHandler : MenuItemBaseHandler() {
    override val viewClass = kotlin.jvm.internal.j_2.H("androidx.appcompat.view.menu.ListMenuItemView")
}
