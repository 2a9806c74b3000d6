/*
 * Targets the class value built from the AppCompatEditText name, otherwise behaving as
 * TextViewBounds.
 */
package app.accessibility.views

open class EditTextBounds : TextViewBounds() {
  @JvmField
  val editTextClass: Class<*>? =
      kotlin.jvm.internal.j_2.H("androidx.appcompat.widget.AppCompatEditText")

  override fun getTargetClass(): Class<*>? = editTextClass
}
