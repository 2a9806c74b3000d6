package app.main

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.piano.AuthService
import app.piano.validateUserToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import push.reloadSignalsCoroutine

/**
 * The coroutines MainActivity starts from Java, in the process lifecycle scope so they outlive the
 * activity.
 */
object MainActivityCoroutines {

    /** Refreshes the push inbox and its unread count after [delayMillis]. */
    @JvmStatic
    fun reloadPushSignals(delayMillis: Long): Job =
        ProcessLifecycleOwner.get().lifecycleScope.launch { reloadSignalsCoroutine(delayMillis) }

    /** Validates the stored Piano token in the background (waits for the config first). */
    @JvmStatic
    fun validateToken(piano: AuthService): Job =
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) { validateUserToken(piano) }
}
