/*
 * Reports the MAP role for fragment classes that pass the d_2.b check against SupportMapFragment,
 * and null for all others.
 */
package app.accessibility.views

import app.snapshot.ViewTreeSnapshot.Hierarchy.Layer.ElementView.NodeRole
import reflect.ClassResolver

class MapFragmentTypeResolver : ClassResolver {
    override fun resolve(fragmentClass: Class<out Any>): NodeRole? {
        return if (mapFragmentClass != null && com.google.android.play.core.appupdate.d_2.b(mapFragmentClass, fragmentClass) != -1) {
            NodeRole.MAP
        } else {
            null
        }
    }

    private companion object {
        /**
         * When this is null, resolve returns null for every fragment class.
         */
        val mapFragmentClass: Class<*>? = kotlin.jvm.internal.j_2.H("com.google.android.gms.maps.SupportMapFragment")
    }
}
