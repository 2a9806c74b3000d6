/*
 * Sets the layer type of the ImageView behind a load target: software (1) once a resource is ready
 * and none (0) when the load fails. Both callbacks return false, so Glide still goes on with its
 * normal handling.
 */
package app.glide.svg;

import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * The target must be an ImageViewTarget whose view is an ImageView, or the casts throw
 * ClassCastException.
 */
public final class SvgListener implements RequestListener {
    @Override
    public final boolean onLoadFailed(GlideException error, Object obj, Target target, boolean z) {
        ((ImageView) ((ImageViewTarget) target).getView()).setLayerType(0, null);
        return false;
    }

    @Override
    public final boolean onResourceReady(Object obj, Object obj2, Target target, DataSource source, boolean z) {
        PictureDrawable pictureDrawable = (PictureDrawable) obj;
        ((ImageView) ((ImageViewTarget) target).getView()).setLayerType(1, null);
        return false;
    }
}
