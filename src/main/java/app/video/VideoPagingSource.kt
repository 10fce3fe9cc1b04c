/*
 * Loads stored video entries from DatabaseProvider page by page for Paging. The key is a page
 * index that load turns into a row offset, and getRefreshKey picks the page to restart from after
 * invalidation.
 */
package app.video

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.database.DatabaseProvider
import app.model2.HistoryLikeSaveVideo

class VideoPagingSource : PagingSource<Int, HistoryLikeSaveVideo>() {

    /**
     * Gives the page index nearest the anchor. A closest page with prevKey 2 gives 3, and one with
     * only nextKey 1 gives 0.
     */
    override fun getRefreshKey(state: PagingState<Int, HistoryLikeSaveVideo>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val closestPage = state.closestPageToPosition(anchorPosition)
            closestPage?.prevKey?.plus(1) ?: closestPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HistoryLikeSaveVideo> {
        return try {
            // The first load has no key, so it starts at page 0. The offset is the page times
            // loadSize, so page 3 with 10 rows per load starts at row 30.
            val page = params.key ?: 0
            val pageSize = params.loadSize
            val offset = page * pageSize

            Log.d("VideoPagingSource", "load: start===============================")
            Log.d("VideoPagingSource", "load: page: $page offset: $offset, pageSize: $pageSize")
            val videos = DatabaseProvider.getVideosInRange(offset, pageSize).also {
                it.forEach { v ->
                    Log.d("VideoPagingSource", "load: id: ${v.videoId}, pageSize: $pageSize")
                }
            }

            // Paging ends once a load returns fewer rows than asked, such as 7 of 10. prevKey is
            // null only on page 0, and any exception becomes LoadResult.Error.
            LoadResult.Page(
                data = videos,
                prevKey = if (page == 0) null else page - 1,
                nextKey = if (videos.size < pageSize) null else page + 1
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
