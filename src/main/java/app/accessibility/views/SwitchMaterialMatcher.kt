/*
 * Matches the Material SwitchMaterial class using only the behaviour inherited from
 * ViewClassMatcher.
 */
package app.accessibility.views

import kotlin.jvm.internal.j_2

internal class SwitchMaterialMatcher : ViewClassMatcher() {
    private val viewClass =
        j_2.H("com.google.android.material.switchmaterial.SwitchMaterial")

    override fun getViewClass(): Class<*> = viewClass
}
