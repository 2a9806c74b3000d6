package tv.calbeto.android.play.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import tv.calbeto.android.play.api.security.IXDomainTokenRepository;
import tv.calbeto.android.play.persistant.IDomainSecretRepository;
import tv.calbeto.android.play.util.InternalUtils;

/**
 * Client of the session init and static calls. It sends the token the session has (header
 * X-Request-Token) and takes the client token the API answers in the header X-Domain-Token: the
 * TokenHandler cuts the domain token from it with the device's domain secret. A 401 or 403 is
 * reported to the session state callback.
 */
public class SessionInitInterceptor implements Interceptor {

    static final String HEADER_REQUEST_TOKEN = "X-Request-Token";
    static final String HEADER_DOMAIN_TOKEN = "X-Domain-Token";

    private final IXDomainTokenRepository xDomainTokenRepository;
    private final TokenHandler tokenHandler;
    private final ISessionStateCallback sessionStateCallback;

    public SessionInitInterceptor(IXDomainTokenRepository xDomainTokenRepository,
                                  IDomainSecretRepository domainSecretRepository,
                                  ISessionStateCallback sessionStateCallback) {
        this.xDomainTokenRepository = xDomainTokenRepository;
        this.tokenHandler = new TokenHandler(xDomainTokenRepository, domainSecretRepository);
        this.sessionStateCallback = sessionStateCallback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request.Builder builder = chain.request().newBuilder();
        final String token = xDomainTokenRepository.load();
        if (token != null) {
            builder.header(HEADER_REQUEST_TOKEN, token);
        }
        final String userAgent = InternalUtils.getUserAgent();
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        final Response response = chain.proceed(builder.build());
        if (response.code() == 401 || response.code() == 403) {
            sessionStateCallback.onForbidden();
        }
        tokenHandler.handleHeaders(response.header(HEADER_DOMAIN_TOKEN));
        return response;
    }
}
