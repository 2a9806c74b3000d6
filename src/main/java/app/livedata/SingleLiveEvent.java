/*
 * Wraps every observer in a kind 0 ResultObserver, which passes each non-null value on once and
 * then clears it to null.
 */
package app.livedata;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public final class SingleLiveEvent<T> extends MutableLiveData<T> {
    @Override
    public final void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, new ResultObserver(0, this, observer));
    }
}
