/*
 * Applies the ViewGroupBounds behaviour to SnackbarLayout, the class nested inside Snackbar.
 */
package app.accessibility.views

import kotlin.jvm.internal.j_2

class SnackbarLayoutMatcher : ViewGroupBounds() {
    private val viewClass =
        j_2.H("com.google.android.material.snackbar.Snackbar\$SnackbarLayout")

    override fun getViewClass(): Class<*> = viewClass
}
