package chrome;

/**
 * A screen that hosts a web view whose chrome client can take it to full screen (the video layout
 * of WebviewFragment).
 */
public interface WebViewHost {
}
