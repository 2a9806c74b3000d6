/*
 * Supplies HTTP transport settings through a chain of nodes linked by parent. No getter reads a
 * field of this node: each one asks the parent, and the root, whose parent is null, supplies a
 * value from Defaults, a literal or null. The value a node reports therefore comes from the root's
 * fallback, carried down unchanged through each descendant. The chain has to end in a null parent,
 * or the recursion never stops.
 */
package app.settings;

import defaults.Defaults;
import network.Protocol;
import time.TimeValue;

public final class HttpOptions implements Settings2 {
    public HttpOptions parent;

    /**
     * The root sees 0 and returns 1. Descendants receive that non-zero 1 and return it, so zero is
     * never reported.
     */
    public final int getMaxRetries() {
        final var parent = this.parent;
        final int retries = parent !=null ?parent.getMaxRetries() :0;
        return retries ==0 ?1 :retries;
    }

    public final int getMaxIdle() {
        final var parent = this.parent;
        final Integer retries = parent !=null ?parent.getMaxIdle() :null;
        return retries !=null ?retries :Defaults.maxIdle;
    }

    /**
     * Has no default, so the root returns null and callers must handle a missing map.
     */
    public final java.util.Map<Integer, Boolean> getRetryOnStatus() {
        final var parent = this.parent;
        return parent !=null ?parent.getRetryOnStatus() :null;
    }

    public final long getReadTimeout() {
        final var parent = this.parent;
        final Long value = parent !=null ?parent.getReadTimeout() :null;
        return value !=null ?value :Defaults.readTimeout;
    }

    public final long getWriteTimeout() {
        final var parent = this.parent;
        final Long value = parent !=null ?parent.getWriteTimeout() :null;
        return value !=null ?value :Defaults.writeTimeout;
    }

    public final long getConnectTimeout() {
        final var parent = this.parent;
        final Long value = parent !=null ?parent.getConnectTimeout() :null;
        return value !=null ?value :Defaults.connectTimeout;
    }

    /**
     * The parent's result is wrapped in a TimeValue and its value field is read back. At the root
     * no wrapper is built and Defaults.keepAliveDuration is used.
     */
    public final long getKeepAliveDuration() {
        final var parent = this.parent;
        final var value = parent !=null ?new TimeValue(parent.getKeepAliveDuration()) :null;
        return value !=null ?value.value :Defaults.keepAliveDuration;
    }

    public final Protocol getProtocol() {
        final var parent = this.parent;
        return parent !=null ?parent.getProtocol() :null;
    }

    public final boolean isRetryOnFailure() {
        final var parent = this.parent;
        final var value = parent !=null ?parent.isRetryOnFailure() :null;
        return value !=null ?value :false;
    }

    public final boolean isFollowRedirects() {
        final var parent = this.parent;
        final var value = parent !=null ?parent.isFollowRedirects() :null;
        return value !=null ?value :Defaults.followRedirects;
    }

    public final boolean isCompressed() {
        final var parent = this.parent;
        final var value = parent !=null ?parent.isCompressed() :null;
        return value !=null ?value :false;
    }

    public final int getBufferSize() {
        final var parent = this.parent;
        final Integer value = parent !=null ?parent.getBufferSize() :null;
        return value !=null ?value :Defaults.bufferSize;
    }

    /**
     * Forwards the call up to the root, where there is no parent and the call ends without doing
     * anything.
     */
    public final void clearCache() {
        final var parent = this.parent;
        if(parent !=null){
            parent.clearCache();
        }
    }
}
