/*
 * Holds a podcast provider name and a link, and derives an icon name by prefixing the provider
 * with "ic_", for example "feed" gives "ic_feed".
 */
package tv.calbeto.android.play.logic;

public class PodcastButton {

    private final String provider;
    private final String url;

    public PodcastButton(String provider, String url) {
        this.provider = provider;
        this.url = url;
    }

    public String getIcon() {
        return "ic_"+provider;
    }

    public String getProvider() {
        return provider;
    }

    public String getURL() {
        return url;
    }
}
