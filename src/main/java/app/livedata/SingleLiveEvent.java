package app.livedata;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public final class SingleLiveEvent<T> extends a0_2<T> {
    @Override
    public final void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // Every observer is wrapped, so a value is delivered once and then reset to null.
        super.observe(owner, new ResultObserver(0, this, observer));
    }
}
