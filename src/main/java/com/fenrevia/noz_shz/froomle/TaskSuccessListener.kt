package com.fenrevia.noz_shz.froomle

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Hands the result of a Play task to a Kotlin callback (e.g. UpdateStateHandler for the
 * AppUpdateInfo of the in-app update check). The kind is kept from the shared callback class.
 */
class TaskSuccessListener(@JvmField val kind: Int, @JvmField val handler: Function1<*, *>) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        (handler as Function1<Any?, Any?>).invoke(result)
    }
}
