/*
 * Targets the class value built from the appcompat ActionBarContainer name, otherwise behaving as
 * ViewGroupBounds.
 */
package app.accessibility.views

class ActionBarContainerBounds : ViewGroupBounds() {
  @JvmField
  val actionBarContainerClass: Class<*>? =
      kotlin.jvm.internal.j_2.H("androidx.appcompat." + "widget." + "ActionBarContainer")

  override fun getTargetClass(): Class<*>? = actionBarContainerClass
}
