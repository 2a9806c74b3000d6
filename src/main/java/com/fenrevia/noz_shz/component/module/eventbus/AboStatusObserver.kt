/*
 * Listens on an app event bus for two event types and reconciles a tracked subscription status
 * with the user's login state. Each event type is collected in its own coroutine on an IO scope
 * with a supervisor job, so a failure in one collector does not cancel the other. Login events
 * only record a flag. Tracking events act only while syncNow is set, which storeCurrentC1AboStatus
 * does after mapping a stored string to a UserAboStatus; a sync picks a status string and hands it
 * to setC1AboStatus, which clears syncNow.
 */
package com.fenrevia.noz_shz.component.module.eventbus

import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import timber.log.Timber

class AboStatusObserver(val appEventBus: AppEventBus) {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private var c1IsLoggedIn = false
    private var c1AboStatus = UserAboStatus.UNDEFINED

    init {
        setupObserver()
    }

    private fun setupObserver() {
        scope.launch {
            appEventBus.events
                .filterIsInstance<AppEvent.OnC1DidTrack>()
                .collectLatest {
                    onC1DidTrack(it.userAboStatus)
                }
        }
        scope.launch {
            appEventBus.events
                .filterIsInstance<AppEvent.OnLoginValidated>()
                .collectLatest {
                    onLoginValidated(it.isLoggedIn)
                }
        }
    }

    private var syncNow = false

    @VisibleForTesting
    internal fun onC1DidTrack(userAboStatus: UserAboStatus) {
        // sync c1 tracking with app status
        Timber.d("onC1DidTrack userAboStatus: %s  - syncNow:%s:", userAboStatus, syncNow)
        // Until storeCurrentC1AboStatus has run, tracking events are only logged.
        if (!syncNow) {
            // nothing to do or initial setup of observer
        } else {
            // sync only the types "registered", "premium", "basis", "inappabo" and "unknown"
            var insertAbo = ""
            // Logged in with a changed status: PREMIUM, BASIS, OTHER and INAPPABO map to their
            // strings. Any other status returns at once and leaves syncNow set, so the next
            // tracking event tries again.
            if (c1IsLoggedIn && userAboStatus != c1AboStatus) {
                Timber.d("onC1DidTrack this.c1AboStatus: %s", c1AboStatus)
                insertAbo = when (userAboStatus) {
                    UserAboStatus.PREMIUM -> C1_ABOSTATUS_PREMIUM
                    UserAboStatus.BASIS -> C1_ABOSTATUS_BASIS
                    UserAboStatus.OTHER -> C1_ABOSTATUS_REGISTERED
                    UserAboStatus.INAPPABO -> C1_ABOSTATUS_INAPPABO
                    else -> return
                }
            } else if (!c1IsLoggedIn && c1AboStatus != UserAboStatus.UNKNOWN) {
                // Logged out while the stored status is not UNKNOWN, for example PREMIUM stored
                // before a logout, this writes "unknown".
                insertAbo = C1_ABOSTATUS_UNKNOWN
            } else {
                // already synced or nothing to do here
                Timber.d("onC1DidTrack status is already synchron")
                // Clearing the flag stops further syncs until a new status is stored.
                syncNow = false
                return
            }
            setC1AboStatus(insertAbo)
        }
    }

    @VisibleForTesting
    internal fun onLoginValidated(loggedIn: Boolean) {
        Timber.d("onLoginValidated - isLoggedIn: %s", loggedIn)
        // Only records the flag; the next tracking event reads it.
        c1IsLoggedIn = loggedIn
    }

    private fun setC1AboStatus(aboStatus: String) {
        syncNow = false
        Timber.d("setC1AboStatus: %s", aboStatus)
    }

    @VisibleForTesting
    private fun storeCurrentC1AboStatus(aboStatus: String?) {
        // Null and unrecognised strings both become UNDEFINED, which is not UNKNOWN, so a
        // logged-out user still gets "unknown" written on the next tracking event.
        c1AboStatus = if (aboStatus != null) {
            when (aboStatus) {
                C1_ABOSTATUS_PREMIUM -> UserAboStatus.PREMIUM
                C1_ABOSTATUS_BASIS -> UserAboStatus.BASIS
                C1_ABOSTATUS_REGISTERED -> UserAboStatus.OTHER
                C1_ABOSTATUS_INAPPABO -> UserAboStatus.INAPPABO
                C1_ABOSTATUS_UNKNOWN -> UserAboStatus.UNKNOWN
                else -> UserAboStatus.UNDEFINED
            }
        } else {
            UserAboStatus.UNDEFINED
        }
        // Arms the next tracking event to compare against this status.
        syncNow = true
    }

    companion object {
        private const val C1_TAGNAME_ABOSTATUS = "c1_abo_status"
        private const val C1_ABOSTATUS_REGISTERED = "registered"
        private const val C1_ABOSTATUS_PREMIUM = "premium"
        private const val C1_ABOSTATUS_BASIS = "basis"
        private const val C1_ABOSTATUS_INAPPABO = "inappabo"
        private const val C1_ABOSTATUS_UNKNOWN = "unknown"
    }
}
