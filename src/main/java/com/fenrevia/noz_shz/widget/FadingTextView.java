/*
 * Text view that draws its text through its own StaticLayout and fades the rightmost 100dp into
 * transparency. Layout and text changes rebuild the layout and gradient in updateFadeShader, and
 * onDraw paints the layout and then the gradient strip over it.
 */
package com.fenrevia.noz_shz.widget;

import app.support.DeviceUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import de.shz.R;

public class FadingTextView extends AppCompatTextView {
    public StaticLayout textLayout;
    public Paint textPaint;
    public Paint fadePaint;

    public FadingTextView(Context context) {
        super(context);
        initPaints();
    }

    public FadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public FadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Text color, typeface and size are copied once here, so later changes to them do not reach
     * textPaint. The software layer lets the SRC_IN gradient draw only where text pixels already
     * exist.
     */
    public final void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTypeface(getTypeface());
        textPaint.setTextSize(getTextSize());

        fadePaint = new Paint();
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private int getShadowHSize() {
        return DeviceUtils.dpToPx(100.0F);
    }

    public final void updateFadeShader() {
        // onTextChanged can fire from the TextView constructor, before initPaints has created
        // textPaint.
        if (textPaint == null) {
            return;
        }

        int colorTransparent = androidx.core.content.ContextCompat.getColor(getContext(), R.color.transparent);
        textLayout = new StaticLayout(getText(), new TextPaint(textPaint), getWidth(),
                Layout.Alignment.ALIGN_NORMAL, 1, 0, true);

        // The gradient runs from the text color at width minus 100dp to transparent at the right
        // edge, and diagonally down to the bottom. With a width of 1080px at 3x density the fade
        // spans x 780 to 1080.
        Shader shader = new LinearGradient(getWidth() - getShadowHSize(), 0, getWidth(), getHeight(), getCurrentTextColor(), colorTransparent, Shader.TileMode.CLAMP);

        if (fadePaint != null) {
            fadePaint.setShader(shader);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, 0);
        // textLayout is set only by updateFadeShader, so drawing relies on a layout or text change
        // having run first.
        textLayout.draw(canvas);
        canvas.drawRect(getWidth() - getShadowHSize(), 0, getWidth(), getHeight(), fadePaint);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            updateFadeShader();
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateFadeShader();
    }
}
