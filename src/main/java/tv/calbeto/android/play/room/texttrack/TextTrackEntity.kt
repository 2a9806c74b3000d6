/*
 * Maps one cached text track to a row keyed by keyWord, with the cue list held as a List that the
 * DAO stores as JSON. The secondary constructor builds a row from a TextTrack or from null.
 */
package tv.calbeto.android.play.room.texttrack

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import tv.calbeto.android.play.TextTrack
import tv.calbeto.android.play.logic.TextTrackData

/**
 * A row of texttrack_table_name: a text track under its key word. A null track stores a row
 * with only the key.
 */
@Entity(tableName = "texttrack_table_name")
class TextTrackEntity(
    @PrimaryKey
    @ColumnInfo(name = "keyWord")
    val keyWord: String,
    @ColumnInfo(name = "language")
    val language: String?,
    @ColumnInfo(name = "ID")
    val id: Int,
    @ColumnInfo(name = "data")
    val data: List<TextTrackData>,
    @ColumnInfo(name = "hash")
    val hash: String?,
    @ColumnInfo(name = "title")
    val title: String?,
    @ColumnInfo(name = "role")
    val role: String?,
    @ColumnInfo(name = "assetRoot")
    val assetRoot: String?,
    @ColumnInfo(name = "format")
    val format: String?
) {
    /**
     * A null track gives id 0, an empty cue list and null for every other column. So
     * TextTrackEntity("k", null) saves a row that a later lookup of "k" still finds, with no cues.
     */
    constructor(keyWord: String, track: TextTrack?) : this(
        keyWord,
        track?.language,
        track?.id ?: 0,
        track?.data ?: emptyList(),
        track?.hash,
        track?.title,
        track?.role,
        track?.assetRoot,
        track?.format
    )
}
