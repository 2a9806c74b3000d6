/*
 * Base for the operators here; the constructor accepts only a SourceFlowable as upstream.
 */
package app.reactive;

import hf.h_2;

public abstract class UpstreamOperator<T, R> extends h_2<R> {
    public final h_2<T> upstream;

    public UpstreamOperator(SourceFlowable<T> upstream) {
        this.upstream = upstream;
    }
}
