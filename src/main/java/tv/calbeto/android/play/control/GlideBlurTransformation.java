/*
 * Blurs images for Glide. Each bitmap is shrunk to a tenth of its size and run through
 * RenderScript's intrinsic blur at radius 20, whatever output size is requested. The disk cache
 * key is a fixed string, so every instance counts as the same transformation.
 */
package tv.calbeto.android.play.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideBlurTransformation extends BitmapTransformation {

    private final Context context;
    private final RenderScript rs;

    public GlideBlurTransformation(Context context) {
        this.context = context;
        rs = RenderScript.create(context);
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The pool, outWidth and outHeight are unused, and the returned bitmap has the reduced
        // size.
        return blurRenderScript(toTransform, 20);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        String id = "blur transformation";
        messageDigest.update(id.getBytes());
    }

    private Bitmap blurRenderScript(Bitmap imageToBlur, float radius) {

        // Scale down to a tenth first so the blur is cheaper and stronger
        Bitmap smallBitmap = Bitmap.createScaledBitmap(imageToBlur, Math.round(imageToBlur.getWidth()*0.1f), Math.round(imageToBlur.getHeight()*0.1f), false);


        Bitmap bitmap = Bitmap.createBitmap(smallBitmap);

        RenderScript rs = RenderScript.create(context);

        // U8_4 means four 8-bit channels per pixel, the element type the intrinsic is created for
        // here.
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, smallBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, bitmap);
        // ScriptIntrinsicBlur accepts radii above 0 up to 25. Applied to the shrunk image, 20
        // pixels spans ten times as much of the original, so the blur looks stronger at full size.
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The blurred pixels are copied from the output allocation back into bitmap, which is what
        // gets returned.
        tmpOut.copyTo(bitmap);

        // A new RenderScript context is made for every bitmap, so it and its allocations and
        // script are destroyed before returning.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return bitmap;
    }

}
