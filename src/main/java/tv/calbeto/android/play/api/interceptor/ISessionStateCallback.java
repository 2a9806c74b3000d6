package tv.calbeto.android.play.api.interceptor;

/**
 * Told when the API refused a request of the session (HTTP 401 or 403).
 */
public interface ISessionStateCallback {

    void onForbidden();
}
