/*
 * Handler for MaterialButton that inherits all behaviour from AppCompatButtonHandler except
 * viewClass.
 */
package app.accessibility.views

class MaterialButtonHandler : AppCompatButtonHandler() {
    override val viewClass = kotlin.jvm.internal.j_2.H("com.google.android.material.button.MaterialButton")
}
