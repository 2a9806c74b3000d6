package app.support;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable part of a text that hands its url to a StringCallback when tapped.
 */
public final class LinkClickSpan extends ClickableSpan {
    public final StringCallback callback;
    public final String url;

    public LinkClickSpan(StringCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        callback.onResult(url);
    }
}
