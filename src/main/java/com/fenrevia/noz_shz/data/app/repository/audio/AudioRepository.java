/*
 * Coordinates audio metadata and playlists. Metadata is served from AudioCache first and fetched
 * from AudioCloud only when the cache completes empty, and each fetched value is stored back under
 * the article id. Playlists are fetched remotely, replaced on failure by AudioRepositoryFallback,
 * and cleared of invalid items by ConfigMapper; posted playlists are saved to PlaylistCache
 * through DispatchMapper. Static flags hold the audio settings read by init, and a per-URL counter
 * limits repeated download attempts. The static wrappers let lambdas and mapper classes reach
 * private methods, and they rethrow checked exceptions unchecked.
 */
package com.fenrevia.noz_shz.data.app.repository.audio;

import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.model.audio.configuration.PlaylistConfiguration;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistPostModel;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.post.PlaylistResponse;
import com.fenrevia.noz_shz.data.app.model.config.ArticleAudioMetadata;
import com.fenrevia.noz_shz.data.app.model.config.AudioConfig;
import com.fenrevia.noz_shz.data.app.model.resort.Article;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import app.audio.player.PlaylistManager;
import app.support.AppUtils;
import app.di.UrlUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioRepository {

    /**
     * Feature flags filled by init from the first audio config entry; they keep Java defaults
     * (false, null) until init reads a non-empty list.
     */
    public static boolean HAS_AUDIO_FEATURE;
    public static String THREE_Q_DOMAIN;
    public static boolean CAN_DOWNLOAD_PLAYLIST;
    public static boolean SHOW_PLAYLIST;
    public static boolean SHOW_PLAYLIST_ICON;

    private final AudioCache cache;
    private final SharedPreferencesModule sharedPreferencesModule;
    private final PlaylistCache playlistCache;
    private final AudioCloud cloud;
    private final ConfigResortUseCase configResortUseCase;
    public PlaylistManager audioPlayerDb;

    /**
     * Counts failed downloads per URL for isDownloadAllowed; entries are only added or increased,
     * never removed, for the life of this instance.
     */
    private Map<String, Integer> failedDownloadCountList;

    public AudioRepository(AudioCloud cloud,
                           AudioCache cache,
                           SharedPreferencesModule sharedPreferencesModule,
                           PlaylistCache playlistCache,
                           ConfigResortUseCase configResortUseCase) {
        this.cloud = cloud;
        this.cache = cache;
        this.playlistCache = playlistCache;
        this.sharedPreferencesModule = sharedPreferencesModule;
        this.configResortUseCase = configResortUseCase;
        audioPlayerDb = PlaylistManager.INSTANCE;
        failedDownloadCountList = new HashMap<>();
    }

    public static void callStoreMetaById(AudioRepository repository, int articleId, ArticleAudioMetadata metaData) {
        try {
            repository.storeMetaById(articleId, metaData);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static PlaylistResponse filterInvalidItems(AudioRepository repository, PlaylistResponse playlistResponse) {
        return repository.removeInvalidItems(playlistResponse);
    }

    public static void callStoreMetaForArticle(AudioRepository repository, Article article, ArticleAudioMetadata metaData) {
        try {
            repository.storeMetaForArticle(article, metaData);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static ObservableSource callFetchAudioMetaForArticle(AudioRepository repository, Article article) {
        try {
            return repository.fetchAudioMetaForArticle(article);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static boolean callCheckThreeQIdValid(PlaylistItem item) {
        return checkThreeQIdValid(item);
    }

    public static PlaylistPostModel savePlaylist(AudioRepository repository, String userId, PlaylistPostModel playlistPostModel) {
        try {
            return repository.savePlaylistToCache(userId, playlistPostModel);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void callCacheMetaById(AudioRepository repository, int articleId, ArticleAudioMetadata metaData) {
        try {
            repository.cacheMetaById(articleId, metaData);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static boolean callCheckThreeQIdAvailable(PlaylistItem item) {
        return checkThreeQIdAvailable(item);
    }

    public static PlaylistCache getPlaylistCache(AudioRepository repository) {
        return repository.playlistCache;
    }

    /**
     * Looks up the cache by the article's own id and on a miss fetches by its data id. The result
     * is stored under that same id, so the next call is served from the cache.
     */
    private ObservableSource fetchAudioMetaForArticle(Article article) throws Exception {
        return cache.getAudioMeta(article.articleId)
                .switchIfEmpty(cloud
                    .getAudioMetadata(article.threeQdataId)
                    .doOnNext(metaData -> callStoreMetaForArticle(this, article, metaData)));
    }

    /**
     * Returns true when the item's data id is null or empty, the same test checkThreeQIdValid
     * makes.
     */
    private static boolean checkThreeQIdAvailable(PlaylistItem item) {
        return AppUtils.isNullOrEmpty(item.articleMetaData.threeQdataId);
    }

    private void storeMetaForArticle(Article article, ArticleAudioMetadata metaData) throws Exception {
        cache.addArticleMeta(article.articleId, metaData);
    }

    private static boolean checkThreeQIdValid(PlaylistItem item) {
        return AppUtils.isNullOrEmpty(item.articleMetaData.threeQdataId);
    }

    /**
     * Changes both lists in place with removeIf, dropping items the two filter predicates match,
     * and returns the same response object.
     */
    private PlaylistResponse removeInvalidItems(PlaylistResponse playlistResponse) {
        playlistResponse.playlists.main.items.removeIf(new AudioPlaylistItemFilter());
        playlistResponse.playlists.recentlyHeard.items.removeIf(new AudioPlaylistItemFilterAlt());
        return playlistResponse;
    }

    private void storeMetaById(int articleId, ArticleAudioMetadata metaData) throws Exception {
        cache.addArticleMeta(articleId, metaData);
    }

    private void cacheMetaById(int articleId, ArticleAudioMetadata metaData) throws Exception {
        cache.addArticleMeta(articleId, metaData);
    }

    /**
     * The key is whatever string the caller passes. DispatchMapper passes the userId from
     * postPlaylist, the same key AudioRepositoryFallback uses to load the playlist back.
     */
    private PlaylistPostModel savePlaylistToCache(String domainId, PlaylistPostModel playlistPostModel) throws Exception {
        playlistCache.save(domainId, playlistPostModel.playlists);
        return playlistPostModel;
    }

    public static void init(List<AudioConfig> audioConfig) {
        // A null or empty list leaves every flag unchanged, and only the first entry is read.
        if (audioConfig == null || audioConfig.isEmpty()) {
            return;
        }
        AudioConfig audioItem = audioConfig.get(0);
        HAS_AUDIO_FEATURE = audioItem.showAudioPlayer;
        CAN_DOWNLOAD_PLAYLIST = audioItem.downloadPlaylist;
        SHOW_PLAYLIST = audioItem.showPlaylist;
        SHOW_PLAYLIST_ICON = audioItem.showPlaylistIcon;
        THREE_Q_DOMAIN = audioItem.threeQDomainId;
    }

    public boolean existInCache(int articleId) {
        return (this.cache.getAudioMetaSync(articleId) != null);
    }

    public ArticleAudioMetadata getFromCache(int articleId) {
        return this.cache.getAudioMetaSync(articleId);
    }

    public void deleteCache() {
        if (this.cache != null) {
            this.cache.clearCache();
        }
    }

    /**
     * Allowed while fewer than 6 failures are recorded. After countDownloadError has run six times
     * for a URL its count is 6, and 6 < 6 is false, so that URL is refused from then on.
     */
    public boolean isDownloadAllowed(String url) {
        return !failedDownloadCountList.containsKey(url) || failedDownloadCountList.get(url) < 6;
    }

    /**
     * Increments and stores the count, starting from 0, so the first failure for a URL returns 1.
     * On an unexpected exception it prints the trace and returns 0.
     */
    public int countDownloadError(String url) {
        try {
            int errorCount = failedDownloadCountList.containsKey(url) ?
                    failedDownloadCountList.get(url) : 0;
            errorCount++;
            failedDownloadCountList.put(url, errorCount);
            return errorCount;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public enum ItemPlaylistState {
        NOT_AVAILABLE, IN_PLAYLIST, NOT_IN_PLAYLIST
    }

    public Observable<ArticleAudioMetadata> getAudioMetadataForArticle(int articleId, String articleLink,
                                                                       String threeQDataId, boolean isFromMore) {
        // Only when no data id was given, the call comes from the more path and the link is an
        // article URL does it load the article first, so the article's own ids drive the lookup.
        // Otherwise the given ids are used directly.
        if (threeQDataId == null && isFromMore && UrlUtils.isArticleUrl(articleLink)) {
            return configResortUseCase.getArticle(articleLink)
                    .flatMap(article -> (ObservableSource<ArticleAudioMetadata>) callFetchAudioMetaForArticle(this, article));
        }
        // A cache hit emits and completes. A miss completes empty, which switches to the remote
        // fetch, and each fetched value is stored under articleId.
        return cache.getAudioMeta(articleId)
                .switchIfEmpty(cloud
                        .getAudioMetadata(threeQDataId)
                        .doOnNext(metaData -> callStoreMetaById(this, articleId, metaData)));
    }

    public Observable<PlaylistConfiguration> getPlaylistConfiguration(String domainId) {
        return cloud.getPlaylistConfiguration(domainId);
    }

    public Observable<PlaylistResponse> getPlaylists(String domainId, String userId) {
        // Any remote error goes to AudioRepositoryFallback, keyed by userId. The map step then
        // filters invalid items from whichever response arrives, remote or fallback.
        return cloud.getPlaylist(domainId, userId)
                .onErrorResumeNext(new AudioRepositoryFallback(this, userId))
                .map(new ConfigMapper(this, 0));
    }

    public Observable<PlaylistPostModel> postPlaylist(String domainId, String userId, PlaylistPostModel playlistSaveModel) {
        // After a successful post, the returned model is saved to PlaylistCache under userId and
        // passed on unchanged.
        return cloud
                .postPlaylist(domainId, userId, playlistSaveModel)
                .map(new DispatchMapper(0, this, userId));
    }

    public Observable<ArticleAudioMetadata> getAudioMetadataForArticle(Article article,
                                                                       int articleId,
                                                                       String articleLink,
                                                                       String threeQDataId,
                                                                       boolean isFromMore) {
        // A non-null Article takes precedence over the separate id, link and data id arguments,
        // which are used only when article is null.
        if (article != null)
            return cache.getAudioMeta(article.articleId)
                    .switchIfEmpty(cloud
                            .getAudioMetadata(article.threeQdataId)
                            .doOnNext(metaData -> callCacheMetaById(this, article.articleId, metaData)));
        else
            return getAudioMetadataForArticle(articleId, articleLink, threeQDataId, isFromMore);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable propagates as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
