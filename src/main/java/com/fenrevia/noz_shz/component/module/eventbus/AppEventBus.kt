/*
 * Broadcasts AppEvent objects to every collector of events. postEvent launches each emit on the
 * main dispatcher, so its callers never suspend.
 */
package com.fenrevia.noz_shz.component.module.eventbus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AppEventBus {
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Without replay or buffer, events posted while nothing collects are lost.
     */
    private val _events = MutableSharedFlow<AppEvent>()
    val events: SharedFlow<AppEvent> = _events.asSharedFlow()

    fun postEvent(event: AppEvent) {
        applicationScope.launch {
            _events.emit(event)
        }
    }
}
