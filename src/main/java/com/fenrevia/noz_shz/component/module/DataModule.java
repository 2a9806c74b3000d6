/*
 * Builds the app's data-layer objects when they are first asked for and keeps each one in a field.
 * These are the audio, config, login and search repositories, the use case that joins the config,
 * ressort and story repositories, the event bus, the push and auth controllers, and the playback
 * controller. Each getter creates its object once and returns that same instance on every later
 * call. Repositories get their network services from the NetworkModule, JSON handling from the
 * JsonModule and stored settings from the SharedPreferencesModule passed to the constructor.
 * Asking for the audio repository first builds the config use case, which in turn builds the
 * config, ressort and story repositories, so all of them share those single instances.
 */
package com.fenrevia.noz_shz.component.module;

import android.app.Activity;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.eventbus.AppEventBus;
import com.fenrevia.noz_shz.component.module.eventbus.AudioStatusObserver;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioCache;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioCloud;
import com.fenrevia.noz_shz.data.app.repository.audio.AudioRepository;
import com.fenrevia.noz_shz.data.app.repository.audio.PlaylistCache;
import com.fenrevia.noz_shz.data.app.repository.audio.PlaylistStore;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigCache;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigCloud;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigStore;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCache;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortCloud;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.RessortRepository;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.StoryCache;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.StoryCloud;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.StoryRepository;
import com.fenrevia.noz_shz.data.app.repository.login.LoginCloud;
import com.fenrevia.noz_shz.data.app.repository.login.LoginRepository;
import com.fenrevia.noz_shz.data.app.repository.search.SearchCloud;
import com.fenrevia.noz_shz.data.app.repository.search.SearchRepository;

import app.cache.RessortCache2;
import app.audio.player2.PlaybackController;
import app.piano.AuthService;
import push.PushController;

public class DataModule {
    private AppEventBus appEventBus;
    private AudioRepository audioRepository;
    private ConfigRepository configRepository;
    private ConfigResortUseCase configResortUseCase;
    private LoginRepository loginRepository;
    private AuthService pianoController;
    private SearchRepository searchRepository;
    private NetworkModule networkModule;
    private JsonModule jsonModule;
    private SharedPreferencesModule sharedPreferencesModule;
    /**
     * The only final field besides nothing else; it is used once, when the audio repository wraps
     * it in a PlaylistCache.
     */
    private final PlaylistStore playlistStore;
    private RessortRepository ressortRepository;
    private StoryRepository storyRepository;
    /**
     * Stays null while the audio feature is off; see getNexxPlayService.
     */
    private PlaybackController nexxPlayService;
    private PushController pushController;
    private RessortCache2 adsCache;

    public RessortCache2 getAdsCache() {
        if (adsCache == null) {
            return adsCache = new RessortCache2();
        }
        return adsCache;
    }

    /**
     * The audio repository and the event bus are fetched through App.instance's application
     * component, not through this object's fields. The controller then gets three error keywords
     * and the activity, is wired to an AudioStatusObserver, and only then is attachActivity called
     * with the same activity.
     */
    private PlaybackController provideNexxPlayService(Activity activity) {
        PlaybackController service = new PlaybackController();
        service.audioRepository = App.instance.getApplicationComponent().getDataModule().getAudioRepository();
        // Three fixed strings handed to the controller as its errorKeywords.
        String keys[] = new String[3];
        keys[0] = "novalidstream";
        keys[1] = "notfound";
        keys[2] = "Der Titel wurde nicht gefunden";
        service.errorKeywords = keys;
        service.activity = activity;
        // The observer is not kept in any field here; it receives the event bus and this
        // controller.
        new AudioStatusObserver(App.instance.getApplicationComponent().getDataModule().getAppEventBus(), service);
        service.attachActivity(activity);
        return service;
    }

    /**
     * The controller is built once, with the activity passed on the first call made while the
     * audio feature is on. Later calls return that same controller even when they pass another
     * activity. When AudioRepository.HAS_AUDIO_FEATURE is false, the field stays null, so every
     * call checks again and returns null; callers must handle null.
     */
    public PlaybackController getNexxPlayService(Activity activity) {
        if (this.nexxPlayService == null) {
            nexxPlayService = AudioRepository.HAS_AUDIO_FEATURE ? provideNexxPlayService(activity) : null;
        }
        return nexxPlayService;
    }

    public AuthService getPianoComponent() {
        if (this.pianoController == null) {
            // The piano service, and with it the login Retrofit client, is first requested here,
            // so neither is built until an AuthService is needed.
            return pianoController = new AuthService(networkModule.getPianoService());
        }
        return pianoController;
    }

    public PushController getPushController() {
        if (this.pushController == null) {
            return pushController = new PushController();
        }
        return pushController;
    }

    /**
     * Only stores the four modules. Nothing else is built until a getter is called, so the
     * constructor itself makes no services or repositories.
     */
    public DataModule(NetworkModule networkModule, JsonModule jsonModule, SharedPreferencesModule sharedPreferencesModule, PlaylistStore playlistStore) {
        this.networkModule = networkModule;
        this.jsonModule = jsonModule;
        this.sharedPreferencesModule = sharedPreferencesModule;
        this.playlistStore = playlistStore;
    }

    /**
     * These three are private, so other code reaches these repositories only through the
     * ConfigResortUseCase. Each is still cached, so repeated calls inside this module return one
     * instance.
     */
    private ConfigRepository getConfigRepository() {
        if (this.configRepository == null) {
            return configRepository = provideConfigRepository();
        }
        return configRepository;
    }

    private RessortRepository getRessortRepository() {
        if (ressortRepository == null) {
            return ressortRepository = provideRessortRepository();
        }
        return ressortRepository;
    }

    private StoryRepository getStoryRepository() {
        if (storyRepository == null) {
            return storyRepository = provideStoryRepository();
        }
        return storyRepository;
    }

    private AppEventBus provideAppEventBus() {
        return new AppEventBus();
    }

    /**
     * Calls getConfigResortUseCase, so building the audio repository also builds the config,
     * ressort and story repositories if they do not exist yet. The AudioCloud gets the
     * AudioService that the NetworkModule holds at this moment.
     */
    private AudioRepository provideAudioRepository() {
        return new AudioRepository(
                new AudioCloud(this.jsonModule, this.networkModule.getAudioService()),
                new AudioCache(),
                this.sharedPreferencesModule,
                new PlaylistCache(this.playlistStore),
                getConfigResortUseCase()
        );
    }

    private ConfigRepository provideConfigRepository() {
        // One ConfigStore is passed both to the ConfigCache and to the ConfigRepository, so both
        // work on the same store object.
        ConfigStore store = new ConfigStore(sharedPreferencesModule, jsonModule);

        return new ConfigRepository(
                new ConfigCache(store),
                new ConfigCloud(jsonModule, networkModule.getConfigService(), sharedPreferencesModule),
                store
        );
    }

    /**
     * Each argument comes from its caching getter, so the use case shares these repositories with
     * anything else in this module that reaches them.
     */
    private ConfigResortUseCase provideConfigResortUseCase() {
        return new ConfigResortUseCase(
                getConfigRepository(),
                getRessortRepository(),
                getStoryRepository()
        );
    }

    private LoginRepository provideLoginRepository() {
        return new LoginRepository(
                new LoginCloud(jsonModule, networkModule.getLoginService())
        );
    }

    private RessortRepository provideRessortRepository() {
        return new RessortRepository(
                new RessortCache(),
                new RessortCloud(jsonModule, networkModule.getRessortService())
        );
    }

    private SearchRepository provideSearchRepository() {
        return new SearchRepository(new SearchCloud(jsonModule, networkModule.getSearchService()));
    }

    private StoryRepository provideStoryRepository() {
        return new StoryRepository(new StoryCache(), new StoryCloud(jsonModule, networkModule.getStoryService()));
    }

    public AppEventBus getAppEventBus() {
        if (this.appEventBus == null) {
            return appEventBus = provideAppEventBus();
        }
        return appEventBus;
    }

    public AudioRepository getAudioRepository() {
        if (this.audioRepository == null) {
            return audioRepository = provideAudioRepository();
        }
        return audioRepository;
    }

    public ConfigResortUseCase getConfigResortUseCase() {
        if (configResortUseCase == null) {
            return configResortUseCase = provideConfigResortUseCase();
        }
        return configResortUseCase;
    }

    public LoginRepository getLoginRepository() {
        if (this.loginRepository == null) {
            return loginRepository = provideLoginRepository();
        }
        return loginRepository;
    }

    public SearchRepository getSearchRepository() {
        if (this.searchRepository == null) {
            return searchRepository = provideSearchRepository();
        }
        return searchRepository;
    }

    /**
     * The Integer is unboxed for NetworkModule.recreateAudioService(int), so a null argument
     * throws NullPointerException. Only the NetworkModule's AudioService is replaced; an
     * AudioRepository already built here is not rebuilt by this call.
     */
    public void recreateAudioService(Integer readTimeOut) {
        this.networkModule.recreateAudioService(readTimeOut);
    }
}
