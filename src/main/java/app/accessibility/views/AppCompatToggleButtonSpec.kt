/*
 * Handler for AppCompatToggleButton that keeps ToggleBaseHandler behaviour and only supplies its
 * viewClass.
 */
package app.accessibility.views

class AppCompatToggleButtonSpec : ToggleBaseHandler() {
    override val viewClass = kotlin.jvm.internal.j_2.H("androidx.appcompat.widget.AppCompatToggleButton")
}
