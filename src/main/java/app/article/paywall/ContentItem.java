package app.article.paywall;

import app.ressort.RessortState;

import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;

/**
 * One page of the ressort pager: what kind of list it shows, the ressort it belongs to and its tab
 * title. Web ressorts carry the RessortConfig of their single URL; the front page carries whether
 * it should scroll to the local box.
 */
public final class ContentItem {
    public final RessortState type;
    public final String ressortId;
    public final String title;
    public final String trackingName;
    public final String url;
    public final RessortConfig config;
    public final ConfigMenuRessort ressort;
    public final boolean hasSmallImages;

    /** The local ressort, shown under the region the user chose. */
    public ContentItem(String title, String trackingName, ConfigMenuRessort ressort) {
        this(RessortState.LOCATION, "lokales", title, trackingName, ressort.url, null, ressort, false);
    }

    /** A web ressort, opened in a web view. */
    public ContentItem(String ressortId, String title, String trackingName, String url, RessortConfig config, ConfigMenuRessort ressort) {
        this(RessortState.WEBVIEW, ressortId, title, trackingName, url, config, ressort, false);
    }

    /** A common ressort with a teaser list. */
    public ContentItem(String ressortId, String title, String trackingName, String url, ConfigMenuRessort ressort) {
        this(RessortState.COMMON_RESSORT, ressortId, title, trackingName, url, null, ressort, false);
    }

    /** The front page, as the home of the bottom navigation or the plain home. */
    public ContentItem(RessortState type, String title, String trackingName, boolean scrollLocalbox, ConfigMenuRessort ressort) {
        this(type, ressort.id, title, trackingName, ressort.url, null, ressort, scrollLocalbox);
    }

    private ContentItem(RessortState type, String ressortId, String title, String trackingName, String url,
                        RessortConfig config, ConfigMenuRessort ressort, boolean hasSmallImages) {
        this.type = type;
        this.ressortId = ressortId;
        this.title = title;
        this.trackingName = trackingName;
        this.url = url;
        this.config = config;
        this.ressort = ressort;
        this.hasSmallImages = hasSmallImages;
    }
}
