/*
 * Describes how a request is addressed through a chain of nodes linked by parent. Path, method and
 * scheme can be set on any node, and a node's own non-null value wins over its ancestors. Port,
 * headers, base URL, cookie jar, client and body type are taken only from the parent chain. The
 * root supplies Defaults.port for the port and null for the rest.
 */
package app.settings;

import app.tracking.HttpMethod;
import app.tracking.TrackingEventProvider;
import app.tracking.UrlScheme;
import defaults.Defaults;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public final class RequestSettings implements Settings2 {
    public RequestSettings parent;

    public String path;

    public HttpMethod method;

    public UrlScheme scheme;

    /**
     * A non-null path on this node is returned first. Otherwise the nearest ancestor's path is
     * used, and null is returned if no node sets one.
     */
    public final String getPath() {
        final var parent = this.parent;
        return (path != null) ?path: ((parent !=null) ?parent.getPath() :null);
    }

    public final TrackingEventProvider getBodyType() {
        final var parent = this.parent;
        return parent !=null ?parent.getBodyType() :null;
    }

    /**
     * Nearest non-null scheme in the chain, with UrlScheme.HTTPS used when no node sets one.
     */
    public final UrlScheme getScheme(){
        final var parent = this.parent;
        UrlScheme scheme = (this.scheme !=null) ?this.scheme :(parent !=null ?parent.getScheme() :null);
        return (scheme !=null) ? scheme : UrlScheme.HTTPS;
    }

    /**
     * Same lookup as getScheme, but the fallback is HttpMethod.POST. For example, a node with no
     * method under a parent set to a different method reports the parent's method.
     */
    public final HttpMethod getMethod(){
        final var parent = this.parent;
        HttpMethod method = (this.method !=null) ?this.method :(parent !=null ?parent.getMethod() :null);
        return (method !=null) ? method : HttpMethod.POST;
    }

    public final Integer getPort(){
        final var parent = this.parent;
        Integer port = (parent !=null) ?parent.getPort() :null;
        return (port !=null) ? port : Defaults.port;
    }

    public final java.util.Map<String, String> getHeaders() {
        final var parent = this.parent;
        return parent !=null ?parent.getHeaders() :null;
    }

    public final String getBaseUrl() {
        final var parent = this.parent;
        return parent !=null ?parent.getBaseUrl() :null;
    }

    public final CookieJar getCookieJar() {
        final var parent = this.parent;
        return parent !=null ?parent.getCookieJar() :null;
    }

    public final OkHttpClient getClient() {
        final var parent = this.parent;
        return parent !=null ?parent.getClient() :null;
    }

    public RequestSettings() {}

    public RequestSettings(int i) {}
}
