package tv.calbeto.android.play.rx;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Observer of a call whose result nobody needs: its subscription joins the given composite (so it
 * is disposed with it) and leaves it when done; errors are only printed.
 */
public class DefaultSingleObserver<T> implements SingleObserver<T> {
    private final CompositeDisposable compositeDisposable;
    private Disposable disposable;

    public DefaultSingleObserver(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        disposable = d;
        compositeDisposable.add(d);
    }

    @Override
    public void onSuccess(@NonNull T t) {
        compositeDisposable.delete(disposable);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        e.printStackTrace();
        compositeDisposable.delete(disposable);
    }
}
