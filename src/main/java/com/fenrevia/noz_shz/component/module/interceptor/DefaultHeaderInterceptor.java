package com.fenrevia.noz_shz.component.module.interceptor;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * {@link Interceptor} implementation, which URL-decodes the request URL's path and injects following request headers:
 * - Accept-Language
 * - Content-Type
 */
public class DefaultHeaderInterceptor implements Interceptor {

    public static final String AUTHORIZE_KEY = "Authorization";
    public static final String DEVICE_ID = "SOME-DEVICE-ID";
    protected static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
    protected static final String CONTENT_TYPE = "Content-Type";
    protected static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
    protected static final String LANGUAGE = "de-DE";
    private static final String AUTHORIZE_VALUE = "YOUR_API_USER:YOUR_API_PASSWORD";
    private static final String CONTENT_TYPE_APPLICATION_JSON = "application/json; charset=utf-8;";

    /**
     * Rebuilds every request with a decoded path and fixed language and form content-type headers
     * before passing it on.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request original = chain.request();

        String originalUrl = original.url().newBuilder().encodedQuery(null).build().toString();
        String query = original.url().encodedQuery();
        // Decodes percent escapes and turns '+' into spaces, so the builder below re-parses the
        // plain form of the path. The query stays encoded: decoding would turn an encoded '&', '+',
        // '#' or '%' in a value into a delimiter or a space.
        String requestUrl = URLDecoder.decode(originalUrl, "UTF-8") + (query != null ? "?" + query : "");

        // addHeader appends rather than replaces, so a request that already carries either header
        // sends it twice.
        Request.Builder requestBuilder = original.newBuilder()
                .addHeader(HEADER_ACCEPT_LANGUAGE, LANGUAGE);
        requestBuilder.addHeader(CONTENT_TYPE, CONTENT_TYPE_FORM)
                .url(requestUrl);

        Request request = requestBuilder.build();
        request.url().toString();
        Response response = chain.proceed(request);
        return response;
    }

}
