/*
 * Deletes the cached media response for one media item and play mode. The cache keyword is built
 * from the configured init mode name, an id and the play mode name, and which id is used depends
 * on the init mode.
 */
package tv.calbeto.android.play.system.cache.use_cases;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.enums.PlayMode;
import tv.calbeto.android.play.system.cache.IMediaResultKeyWordBuilder;
import tv.calbeto.android.play.system.cache.configs.ICacheConfigs;
import tv.calbeto.android.play.system.cache.domain.IMediaResultCacheData;
import tv.calbeto.android.play.system.cache.repository.media.IMediaCache;

public class RemoveMediaResponseFromCacheUseCase implements IRemoveMediaResponseFromCacheUseCase {
    private final IMediaCache mediaCache;
    private final IMediaResultKeyWordBuilder mediaResultKeyWordBuilder;
    private final ICacheConfigs cacheConfigs;

    public RemoveMediaResponseFromCacheUseCase(
            IMediaCache mediaCache,
            IMediaResultKeyWordBuilder mediaResultKeyWordBuilder,
            ICacheConfigs cacheConfigs
    ) {
        this.mediaCache = mediaCache;
        this.mediaResultKeyWordBuilder = mediaResultKeyWordBuilder;
        this.cacheConfigs = cacheConfigs;
    }

    private void clear() {
        mediaCache.clear();
    }

    private void remove(String keyWord) {
        IMediaResultCacheData cache = mediaCache.getByKeyWord(keyWord);
        // An unknown keyword is skipped rather than passed to delete.
        if(cache != null) mediaCache.delete(cache);
    }

    @Override
    public void execute(
            Media media,
            PlayMode playMode
    ) {
        String keyWord;

        switch (cacheConfigs.getInitMode()) {
            case NORMAL:
                // NORMAL keys by the media's own id; for example, the mode name, id 42 and the
                // play mode name go to the builder.
                keyWord = mediaResultKeyWordBuilder.build(
                        cacheConfigs.getInitMode().toString(),
                        String.valueOf(media.getId()),
                        playMode.name()
                );
                break;
            case GLOBAL_ID:
                // GLOBAL_ID keys by the GID taken from the original result's general data instead.
                keyWord = mediaResultKeyWordBuilder.build(
                        cacheConfigs.getInitMode().toString(),
                        String.valueOf(media.getOriginalResult().getGeneral().getGID()),
                        playMode.name()
                );
                break;
            case REMOTE:
                // REMOTE empties the whole media cache and then falls through to the default
                // return, so no single-key removal follows. Any other mode removes nothing.
                clear();
            default:
                return;
        }
        remove(keyWord);
    }
}
