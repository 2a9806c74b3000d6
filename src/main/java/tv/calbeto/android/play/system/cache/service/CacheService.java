/*
 * Android started service that runs two background Worker threads: one drives
 * CacheValidationWorker over the session-init and media caches, the other drives KeepAliveWorker
 * with the API manager. onStartCommand creates each thread only when needed. onDestroy interrupts
 * both and drops the references, so the next start builds fresh ones.
 */
package tv.calbeto.android.play.system.cache.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import tv.calbeto.android.play.apiv3.APIManagerProvider;
import tv.calbeto.android.play.system.cache.MediaCacheRepositoryProvider;
import tv.calbeto.android.play.system.cache.SessionInitCacheRepositoryProvider;

public class CacheService extends Service {
    private Thread cacheWorker;
    private Thread keepAliveWorker;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        try {
            if (cacheWorker != null) {
                cacheWorker.interrupt();
                cacheWorker = null;
            }

            if (keepAliveWorker != null) {
                keepAliveWorker.interrupt();
                keepAliveWorker = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(
            Intent intent,
            int flags,
            int startId
    ) {
        // A new thread is built only if there is none, the previous one has ended, or it has been
        // interrupted, so repeated start commands do not stack duplicate workers.
        if (
                cacheWorker == null
                        || !cacheWorker.isAlive()
                        || cacheWorker.isInterrupted()
        ) {
            // The value 60 * 30 * 1000, which is 1,800,000, equals the age limit that
            // CacheValidationWorker applies.
            cacheWorker = new Worker(
                    new CacheValidationWorker(
                            SessionInitCacheRepositoryProvider.get(getApplicationContext()),
                            MediaCacheRepositoryProvider.get(getApplicationContext())
                    ),
                    60 * 30 * 1000L
            );
            cacheWorker.start();
        }

        if (
                keepAliveWorker == null
                        || !keepAliveWorker.isAlive()
                        || keepAliveWorker.isInterrupted()
        ) {
            keepAliveWorker = new Worker(
                    new KeepAliveWorker(
                            APIManagerProvider.get(getApplicationContext())
                    ),
                    60 * 10 * 1000L
            );
            keepAliveWorker.start();
        }

        // START_STICKY asks Android to recreate the service after it is killed.
        return START_STICKY;
    }
}
