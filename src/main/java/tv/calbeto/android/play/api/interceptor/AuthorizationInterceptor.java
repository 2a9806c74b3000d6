/*
 * Rewrites each outgoing request to add the domain token, session ID, domain ID and user agent,
 * each loaded fresh per request and left out when null, then passes it down the chain and inspects
 * the status code. A 401 or 403 triggers the session callback, but the response is still returned,
 * so callers see the error as well.
 */
package tv.calbeto.android.play.api.interceptor;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import tv.calbeto.android.play.api.security.ISessionIDRepository;
import tv.calbeto.android.play.api.security.IXDomainTokenRepository;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.util.InternalUtils;

/**
 * Client of the session's API calls: each request carries the domain token (X-Request-Token), the
 * session ID (X-Request-CID) and the domain ID (X-Request-Domain). A 401 or 403 is reported to
 * the session state callback.
 */
public class AuthorizationInterceptor implements Interceptor {

    private static final String HEADER_REQUEST_CID = "X-Request-CID";
    private static final String HEADER_REQUEST_DOMAIN = "X-Request-Domain";

    private final Context context;
    private final IXDomainTokenRepository xDomainTokenRepository;
    private final ISessionIDRepository sessionIDRepository;
    private final ISessionStateCallback sessionStateCallback;
    private final GlobalPlayerSettings globalPlayerSettings;

    public AuthorizationInterceptor(Context context,
                                    IXDomainTokenRepository xDomainTokenRepository,
                                    ISessionIDRepository sessionIDRepository,
                                    ISessionStateCallback sessionStateCallback,
                                    GlobalPlayerSettings globalPlayerSettings) {
        this.context = context;
        this.xDomainTokenRepository = xDomainTokenRepository;
        this.sessionIDRepository = sessionIDRepository;
        this.sessionStateCallback = sessionStateCallback;
        this.globalPlayerSettings = globalPlayerSettings;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request.Builder builder = chain.request().newBuilder();
        // Loaded on every request, so a token stored later applies to the very next call; the
        // header name is shared with SessionInitInterceptor.
        final String token = xDomainTokenRepository.load();
        if (token != null) {
            // header() replaces any value of that name already on the request instead of adding a
            // second one.
            builder.header(SessionInitInterceptor.HEADER_REQUEST_TOKEN, token);
        }
        final String sessionId = sessionIDRepository.load();
        if (sessionId != null) {
            builder.header(HEADER_REQUEST_CID, sessionId);
        }
        if (globalPlayerSettings.domainId != null) {
            builder.header(HEADER_REQUEST_DOMAIN, globalPlayerSettings.domainId);
        }
        final String userAgent = InternalUtils.getUserAgent();
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        final Response response = chain.proceed(builder.build());
        // Only these two codes reach the callback; other failures, and IOExceptions from proceed,
        // pass through untouched. The callback runs on the thread executing the request.
        if (response.code() == 401 || response.code() == 403) {
            sessionStateCallback.onForbidden();
        }
        return response;
    }
}
