/*
 * Maps between the Room text track DAO and TextTrack objects. Reads turn a stored entity into a
 * TextTrack, writes wrap a track in an entity under a key the caller builds, and clear deletes
 * every row.
 */
package tv.calbeto.android.play.system.cache.repository.texttrack

import tv.calbeto.android.play.TextTrack
import tv.calbeto.android.play.room.texttrack.RoomTextTrackDao
import tv.calbeto.android.play.room.texttrack.TextTrackEntity

class TextTrackCacheRepository(private val dao: RoomTextTrackDao) :
    ITextTrackCacheRepository {
    override fun getByKeyWord(keyWord: String): TextTrack? {
        val textTrackEntity = dao.getByKeyWord(keyWord)
        // A missing key gives null rather than an exception; LoadTextTrackCacheUseCase turns that
        // null into NotFoundException.
        return if (textTrackEntity != null) {
            TextTrack(
                language = textTrackEntity.language,
                id = textTrackEntity.id,
                data = textTrackEntity.data,
                hash = textTrackEntity.hash,
                title = textTrackEntity.title,
                role = textTrackEntity.role,
                assetRoot = textTrackEntity.assetRoot,
                format = textTrackEntity.format
            )
        } else {
            null
        }
    }

    /**
     * The caller builds the key; the use cases build it as mediaId and the track id, joined by "_".
     */
    override fun save(keyWord: String, track: TextTrack?) {
        // track may be null and is handed to the entity as it is.
        dao.save(TextTrackEntity(keyWord, track))
    }

    override fun clear() {
        dao.deleteAll()
    }

}
