/*
 * Applies the handling inherited from MenuItemBaseHandler to ButtonBarLayout views, with no
 * overrides of its own.
 */
package app.accessibility.views

import kotlin.jvm.internal.j_2

internal class ButtonBarLayoutMatcher : MenuItemBaseHandler() {
    private val viewClass =
            j_2.H("androidx.appcompat.widget.ButtonBarLayout")
    override fun getViewClass() = viewClass
}
