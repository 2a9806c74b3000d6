/*
 * Bundles the executors the app dispatches work on. Background work goes through an
 * ExecutorDispatcher over the supplied service, and main-thread work is posted to a Handler on the
 * main looper.
 */
package app.dispatch2

import android.os.Handler
import android.os.Looper
import coroutines.AppCoroutineScope
import work.ExecutorDispatcher
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.e0_2

class AppDispatcher(service: ExecutorService) : ExecutorProvider {

    /**
     * Posts each runnable to the main looper, so it runs later on the UI thread and never inline.
     */
    inner class MainThreadExecutor : Executor {
        override fun execute(run: Runnable) {
            mainHandler.post(run)
        }
    }

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    val callbacks = ExecutorDispatcher(service)

    @JvmField
    val mainExecutor = MainThreadExecutor()

    @JvmField
    val scheduler: AppCoroutineScope = e0_2.A(callbacks)

    override fun getCallbacks(): ExecutorDispatcher = callbacks

    override fun getScheduler(): AppCoroutineScope = scheduler

    override fun getSettings(): MainThreadExecutor = mainExecutor

    /**
     * Sends work to the background dispatcher, not the main thread.
     */
    override fun execute(runnable: Runnable) {
        callbacks.execute(runnable)
    }
}
