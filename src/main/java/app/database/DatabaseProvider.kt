package app.database

import android.content.Context
import androidx.room.Room
import app.model.VideoModel
import app.model2.HistoryLikeSaveVideo
import com.rallalia.beautiful.video.VideoApplication
import com.rallalia.beautiful.video.database.AppDatabase

object DatabaseProvider {

    private var database: AppDatabase? = null

    /**
     * The first call builds the Room database on the application context; later calls share it.
     */
    @Synchronized
    fun getDatabase(context: Context = VideoApplication.getInstance()): AppDatabase {
        return database ?: Room.databaseBuilder(
            context.applicationContext,
            AppDatabase::class.java, "database-name"
        ).build().also { database = it }
    }


    /**
     * Every helper below goes through getDatabase, so they all share one database.
     */
    suspend fun getAllVideos(): List<HistoryLikeSaveVideo> {
        return getDatabase().getVideoDao().getAllVideos()
    }

    suspend fun getVideosInRange(offset: Int, limit: Int): List<HistoryLikeSaveVideo> {
        return getDatabase().getVideoDao().getVideosPage(offset, limit)
    }

    suspend fun getAllHistory(): List<HistoryLikeSaveVideo> {
        return getDatabase().getVideoDao().getAllVideos()
    }

    suspend fun getVideoDetail(id: Int): HistoryLikeSaveVideo? {
        return getDatabase().getVideoDao().getVideoById(id)
    }

    /**
     * Not a suspend function, so the insert runs on the caller's thread.
     */
    fun saveVideo(video: HistoryLikeSaveVideo) {
        getDatabase().getVideoDao().insertVideo(video)
    }

    /** Rewrites the stored row with the same id; same threading rule as saveVideo. */
    fun updateVideo(video: HistoryLikeSaveVideo) {
        getDatabase().getVideoDao().updateVideo(video)
    }

    /**
     * Same threading rule as saveVideo applies to the delete.
     */
    fun removeVideo(video: HistoryLikeSaveVideo) {
        getDatabase().getVideoDao().deleteVideo(video)

    }
}
