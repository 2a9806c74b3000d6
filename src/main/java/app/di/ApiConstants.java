package app.di;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keys and headers the app sends to services outside Retrofit: the push SDK's app key and the
 * headers every web view page load carries (the same language the API clients send in
 * DefaultHeaderInterceptor).
 */
public final class ApiConstants {

    /**
     * App key the push SDK is initialised with.
     */
    public static final String apiKey = "shz-newsapp-android";

    public static final Map<String, String> defaultHeaders;

    static {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", "de-DE");
        defaultHeaders = Collections.unmodifiableMap(headers);
    }

    private ApiConstants() {
    }
}
