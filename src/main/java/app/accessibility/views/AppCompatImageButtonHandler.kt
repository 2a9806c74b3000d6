/*
 * Handler for AppCompatImageButton that keeps ImageButtonBaseHandler behaviour and only supplies
 * its viewClass.
 */
package app.accessibility.views

open class AppCompatImageButtonHandler : ImageButtonBaseHandler() {
    override val viewClass = kotlin.jvm.internal.j_2.H("androidx.appcompat.widget.AppCompatImageButton")
}
