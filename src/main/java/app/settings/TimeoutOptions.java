/*
 * Timeout and interceptor settings resolved through a parent chain, with no values held on the
 * node itself. The root supplies the fallbacks: a new TimeoutValue in seconds for the idle and
 * call timeouts, false for retrying, and null for interceptors.
 */
package app.settings;

import java.util.concurrent.TimeUnit;

import lazy.LazyValue;
import pipeline.Interceptor2;
import values.TimeoutValue;

public final class TimeoutOptions implements Settings2 {
    public TimeoutOptions parent;

    public final TimeoutValue getIdleTimeout() {
        final var parent = this.parent;
        final var level = parent !=null ?parent.getIdleTimeout() :null;
        // A fresh TimeoutValue is built on each call that reaches the root, so callers do not
        // share one instance.
        return level !=null ?level : new TimeoutValue(TimeUnit.SECONDS);
    }

    public final boolean isRetryOnConnectionFailure() {
        final var parent = this.parent;
        final var level = parent !=null ?parent.isRetryOnConnectionFailure() :null;
        return level !=null ?level :false;
    }

    public final LazyValue<Interceptor2> getInterceptors() {
        final var parent = this.parent;
        return parent !=null ?parent.getInterceptors() :null;
    }

    public final TimeoutValue getCallTimeout() {
        final var parent = this.parent;
        final var level = parent !=null ?parent.getCallTimeout() :null;
        return level !=null ?level : new TimeoutValue(TimeUnit.SECONDS);
    }
}
