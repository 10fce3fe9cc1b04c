/*
 * Room entity for table video_like_history_save: one row per video holds its like and save flags,
 * the time it was inserted, and the video's own fields stored as embedded columns.
 */
package app.model2

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.model.VideoModel
import java.util.Date

@Entity(tableName = "video_like_history_save")
data class HistoryLikeSaveVideo(
    @PrimaryKey var videoId: Int,
    @ColumnInfo(name = "like", defaultValue = "false") var isLiked: Boolean = false,
    @ColumnInfo(name = "save", defaultValue = "false") var isCollected: Boolean = false,
    @ColumnInfo(name = "inserted_time") val insertedTime: Date,
    @Embedded val video: VideoModel
) {
    override fun toString(): String {
        return "HistoryLikeSaveVideo(videoId=$videoId, isLiked=$isLiked, isCollected=$isCollected, insertedTime=$insertedTime, video=$video)"
    }
}
