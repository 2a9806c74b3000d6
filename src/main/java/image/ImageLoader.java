package image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads small images (sub-brand logos) into image views with Picasso. placeholderRes and errorRes
 * are drawable ids; -1 shows none. One shared instance is kept in {@link #instance}.
 */
public final class ImageLoader {
    public static ImageLoader instance;

    public int placeholderRes = -1;
    public int errorRes = -1;
    private Context context;
    private Picasso picasso;

    public ImageLoader with(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public void load(ImageView target, Uri uri) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context != null ? context : target.getContext().getApplicationContext()).build();
        }
        RequestCreator request = picasso.load(uri);
        if (placeholderRes != -1) {
            request.placeholder(placeholderRes);
        } else {
            request.noPlaceholder();
        }
        if (errorRes != -1) {
            request.error(errorRes);
        }
        request.into(target);
    }
}
