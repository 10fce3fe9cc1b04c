package app.database

import android.content.Context
import androidx.room.Room
import app.model.VideoModel
import app.model2.HistoryLikeSaveVideo
import com.rallalia.beautiful.video.VideoApplication
import com.rallalia.beautiful.video.database.AppDatabase

object DatabaseProvider {

    /**
     * Each call builds a new Room database instance on the application context.
     */
    fun getDatabase(context: Context = VideoApplication.instance): AppDatabase {
        return Room.databaseBuilder(
            context.applicationContext,
            AppDatabase::class.java, "database-name"
        ).build()
    }


    /**
     * Every helper below opens its own database through getDatabase, so nothing is shared between
     * calls.
     */
    suspend fun getAllVideos(): List<VideoModel> {
        return getDatabase().videoDao.getAllVideos()
    }

    suspend fun getVideosInRange(lastStartIndex: Int, lastEndIndex: Int): List<VideoModel> {
        return getDatabase().videoDao.getVideosInRange(lastStartIndex, lastEndIndex)
    }

    suspend fun getAllHistory(): List<HistoryLikeSaveVideo> {
        return getDatabase().videoDao.getAllHistory()
    }

    suspend fun getVideoDetail(id: Int): VideoModel? {
        return getDatabase().videoDao.getVideoDetail(id)
    }

    /**
     * Not a suspend function, so the insert runs on the caller's thread.
     */
    fun saveVideo(videoModel: HistoryLikeSaveVideo) {
        getDatabase().videoDao.insert(videoModel)
    }

    /**
     * Same threading rule as saveVideo applies to the delete.
     */
    fun removeVideo(videoModel: HistoryLikeSaveVideo) {
        getDatabase().videoDao.delete(videoModel)

    }
}
