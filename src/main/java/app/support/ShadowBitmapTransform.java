/*
 * A Picasso transformation that copies an image onto a transparent ARGB_8888 bitmap enlarged by a
 * shadow margin on every side. A soft black drop shadow is cast slightly below the image.
 */
package app.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

import de.shz.R;

public final class ShadowBitmapTransform implements Transformation {
    @Override
    public final String key() {
        // Picasso's cache key for this transformation.
        return "ShadowBitmapTransform";
    }

    @Override
    public final Bitmap transform(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The margin is dpToPx(8) on each side, so if that gives 24 px, a 100x100 image yields a
        // 148x148 result.
        int shadowSize = DeviceUtils.dpToPx(8.0f);
        int padding = shadowSize * 2;
        // Enlarged transparent bitmap leaves room for the drop shadow on every side
        Bitmap createBitmap = Bitmap.createBitmap(width + padding, height + padding, Bitmap.Config.ARGB_8888);
        createBitmap.eraseColor(0);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShadowLayer(shadowSize, 0.0f, DeviceUtils.dpToPx(4.0f), Color.BLACK);
        // A rectangle the size of the image is drawn only to cast its shadow layer, of radius
        // shadowSize and shifted down 4 dp. The image is then painted over it at the same offset.
        canvas.drawRect(shadowSize, shadowSize, bitmap.getWidth() + shadowSize, bitmap.getHeight() + shadowSize, paint);
        canvas.drawBitmap(bitmap, shadowSize, shadowSize, null);
        // Picasso expects the source to be recycled when a different bitmap is returned, so bitmap
        // must not be used after this.
        bitmap.recycle();
        return createBitmap;
    }
}
