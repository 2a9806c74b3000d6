/*
 * Handler for SnackbarContentLayout that keeps MenuItemBaseHandler behaviour and only supplies its
 * viewClass.
 */
package app.accessibility.views

class SnackbarContentLayoutHandler : MenuItemBaseHandler() {
    override val viewClass = kotlin.jvm.internal.j_2.H("com.google.android.material.snackbar.SnackbarContentLayout")
}
