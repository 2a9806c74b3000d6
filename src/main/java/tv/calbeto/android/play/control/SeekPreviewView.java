/*
 * Shows a floating preview above the seek bar while the user drags. The preview holds a time label
 * with an optional description, plus either a thumbnail loaded through Glide or, when thumbnails
 * are not in use, a text-only pill with a rounded, layered background. init inflates the layout,
 * caches the child views, hides the widget and prepares the zoom transformation. moveByX positions
 * the widget horizontally and updates its text on the UI thread, and setThumbUrl switches between
 * image mode and text-only mode. Each text is written into two parallel TextView pairs, so
 * whichever pair the current mode shows already holds the value.
 */
package tv.calbeto.android.play.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.device.DisplayObserver;
import tv.calbeto.android.play.util.ZoomTransformation;

/**
 * Custom widget implementing the display of time and optional a thumbnail
 * or temporary image located at the seek bar of {@link VideoControllerView}
 * at the current seek position during dragging.
 *
 * The handling of image places holder is divided into two use cases:
 *
 * In case of video providers using a common or similar set of images for all
 * videos, those generic images can be set using {@link SeekPreviewView#setPlaceHolder}
 *
 * Otherwise the current image of the view, or a default drawable, is shown
 * while the thumbnail is loaded.
 *
 */
public class SeekPreviewView extends RelativeLayout {

    /**
     * Primary time label, shown in thumbnail mode over the image with a transparent background.
     */
    private TextView textView;
    private TextView textViewDescription;

    /**
     * Copy of the time label used in text-only mode on top of seekPreviewBackground; setText keeps
     * it in step with textView.
     */
    private TextView textViewAdditional;
    private TextView textViewDescriptionAdditional;
    private View seekPreviewBackground;
    private ImageView imageView;
    private ZoomTransformation zoomTransformation;
    /**
     * Sentinel meaning no provider-wide placeholder was set; every constructor overwrites the
     * initial 0 of placeHolder with it, so placeHolder only differs from -1 after setPlaceHolder.
     */
    private static final int PLACE_HOLDER_NOT_SET = -1;
    private int placeHolder = 0;

    public SeekPreviewView(Context context) {
        super(context);
        placeHolder = PLACE_HOLDER_NOT_SET;
        init();
    }

    public SeekPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeHolder = PLACE_HOLDER_NOT_SET;
        init();
    }

    public SeekPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        placeHolder = PLACE_HOLDER_NOT_SET;
        init();
    }

    private void init() {
        // Inflates seek_preview into this RelativeLayout, so the findViewById calls below resolve
        // children of the inflated layout and must come after it.
        inflate(getContext(), R.layout.seek_preview, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = findViewById(R.id.seekPreviewText);
        textViewDescription = findViewById(R.id.textViewDescription);
        seekPreviewBackground = findViewById(R.id.seekPreviewBackground);
        textViewAdditional = findViewById(R.id.seekPreviewText_additional);
        textViewDescriptionAdditional = findViewById(R.id.seekPreviewText_descriptionAdditional);
        imageView = findViewById(R.id.seekPreviewImage);
        // Starts hidden (GONE, taking no layout space) until show is called.
        hide();
        requestLayout();

        // Preview size in pixels after DisplayObserver.pixelsToPixels; both values size the
        // ZoomTransformation applied to thumbnails when setThumbUrl is asked to transform.
        int dimensionWidth = (int) DisplayObserver.getInstance().pixelsToPixels(getContext().getResources().getDimension(R.dimen.seek_preview_width));
        int dimensionHeight = (int) DisplayObserver.getInstance().pixelsToPixels(getContext().getResources().getDimension(R.dimen.seek_preview_height));

        setupTextNoThumbs();

        zoomTransformation = new ZoomTransformation(dimensionWidth, dimensionHeight);
    }

    /**
     * Builds the text-only background: a rounded rectangle filled by a radial-gradient shader and
     * inset by 1 px on every side, with time_seek_bar_background drawn over it at full size.
     */
    private void setupTextNoThumbs() {
        float radius = 12.0f;
        // Eight values because RoundRectShape takes an x and a y radius for each of the four
        // corners, giving 12 px rounding on every corner.
        float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape rr = new RoundRectShape(radii, null, null);
        final ShapeDrawable drawable = new ShapeDrawable(rr);
        // The factory is asked for a new shader whenever the drawable's bounds change, and it
        // receives the new width and height.
        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new RadialGradient(0.5f, 0.5f, 8.0f, new int[]{Color.parseColor("#222222"), Color.parseColor("#96222222"), Color.parseColor("#64222222"), Color.parseColor("#32222222")}, new float[]{0.0f, 0.0f, 0.0f, 0.0f}, Shader.TileMode.REPEAT);
            }
        });
        Drawable backgroundDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.time_seek_bar_background, null);
        Drawable layers[] = {drawable, backgroundDrawable};
        LayerDrawable backgroundDrawableLayered = new LayerDrawable(layers);
        // Layer 0 (the gradient shape) is inset 1 px on every edge, while layer 1 fills the full
        // bounds and, being later in the array, is drawn on top.
        backgroundDrawableLayered.setLayerInset(0, 1, 1, 1, 1);
        backgroundDrawableLayered.setLayerInset(1, 0, 0, 0, 0);
        seekPreviewBackground.setBackground(backgroundDrawableLayered);
    }
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Moves the preview along x and sets its time text. The offset is singleSecondDuration /
     * totalDuration * (maxWidth - newX); for example, 2 / 100 * (1000 - 200) = 16. The math is
     * float, so a totalDuration of 0 gives an infinite or NaN value rather than an exception.
     */
    public void moveByX(final int maxWidth, float newX, int singleSecondDuration, final int totalDuration, final int timeValue, final String seekDescription) {
        final float newXOffset = singleSecondDuration * 1.0f / totalDuration * (maxWidth - newX);

        // Forwarded to the UI thread to avoid any synchronization with the render loop.
        post(new Runnable() {
            @Override
            public void run() {
                // Width is read when the runnable runs, so it is the last measured width. Centring
                // subtracts width / 2 with integer division: width 101 gives 50, so x = 16 - 50 =
                // -34 before the start margin is added.
                int width = getWidth();
                float calculatedX = newXOffset - width / 2;
                // correction because of margin
                int x = (int) (getResources().getDimension(R.dimen.player_seek_bar_margin_start_end) + calculatedX);
                // Right-edge clamp: if the preview plus a 20 px gap would pass maxWidth, the
                // preview is pinned 20 px left of maxWidth, plus the start margin. For example,
                // maxWidth 1000, width 200 and x 850 give 1070 > 1000, so x becomes margin + 780.
                // Only the right edge is clamped.
                final int additionalMargin = 20;
                if (x + width + additionalMargin > maxWidth) {
                    x = (int) (getResources().getDimension(R.dimen.player_seek_bar_margin_start_end) + (maxWidth - additionalMargin - width));
                }
                // The time is formatted by VideoControllerView.stringForTime and written to both
                // label pairs via setText.
                setText(VideoControllerView.stringForTime(timeValue), seekDescription);
                setX(x);
            }
        });
    }

    /**
     * Applies the palette to all four labels so the thumbnail-mode pair and the text-only pair
     * match.
     */
    public void setFontColor(NexxLayout.Palette palette) {
        VideoControllerView.setTextViewFontColor(textView, palette);
        VideoControllerView.setTextViewFontColor(textViewAdditional, palette);
        VideoControllerView.setTextViewFontColor(textViewDescription, palette);
        VideoControllerView.setTextViewFontColor(textViewDescriptionAdditional, palette);
    }

    /**
     * To be used just in case of (video) providers with generic/similar
     * images, for all their clips so that this image could be used
     * as a place holder while the thumbnail is loaded.
     */
    public void setPlaceHolder(int drawable) {
        // Any value other than -1 is later passed to getDrawable as a drawable resource id in
        // setThumbUrl, and it takes precedence over the image view's current drawable.
        placeHolder = drawable;
    }

    /**
     * Writes the same values into both label pairs, so switching modes in setThumbUrl needs no
     * text update.
     */
    public void setText(String text, String seekDescription) {
        textView.setText(text);
        textViewAdditional.setText(text);

        textViewDescription.setText(seekDescription);
        textViewDescriptionAdditional.setText(seekDescription);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setThumbUrl(final String thumbNailLink, final boolean isThumbTypeUsed, boolean transformIt) {
        if (isThumbTypeUsed && thumbNailLink != null && !thumbNailLink.isEmpty()) {
            bringToFront();
            textView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            textViewDescription.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            textView.setVisibility(View.VISIBLE);
            textViewDescription.setVisibility(View.VISIBLE);

            textViewAdditional.setVisibility(View.INVISIBLE);
            textViewDescriptionAdditional.setVisibility(View.INVISIBLE);
            seekPreviewBackground.setVisibility(View.INVISIBLE);

            // Placeholder priority: a resource from setPlaceHolder first, then the drawable
            // already in the image view (so the previous thumbnail stays visible while the next
            // one loads), then button_background.
            Drawable placeHolderDrawable = imageView.getDrawable();
            if (placeHolder != PLACE_HOLDER_NOT_SET) {
                placeHolderDrawable = getResources().getDrawable(placeHolder, null);
            } else if (placeHolderDrawable == null) {
                placeHolderDrawable = getResources().getDrawable(R.drawable.button_background, null);
            }
            if (imageView.getVisibility() != View.VISIBLE) {
                imageView.setVisibility(View.VISIBLE);
            }
            // DiskCacheStrategy.ALL makes Glide cache both source and transformed results on disk.
            // Loading into the same ImageView replaces any earlier request for it, so rapid drags
            // keep only the latest thumbnail.
            final RequestBuilder<Drawable> glideRequest = Glide.with(imageView).load(thumbNailLink).diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestBuilder<Drawable> placeHolderRequest;
            // ZoomTransformation, sized in init, is applied only when transformIt is true.
            if (transformIt) {
                placeHolderRequest = glideRequest.transform(zoomTransformation);
            } else {
                placeHolderRequest = glideRequest;
            }
            placeHolderRequest.placeholder(placeHolderDrawable).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
            // With thumbnails in use but no link, nothing else changes, so the labels keep the
            // visibility set by the previous call.
            if (!isThumbTypeUsed) {
                textView.setVisibility(View.INVISIBLE);
                textViewDescription.setVisibility(View.INVISIBLE);
                textViewAdditional.setVisibility(View.VISIBLE);
                textViewDescriptionAdditional.setVisibility(View.VISIBLE);
                seekPreviewBackground.setVisibility(View.VISIBLE);
                bringToFront();
            }
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
