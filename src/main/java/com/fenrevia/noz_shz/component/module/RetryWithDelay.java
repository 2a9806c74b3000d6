/*
 * Retry policy for RxJava's retryWhen. Each upstream error becomes either a timer that triggers a
 * resubscription after a fixed delay, or, once the budget is spent, the final error passed
 * downstream. The counter lives in the instance and is never reset, so one instance used for
 * several subscriptions shares a single budget.
 */
package com.fenrevia.noz_shz.component.module;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    private static final String TAG = "RetryWithDelay";
    private final int maxRetries;
    private final int retryDelayMillis;
    private final String message;
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelayMillis, String message) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
        this.message = message;
        this.retryCount = 0;
    }

    /**
     * Derives the count from a time span with a fixed 200 ms delay: 2 seconds gives 2000 / 200 =
     * 10. The multiplication by 1000 overflows int for durations above 2147483 seconds.
     */
    public RetryWithDelay(int durationSeconds, String message) {
        retryDelayMillis = 200;
        maxRetries = (int) ((durationSeconds * 1000) / retryDelayMillis);
        this.message = message;
        this.retryCount = 0;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> attempts)  {
        return attempts.flatMap(new Function<Throwable, Observable<?>>() {
            @Override
            public Observable<?> apply(Throwable throwable) {
                // The pre-increment makes maxRetries count attempts, not retries. With maxRetries
                // 3, the first two errors are retried and the third is emitted, so the source runs
                // 3 times in all; with 0 or 1, the first error passes straight through.
                if (++retryCount < maxRetries) {
                    Log.w(TAG, message + throwable.getMessage());
                    Log.i(TAG, "Retry " + retryCount + " / " + maxRetries);
                    return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
