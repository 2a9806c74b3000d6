/*
 * Handler for FixedDrawerLayout that keeps DrawerBaseHandler behaviour and only supplies its
 * viewClass.
 */
package app.accessibility.views

class FixedDrawerLayoutHandler : DrawerBaseHandler() {
    override val viewClass = kotlin.jvm.internal.j_2.H("androidx.drawerlayout.widget.FixedDrawerLayout")
}
