package app.glide.svg;

import android.graphics.drawable.PictureDrawable;
import android.widget.ImageView;

import b6.r_2;

import com.bumptech.glide.request.target.h_2;

import r6.f_2;

public final class SvgListener implements f_2 {
    @Override // r6.f_2
    public final boolean onLoadFailed(r_2 error, Object obj, h_2 target, boolean z) {
        ((ImageView) ((com.bumptech.glide.request.target.e_2) target).getView()).setLayerType(0, null);
        // Returning false leaves further handling of the failure to the target.
        return false;
    }

    @Override // r6.f_2
    public final boolean onResourceReady(Object obj, Object obj2, h_2 target, z5.a_2 source, boolean z) {
        PictureDrawable pictureDrawable = (PictureDrawable) obj;
        ((ImageView) ((com.bumptech.glide.request.target.e_2) target).getView()).setLayerType(1, null);
        return false;
    }
}
