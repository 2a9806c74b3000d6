/*
 * Maps each IMediaCache call onto a single call of the Room media answer DAO, which is fetched
 * from the shared database provider only when a method first needs it. Insert stamps each row with
 * the current wall-clock time, which deleteOldEntries later compares with its cutoff.
 */
package tv.calbeto.android.play.system.cache.repository.media;

import android.content.Context;

import tv.calbeto.android.play.room.media.MediaResultEntity;
import tv.calbeto.android.play.room.media.RoomMediaResultDao;
import tv.calbeto.android.play.system.cache.NexxPlayCacheRoomDBProvider;
import tv.calbeto.android.play.system.cache.domain.IMediaResultCacheData;

/**
 * The media answer cache in the player's Room database. The database is opened on first use, so
 * creating the repository costs nothing while caching is off.
 */
public class MediaCacheRepository implements IMediaCache {

    private final Context context;
    private RoomMediaResultDao dao;

    public MediaCacheRepository(Context context) {
        // Only the application context is kept, so this long-lived repository holds no activity or
        // service that was passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls fetch the DAO once and later callers see the assigned
     * field.
     */
    private synchronized RoomMediaResultDao dao() {
        if (dao == null) {
            dao = NexxPlayCacheRoomDBProvider.Companion.get(context).roomMediaResultDao();
        }
        return dao;
    }

    @Override
    public IMediaResultCacheData getByKeyWord(String keyWord) {
        return dao().getByKeyWord(keyWord);
    }

    @Override
    public void insert(String keyWord, String response) {
        dao().save(new MediaResultEntity(keyWord, response, System.currentTimeMillis()));
    }

    @Override
    public void delete(IMediaResultCacheData data) {
        dao().deleteByKeyWord(data.getKeyWord());
    }

    @Override
    public void deleteOldEntries(long leastTimeStamp) {
        dao().deleteOlderThan(leastTimeStamp);
    }

    @Override
    public void clear() {
        dao().deleteAll();
    }
}
