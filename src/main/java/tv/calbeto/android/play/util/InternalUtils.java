/*
 * Static helpers shared across the player: drawable tinting, shadow and border backgrounds for
 * views, bitmap loading from a URL, conversions between runtime strings, seconds and dates, and
 * small lookups such as loader layouts and play mode mapping. An application context kept in a
 * static field and set through setAppContext is used by getRunningActivity and runOnMainThread.
 * Until it is set, the first returns null and the second runs work on the caller's thread. Apart
 * from that field, the only state is the counter behind generateViewId.
 */
package tv.calbeto.android.play.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import tv.calbeto.android.play.R;
import tv.calbeto.android.play.enums.LoaderSkin;
import tv.calbeto.android.play.enums.PlayMode;

public class InternalUtils {

    private static final String TAG = InternalUtils.class.getName();

    private static Context appContext;

    public static Drawable changeResourceDrawableColor(Context context, int drawableID, int color) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableID);

        // A failure while tinting is swallowed, so the caller gets the untinted drawable, or null
        // when the resource could not be loaded.
        try {
            DrawableCompat.setTint(drawable, color);
        } catch (Exception ignore) {
            // tinting is optional, the untinted drawable is returned
        }
        return drawable;
    }

    public static Activity getRunningActivity() {
        return getRunningActivity(appContext);
    }

    public static Activity getRunningActivity(Context context) {
        try {
            // A null context comes back as null; a context that is not an Activity throws
            // ClassCastException, which is rethrown wrapped in a RuntimeException.
            return (Activity) context;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Fits bm into a dstWidth x dstHeight bitmap and draws a blurred, colored shadow behind it,
     * offset by dx and dy.
     */
    public static Bitmap addShadow(final Bitmap bm, final int dstHeight, final int dstWidth, int color, int size, float dx, float dy) {
        Bitmap mask = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ALPHA_8);

        Matrix scaleToFit = new Matrix();
        RectF src = new RectF(0, 0, bm.getWidth(), bm.getHeight());
        // The target is shrunk by the offset so the shifted copy still fits. For a 100x100 result
        // with dx = dy = 4, the image is fitted into 96x96 and the shadow copy starts 4 pixels
        // right and 4 pixels down.
        RectF dst = new RectF(0, 0, dstWidth - dx, dstHeight - dy);
        scaleToFit.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

        Matrix dropShadow = new Matrix(scaleToFit);
        dropShadow.postTranslate(dx, dy);

        Canvas maskCanvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskCanvas.drawBitmap(bm, scaleToFit, paint);

        // SRC_OUT keeps the shifted copy only where the first drawing left the mask empty, so the
        // mask holds just the part of the shadow that sticks out from under the image.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        maskCanvas.drawBitmap(bm, dropShadow, paint);

        BlurMaskFilter filter = new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setMaskFilter(filter);
        paint.setFilterBitmap(true);

        Bitmap ret = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas retCanvas = new Canvas(ret);
        // The alpha-only mask is painted in the shadow color through the blur filter, then the
        // original image is drawn on top at its fitted position.
        retCanvas.drawBitmap(mask, 0, 0, paint);
        retCanvas.drawBitmap(bm, scaleToFit, null);
        mask.recycle();

        return ret;
    }

    public static boolean checkRestrictToAppIDs(String strRestrictToAppIDs, String packageName) {
        boolean retVal = false;

        // An empty or null list allows every package. Otherwise the package name must equal one
        // comma-separated entry exactly, with no trimming, so "a, b" does not match "b".
        if (TextUtils.isEmpty(strRestrictToAppIDs)) {
            retVal = true;
        } else {
            String[] arrRestrictToAppIDs = strRestrictToAppIDs.split(",");

            for (String id : arrRestrictToAppIDs)
                if (packageName.equals(id)) {
                    retVal = true;
                    break;
                }
        }
        return retVal;
    }

    public static String durationToRuntime(long duration) {
        // The duration is in seconds: 3725 formats as 1:02:05.
        return DateUtils.formatElapsedTime(duration);
    }

    public static String finalizeUrlString(String _url) {
        String strUrl;
        try {
            strUrl = _url;
            if (strUrl.startsWith("/")) {
                strUrl = "http:" + strUrl;
            }
        } catch (Exception e) {
            strUrl = "";
        }
        return strUrl;
    }

    public static Activity getActivity(Context cont) {
        if (cont == null) {
            return null;
        } else if (cont instanceof Activity) {
            return (Activity)cont;
        } else if (cont instanceof ContextWrapper) {
            // Unwraps nested ContextWrapper base contexts until an Activity is found; any other
            // context type ends the search with null.
            return getActivity(((ContextWrapper)cont).getBaseContext());
        }

        return null;
    }

    public static Context getAppContext() { return appContext; }

    public static Bitmap getBitmapFromURL(String strURL) {
        Bitmap bitmap = null;

        // Loads on a new single-thread executor but blocks the caller in future.get until the
        // download ends; calling shutdown right after submit still lets that one task finish. Any
        // failure, or an interruption of the wait, returns null.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Bitmap> future = executor.submit(() -> loadBitmapFromURL(strURL));
        executor.shutdown();

        try {
            bitmap = future.get();
        } catch (ExecutionException | InterruptedException ignore) { }

        return bitmap;
    }

    public static String getFileName(String strURL, boolean addFileDir, Context context) {
        Uri uri = Uri.parse(strURL);
        String fileName = strURL;
        // Uses the last path segment with ".opus" swapped for ".mp3", so ".../media/track.opus"
        // gives "track.mp3"; without a segment the whole string is used.
        if (!TextUtils.isEmpty(uri.getLastPathSegment())) {
            fileName = TextUtils.concat(uri.getLastPathSegment().replace(".opus", ".mp3")).toString();
        }

        // With addFileDir, the name is placed under the app's internal files directory.
        return addFileDir ? context.getFilesDir().getAbsolutePath() + "/" + fileName : fileName;
    }

    public static String getUserAgent() {
        return "videokit-android";
    }

    private static Bitmap loadBitmapFromURL(String strURL) throws Exception {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;

        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection)url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(input);
            }
        } catch (IOException e) {
            Utils.log(TAG, "getBitmapFromURL Error: " + e.getMessage());
        } finally {
            if (connection != null) {
                // Disconnect runs on every path once a connection exists; the stream itself is
                // already closed by try-with-resources.
                connection.disconnect();
            }
        }
        return bitmap;
    }

    public static int loaderSkinToLayoutId(final LoaderSkin loaderSkin) {
        int layout;

        // A null skin throws NullPointerException; any skin not listed here falls back to the
        // lines layout, the same as LINES.
        if (loaderSkin.equals(LoaderSkin.DOUBLE_BOUNCE)) {
            layout = R.layout.buffering_double_bounce_layout_part;
        } else if (loaderSkin.equals(LoaderSkin.MATERIAL)) {
            layout = R.layout.buffering_material_layout_part;
        } else if (loaderSkin.equals(LoaderSkin.METRO)) {
            layout = R.layout.buffering_metro_layout_part;
        } else if (loaderSkin.equals(LoaderSkin.IOS)) {
            layout = R.layout.buffering_ios_layout_part;
        } else if (loaderSkin.equals(LoaderSkin.LINES)) {
            layout = R.layout.buffering_lines_layout_part;
        } else {
           layout = R.layout.buffering_lines_layout_part; // Default
        }
        return layout;
    }

    public static PlayMode overridePlayMode(PlayMode playMode) {
        // List modes collapse to their single-item mode: playlist and videolist to video,
        // audiolist and audioalbum to audio. Every other value, null included, is returned as
        // given.
        if (playMode == PlayMode.playlist) {
            playMode = PlayMode.video;
        } else if (playMode == PlayMode.videolist) {
            playMode = PlayMode.video;
        } else if (playMode == PlayMode.audiolist) {
            playMode = PlayMode.audio;
        } else if (playMode == PlayMode.audioalbum) {
            playMode = PlayMode.audio;
        }

        return playMode;
    }

    public static void runOnMainThread(Runnable runnable) {
        // Posts to the main looper even when called from the main thread, so the runnable always
        // runs later. With no app context set, it runs at once on the calling thread.
        if (appContext != null) {
            new Handler(appContext.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }

    public static int runtimeToDuration(String runtime){
        int ret = Integer.MAX_VALUE;
        // Null or empty input returns Integer.MAX_VALUE; a first field of "-1" returns -1 without
        // reading the rest.
        if (runtime != null && !runtime.isEmpty() && runtime.length() != 0){

            String[] separatedTime = runtime.split(":");
            if (separatedTime[0].equals("-1")){
                ret = Integer.parseInt(separatedTime[0]);
                return  ret;
            }
            // Each field is parsed as a float and truncated, and all three fields are needed.
            // "01:02:05.9" gives 3600 + 120 + 5 = 3725, while "02:05" throws
            // ArrayIndexOutOfBoundsException.
            int hours = (int) Float.parseFloat(separatedTime[0]);
            int minutes = (int) Float.parseFloat(separatedTime[1]);
            int seconds = (int) Float.parseFloat(separatedTime[2]);
            ret = hours * 3600 + minutes * 60 + seconds;
        }
        return ret;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void setupBorderDrawableForView(View v, int topLeftDim, int bottomLeftDim, int topRightDim, int bottomRightDim, int borderWidth,
                                                  int borderColor){
        Resources res = v.getContext().getResources();
        float topLeft = res.getDimension(topLeftDim);
        float bottomLeft = res.getDimension(bottomLeftDim);
        float topRight = res.getDimension(topRightDim);
        float bottomRight = res.getDimension(bottomRightDim);

        float topLR = topLeft;
        float bottomLR = bottomLeft;
        float topRR = topRight;
        float bottomRR = bottomRight;

        // Radii go clockwise from the top left as x,y pairs, the order GradientDrawable and
        // RoundRectShape expect.
        float[] outerBorder = new float[]{
                topLR, topLR, topRR, topRR, bottomRR, bottomRR, bottomLR, bottomLR
        };

        //Border Stroke
        GradientDrawable innerBorderDrawable = new GradientDrawable();
        innerBorderDrawable.setCornerRadii(outerBorder);
        innerBorderDrawable.setStroke(borderWidth, borderColor);

        //Complete Drawable
        StateListDrawable border = new StateListDrawable();
        // Only the focused state has a drawable, so the border shows while the view has focus and
        // the foreground is empty otherwise.
        border.addState(new int[]{android.R.attr.state_focused}, innerBorderDrawable);

        v.setForeground(border);
    }

    public static String timestampToLocalDate(long timestamp, String isoLang, boolean showTime){
        String localeDate = "";

        Locale locale = new Locale(isoLang);
        // The timestamp is in seconds and is converted to milliseconds for Date.
        Date date = new Date((timestamp)*1000L);

        String language = isoLang;
        int dateStyle = DateFormat.SHORT;
        // German uses the medium date style and every other language the short one; the time, when
        // shown, is always in short style.
        if (language.equals("de")){
            dateStyle = DateFormat.MEDIUM;
        }

        DateFormat instance;
        if (showTime){
            instance = DateFormat.getDateTimeInstance(dateStyle, DateFormat.SHORT, locale);
        }
        else{
            instance = DateFormat.getDateInstance(dateStyle, locale);
        }

        localeDate = instance.format(date);
        return localeDate;

    }

    public static Drawable updateBackgroundWithShadow(View v, final int backgroundColor, int borderColor, boolean drawBorder,
                                                      final int topLeftDim, final int bottomLeftDim, final int topRightDim, final int bottomRightDim, final int shadowColor,
                                                      int width, int height, int topOffset, int bottomOffset){

        Resources res = v.getContext().getResources();
        float topLeft = res.getDimension(topLeftDim);
        float bottomLeft = res.getDimension(bottomLeftDim);
        float topRight = res.getDimension(topRightDim);
        float bottomRight = res.getDimension(bottomRightDim);

        float[] outerBorder = new float[]{
                topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft
        };

        Paint backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setShadowLayer(topLeft, 0.0f, 0.0f, 0);

        ShapeDrawable outlineDrawable = new ShapeDrawable();
        outlineDrawable.getPaint().setColor(backgroundColor);
        // The shadow blur is a third of the top-left corner radius, with no offset.
        outlineDrawable.getPaint().setShadowLayer(topLeft / 3, 0, 0, shadowColor);

        // A software layer is set on the view so the paint's shadow layer on the shape gets drawn,
        // since hardware acceleration may skip it.
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, outlineDrawable.getPaint());

        outlineDrawable.setShape(new RoundRectShape(
                outerBorder, null, null));


        LayerDrawable layers;
        if (drawBorder) {
            //Border Stroke
            GradientDrawable innerBorderDrawable = new GradientDrawable();
            innerBorderDrawable.setCornerRadii(outerBorder);
            innerBorderDrawable.setStroke(5, borderColor);

            layers = new LayerDrawable(new Drawable[] {
                    outlineDrawable, innerBorderDrawable
            });
            // The border layer is inset 2 pixels less than the fill on each side, so its rectangle
            // reaches 2 pixels past the fill.
            layers.setLayerInset(1, width - 2, topOffset - 2, height - 2, bottomOffset - 2);
        }else{
            layers = new LayerDrawable(new Drawable[] {
                    outlineDrawable
            });
        }
        // setLayerInset takes left, top, right and bottom, so width is used as the left inset and
        // height as the right one.
        layers.setLayerInset(0, width, topOffset, height, bottomOffset);

        return layers;
    }

    public static Drawable generateBackgroundWithShadow(View v, final int backgroundColor, final int cornerDim, final int shadowColor, int dimensionOffset, int gravity) {
            float cornerRadius = v.getContext().getResources().getDimension(cornerDim);
            // One dimension sets both offsets: it is the left and right inset and padding, and it
            // is doubled for the top and bottom insets.
            final int widthOffset = (int) v.getContext().getResources().getDimension(dimensionOffset);
            final int heightOffset = widthOffset;

            final int color = ContextCompat.getColor(v.getContext(), shadowColor);
            float radii[] = new float[]{
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius
            };

            Paint backgroundPaint = new Paint();
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setShadowLayer(cornerRadius, 0.0f, 0.0f, 0); // 0x000000 = clear shadow area

            Rect mPaddingRect = new Rect();
            mPaddingRect.left = widthOffset;
            mPaddingRect.right = widthOffset;
            int divider = 3;
            int shadowYOffset = 0;
            // The shadow is shifted by a third of the offset, and the extra padding goes on the
            // matching side. With an offset of 12 pixels the shadow moves 4 pixels up for TOP,
            // stays centered for CENTER and moves 4 pixels down for any other gravity.
            switch (gravity){
                case Gravity.TOP:
                    mPaddingRect.top = widthOffset * 2;
                    mPaddingRect.bottom = widthOffset;
                    shadowYOffset = (widthOffset * -1) / divider;
                    break;
                case Gravity.CENTER:
                    mPaddingRect.top = widthOffset;
                    mPaddingRect.bottom = widthOffset;
                    break;
                default:
                    mPaddingRect.top = widthOffset;
                    mPaddingRect.bottom = heightOffset*2;
                    shadowYOffset = widthOffset / divider;
            }

            ShapeDrawable outlineDrawable = new ShapeDrawable();
            outlineDrawable.setPadding(mPaddingRect);
            outlineDrawable.getPaint().setColor(backgroundColor);
            outlineDrawable.getPaint().setShadowLayer(cornerRadius / 3, 0, shadowYOffset, color);

            v.setLayerType(View.LAYER_TYPE_SOFTWARE, outlineDrawable.getPaint());

            outlineDrawable.setShape(new RoundRectShape(
                    radii, null, null));

            LayerDrawable layers = new LayerDrawable(new Drawable[] {
                    outlineDrawable
            });
            // The shape is inset by the offset on the sides and by twice the offset at top and
            // bottom, leaving room for the shadow within the view's bounds.
            layers.setLayerInset(0, widthOffset, heightOffset*2, widthOffset, heightOffset*2);

            return layers;
    }

    /**
     * Shared by all callers and changed only through compareAndSet in generateViewId.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            // If another thread changed the counter after the read, compareAndSet fails and the
            // loop retries with the fresh value. At 0x00FFFFFF the method returns that value and
            // stores 1.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
