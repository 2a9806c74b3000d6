/*
 * Holds one level of client settings, where each node may override values and leaves the rest to
 * an optional parent. Boolean fields set to null, a concurrency of zero and a null host or retry
 * policy all mean "not set here". The getters then ask the parent, and the root of the chain falls
 * back to a value from TimeoutDefaults or to a literal. Lookups recurse up the parent links, so
 * the chain must end in a node whose parent is null. A cycle would recurse until the stack
 * overflows.
 */
package app.settings;

import java.util.List;

import pipeline.EventListener2;
import pipeline.RetryPolicy;
import tracker.TimeoutDefaults;

public final class ClientConfig implements Settings2 {
    /**
     * Marks concurrency as unset: getLevel treats a stored value equal to this as "inherit from
     * the parent".
     */
    public static final int
            DEFAULT_LEVEL = 0x0;

    /**
     * The next, more general node in the lookup chain. A null value makes this node the root,
     * where getters use their built-in defaults.
     */
    public ClientConfig parent;
    /**
     * Each field is tri-state: null defers to the parent chain, while true or false overrides
     * whatever any ancestor or default says.
     */
    public Boolean proxied, cacheEnabled, gzip,
            pipelining, retryOnTimeout,
            automaticRetry,
            tracing,
            keepAlive, secure, compression;
    /**
     * Read by getLevel, not by getConcurrency. Zero means unset, and any other value, negative
     * included, is returned as is.
     */
    public int concurrency;
    public RetryPolicy retryPolicy;
    public String host;

    /**
     * Resolution order is own field, then the nearest ancestor, then TimeoutDefaults. For example,
     * with a null field on this node and true on its parent, the result is true. A parent always
     * returns a primitive, so the default is reached only when this node is the root.
     */
    public final boolean isCompression() {
        Boolean compression = this.compression;
        if(compression ==null){
            final var parent = this.parent;
            compression =parent !=null ?parent.isCompression() :null;
            if(compression !=null){
                return compression;
            }
            return TimeoutDefaults.compression;
        }
        return compression;
    }

    /**
     * Has no field of its own to check. The root returns TimeoutDefaults.allowUnsafe, and each
     * descendant passes that result down unchanged.
     */
    public final boolean isAllowUnsafe() {
        final var parent = this.parent;
        final var level = parent !=null ?parent.isAllowUnsafe() :null;
        return level !=null ?level : TimeoutDefaults.allowUnsafe;
    }

    /**
     * Ignores the concurrency field. The root finds no parent, sees 0 and returns 2, and every
     * descendant receives that non-zero 2 and returns it.
     */
    public final int getConcurrency() {
        final var parent = this.parent;
        final var level = parent !=null ?parent.getConcurrency() :0x0;
        return level !=0x0 ?level :2;
    }

    public final boolean isVerbose() {
        final var parent = this.parent;
        final var level = parent !=null ?parent.isVerbose() :null;
        return level !=null ?level :false;
    }

    public final boolean isStrict() {
        final var parent = this.parent;
        final var level = parent !=null ?parent.isStrict() :null;
        return level !=null ?level :false;
    }

    public final boolean isKeepAlive() {
        Boolean keepAlive = this.keepAlive;
        if(keepAlive ==null){
            final var parent = this.parent;
            keepAlive =parent !=null ?parent.isKeepAlive() :null;
            if(keepAlive !=null){
                return keepAlive;
            }
            return TimeoutDefaults.keepAlive;
        }
        return keepAlive;
    }

    public final boolean isSecure() {
        Boolean secure = this.secure;
        if(secure ==null){
            final var parent = this.parent;
            secure =parent !=null ?parent.isSecure() :null;
            if(secure !=null){
                return secure;
            }
            return TimeoutDefaults.secure;
        }
        return secure;
    }

    public final boolean isTracing() {
        Boolean tracing = this.tracing;
        if(tracing ==null){
            final var parent = this.parent;
            tracing =parent !=null ?parent.isTracing() :null;
            if(tracing !=null){
                return tracing;
            }
            return TimeoutDefaults.tracing;
        }
        return tracing;
    }

    /**
     * Example: this node holds 0 and its parent holds 4, so 4 is returned. If every node holds 0,
     * the root maps 0 to 1. A parent therefore never reports 0, and the inner check only fires at
     * the root.
     */
    public final int getLevel() {
        int level = this.concurrency;
        if (level == DEFAULT_LEVEL) {
            final var parent = this.parent;
            level = parent !=null ?parent.getLevel() :DEFAULT_LEVEL;
            if (level == DEFAULT_LEVEL) {
                return 1;
            }
            return level;
        }
        return level;
    }

    /**
     * Unlike the boolean getters there is no default, so the result is null when no node in the
     * chain sets a policy.
     */
    public final RetryPolicy getRetryPolicy() {
        RetryPolicy retryPolicy = this.retryPolicy;
        if (retryPolicy ==null){
            final var parent = this.parent;
            retryPolicy =parent !=null ?parent.getRetryPolicy() :null;;
            if (retryPolicy !=null){
                return retryPolicy;
            }
            return null;
        }
        return retryPolicy;
    }

    public final boolean isAutomaticRetry() {
        Boolean automaticRetry = this.automaticRetry;
        if(automaticRetry ==null){
            final var parent = this.parent;
            automaticRetry =parent !=null ?parent.isAutomaticRetry() :null;
            if(automaticRetry !=null){
                return automaticRetry;
            }
            return TimeoutDefaults.automaticRetry;
        }
        return automaticRetry;
    }

    /**
     * Returns an empty string rather than null when no node in the chain sets a host.
     */
    public final String getHost() {
        if (host != null) {
            return host;
        }
        final var parent = this.parent;
        final String inherited = parent !=null ?parent.getHost() :null;
        return inherited !=null ?inherited :"";
    }

    public final boolean isCacheEnabled() {
        Boolean cacheEnabled = this.cacheEnabled;
        if(cacheEnabled ==null){
            final var parent = this.parent;
            cacheEnabled =parent !=null ?parent.isCacheEnabled() :null;
            if(cacheEnabled !=null){
                return cacheEnabled;
            }
            return TimeoutDefaults.cacheEnabled;
        }
        return cacheEnabled;
    }

    public final List<Middleware> getInterceptors() {
        final var parent = this.parent;
        return parent !=null ?parent.getInterceptors() :null;
    }

    public final boolean isGzip() {
        Boolean gzip = this.gzip;
        if(gzip ==null){
            final var parent = this.parent;
            gzip = parent !=null ?parent.isGzip() :null;
            if(gzip !=null){
                return gzip;
            }
            return TimeoutDefaults.gzip;
        }
        return gzip;
    }

    /**
     * A literal true is used at the root instead of a TimeoutDefaults value, so an unset chain
     * reports proxied.
     */
    public final boolean isProxied() {
        Boolean proxied = this.proxied;
        if(proxied ==null){
            final var parent = this.parent;
            proxied =parent !=null ?parent.isProxied() :null;
            if(proxied !=null){
                return proxied;
            }
            return true;
        }
        return proxied;
    }

    public final boolean isLogging() {
        final var parent = this.parent;
        final var level = parent !=null ?parent.isLogging() :null;
        return level !=null ?level :false;
    }

    public final EventListener2 getEventListener() {
        final var parent = this.parent;
        return parent !=null ?parent.getEventListener() :null;
    }

    public final String getUserAgent() {
        final var parent = this.parent;
        return parent !=null ?parent.getUserAgent() :null;
    }

    public final boolean isPipelining() {
        Boolean pipelining = this.pipelining;
        if(pipelining ==null){
            final var parent = this.parent;
            pipelining =parent !=null ?parent.isPipelining() :null;
            if(pipelining !=null){
                return pipelining;
            }
            return TimeoutDefaults.pipelining;
        }
        return pipelining;
    }

    public final boolean isRedirecting() {
        final var parent = this.parent;
        final var level = parent !=null ?parent.isRedirecting() :null;
        return level !=null ?level :false;
    }

    public final boolean isRetryOnTimeout() {
        Boolean retryOnTimeout = this.retryOnTimeout;
        if(retryOnTimeout ==null){
            final var parent = this.parent;
            retryOnTimeout =parent !=null ?parent.isRetryOnTimeout() :null;
            if(retryOnTimeout !=null){
                return retryOnTimeout;
            }
            return TimeoutDefaults.retryOnTimeout;
        }
        return retryOnTimeout;
    }

    public ClientConfig() {}

    public ClientConfig(int i) {}
}
