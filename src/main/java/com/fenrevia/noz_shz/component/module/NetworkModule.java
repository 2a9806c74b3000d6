/*
 * Builds the Retrofit service interfaces the data layer calls; each is created once on first
 * request and then cached. Three Retrofit instances back them. One serves the content backend at
 * backendUrl and is used by the config, ressort, search and story services. One serves the login
 * and piano services, and one serves audio metadata with short timeouts. Every Retrofit gets its
 * own OkHttpClient with Gson conversion, RxJava2 call adapters, a single shared
 * DefaultHeaderInterceptor and a new CookiesInterceptor. recreateAudioService swaps the audio
 * client for one with a timeout the caller picks, and later getAudioService calls return the new
 * service.
 */
package com.fenrevia.noz_shz.component.module;

import com.fenrevia.noz_shz.component.module.interceptor.CookiesInterceptor;
import com.fenrevia.noz_shz.component.module.interceptor.DefaultHeaderInterceptor;
import com.fenrevia.noz_shz.data.api.service.AudioService;
import com.fenrevia.noz_shz.data.api.service.ConfigService;
import com.fenrevia.noz_shz.data.api.service.LoginService;
import com.fenrevia.noz_shz.data.api.service.PianoService;
import com.fenrevia.noz_shz.data.api.service.RessortService;
import com.fenrevia.noz_shz.data.api.service.SearchService;
import com.fenrevia.noz_shz.data.api.service.StoryService;

import java.util.concurrent.TimeUnit;

import app.di.UrlUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {
    /**
     * Values are in milliseconds: 15000 gives 15 s to connect and 15 s between reads on the
     * backend and login clients.
     */
    private static final int CONNECTION_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 15000;
    /**
     * Values are in milliseconds: 3 s limits for the audio metadata client, far shorter than the
     * 15 s used elsewhere.
     */
    private static final int THREE_Q_DEFAULT_READ_TIMEOUT = 3000;
    private static final int THREE_Q_DEFAULT_CONNECTION_TIMEOUT = 3000;
    private HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    private DefaultHeaderInterceptor defaultHeaderInterceptor;
    private RessortService ressortService;
    private Retrofit retrofitForBackend;
    private Retrofit retrofitForLogin;
    private PianoService pianoService;
    private LoginService loginService;
    private StoryService storyService;
    private AudioService audioPlayerMetadataService;
    private ConfigService configService;
    private SearchService searchService;
    private Retrofit retrofitForAudioMetadata;
    /**
     * The content backend. The system property newsapp.backend.url (UrlUtils.BASE_URL_PROPERTY),
     * read when the module is built, points it at another server, e.g. a stand-in on 127.0.0.1.
     */
    private final String backendUrl = System.getProperty(UrlUtils.BASE_URL_PROPERTY, "https://www.newspaper.example");

    /**
     * Cached, but the int overload of this getter overwrites the same field, so after a recreate
     * this returns the rebuilt instance.
     */
    private Retrofit getRetrofitForAudioMetadata() {
        if (this.retrofitForAudioMetadata == null) {
            return retrofitForAudioMetadata = provideRetrofitForAudio();
        }
        return retrofitForAudioMetadata;
    }

    /**
     * Used for the login and piano services. It has a fixed local base URL, so relative endpoint
     * paths in those interfaces resolve against it.
     */
    private Retrofit provideRetrofit() {
        OkHttpClient client = getOkHttpClient();

        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://localhost/")
                .client(client)
                .build();
    }

    private Retrofit provideRetrofitForAudio() {
        OkHttpClient client = getOkHttpClientForAudio();

        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://localhost/")
                .client(client)
                .build();
    }

    /**
     * Builds a new client on each call, with 3 s connect and read timeouts. The header interceptor
     * is the module-wide shared instance, while the cookie interceptor is created fresh for this
     * client.
     */
    private OkHttpClient getOkHttpClientForAudio() {
        loggingInterceptor = null;

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(THREE_Q_DEFAULT_CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(THREE_Q_DEFAULT_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(getDefaultHeaderInterceptor())
                .addInterceptor(new CookiesInterceptor());

        if (loggingInterceptor != null)
            okHttpBuilder.addInterceptor(loggingInterceptor);

        return okHttpBuilder.build();
    }

    /**
     * Works like the no-argument version but uses readTimeOut, in milliseconds, for both the
     * connect and the read limit; for example, 5000 allows 5 s for each. OkHttp treats 0 as no
     * timeout and rejects a negative value with IllegalArgumentException.
     */
    private OkHttpClient getOkHttpClientForAudio(int readTimeOut) {
        loggingInterceptor = null;

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                .addInterceptor(getDefaultHeaderInterceptor())
                .addInterceptor(new CookiesInterceptor());

        if (loggingInterceptor != null)
            okHttpBuilder.addInterceptor(loggingInterceptor);

        return okHttpBuilder.build();
    }

    /**
     * The base URL comes from the caller. Retrofit requires a base URL whose path ends in '/', so
     * a backend value with a path but no trailing slash makes build() throw
     * IllegalArgumentException.
     */
    private Retrofit provideRetrofit(String host) {
        OkHttpClient client = getOkHttpClient();

        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(host)
                .client(client)
                .build();
    }

    private Retrofit provideRetrofitForAudio(int readTimeOut) {
        OkHttpClient client = getOkHttpClientForAudio(readTimeOut);

        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://localhost/")
                .client(client)
                .build();
    }

    /**
     * Not cached. Each call builds a new audio client and Retrofit and overwrites
     * retrofitForAudioMetadata, so the no-argument getter then returns the new one.
     */
    private Retrofit getRetrofitForAudioMetadata(int readTimeOut) {
        return retrofitForAudioMetadata = provideRetrofitForAudio(readTimeOut);
    }

    private DefaultHeaderInterceptor provideDefaultHeaderInterceptor() {
        return new DefaultHeaderInterceptor();
    }

    private AudioService provideAudioService() {
        return getRetrofitForAudioMetadata().create(AudioService.class);
    }

    private ConfigService provideConfigService() {
        return getRetrofitForBackend().create(ConfigService.class);
    }

    private LoginService provideLoginService() {
        return getRetrofitForLogin().create(LoginService.class);
    }

    private PianoService providePianoService() {
        return getRetrofitForLogin().create(PianoService.class);
    }

    private RessortService provideRessortService() {
        return getRetrofitForBackend().create(RessortService.class);
    }

    private SearchService provideSearchService() {
        return getRetrofitForBackend().create(SearchService.class);
    }

    private StoryService provideStoryService() {
        return getRetrofitForBackend().create(StoryService.class);
    }

    public AudioService getAudioService() {
        if (this.audioPlayerMetadataService == null) {
            return audioPlayerMetadataService = provideAudioService();
        }
        return audioPlayerMetadataService;
    }

    public ConfigService getConfigService() {
        if (this.configService == null) {
            return configService = provideConfigService();
        }
        return configService;
    }

    /**
     * A single DefaultHeaderInterceptor instance is added to every client this module builds.
     */
    private DefaultHeaderInterceptor getDefaultHeaderInterceptor() {
        if (defaultHeaderInterceptor == null) {
            return defaultHeaderInterceptor = provideDefaultHeaderInterceptor();
        }
        return defaultHeaderInterceptor;
    }

    public LoginService getLoginService() {
        if (this.loginService == null) {
            return loginService = provideLoginService();
        }
        return loginService;
    }

    private OkHttpClient getOkHttpClient() {
        loggingInterceptor = null;

        // Interceptors run in the order they are added: the default headers are applied before the
        // cookie interceptor sees the request.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(getDefaultHeaderInterceptor())
                .addInterceptor(new CookiesInterceptor());

        if (loggingInterceptor != null)
            okHttpBuilder.addInterceptor(loggingInterceptor);

        return okHttpBuilder.build();
    }

    /**
     * Built on first use of any config, ressort, search or story service; after that, all of them
     * share this Retrofit and its client.
     */
    private Retrofit getRetrofitForBackend() {
        if (retrofitForBackend == null) {
            return retrofitForBackend = provideRetrofit(backendUrl);
        }
        return retrofitForBackend;
    }

    /**
     * Shared by the login and piano services.
     */
    private Retrofit getRetrofitForLogin() {
        if (retrofitForLogin == null) {
            return retrofitForLogin = provideRetrofit();
        }
        return retrofitForLogin;
    }

    public PianoService getPianoService() {
        if (this.pianoService == null) {
            return pianoService = providePianoService();
        }
        return pianoService;
    }

    public RessortService getRessortService() {
        if (this.ressortService == null) {
            return ressortService = provideRessortService();
        }
        return ressortService;
    }

    public SearchService getSearchService() {
        if (this.searchService == null) {
            return searchService = provideSearchService();
        }
        return searchService;
    }

    public StoryService getStoryService() {
        if (this.storyService == null) {
            return storyService = provideStoryService();
        }
        return storyService;
    }

    /**
     * Replaces both the audio Retrofit and the cached AudioService. Objects that already took an
     * AudioService from getAudioService still hold the one they were given, because this only
     * changes the field.
     */
    public void recreateAudioService(int readTimeOut) {
        this.audioPlayerMetadataService = getRetrofitForAudioMetadata(readTimeOut).create(AudioService.class);
    }
}
