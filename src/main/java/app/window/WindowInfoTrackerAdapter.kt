/*
 * Implements b0_2 by forwarding a(activity) to the wrapped c0_2 and returning its flow unchanged.
 * It also holds a ReentrantLock and an insertion-ordered map keyed by Any.
 */
package app.window

import android.app.Activity
import androidx.window.layout.b0_2
import androidx.window.layout.c0_2
import androidx.window.layout.d0_2
import bk.e_2
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock

class WindowInfoTrackerAdapter(delegate: c0_2) : b0_2 {

    @JvmField val delegate: b0_2 = delegate
    @JvmField val lock = ReentrantLock()
    @JvmField val listenerMap = LinkedHashMap<Any, Any>()

    override fun a(activity: Activity): e_2<d0_2> {
        return delegate.a(activity)
    }
}
