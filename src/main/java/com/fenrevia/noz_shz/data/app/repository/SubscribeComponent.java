/*
 * Subscribes observables so their work runs on the IO scheduler and results arrive on the main
 * scheduler, and collects every subscription in one CompositeDisposable so dispose cancels them
 * all together. The threading module is fetched from App.instance in the constructor, so the
 * application component must exist before this class is built.
 */
package com.fenrevia.noz_shz.data.app.repository;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;

import io.reactivex.Observable;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.functions.Consumer;

import app.bundle.MultiCallback;

public class SubscribeComponent {
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private ThreadingModule threadingModule;

    public SubscribeComponent() {
        threadingModule = App.instance.getApplicationComponent().getThreadingModule();
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public <T> void subscribeT(Observable<T> observable, Consumer<? super T> onNext) {
        compositeDisposable.add(observable.subscribeOn(threadingModule.getIoScheduler()).observeOn(threadingModule.getMainScheduler()).subscribe(onNext, new MultiCallback(28)));
    }

    public <T> void subscribeT(Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        compositeDisposable.add(observable.subscribeOn(threadingModule.getIoScheduler()).observeOn(threadingModule.getMainScheduler()).subscribe(onNext, onError));
    }

    /**
     * Once disposed, the CompositeDisposable disposes any later subscription right away, so this
     * instance cannot be reused.
     */
    public void dispose() {
        compositeDisposable.dispose();
    }
}
