/*
 * Exposes a paged list of stored video entries and stores like and collect changes for one video.
 * Each call to refresh() builds a new Pager over VideoPagingSource, and saveVideo reads the stored
 * entry on the IO dispatcher before inserting or updating it.
 */
package app.video

import androidx.lifecycle.switchMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.database.DatabaseProvider
import app.model.VideoModel
import app.model2.HistoryLikeSaveVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.Date

class VideoViewModel : ViewModel() {

    /**
     * Starts with no value, so videos emits nothing until refresh() has been called at least once.
     */
    private val refreshTrigger = MutableLiveData<Unit>()

    val videoState = MutableStateFlow<PagingData<HistoryLikeSaveVideo>?>(null)

    /**
     * Each trigger value builds a new Pager flow, and switchMap stops observing the previous one.
     * cachedIn keeps the loaded pages in viewModelScope so that later collectors reuse them.
     */
    val videos: LiveData<PagingData<HistoryLikeSaveVideo>> = refreshTrigger.switchMap {
        createPagingFlow()
            .cachedIn(viewModelScope)
            .asLiveData()
    }

    fun reset() {
    }

    fun refresh() {
        refreshTrigger.value = Unit
    }

    private fun createPagingFlow(): Flow<PagingData<HistoryLikeSaveVideo>> {
        // initialLoadSize equals pageSize, so every load asks for 10 rows and the
        // page-times-loadSize offsets line up.
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                initialLoadSize = PAGE_SIZE,
            ),
            pagingSourceFactory = { VideoPagingSource() },
        )
            .flow
    }

    fun saveVideo(videoModel: VideoModel) {
        viewModelScope.launch(Dispatchers.IO) {
            val video = DatabaseProvider.getVideoDetail(videoModel.videoId.toInt())
            var historyLikeSaveVideo: HistoryLikeSaveVideo? = null

            // A null lookup means there is no stored entry yet, so the new entry takes the current
            // time as its insertion time.
            if (video == null) {
                historyLikeSaveVideo = HistoryLikeSaveVideo(
                    videoId = videoModel.videoId.toInt(),
                    isLiked = videoModel.isLiked,
                    isCollected = videoModel.isCollected,
                    insertedTime = Date(),
                    video = videoModel
                )
            } else {
                // keep the stored id and original insertion time of the existing entry
                historyLikeSaveVideo = HistoryLikeSaveVideo(
                    videoId = video.videoId,
                    isLiked = videoModel.isLiked,
                    isCollected = videoModel.isCollected,
                    insertedTime = video.insertedTime,
                    video = videoModel
                )
            }
            // Repeats the null check to insert a new row or update the existing one.
            if (video == null) DatabaseProvider.saveVideo(historyLikeSaveVideo!!) else DatabaseProvider.updateVideo(historyLikeSaveVideo!!)
        }
    }

    companion object {
        const val PAGE_SIZE = 10
    }

}
