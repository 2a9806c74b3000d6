package app.article.paywall;

import java.util.ArrayList;

/**
 * The page list of a web ressort: just the ressort's one URL.
 */
public final class WebPage extends ArrayList<String> {
    public WebPage(String url) {
        add(url);
    }
}
