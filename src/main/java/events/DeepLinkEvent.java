package events;

/**
 * A deep link the app was opened with, and the referer that led to it (may be null).
 */
public class DeepLinkEvent {
    public final String url;
    public String referer;

    public DeepLinkEvent(String url) {
        this.url = url;
    }
}
