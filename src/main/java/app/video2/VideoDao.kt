package app.video2

import androidx.room.Dao
import app.model2.HistoryLikeSaveVideo

/**
 * Access to the stored videos; VideoDaoImpl holds the SQL.
 */
@Dao
interface VideoDao {
    fun updateVideo(videos: HistoryLikeSaveVideo)

    fun insertVideo(videos: HistoryLikeSaveVideo)

    fun deleteVideo(videos: HistoryLikeSaveVideo)

    suspend fun getAllVideos(): List<HistoryLikeSaveVideo>

    /** Newest first: skips offset rows and returns at most limit. */
    suspend fun getVideosPage(offset: Int, limit: Int): List<HistoryLikeSaveVideo>

    suspend fun getVideoById(videoId: Int): HistoryLikeSaveVideo?

    suspend fun getTodayVideos(): List<HistoryLikeSaveVideo>
}
