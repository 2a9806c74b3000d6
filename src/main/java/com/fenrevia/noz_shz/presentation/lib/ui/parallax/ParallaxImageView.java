/*
 * An ImageView that draws its picture through its own matrix, scaled up to cover its bounds and
 * shifted vertically by where its item sits on screen in the parent RecyclerView. getValues reads
 * positions from the listener's itemView and its RecyclerView parent. applyParallax turns those
 * positions into a scale and a translation. refreshParallax is called after layout, measure and
 * each image change, and keeps retrying until one attempt succeeds, which is tracked by
 * needsUpdate. A successful Picasso load sets that flag again and reapplies the effect.
 */
package com.fenrevia.noz_shz.presentation.lib.ui.parallax;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.App;

import de.shz.R;

import androidx.appcompat.content.res.AppCompatResources;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ParallaxImageView extends AppCompatImageView {

    /**
     * Multiplies the computed move distance; 0 keeps the image fixed at its centered offset.
     */
    public float parallaxRatio = 1f;
    /**
     * Bounds are scaled by scalingValue + 1, so the default of 1 makes the image cover twice the
     * view's width and height.
     */
    public float scalingValue = 1f;
    /**
     * Multiplies the parent's measured height to give scaledHeight, which divides the offset in
     * applyParallax.
     */
    public float scalingMovingValue = 1f;
    /**
     * Fallback for the scaling attribute when the XML does not set it.
     */
    public final boolean defaultEnabled;
    public ParallaxListener listener;
    public boolean scaling;
    public boolean needsUpdate; // Tells us if the viewing values have been updated at least once since we set the new image

    public ParallaxImageView(Context context) {
        super(context);
        defaultEnabled = true;
        scaling = true;
        needsUpdate = true;
        // -1 marks the viewing values as not yet read; getValues replaces them.
        viewportTop = -1;
        scaledHeight = -1;
        viewportBottom = -1;

        initAttributes(context, null);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultEnabled = true;
        scaling = true;
        needsUpdate = true;
        viewportTop = -1;
        scaledHeight = -1;
        viewportBottom = -1;
        initAttributes(context, attrs);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultEnabled = true;
        scaling = true;
        needsUpdate = true;
        viewportTop = -1;
        scaledHeight = -1;
        viewportBottom = -1;
        initAttributes(context, attrs);
    }

    public ParallaxListener getListener() {
        return listener;
    }

    public void setListener(ParallaxListener listener) {
        this.listener = listener;
    }

    /**
     * viewportTop is half the item's on-screen top, scaledHeight is the parent height times
     * scalingMovingValue, and viewportBottom is the parent's on-screen top.
     */
    public int viewportTop, scaledHeight, viewportBottom;

    /// Sets the viewing values that are used for parallax scrolling.
    /// Values are calculated from the item view and its parent RecyclerView.
    ///
    /// - returns: True if and only if the values are given.

    private boolean getValues() {
        // Requires the listener to be a ParallaxViewHolder; the item's parent is likewise cast to
        // RecyclerView.
        ParallaxViewHolder holder = (ParallaxViewHolder) getListener();

        int[] frame;

        // A detached item yields false and leaves the previous viewing values in place.
        if (holder.itemView.getParent() == null) {
            frame = null;
        } else {
            frame = new int[3];

            int[] mLocation = new int[2];
            holder.itemView.getLocationOnScreen(mLocation);

            int[] parentLocation = new int[2];
            ((RecyclerView) holder.itemView.getParent()).getLocationOnScreen(parentLocation);

            // top of cell
            frame[0] = mLocation[1];

            // height of parent
            frame[1] = (((RecyclerView) holder.itemView.getParent())).getMeasuredHeight();

            // top of parent
            frame[2] = parentLocation[1];
        }

        if (frame == null)
            return false;


        // Example: item top 400, parent height 1000 with scalingMovingValue 1, parent top 100
        // gives 200, 1000 and 100.
        viewportTop = frame[0] / 2;
        scaledHeight = Math.round((frame[1] * scalingMovingValue));
        viewportBottom = frame[2];
        return true;
    }

    private void setPicassoUriBasicAuth(Uri imageUri) {
        needsUpdate = true;
        // The placeholder goes through setImageDrawable, so refreshParallax can already position
        // it while the real image loads.
        Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_default_image_big_teaser);
        // Loads through the Picasso instance from the app's picture module.
        Picasso picasso = App.instance.getApplicationComponent().getPictureModule().getPicasso();
        RequestCreator creator = picasso.load(imageUri);
        creator.placeholder(drawable);
        Callback picassoCallback = new Callback() {
            @Override
            public void onSuccess() {
                // Setting needsUpdate forces refreshParallax to try again for the new image, and
                // applyParallax then runs once more unconditionally.
                needsUpdate = true;
                refreshParallax();
                applyParallax();
            }

            @Override
            public void onError(Exception e) {
            }
        };
        creator.into(this, picassoCallback);
    }

    private void setPicassoUriNoAuth(Uri imageUri) {
        needsUpdate = true;
        Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_default_image_big_teaser);
        Picasso picasso = Picasso.get();
        RequestCreator creator = picasso.load(imageUri);
        creator.placeholder(drawable);
        Callback picassoCallback = new Callback() {
            @Override
            public void onSuccess() {
                needsUpdate = true;
                refreshParallax();
                applyParallax();
            }

            @Override
            public void onError(Exception e) {
            }
        };
        creator.into(this, picassoCallback);
    }

    public final void applyParallax() {
        // Integer division happens before the subtraction; with the values above, (100 + 1000) / 2
        // - 200 = 350.
        float parallaxOffset = ((viewportBottom + scaledHeight) / 2) - viewportTop;
        // Without scaling, scale stays 1 and the image's own height is used.
        int imgHeightScaled = getDrawable().getIntrinsicHeight();
        final int boundsHeight = getMeasuredHeight();
        float scale = 1;
        if (scaling) {
            double originalImageWidth = getDrawable().getIntrinsicWidth();
            double originalImageHeight = getDrawable().getIntrinsicHeight();

            // Example: view 400x300, image 800x400, scalingValue 1 gives factor 2 and bounds
            // 800x600.
            double scaleFactor = scalingValue + 1.0;
            double boundsWidth = scaleFactor * getMeasuredWidth();
            double boundsHeightScaled = scaleFactor * getMeasuredHeight();

            // take the larger scale, so the image covers the bounds
            if ((boundsWidth * originalImageHeight) < (boundsHeightScaled * originalImageWidth)) {
                // With the example, 800*400 < 600*800, so scale = 600 / 400 = 1.5 and the image
                // becomes 1200x600, covering both bounds.
                scale = (float) (boundsHeightScaled / originalImageHeight);
            } else {
                scale = (float) (boundsWidth / originalImageWidth);
            }

            // imgHeightScaled is an int, so the scaled height is truncated.
            imgHeightScaled *= scale;
        }

        float diff = imgHeightScaled - boundsHeight;
        float moveDistance = parallaxOffset / scaledHeight * diff * parallaxRatio / 2f;
        // Continuing the example: diff = 600 - 300 = 300, moveDistance = 350 / 1000 * 300 * 1 / 2
        // = 52.5, and newTranslation = -150 + 52.5 = -97.5.
        float newTranslation = -diff / 2f + moveDistance;

        Matrix m = getImageMatrix();
        //then keep the image centered
        if (scale != 1) {
            // When scale is 1, the matrix is reset to identity instead.
            m.setScale(scale, scale);
        } else {
            m.reset();
        }
        float[] values = new float[9];
        m.getValues(values);
        // After setScale or reset the Y translation is 0, so subtracting it makes postTranslate
        // place the image exactly at newTranslation.
        float currentTranslateY = values[Matrix.MTRANS_Y];
        // The X shift centers the scaled width; for the example, 400*0.5 - 800*0.75 = -400.
        m.postTranslate(getMeasuredWidth() * .5f - getDrawable().getIntrinsicWidth() * (scale * .5f), newTranslation - currentTranslateY);

        setImageMatrix(m);
        invalidate();
    }

    /**
     * Applies the parallax offset for the current position of the item in its parent.
     *
     * @return Returns " true" if the function is successful, and " false " if not.
     */
    public final synchronized boolean tryApplyParallax() {
        // we don't have a loaded picture yet
        if (getDrawable() == null) {
            return false;
        }

        // Needs both a listener and readable viewing values; otherwise the call reports failure
        // and the caller may retry.
        ParallaxListener listener = getListener();
        if (listener != null && getValues()) {
            applyParallax();
            return true;
        }
        return false;
    }

    public final boolean refreshParallax() {
        if (needsUpdate) {
            // needsUpdate is cleared only when an application succeeds, so failed attempts repeat
            // on later layouts, measures or image changes.
            needsUpdate = !tryApplyParallax();
        }

        // Returns true when no update is pending.
        return !needsUpdate;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // MATRIX scale type is required for setImageMatrix in applyParallax to take effect.
        setScaleType(ScaleType.MATRIX);

        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ParallaxImageView, 0, 0);
            // Index 1 of the styleable gives scalingValue (default 1.0) and index 0 gives the
            // scaling flag (default defaultEnabled).
            scalingValue = arr.getFloat(1, 1.0f);
            scaling = arr.getBoolean(0, defaultEnabled);
            arr.recycle();
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after layout so the item's screen position and the measured sizes are current.
        refreshParallax();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        refreshParallax();
    }

    @Override
    public void setImageBitmap(Bitmap resId) {
        super.setImageBitmap(resId);
        // These setters do not set needsUpdate themselves, so they reapply only while an earlier
        // application is still pending.
        refreshParallax();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        refreshParallax();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        refreshParallax();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        refreshParallax();
    }

    public void setPicassoUri(Uri imageUri) {
        // Always goes through the app module's Picasso loader.
        setPicassoUriBasicAuth(imageUri);
    }

    public void setParallax_ratio(float parallax_ratio) {
        parallaxRatio = parallax_ratio;
    }

    public void setScaling_value(float scaling_value) {
        scalingValue = scaling_value;
    }

    public void setScaling_moving_value(float scaling_moving_value) {
        scalingMovingValue = scaling_moving_value;
    }

    /**
     * Marker type with no methods; getValues expects the instance to be a ParallaxViewHolder.
     */
    public interface ParallaxListener {
    }
}
