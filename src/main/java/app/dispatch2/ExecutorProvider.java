/*
 * Exposes an ExecutorDispatcher, a main-thread executor and a coroutine scope, plus a direct way
 * to run a Runnable.
 */
package app.dispatch2;

import coroutines.AppCoroutineScope;

import work.ExecutorDispatcher;

public interface ExecutorProvider {
    ExecutorDispatcher getCallbacks();

    AppDispatcher.MainThreadExecutor getSettings();

    AppCoroutineScope getScheduler();

    void execute(Runnable runnable);
}
