/*
 * Targets the class value built from the material BottomNavigationItemView name, otherwise
 * behaving as ViewGroupBounds.
 */
package app.accessibility.views

class BottomNavItemBounds : ViewGroupBounds() {
  @JvmField
  val bottomNavItemClass: Class<*>? =
      kotlin.jvm.internal.j_2.H(
          "com.google.android.material.bottom" + "navigation.BottomNavigationItemView")

  override fun getTargetClass(): Class<*>? = bottomNavItemClass
}
