/*
 * Pass-through transcoder; a single shared instance returns the given resource unchanged and is
 * reused for every type pair.
 */
package app.transcode;

import options.ResourceOptions;

import resource.ResourceHandle;

public final class IdentityTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    public static final IdentityTranscoder<?> INSTANCE = new IdentityTranscoder<>();

    @Override // app.transcode.ResourceTranscoder
    public final ResourceHandle<Z> transcode(ResourceHandle<Z> resource, ResourceOptions options) {
        return resource;
    }
}
