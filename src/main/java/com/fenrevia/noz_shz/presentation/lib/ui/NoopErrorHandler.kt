/*
 * Error callback that discards every Throwable it receives; one shared instance serves all
 * callers.
 */
package com.fenrevia.noz_shz.presentation.lib.ui

class NoopErrorHandler : Function1<Throwable, Unit> {
    companion object {
        val instance = NoopErrorHandler()
    }

    override operator fun invoke(error: Throwable) {
    }

}
