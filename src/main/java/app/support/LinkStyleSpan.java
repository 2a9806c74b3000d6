package app.support;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * Marks a link inside running text: underlined and bold. The colour comes from a separate
 * ForegroundColorSpan.
 */
public final class LinkStyleSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setFakeBoldText(true);
    }
}
