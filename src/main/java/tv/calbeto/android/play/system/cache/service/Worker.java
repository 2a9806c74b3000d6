package tv.calbeto.android.play.system.cache.service;

/**
 * Runs a cache job every interval (first after one interval) until interrupted.
 */
class Worker extends Thread {
    private final CacheWorker job;
    private final long intervalMs;

    Worker(CacheWorker job, long intervalMs) {
        this.job = job;
        this.intervalMs = intervalMs;
        setDaemon(true);
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            try {
                Thread.sleep(intervalMs);
            } catch (InterruptedException e) {
                return;
            }
            job.execute();
        }
    }
}
