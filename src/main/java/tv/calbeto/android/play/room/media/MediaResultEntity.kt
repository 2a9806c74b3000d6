package tv.calbeto.android.play.room.media

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import tv.calbeto.android.play.system.cache.domain.IMediaResultCacheData

/**
 * A row of media_result_table_name: the answer JSON under its key word and the time it was stored
 * (epoch ms).
 */
@Entity(tableName = "media_result_table_name")
class MediaResultEntity(
    @PrimaryKey
    @ColumnInfo(name = "keyWord")
    private val keyWordValue: String,
    @ColumnInfo(name = "response")
    private val responseValue: String?,
    @ColumnInfo(name = "timestamp")
    private val timestampValue: Long
) : IMediaResultCacheData {
    override fun getKeyWord(): String = keyWordValue

    override fun getResponse(): String? = responseValue

    override fun getTimestamp(): Long = timestampValue
}
