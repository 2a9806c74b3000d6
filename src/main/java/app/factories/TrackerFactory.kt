/*
 * Each call returns a new SessionTracker built with the argument 0.
 */
package app.factories

import kotlin.jvm.functions.Function0

object TrackerFactory : Function0<SessionTracker> {

    override fun invoke(): SessionTracker {
        return SessionTracker(0)
    }
}
