/*
 * Handler for AppCompatButton that keeps all ButtonBaseHandler behaviour and only supplies its
 * viewClass.
 */
package app.accessibility.views

open class AppCompatButtonHandler : ButtonBaseHandler() {
    override val viewClass = kotlin.jvm.internal.j_2.H("androidx.appcompat.widget.AppCompatButton")
}
