/*
 * Converts a resource of type Z into a resource of type R under the given options.
 */
package app.transcode;

import options.ResourceOptions;

import resource.ResourceHandle;

public interface ResourceTranscoder<Z, R> {
    ResourceHandle<R> transcode(ResourceHandle<Z> resource, ResourceOptions resourceOptions);
}
