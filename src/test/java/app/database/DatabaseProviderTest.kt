/*
 * Exercises DatabaseProvider's video table through its own calls and through VideoPagingSource and
 * VideoViewModel. Each test starts from a database that setUp closes and forgets. Each row is a
 * HistoryLikeSaveVideo keyed by an integer id, holding flags, a Date and a whole VideoModel with
 * nested user info. The helpers build numbered fixtures, store them with chosen times and read
 * them back on the IO dispatcher. The tests cover round trips, newest-first ranges and pages,
 * updates that keep the first insertion time, removal, and the today filter.
 */
package app.database

import androidx.paging.PagingSource
import app.model.VideoModel
import app.model2.HistoryLikeSaveVideo
import app.video.VideoPagingSource
import app.video.VideoViewModel
import com.rallalia.beautiful.video.AppHost
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseProviderTest {
    /**
     * Runs the suspend database calls on an IO thread while the test thread blocks until the
     * result returns.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Every field is derived from n, so fixtures with the same n match column for column and
     * different n never collide; for example, video(7) has likeCount 1007 and saveCount 107.
     */
    private fun video(n: Int) = VideoModel("$n").apply {
        videoUrl = "http://media.test/$n.mp4"
        coverUrl = "http://media.test/$n.png"
        likeCount = 1000 + n
        saveCount = 100 + n
        userInfo = VideoModel.UserInfo(n).apply {
            nickname = "user$n"; avatarUrl = "http://media.test/a$n.png"; level = 2; isVip = true
            points = 3; following = 4; followers = 5; badges = 6; coins = 7; rating = 8
        }
    }

    /**
     * The time becomes the row's Date, which sets the order that the range and paging queries
     * return; the stored video's isLiked mirrors the row flag.
     */
    private fun store(n: Int, time: Long, liked: Boolean = false) =
        io { DatabaseProvider.saveVideo(HistoryLikeSaveVideo(n, liked, false, Date(time), video(n).apply { isLiked = liked })) }

    /**
     * Flattens the video and its user info into one list, so a mismatch in any column, nested ones
     * included, shows in the assertion; userInfo must be non-null.
     */
    private fun VideoModel.fields() = listOf(videoId, videoUrl, coverUrl, isLiked, isCollected, likeCount, saveCount,
        userInfo!!.run { listOf(uid, nickname, avatarUrl, level, isVip, points, following, followers, badges, coins, rating) })

    private fun row(n: Int) = io { DatabaseProvider.getVideoDetail(n) }

    /** Waits for the view model's background save to store the expected flags. */
    private fun awaitFlags(n: Int, liked: Boolean, saved: Boolean): HistoryLikeSaveVideo {
        // Polls up to 200 times at 10 ms apart, about two seconds, because
        // VideoViewModel.saveVideo returns before its write lands.
        repeat(200) {
            row(n)?.takeIf { it.isLiked == liked && it.isCollected == saved }?.let { return it }
            Thread.sleep(10)
        }
        // The message carries the last row read, so a timeout shows which flag never matched.
        throw AssertionError("row $n: ${row(n)}")
    }

    @Before
    fun setUp() = AppHost.freshDatabase()

    @Test
    fun videoSavedWithUserInfoReadsBackWhole() {
        assertSame(DatabaseProvider.getDatabase(), DatabaseProvider.getDatabase())
        store(7, 1_000, liked = true)
        val stored = row(7)!!
        // The record is compared first; the next check compares the nested video column by column,
        // liked flag included.
        assertEquals(HistoryLikeSaveVideo(7, true, false, Date(1_000), video(7)), stored)
        assertEquals(video(7).apply { isLiked = true }.fields(), stored.video.fields())
        assertEquals(listOf(7), io { DatabaseProvider.getAllHistory() }.map { it.videoId })
        // An id that was never stored reads back as null rather than throwing.
        assertNull(row(8))
    }

    @Test
    fun pagesComeNewestFirstWithOffsetAndLimit() {
        (1..5).forEach { store(it, it * 1_000L) }
        // Times 1000 to 5000 give the newest-first order 5, 4, 3, 2, 1; offset 1 with limit 2
        // skips 5 and yields 4 and 3.
        assertEquals(listOf(4, 3), io { DatabaseProvider.getVideosInRange(1, 2) }.map { it.videoId })
        val source = VideoPagingSource()
        // The Refresh key is the page number and 2 is the page size; the cast fails the test if
        // load returns anything other than a page.
        val load = { page: Int -> io { source.load(PagingSource.LoadParams.Refresh(page, 2, false)) } as PagingSource.LoadResult.Page }
        // Page 1 of size 2 starts at offset 2 in 5, 4, 3, 2, 1, giving 3 and 2, with neighbour
        // keys 0 and 2.
        load(1).run { assertEquals(listOf(3, 2), data.map { it.videoId }); assertEquals(0, prevKey); assertEquals(2, nextKey) }
        // Page 2 starts at offset 4 and finds only id 1, short of a full page, so nextKey is null.
        load(2).run { assertEquals(listOf(1), data.map { it.videoId }); assertEquals(1, prevKey); assertNull(nextKey) }
    }

    @Test
    fun likeUnlikeAndSaveUpdateTheRowAndKeepItsInsertionTime() {
        val model = VideoViewModel()
        val video = video(3)
        video.isLiked = true
        model.saveVideo(video)
        // The first save inserts the row; its insertedTime is the reference that later updates
        // must keep.
        val first = awaitFlags(3, liked = true, saved = false).insertedTime
        // Sleeping 20 ms means a rewritten time would differ from the first, so the equality
        // checks would catch an overwrite.
        Thread.sleep(20)
        video.isLiked = false
        model.saveVideo(video)
        assertEquals(first, awaitFlags(3, liked = false, saved = false).insertedTime)
        video.isCollected = true
        model.saveVideo(video)
        val saved = awaitFlags(3, liked = false, saved = true)
        assertEquals(first, saved.insertedTime)
        assertEquals(video.fields(), saved.video.fields())
        // Three saves of one id leave a single row, so each save updates the row rather than
        // adding one.
        assertEquals(1, io { DatabaseProvider.getAllVideos() }.size)
    }

    @Test
    fun removeDeletesTheRow() {
        store(1, 1_000)
        store(2, 2_000)
        // The row is read before removal because removeVideo takes the stored record.
        io { DatabaseProvider.removeVideo(row(1)!!) }
        assertNull(row(1))
        assertEquals(listOf(2), io { DatabaseProvider.getAllVideos() }.map { it.videoId })
    }

    @Test
    fun todaysVideosLeaveOutOlderRows() {
        val now = System.currentTimeMillis()
        store(1, now)
        // Two days back falls before today in any time zone, while now falls within today.
        store(2, now - 2 * 24 * 3600_000L)
        // getTodayVideos is reached through the DAO, since the provider is not called for it here.
        val today = io { DatabaseProvider.getDatabase().getVideoDao().getTodayVideos() }
        assertEquals(listOf(1), today.map { it.videoId })
    }
}
