/*
 * Creates the OkHttp client builders and Retrofit builders that ApiControllerProvider assembles.
 * Base URLs come from system properties with built-in defaults. Every Retrofit builder rewrites
 * https to http when useSSL is false, and all of them use a lenient Gson converter. The clients
 * differ in their interceptors: common adds authorization, session adds the session-init
 * interceptor with the token and domain secret repositories, and reporting only logs headers.
 * Builders are returned unbuilt, so callers attach a client before build().
 */
package tv.calbeto.android.play.provider;

import android.content.Context;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tv.calbeto.android.play.api.interceptor.AuthorizationInterceptor;
import tv.calbeto.android.play.api.interceptor.SessionInitInterceptor;
import tv.calbeto.android.play.logic.GlobalPlayerSettings;
import tv.calbeto.android.play.util.OmniaUtils;

public class ControllerProviderHelper {
    /**
     * String.replace swaps every occurrence of this text in the base URL, not only the scheme.
     */
    private static final String HTTPS = "https";
    private static final String HTTP = "http";

    private ControllerProviderHelper() {}

    /**
     * Applied to connect, read and write separately, so each phase may take up to 30 seconds.
     */
    private static final int TIMEOUT = 30; //sec

    /** Setting: where the player API is (a run on this machine points it at a local stand-in). */
    public static final String API_URL_PROPERTY = "videoplatform.api.url";

    /** Setting: where the player's events are reported. */
    public static final String EVENTS_URL_PROPERTY = "videoplatform.events.url";

    /**
     * The property is read on every call, so it must be set before the first
     * ApiControllerProvider.get. After that the cached controller keeps the URLs it was built
     * with.
     */
    private static String apiUrl() {
        return System.getProperty(API_URL_PROPERTY, "https://api.videoplatform.example/v3.1/");
    }

    private static String eventsUrl() {
        return System.getProperty(EVENTS_URL_PROPERTY, "https://events.videoplatform.example/");
    }

    /**
     * The authorization interceptor gets the same token and session ID repository singletons as
     * every other user of those providers, plus a callback that does nothing.
     */
    public static OkHttpClient.Builder newCommonClientBuilder(Context context) {
        return new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS))
                .addInterceptor(new AuthorizationInterceptor(
                        context,
                        XDomainTokenRepositoryProvider.get(),
                        SessionIDRepositoryProvider.get(),
                        () -> {},
                        GlobalPlayerSettings.getInstance()
                ))
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS);
    }

    /**
     * With useSSL false an https base URL becomes http, and with true it is used unchanged.
     * Lenient Gson accepts slightly malformed JSON instead of failing.
     */
    public static Retrofit.Builder newCommonRetrofitBuilder(boolean useSSL) {
        return new Retrofit.Builder()
                .baseUrl(!useSSL ? apiUrl().replace(HTTPS, HTTP) : apiUrl())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()));
    }

    public static OkHttpClient.Builder newReportingClientBuilder() {
        return new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS))
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS);
    }

    /**
     * Same scheme rule as the common builder, applied to the events address.
     */
    public static Retrofit.Builder newReportingRetrofitBuilder(boolean useSSL) {
        return new Retrofit.Builder()
                .baseUrl(!useSSL ? eventsUrl().replace(HTTPS, HTTP) : eventsUrl())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()));
    }

    /**
     * Same rule with the condition reversed; the root comes from OmniaUtils.getARCRoot instead of
     * a property.
     */
    public static Retrofit.Builder newStaticRetrofitBuilder(boolean useSSL) {
        return new Retrofit.Builder()
                .baseUrl(useSSL ? OmniaUtils.getARCRoot() : OmniaUtils.getARCRoot().replace(HTTPS, HTTP))
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()));
    }

    /**
     * Used for both session-init and static requests. Each call creates a separate client with its
     * own interceptor instances.
     */
    public static OkHttpClient.Builder newSessionClientBuilder(Context context) {
        return new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS))
                .addInterceptor(new SessionInitInterceptor(XDomainTokenRepositoryProvider.get(),
                        DomainSecretRepositoryProvider.get(context),
                        () -> {}))
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS);
    }
}
