package com.fenrevia.noz_shz.froomle

import com.google.android.gms.tasks.OnSuccessListener
import app.functional.ThrowingConsumer

/**
 * One handler serves both paths: the Rx consumer and the task's success listener both call it.
 */
class FroomleCallbackAdapter2<T>(val handler: (T) -> Unit) : ThrowingConsumer<T>, OnSuccessListener<T> {
    override fun accept(o: T) = handler(o)
    override fun onSuccess(o: T) = handler(o)
}
