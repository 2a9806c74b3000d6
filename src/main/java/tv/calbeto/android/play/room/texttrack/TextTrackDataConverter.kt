package tv.calbeto.android.play.room.texttrack

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tv.calbeto.android.play.logic.TextTrackData

/**
 * Stores the cues of a text track as JSON in the data column.
 */
class TextTrackDataConverter {

    @TypeConverter
    fun fromData(data: List<TextTrackData>): String = Gson().toJson(data)

    @TypeConverter
    fun toData(json: String?): List<TextTrackData> =
        json?.let { Gson().fromJson<List<TextTrackData>>(it, object : TypeToken<List<TextTrackData>>() {}.type) } ?: emptyList()
}
