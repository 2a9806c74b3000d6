package tv.calbeto.android.play.rx;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Observer of fire-and-forget work: its subscription joins the given composite (so it is disposed
 * with it) and leaves it when done; errors are only printed.
 */
public class DefaultCompletableObserver implements CompletableObserver {
    private final CompositeDisposable compositeDisposable;
    private Disposable disposable;

    public DefaultCompletableObserver(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        disposable = d;
        compositeDisposable.add(d);
    }

    @Override
    public void onComplete() {
        compositeDisposable.delete(disposable);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        e.printStackTrace();
        compositeDisposable.delete(disposable);
    }
}
