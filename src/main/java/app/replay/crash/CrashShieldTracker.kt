/*
 * Remembers each target passed to reportFailure in a weakly keyed, synchronized set, so isTracked
 * can answer for it later without keeping it alive; while enabled is false, failures are neither
 * remembered nor reported.
 */
package app.replay.crash

import app.instrument.CrashShield
import app.sdk.AppContext
import kotlin.jvm.internal.e0_2
import java.util.Collections
import java.util.WeakHashMap

internal object CrashShieldTracker {

    private val trackedObjects: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    @JvmField
    var enabled = false

    @JvmStatic
    fun reportFailure(target: Any, exception: Throwable) {
        if (!enabled) {
            return
        }
        trackedObjects.add(target)
        // The exception is saved as a CrashShield-category crash report only when app-wide crash
        // reporting is on.
        if (AppContext.isCrashReportingEnabled()) {
            e0_2.z(exception)
            CrashShield.CrashReporter.build(
                exception,
                CrashShield.CrashCategory.CrashShield,
            ).save()
        }
    }

    @JvmStatic
    fun isTracked(target: Any): Boolean = trackedObjects.contains(target)
}
