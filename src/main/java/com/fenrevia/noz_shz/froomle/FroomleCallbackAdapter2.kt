package com.fenrevia.noz_shz.froomle

import com.google.android.gms.tasks.OnSuccessListener
import app.functional.ThrowingConsumer

/**
 * One handler serves both paths: failures go through FroomleService.dispatchError, successes call
 * it directly.
 */
class FroomleCallbackAdapter2<T>(val handler: (T) -> Unit) : ThrowingConsumer<T>, OnSuccessListener<T> {
    override fun accept(o: T) = FroomleService.dispatchError(handler, o)
    override fun onSuccess(o: T) = handler(o)
}
