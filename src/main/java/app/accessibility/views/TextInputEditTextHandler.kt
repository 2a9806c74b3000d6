/*
 * Handler for TextInputEditText that keeps EditTextBounds behaviour and only supplies its
 * viewClass.
 */
package app.accessibility.views

class TextInputEditTextHandler : EditTextBounds() {
    override val viewClass = kotlin.jvm.internal.j_2.H("com.google.android.material.textfield.TextInputEditText")
}
