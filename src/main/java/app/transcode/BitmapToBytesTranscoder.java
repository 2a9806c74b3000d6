/*
 * Transcoder that turns a Bitmap resource into a byte-array resource by compressing it as JPEG at
 * quality 100.
 */
package app.transcode;

import android.graphics.Bitmap;

import bytes.ByteArrayResource;

import java.io.ByteArrayOutputStream;

import options.ResourceOptions;

import resource.ResourceHandle;

public final class BitmapToBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format;
    public final int quality;

    public BitmapToBytesTranscoder() {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        this.format = format;
        this.quality = 100;
    }

    @Override // app.transcode.ResourceTranscoder
    public final ResourceHandle<byte[]> transcode(ResourceHandle<Bitmap> bitmapResource, ResourceOptions resourceOptions) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The bitmap is released only after compress has read it, and the caller's handle is
        // released by this call, so it must not be used afterwards.
        bitmapResource.get().compress(this.format, this.quality, byteArrayOutputStream);
        bitmapResource.release();
        return new ByteArrayResource(byteArrayOutputStream.toByteArray());
    }
}
