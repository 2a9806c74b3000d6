/*
 * Scales a bitmap by 1.5 in each dimension, then widens it to a minimum width and caps its height,
 * keeping the aspect ratio with integer arithmetic. Glide calls transform, which computes the
 * target size into shared fields and returns a scaled copy, and the disk cache key records both
 * limits.
 */
package tv.calbeto.android.play.util;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Transformation that zooms images by 1.5, keeping at least the minimum width
 * and at most the maximum height
 **/
public class ZoomTransformation extends BitmapTransformation {
    private final int minWidth;
    private final int maxHeight;
    /**
     * Scratch output of updateSize that transform reads; transform is synchronized so concurrent
     * calls cannot mix one bitmap's size with another's.
     */
    private int width = 0;
    private int height = 0;

    public ZoomTransformation(int minWidth, int maxHeight) {
        this.minWidth = minWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public synchronized Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        updateSize(bitmap);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private int calculateSize(int pSize) {
        return (int) (pSize * 1.5);
    }

    private void updateSize(Bitmap bitmap) {
        // The size is computed again for each bitmap.
        width = 0;
        height = 0;
        if (width == 0 || height == 0) {
            width = calculateSize(bitmap.getWidth());
            height = calculateSize(bitmap.getHeight());

            if (width < minWidth) {
                int hByWFactor = height * minWidth / width;
                width = minWidth;
                height = hByWFactor;
            }
            // Example: a 100x200 bitmap with minWidth 200 and maxHeight 300 becomes 150x300, then
            // 200x400 above, then 150x300 here, so this cap can undo the minimum width.
            if (height > maxHeight) {
                int wByHFactor = width * maxHeight / height;
                width = wByHFactor;
                height = maxHeight;
            }
        }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("zoom(" + minWidth + "," + maxHeight + ")").getBytes());
    }
}
